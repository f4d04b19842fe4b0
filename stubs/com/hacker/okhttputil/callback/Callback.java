// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.callback;

import com.hacker.okhttputil.request.RequestCall;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, RequestCall call) throws Exception;

    public abstract void onError(Call call, Exception e, RequestCall requestCall);

    public abstract void onResponse(T response, RequestCall requestCall);
}
