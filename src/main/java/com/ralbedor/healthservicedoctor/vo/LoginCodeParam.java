/*
 * Wraps a login request in three strings: a method name, the business content and a digest.
 * BizContent is not parsed here, so the caller must build its JSON text.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 登录信息
 */
public class LoginCodeParam {
    /**
     * Method : QQG_DOCTOR_LOGIN
     * BizContent : { "UserName":"...","Pwd":"...","OrgId":"..."}
     * Digest : 摘要
     */

    private String Method;
    /**
     * JSON text such as the sample above; the caller serialises it before setting it.
     */
    private String BizContent;
    private String Digest;

    public String getBizContent() {
        return BizContent;
    }

    public void setBizContent(String BizContent) {
        this.BizContent = BizContent;
    }

    public String getDigest() {
        return Digest;
    }

    public void setDigest(String Digest) {
        this.Digest = Digest;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }
}
