/*
 * Read-only result of four strings, Zjlb, Zjhm, Aac003 and Aac005, each returned as stored and
 * possibly null.
 */
package com.ralbedor.healthservicedoctor.vo.healthcard;

/**
 * 电子健康卡信息：Zjlb证件类别，Aac003姓名，Aac005民族
 */
public class GetHealthCardInfoResult {
    private String Zjlb;
    /**
     * Zjhm has no null guard, so callers must check it before calling methods on it.
     */
    private String Zjhm;
    private String Aac003;
    private String Aac005;

    public String getZjlb() {
        return Zjlb;
    }

    public String getZjhm() {
        return Zjhm;
    }

    public String getAac003() {
        return Aac003;
    }

    public String getAac005() {
        return Aac005;
    }
}
