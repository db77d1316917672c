package com.pritatra.easylife.http;

import com.hjy.lib.http.HttpConfig;
import com.pritatra.easylife.api.ApiConfig;

import java.net.HttpURLConnection;

/**
 * Adds the app's User-Agent (ApiConfig.userAgent, filled in by BaseApplication) to every request.
 */
public class RequestInterceptor implements HttpConfig.Interceptor {

    @Override
    public void intercept(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", ApiConfig.userAgent);
    }
}
