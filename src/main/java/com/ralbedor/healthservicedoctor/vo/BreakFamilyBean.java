/*
 * Write-only request holder with five String fields, JTQYID, JYSJ, JYYYDM, JYYYMC and JYYYQT, each
 * set through its own setter; there are no getters.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 解除家庭签约
 */
public class BreakFamilyBean {
    private String JTQYID;
    private String JYSJ;
    private String JYYYDM;
    private String JYYYMC;
    private String JYYYQT;

    public void setJTQYID(String JTQYID) {
        this.JTQYID = JTQYID;
    }

    public void setJYSJ(String JYSJ) {
        this.JYSJ = JYSJ;
    }

    public void setJYYYDM(String JYYYDM) {
        this.JYYYDM = JYYYDM;
    }

    public void setJYYYMC(String JYYYMC) {
        this.JYYYMC = JYYYMC;
    }

    public void setJYYYQT(String JYYYQT) {
        this.JYYYQT = JYYYQT;
    }
}
