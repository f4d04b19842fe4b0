/*
 * Describes one citizen entry in a sign-up list: document type and number, name, IMID,
 * organization id and name, mobile number, and sign state. Every member is a plain accessor with
 * no defaults, so any field the source leaves out reads null.
 */
package com.ralbedor.healthservicedoctor.vo;

public class ListMindSignCitzenBean {

    /**
     * Name : ceshi
     * CardType : 1
     * CardNo : 22222222222222
     * IMID : IMID111111111
     * OrgName : 测试卫生院
     * SignState : 待签署
     */

    private String ID;
    private String Name;
    /**
     * A code such as "1", kept as a string.
     */
    private String CardType;
    private String CardNo;
    private String IMID;
    private String OrgName;
    /**
     * Display text such as 待签署, not an enum, so checks must match the exact string.
     */
    private String SignState;
    private String OrgId;
    private String Mobile;

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIMID() {
        return IMID;
    }

    public void setIMID(String IMID) {
        this.IMID = IMID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getSignState() {
        return SignState;
    }

    public void setSignState(String signState) {
        SignState = signState;
    }
}
