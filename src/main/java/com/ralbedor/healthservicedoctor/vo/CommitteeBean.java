/*
 * Serializable Code and Name pair; getCode returns an empty string instead of null, so it can be
 * tested without a null check.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 居委会，编码含"-1"表示全部
 */
public class CommitteeBean implements Serializable {
    private String Code;
    private String Name;

    public String getCode() {
        return Code == null ? "" : Code;
    }

    public String getName() {
        return Name;
    }
}
