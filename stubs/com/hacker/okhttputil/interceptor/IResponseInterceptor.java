// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.interceptor;

import com.hacker.okhttputil.request.RequestCall;

import okhttp3.Response;

public interface IResponseInterceptor {

    /** true: the response is consumed, the call's callback is not told */
    boolean interceptResponse(RequestCall requestCall, Response response);
}
