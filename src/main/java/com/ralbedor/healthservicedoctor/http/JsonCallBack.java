/*
 * Logs the raw HTTP body and parses it with Gson into the type argument of the concrete subclass.
 * Callers must therefore subclass it directly with a concrete type, as in new
 * JsonCallBack<ResponseEntity<String>>() { ... }.
 */
package com.ralbedor.healthservicedoctor.http;

import android.util.Log;

import com.google.gson.Gson;
import com.hacker.okhttputil.callback.Callback;
import com.hacker.okhttputil.request.RequestCall;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallBack<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, RequestCall call) throws Exception {

        String responseText = response.body().string();


        Log.i("TAG", "http response: " + responseText);

        // An empty-string RstData becomes null, so Gson can still fill the field when it is
        // declared as a list or an object.
        if(responseText.contains("\"RstData\":\"\"")){
            responseText = responseText.replace("\"RstData\":\"\"", "\"RstData\":null");
        }


        Type ptype = ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];

        Gson gson = new Gson();

        return gson.fromJson(responseText, ptype);
    }
}
