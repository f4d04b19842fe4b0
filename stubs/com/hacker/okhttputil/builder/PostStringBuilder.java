// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.builder;

import com.hacker.okhttputil.request.OkHttpRequest;
import com.hacker.okhttputil.request.RequestCall;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(new OkHttpRequest(url, headers, content == null ? "" : content));
    }
}
