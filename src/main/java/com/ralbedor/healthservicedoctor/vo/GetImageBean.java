/*
 * Holds two String values, acntiontype and methodtype, with plain accessors and no defaults, so
 * each is null until set.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetImageBean {
    private String acntiontype;
    private String methodtype;

    public String getAcntiontype() {
        return acntiontype;
    }

    public void setAcntiontype(String acntiontype) {
        this.acntiontype = acntiontype;
    }

    public String getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(String methodtype) {
        this.methodtype = methodtype;
    }
}
