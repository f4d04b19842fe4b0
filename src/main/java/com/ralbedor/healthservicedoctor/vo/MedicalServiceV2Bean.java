/*
 * Read-only result with a boolean OpenRoot, a Url and two mode strings. The two mode getters turn
 * a missing value into "", so a check such as "1".equals(getBarCodeRoot()) never meets null.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * OpenRoot为true时需居民授权（BarCodeRoot、MsgCodeRoot为"1"表示可用二维码、短信验证码授权）
 */
public class MedicalServiceV2Bean {
    private boolean OpenRoot;
    private String Url;
    private String BarCodeRoot;
    private String MsgCodeRoot;

    public boolean isOpenRoot() {
        return OpenRoot;
    }

    public String getUrl() {
        return Url;
    }

    public String getBarCodeRoot() {
        return BarCodeRoot == null ? "" : BarCodeRoot;
    }

    public String getMsgCodeRoot() {
        return MsgCodeRoot == null ? "" : MsgCodeRoot;
    }
}
