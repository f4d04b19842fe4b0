/*
 * Read-only dictionary entry of a Code and a Name, either of which may be null.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 解约原因字典
 */
public class BreakSignReasonDicBean {
    private String Code;
    private String Name;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
