/*
 * Holds one statistics row: a LABELCODE and NAME pair, two int counts and a double, whose field
 * names serve as keys under name-based JSON mapping. It implements Serializable so a row can be
 * passed with Java serialization. The double is stored as given and is never computed from the two
 * counts here.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

public class GetSignRateStatistics implements Serializable {
    private String LABELCODE;
    private String NAME;

    private int 总人数;
    private int 签约人数;
    private double 签约率;


    public String getLABELCODE() {
        return LABELCODE;
    }

    public void setLABELCODE(String LABELCODE) {
        this.LABELCODE = LABELCODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public int get总人数() {
        return 总人数;
    }

    public void set总人数(int 总人数) {
        this.总人数 = 总人数;
    }

    public int get签约人数() {
        return 签约人数;
    }

    public void set签约人数(int 签约人数) {
        this.签约人数 = 签约人数;
    }

    public double get签约率() {
        return 签约率;
    }

    public void set签约率(double 签约率) {
        this.签约率 = 签约率;
    }
}
