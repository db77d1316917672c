package com.pritatra.easylife.http;

/**
 * Answered on the main thread, once per request, unless the request was cancelled first.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onFailure(ErrorType type, String msg);
}
