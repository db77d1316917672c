package com.pritatra.easylife.http;

/**
 * The handle of a request: send() starts it; after cancel() its callback is not called.
 * isFinished() turns true once the callback has been answered.
 */
public abstract class BaseRequest {

    private volatile boolean cancelled;
    private volatile boolean finished;

    public abstract void send();

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Called on the main thread just before the callback; false if the request was cancelled.
     */
    protected boolean finish() {
        if (cancelled) {
            return false;
        }
        finished = true;
        return true;
    }
}
