/*
 * Write-only, Serializable holder of a person's ZJHM, ZJLX, XM, Grdaid and a list of CrowdCategory
 * labels, filled through setters before the object is passed on.
 */
package com.ralbedor.healthservicedoctor.vo.doctorsign;

import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.io.Serializable;
import java.util.List;

/**
 * 待签约的个人，传给签约信息页面。
 */
public class SignUserBeanPerson implements Serializable {
    private String ZJHM;
    private String ZJLX;
    private String XM;
    private List<CrowdCategory> Labels;
    private String Grdaid;

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    /**
     * Stores the caller's list, not a copy. For Java serialization of this object to succeed, both
     * that list and its CrowdCategory items must be Serializable.
     */
    public void setLabels(List<CrowdCategory> labels) {
        Labels = labels;
    }

    public void setGrdaid(String grdaid) {
        Grdaid = grdaid;
    }
}
