/*
 * Holds a payment result as two strings, a url and a wechat_h5_listen_key value, in package-access
 * fields with plain accessors.
 */
package com.ralbedor.healthservicedoctor.vo;

public class PaySignResult {
    String url;
    String wechat_h5_listen_key;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWechat_h5_listen_key() {
        return wechat_h5_listen_key;
    }

    public void setWechat_h5_listen_key(String wechat_h5_listen_key) {
        this.wechat_h5_listen_key = wechat_h5_listen_key;
    }
}
