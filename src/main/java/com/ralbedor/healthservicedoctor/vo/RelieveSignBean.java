/*
 * Carries a request to end a sign-up agreement: the agreement serial number, the terminating
 * doctor's code and name, the reason code and name, and free text for a reason of "other". Every
 * member is a plain accessor with no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

public class RelieveSignBean {

    /**
     * LSH : f64502d7-458c-445d-8d20-dfc0ea9665ab
     * JYYSBM : 解约医生编码
     * JYYSXM : 解约医生姓名
     * JYYYDM : 01
     * JYYYMC : 解约原因名称
     * JYYYQT : 如果解约原因为其他的,则将该原因写在其他里
     */

    private String LSH;
    private String JYYSBM;
    private String JYYSXM;
    /**
     * A reason code such as "01", kept as a string so the leading zero stays.
     */
    private String JYYYDM;
    private String JYYYMC;
    /**
     * Per the class comment it is filled only for the "other" reason; nothing here enforces that.
     */
    private String JYYYQT;

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String LSH) {
        this.LSH = LSH;
    }

    public String getJYYSBM() {
        return JYYSBM;
    }

    public void setJYYSBM(String JYYSBM) {
        this.JYYSBM = JYYSBM;
    }

    public String getJYYSXM() {
        return JYYSXM;
    }

    public void setJYYSXM(String JYYSXM) {
        this.JYYSXM = JYYSXM;
    }

    public String getJYYYDM() {
        return JYYYDM;
    }

    public void setJYYYDM(String JYYYDM) {
        this.JYYYDM = JYYYDM;
    }

    public String getJYYYMC() {
        return JYYYMC;
    }

    public void setJYYYMC(String JYYYMC) {
        this.JYYYMC = JYYYMC;
    }

    public String getJYYYQT() {
        return JYYYQT;
    }

    public void setJYYYQT(String JYYYQT) {
        this.JYYYQT = JYYYQT;
    }
}
