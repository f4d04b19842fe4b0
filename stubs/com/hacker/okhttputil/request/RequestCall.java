// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.request;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.callback.Callback;
import com.hacker.okhttputil.interceptor.IRequestInterceptor;
import com.hacker.okhttputil.interceptor.IResponseInterceptor;
import com.hacker.okhttputil.utils.Platform;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    private Callback callback;
    private Call call;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public Callback getCallback() {
        return callback;
    }

    public void execute(Callback callback) {
        this.callback = callback;
        for (IRequestInterceptor interceptor : OkHttpUtils.getInstance().getRequestInterceptors()) {
            if (interceptor.interceptRequest(this)) {
                return;
            }
        }
        send();
    }

    /** sends the same request again with the header set, bypassing the request interceptors */
    public void reExecute(String header, String value) {
        okHttpRequest.getHeaders().put(header, value);
        send();
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut <= 0 && readTimeOut <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (connTimeOut > 0) {
            builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    private void send() {
        call = client().newCall(okHttpRequest.generateRequest());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    for (IResponseInterceptor interceptor : OkHttpUtils.getInstance().getResponseInterceptors()) {
                        if (interceptor.interceptResponse(RequestCall.this, response)) {
                            return;
                        }
                    }
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final Object result = callback == null ? null : callback.parseNetworkResponse(response, RequestCall.this);
                    Platform.get().execute(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result, RequestCall.this);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Call call, final Exception e) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e, RequestCall.this);
                }
            }
        });
    }
}
