/*
 * Write-only request body that sets a label name, a label code and a SignMemberId. Each setter
 * assigns its value without checks, so null is kept.
 */
package com.ralbedor.healthservicedoctor.vo;

public class UpdateSignedUserLable {
    private String LabelName;
    private String LableCode;
    private String SignMemberId;

    public void setLabelName(String labelName) {
        LabelName = labelName;
    }

    public void setLableCode(String lableCode) {
        LableCode = lableCode;
    }

    public void setSignMemberId(String signMemberId) {
        SignMemberId = signMemberId;
    }
}
