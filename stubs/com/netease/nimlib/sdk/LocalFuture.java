// Part of the in-memory IM SDK stand-in: a future whose result is delivered on the main thread.
package com.netease.nimlib.sdk;

class LocalFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private int code;
    private T result;
    private Throwable exception;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        return !done;
    }

    LocalFuture<T> succeed(T result) {
        return finish(ResponseCode.RES_SUCCESS, result, null);
    }

    LocalFuture<T> fail(int code) {
        return finish(code, null, null);
    }

    LocalFuture<T> fail(Throwable exception) {
        return finish(ResponseCode.RES_EXCEPTION, null, exception);
    }

    private LocalFuture<T> finish(final int code, final T result, final Throwable exception) {
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                LocalFuture.this.code = code;
                LocalFuture.this.result = result;
                LocalFuture.this.exception = exception;
                done = true;
                deliver();
            }
        });
        return this;
    }

    private void deliver() {
        RequestCallback<T> cb = callback;
        if (cb == null || aborted) {
            return;
        }
        callback = null;
        if (exception != null) {
            cb.onException(exception);
        } else if (code == ResponseCode.RES_SUCCESS) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(code);
        }
    }
}
