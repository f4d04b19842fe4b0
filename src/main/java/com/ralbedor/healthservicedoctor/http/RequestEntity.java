/*
 * Holds one request's payload and builds its JSON headers and body from it. The headers always
 * carry a JSON content type tagged with the static appVersion. The Bear token from UserSession is
 * added only while isAuthen is true, which is the default. The body is reqData serialised by Gson
 * without HTML escaping, or null when no data is set.
 */
package com.ralbedor.healthservicedoctor.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbedor.healthservicedoctor.comm.UserSession;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class RequestEntity<T> {
    public static String appVersion = "";

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private MediaType mediaType = null;

    private boolean isAuthen = true;

    private T reqData = null;

    private Object userData = null;

    public boolean isAuthen() {
        return isAuthen;
    }

    public void setAuthen(boolean isAuthen) {
        this.isAuthen = isAuthen;
    }

    public T getReqData() {
        return reqData;
    }

    public void setReqData(T reqData) {
        this.reqData = reqData;
    }

    public Object getUserData(){return this.userData;}

    public void setUserData(Object obj){this.userData=obj;}

    public Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json;version=" + appVersion);
        if (isAuthen && UserSession.getInstance().getToken() != null) {
            header.put("Bear", UserSession.getInstance().getToken());
        }
        return header;
    }

    public String getBody() {
        if (reqData != null) {
            return gson.toJson(reqData);
        }
        return null;
    }

    /**
     * Parsed once per instance and cached, so changing appVersion afterwards does not change this
     * entity's media type.
     */
    public MediaType getMediaType() {
        if (mediaType == null) {
            mediaType = MediaType.parse("application/json;version=" + appVersion);
        }
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
