/*
 * Mutable, Serializable request built step by step. Each setter stores one value, and getBags
 * hands out the live list so bag ids are added in place. Only Grdaid and Bags can be read back;
 * the other fields are write-only here.
 */
package com.ralbedor.healthservicedoctor.vo.doctorsign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人签约申请参数：签约居民、团队、协议期、上级指导医院和服务包；签名和协议在提交前写入。
 */
public class ApplySignForPersonParams implements Serializable {
    private String Grdaid;
    private String GroupId;
    private String XYKSRQ;
    private String XYJSRQ;
    private String GuidHospital;
    /**
     * Starts as an empty list, so getBags never returns null and callers can add to it without
     * creating it first.
     */
    private List<String> Bags = new ArrayList<>();
    /**
     * SignImg, QYXY and XYBH stay null until their setters run. Nothing here enforces any order
     * among the setters or requires them before the object is used.
     */
    private String SignImg;
    private String QYXY;
    private String XYBH;

    public String getGrdaid() {
        return Grdaid;
    }

    public void setGrdaid(String grdaid) {
        Grdaid = grdaid;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public void setXYKSRQ(String XYKSRQ) {
        this.XYKSRQ = XYKSRQ;
    }

    public void setXYJSRQ(String XYJSRQ) {
        this.XYJSRQ = XYJSRQ;
    }

    public void setGuidHospital(String guidHospital) {
        GuidHospital = guidHospital;
    }

    /**
     * 所选服务包的编号
     */
    public List<String> getBags() {
        return Bags;
    }

    public void setSignImg(String signImg) {
        SignImg = signImg;
    }

    public void setQYXY(String QYXY) {
        this.QYXY = QYXY;
    }

    public void setXYBH(String XYBH) {
        this.XYBH = XYBH;
    }
}
