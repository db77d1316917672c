// Stand-in for the hjy library's blocking HTTP client (com.hjy.http.HttpClient), which no registry
// serves: written from its callers, ContentApi and UploadTokenApi. It posts through the client
// configured in com.hjy.lib.http.HttpManager.
package com.hjy.http;

import com.hjy.lib.http.HttpManager;

import java.io.IOException;

public class HttpClient {

    /** Posts json and returns the reply body, or null if the request failed. */
    public static String post(String url, String json) {
        try {
            return HttpManager.getInstance().postJson(url, json);
        } catch (IOException e) {
            return null;
        }
    }
}
