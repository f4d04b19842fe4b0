/*
 * Pairs a person's identity number with their name in two plain string fields, with no validation.
 */
package com.ralbedor.healthservicedoctor.vo;

public class IdentityNoAndName {
    private String IdentityNo; //身份证号码
    private String Name;//姓名

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
