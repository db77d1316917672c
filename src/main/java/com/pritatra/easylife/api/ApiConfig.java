/*
 * Holds the User-Agent text and the shared query suffix that ApiRequests appends to each endpoint
 * URL.
 */
package com.pritatra.easylife.api;

public class ApiConfig {

    public static String userAgent; //User-Agent
    public static String commonQuery; //通用的参数
    static
    {
        userAgent = "EXAMPLECO_easylife/{version}(android;{platform})";
        commonQuery = "?big_app_id=easylife&app_id=easylife_android&plat=2&network_type={type}&version={version}";
    }
}
