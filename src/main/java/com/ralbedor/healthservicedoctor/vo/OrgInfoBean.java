/*
 * Holds one institution's code and name, with plain accessors.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 机构信息质料
 */
public class OrgInfoBean {
    /**
     * ORGANIZATION_CODE : 机构编码
     * HOS_NAME : 机构名称
     */

    String ORGANIZATION_CODE;
    /**
     * Both fields have package access, so classes in this package can read them without the
     * getters.
     */
    String HOS_NAME;

    public String getORGANIZATION_CODE() {
        return ORGANIZATION_CODE;
    }

    public void setORGANIZATION_CODE(String ORGANIZATION_CODE) {
        this.ORGANIZATION_CODE = ORGANIZATION_CODE;
    }

    public String getHOS_NAME() {
        return HOS_NAME;
    }

    public void setHOS_NAME(String HOS_NAME) {
        this.HOS_NAME = HOS_NAME;
    }
}
