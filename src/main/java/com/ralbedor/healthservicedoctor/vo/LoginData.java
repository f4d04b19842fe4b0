/*
 * Holds login input: login name, password, organization id and name, and an int for the privacy
 * agreement, with plain accessors and no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

public class LoginData {
    /**
     * OrgId : 03
     */

    private String LoginName;
    /**
     * Kept as a plain String in this bean, with no hashing or masking here.
     */
    private String Password;
    private String OrgId;
    private String OrgName;
    /**
     * An int rather than a boolean; it reads 0 when never set.
     */
    private int AgreePrimacy;

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String OrgId) {
        this.OrgId = OrgId;
    }

    /**
     * 是否签署隐私协议
     */
    public int getAgreePrimacy() {
        return AgreePrimacy;
    }

    public void setAgreePrimacy(int agreePrimacy) {
        AgreePrimacy = agreePrimacy;
    }
}
