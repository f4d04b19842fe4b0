// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.builder;

import com.hacker.okhttputil.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(headers);
        return (T) this;
    }

    public abstract RequestCall build();
}
