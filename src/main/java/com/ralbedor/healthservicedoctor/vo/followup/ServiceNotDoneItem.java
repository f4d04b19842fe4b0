/*
 * Record of one service item holding Name, Itemid, Havefollowmethod, Docid and Planid, plus a
 * formIconId that is set locally.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

/**
 * 可新建的随访服务项。Havefollowmethod "1" 表示有随访方式可选。
 */
public class ServiceNotDoneItem {
    private String Name;
    private String Itemid;
    private String Havefollowmethod;
    private String Docid;
    private String Planid;
    /**
     * 列表图标，本地设置，不参与json。
     */
    private transient int formIconId;

    public String getName() {
        return Name;
    }

    /**
     * Itemid and Havefollowmethod become "" when missing, so a check such as
     * "1".equals(getHavefollowmethod()) is null-safe. Name, Docid and Planid stay nullable.
     */
    public String getItemid() {
        return Itemid == null ? "" : Itemid;
    }

    public String getHavefollowmethod() {
        return Havefollowmethod == null ? "" : Havefollowmethod;
    }

    public String getDocid() {
        return Docid;
    }

    public String getPlanid() {
        return Planid;
    }

    /**
     * Reads 0 until setFormIconId is called. Being transient, it also returns to 0 after Java
     * serialization.
     */
    public int getFormIconId() {
        return formIconId;
    }

    public void setFormIconId(int formIconId) {
        this.formIconId = formIconId;
    }
}
