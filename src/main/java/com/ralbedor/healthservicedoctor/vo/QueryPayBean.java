/*
 * Holds one signed person's record for payment queries: name, sex, birth date, document, phone
 * numbers, addresses and work unit; who created the file, with date, doctor and institution; the
 * agreement start and end dates and the sign date; the sign team and doctor; and a list of orders.
 * Dates are plain strings in the yyyy-MM-dd form of the sample and are never parsed. getORDERS
 * makes an empty list when the field is null, so the orders are never null when read through it;
 * every other getter returns exactly what was set.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.ArrayList;
import java.util.List;

public class QueryPayBean {

    /**
     * SIGNLSH : f64502d7-458c-445d-8d20-dfc0ea9665ab
     * XB : 男
     * ZJLX : 1
     * JDRQ : 2019-03-08
     * XYKSRQ : 2019-01-01
     * XYJSRQ : 2019-12-31
     * QYRQ : 2019-01-01
     * QYTDDM : 签约团队代码
     * QYTDMC : 签约团队名称
     * QYYSBM : 签约医生编码
     * QYYSXM : 签约医生名称
     */

    private String GRDAID;
    /**
     * A serial number held as text; the sample has the hyphenated 36-character form.
     */
    private String SIGNLSH;
    private String XM;
    /**
     * Sex as display text, as in the sample, not as a code.
     */
    private String XB;
    private String CSRQ;
    /**
     * A document type code such as "1", kept as a string.
     */
    private String ZJLX;
    private String ZJHM;
    private String GZDWMC;
    private String SJHM;
    private String DHHM;
    private String JZDZ;
    private String HKDZ;
    /**
     * The file creation date, held as yyyy-MM-dd text; callers must parse it before comparing
     * dates.
     */
    private String JDRQ;
    private String JDYSBM;
    private String JDYSXM;
    /**
     * Code of the institution that created the file; JDJGMC carries its name.
     */
    private String JDJGDM;
    private String JDJGMC;
    /**
     * The agreement period runs from XYKSRQ to XYJSRQ; both are text, and nothing here checks that
     * the start comes before the end.
     */
    private String XYKSRQ;
    private String XYJSRQ;
    /**
     * The sign date as text; in the sample it matches the agreement start date.
     */
    private String QYRQ;
    /**
     * The team code; QYTDMC carries the team name.
     */
    private String QYTDDM;
    private String QYTDMC;
    /**
     * Code of the signing doctor; QYYSXM carries the name.
     */
    private String QYYSBM;
    private String QYYSXM;
    /**
     * Null until set or until getORDERS first runs.
     */
    private List<ORDERSBean> ORDERS;

    public String getGRDAID() {
        return GRDAID;
    }

    public void setGRDAID(String GRDAID) {
        this.GRDAID = GRDAID;
    }

    public String getSIGNLSH() {
        return SIGNLSH;
    }

    public void setSIGNLSH(String SIGNLSH) {
        this.SIGNLSH = SIGNLSH;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public String getXB() {
        return XB;
    }

    public void setXB(String XB) {
        this.XB = XB;
    }

    public String getCSRQ() {
        return CSRQ;
    }

    public void setCSRQ(String CSRQ) {
        this.CSRQ = CSRQ;
    }

    public String getZJLX() {
        return ZJLX;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

    public String getZJHM() {
        return ZJHM;
    }

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public String getGZDWMC() {
        return GZDWMC;
    }

    public void setGZDWMC(String GZDWMC) {
        this.GZDWMC = GZDWMC;
    }

    public String getSJHM() {
        return SJHM;
    }

    public void setSJHM(String SJHM) {
        this.SJHM = SJHM;
    }

    public String getDHHM() {
        return DHHM;
    }

    public void setDHHM(String DHHM) {
        this.DHHM = DHHM;
    }

    public String getJZDZ() {
        return JZDZ;
    }

    public void setJZDZ(String JZDZ) {
        this.JZDZ = JZDZ;
    }

    public String getHKDZ() {
        return HKDZ;
    }

    public void setHKDZ(String HKDZ) {
        this.HKDZ = HKDZ;
    }

    public String getJDRQ() {
        return JDRQ;
    }

    public void setJDRQ(String JDRQ) {
        this.JDRQ = JDRQ;
    }

    public String getJDYSBM() {
        return JDYSBM;
    }

    public void setJDYSBM(String JDYSBM) {
        this.JDYSBM = JDYSBM;
    }

    public String getJDYSXM() {
        return JDYSXM;
    }

    public void setJDYSXM(String JDYSXM) {
        this.JDYSXM = JDYSXM;
    }

    public String getJDJGDM() {
        return JDJGDM;
    }

    public void setJDJGDM(String JDJGDM) {
        this.JDJGDM = JDJGDM;
    }

    public String getJDJGMC() {
        return JDJGMC;
    }

    public void setJDJGMC(String JDJGMC) {
        this.JDJGMC = JDJGMC;
    }

    public String getXYKSRQ() {
        return XYKSRQ;
    }

    public void setXYKSRQ(String XYKSRQ) {
        this.XYKSRQ = XYKSRQ;
    }

    public String getXYJSRQ() {
        return XYJSRQ;
    }

    public void setXYJSRQ(String XYJSRQ) {
        this.XYJSRQ = XYJSRQ;
    }

    public String getQYRQ() {
        return QYRQ;
    }

    public void setQYRQ(String QYRQ) {
        this.QYRQ = QYRQ;
    }

    public String getQYTDDM() {
        return QYTDDM;
    }

    public void setQYTDDM(String QYTDDM) {
        this.QYTDDM = QYTDDM;
    }

    public String getQYTDMC() {
        return QYTDMC;
    }

    public void setQYTDMC(String QYTDMC) {
        this.QYTDMC = QYTDMC;
    }

    public String getQYYSBM() {
        return QYYSBM;
    }

    public void setQYYSBM(String QYYSBM) {
        this.QYYSBM = QYYSBM;
    }

    public String getQYYSXM() {
        return QYYSXM;
    }

    public void setQYYSXM(String QYYSXM) {
        this.QYYSXM = QYYSXM;
    }

    /**
     * Stores a new empty list on the first call when the field is null, and returns that same list
     * afterwards, so items added by callers stay in the bean.
     */
    public List<ORDERSBean> getORDERS() {
        if(ORDERS == null){
            ORDERS = new ArrayList<>();
        }
        return ORDERS;
    }

    /**
     * Null is accepted; the next getORDERS call then gives a fresh empty list.
     */
    public void setORDERS(List<ORDERSBean> ORDERS) {
        this.ORDERS = ORDERS;
    }

    }
