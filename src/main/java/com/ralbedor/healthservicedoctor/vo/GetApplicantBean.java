/*
 * Holds one applicant record as fourteen String fields with upper-case names and plain accessors.
 * The fields have no access modifier, so code in the same package can read or set them directly
 * without the accessors. Only getDAZT turns null into "" and stores it in the field; every other
 * getter returns null for an unset field.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetApplicantBean {

    /**
     * With no annotations, Gson's default naming would use each field name, such as XM, as its
     * JSON key, so renaming a field changes its key.
     */
    String XM;
    String XB;
    String NL;
    String ZJLX;

    String ZJHM;

    String ZD;

    String QYTDBM;

    String LSH;

    String QYTDMC;

    String XYKSRQ;

    String XYJSRQ;

    String QYZT;

    String QYLX;

    String DAZT;

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String LSH) {
        this.LSH = LSH;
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

    public String getNL() {
        return NL;
    }

    public void setNL(String NL) {
        this.NL = NL;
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

    public String getZD() {
        return ZD;
    }

    public void setZD(String ZD) {
        this.ZD = ZD;
    }

    public String getQYTDMC() {
        return QYTDMC;
    }

    public void setQYTDMC(String QYTDMC) {
        this.QYTDMC = QYTDMC;
    }

    public String getQYTDBM() {
        return QYTDBM;
    }

    public void setQYTDBM(String QYTDBM) {
        this.QYTDBM = QYTDBM;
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

    public String getQYZT() {
        return QYZT;
    }

    public void setQYZT(String QYZT) {
        this.QYZT = QYZT;
    }

    public String getQYLX() {
        return QYLX;
    }

    public void setQYLX(String QYLX) {
        this.QYLX = QYLX;
    }

    public String getDAZT() {
        if (DAZT == null) {
            DAZT = "";
        }
        return DAZT;
    }

    public void setDAZT(String DAZT) {
        this.DAZT = DAZT;
    }
}
