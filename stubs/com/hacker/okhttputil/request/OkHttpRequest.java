// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final Map<String, String> headers;
    private final String content;

    /** content null: a GET request; else a POST of content as JSON */
    public OkHttpRequest(String url, Map<String, String> headers, String content) {
        this.url = url;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
        this.content = content;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (content != null) {
            builder.post(RequestBody.create(MEDIA_TYPE_JSON, content));
        }
        return builder.build();
    }
}
