/*
 * Read-only holder of eleven String fields with getters and no setters, so nothing in this class
 * assigns them.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 可随访服务的居民
 */
public class ApplyGetCanServiceListBean {
    private String Xm;
    private String Xb;
    private String Csrq;
    private String Zjlx;
    private String Zjhm;
    private String Dhhm;
    private String Grdaid;
    private String ItemId;
    private String ItemName;
    private String DocId;
    private String PlanId;

    public String getXm() {
        return Xm;
    }

    public String getXb() {
        // Unlike the other getters, getXb never returns null: a missing Xb becomes an empty
        // string.
        return Xb == null ? "" : Xb;
    }

    public String getCsrq() {
        return Csrq;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public String getZjhm() {
        return Zjhm;
    }

    public String getDhhm() {
        return Dhhm;
    }

    public String getGrdaid() {
        return Grdaid;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getDocId() {
        return DocId;
    }

    public String getPlanId() {
        return PlanId;
    }
}
