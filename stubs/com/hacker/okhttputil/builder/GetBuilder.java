// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.builder;

import com.hacker.okhttputil.request.OkHttpRequest;
import com.hacker.okhttputil.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(new OkHttpRequest(url, headers, null));
    }
}
