/*
 * Holds three upper-case String fields, ZJLX, ZJHM and XM, with plain accessors and no defaults,
 * so each stays null until its setter is called.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetPopulationDataParams {
    private String ZJLX;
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
