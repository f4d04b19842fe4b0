/*
 * Holds a single Url string. It has no setter, so it stays null unless filled reflectively.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 隐私政策
 */
public class PrimacyPolicyBean {
    private String Url;

    public String getUrl() {
        return Url;
    }
}
