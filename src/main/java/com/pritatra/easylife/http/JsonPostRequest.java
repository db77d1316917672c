/*
 * Sends one JSON POST off the main thread and reports the outcome back on the main thread. send()
 * takes the subclass's body, then a new thread posts it with HttpManager and parses the reply into
 * responseClass with fastjson. An HTTP status error is reported as SERVER, an IOException as
 * NETWORK, and a reply that is unreadable or parses to null as PARSE. Every path through the
 * thread ends in one call to succeed or fail. Both of those post to the main looper and invoke the
 * callback only if finish() returns true there.
 */
package com.pritatra.easylife.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.hjy.lib.http.HttpManager;

import java.io.IOException;

/**
 * Posts getBody() as JSON to the url on a background thread, parses the reply into the response
 * class and answers the callback on the main thread.
 */
public abstract class JsonPostRequest<T> extends BaseRequest {

    private final String url;
    private final Class<T> responseClass;
    private final ResponseCallback<T> callback;

    public JsonPostRequest(String url, Class<T> responseClass, ResponseCallback<T> callback) {
        this.url = url;
        this.responseClass = responseClass;
        this.callback = callback;
    }

    public abstract String getBody();

    @Override
    public void send() {
        // getBody() is called before the thread starts, so subclasses build the body on the
        // caller's thread and the worker only sees the finished string.
        final String body = getBody();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = HttpManager.getInstance().postJson(url, body);
                } catch (HttpManager.StatusException e) {
                    fail(ErrorType.SERVER, e.getMessage());
                    return;
                } catch (IOException e) {
                    fail(ErrorType.NETWORK, e.getMessage());
                    return;
                }
                // A thrown parse error and a null result from parseObject both leave response
                // null, so both end up as PARSE.
                T response = null;
                try {
                    response = JSON.parseObject(reply, responseClass);
                } catch (Exception e) {
                    // answered below as unreadable
                }
                if (response == null) {
                    fail(ErrorType.PARSE, "unreadable reply");
                } else {
                    succeed(response);
                }
            }
        }).start();
    }

    private void succeed(final T response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // finish() is evaluated on the main thread and decides whether this result is
                // still delivered; the callback runs only when it returns true.
                if (finish()) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    private void fail(final ErrorType type, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    callback.onFailure(type, msg);
                }
            }
        });
    }
}
