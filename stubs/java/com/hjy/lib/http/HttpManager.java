// Stand-in for the hjy http library's client (com.hjy.lib.http.HttpManager), which no registry
// serves: the configured client over HttpURLConnection that the app's JsonPostRequest and
// com.hjy.http.HttpClient post through. Written from its callers.
package com.hjy.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

    /** An HTTP error status in the reply. */
    public static class StatusException extends IOException {
        public StatusException(int status) {
            super("HTTP " + status);
        }
    }

    private static final HttpManager INSTANCE = new HttpManager();

    private HttpConfig config;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(HttpConfig config) {
        this.config = config;
    }

    /** Posts json (blocking) and returns the reply body. */
    public String postJson(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (config != null && config.getRequestInterceptor() != null) {
                config.getRequestInterceptor().intercept(connection);
            }
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new StatusException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
