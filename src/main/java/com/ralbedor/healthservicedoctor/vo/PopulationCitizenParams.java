/*
 * Query parameters that name a person by document type code, document number and name, all held as
 * plain strings.
 */
package com.ralbedor.healthservicedoctor.vo;

public class PopulationCitizenParams {
    /**
     * ZJLX : 1
     * ZJHM : 证件号码
     * XM : 姓名
     */

    private String ZJLX;
    /**
     * The document type code, such as "1", is kept as a string.
     */
    private String ZJHM;
    private String XM;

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

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }
}
