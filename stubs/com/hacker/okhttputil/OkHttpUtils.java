// Stand-in replacement for the private okhttputil wrapper, written from its callers; hands on to OkHttp 3.
package com.hacker.okhttputil;

import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.interceptor.IRequestInterceptor;
import com.hacker.okhttputil.interceptor.IResponseInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final List<IRequestInterceptor> requestInterceptors = new CopyOnWriteArrayList<>();
    private final List<IResponseInterceptor> responseInterceptors = new CopyOnWriteArrayList<>();

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void addRequestInterceptor(IRequestInterceptor interceptor) {
        requestInterceptors.add(interceptor);
    }

    public void addResponseInterceptor(IResponseInterceptor interceptor) {
        responseInterceptors.add(interceptor);
    }

    public List<IRequestInterceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public List<IResponseInterceptor> getResponseInterceptors() {
        return responseInterceptors;
    }
}
