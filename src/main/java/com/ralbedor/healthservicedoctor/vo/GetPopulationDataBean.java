/*
 * Read-only holder of nine String fields, from Sfz to Jzddm, each exposed by a plain getter that
 * may return null; no field is assigned inside the class, so the values come from outside it.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 全员人口信息
 */
public class GetPopulationDataBean {
    private String Sfz;
    private String Xm;
    private String Xb;
    private String Csrq;
    private String Mz;
    private String Hjdxz;
    private String Jzdxz;
    private String Hjddm;
    private String Jzddm;

    public String getSfz() {
        return Sfz;
    }

    public String getXm() {
        return Xm;
    }

    public String getXb() {
        return Xb;
    }

    public String getCsrq() {
        return Csrq;
    }

    public String getMz() {
        return Mz;
    }

    public String getHjdxz() {
        return Hjdxz;
    }

    public String getJzdxz() {
        return Jzdxz;
    }

    public String getHjddm() {
        return Hjddm;
    }

    public String getJzddm() {
        return Jzddm;
    }
}
