// Stand-in for the hjy http library's configuration (com.hjy.lib.http.HttpConfig), which no
// registry serves: written from its one caller, BaseApplication.initHttp.
package com.hjy.lib.http;

import android.content.Context;

import java.net.HttpURLConnection;

public class HttpConfig {

    /** Sees every request before it is sent, e.g. to add headers. */
    public interface Interceptor {
        void intercept(HttpURLConnection connection);
    }

    private final Interceptor requestInterceptor;

    private HttpConfig(Builder builder) {
        requestInterceptor = builder.requestInterceptor;
    }

    public Interceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public static class Builder {
        private Interceptor requestInterceptor;

        public Builder(Context context) {
        }

        public Builder setRequestInterceptor(Interceptor interceptor) {
            requestInterceptor = interceptor;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
