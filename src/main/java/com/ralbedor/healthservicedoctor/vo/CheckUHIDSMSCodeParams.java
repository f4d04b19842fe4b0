/*
 * Write-only pair of UID and Code, set through setters; there are no getters.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 核对居民收到的授权验证码
 */
public class CheckUHIDSMSCodeParams {
    private String UID;
    private String Code;

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setCode(String code) {
        Code = code;
    }
}
