// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.interceptor;

import com.hacker.okhttputil.request.RequestCall;

public interface IRequestInterceptor {

    /** true: the interceptor keeps the call, it is not sent now */
    boolean interceptRequest(RequestCall requestCall);
}
