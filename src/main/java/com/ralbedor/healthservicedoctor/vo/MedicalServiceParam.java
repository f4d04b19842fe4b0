/*
 * Write-only request holder for four String fields, CitizenID, CitizenIdentity, CitizenName and
 * Grdaid, set through setters with no getters.
 */
package com.ralbedor.healthservicedoctor.vo;

public class MedicalServiceParam {
    private String CitizenID;
    private String CitizenIdentity;
    private String CitizenName;
    private String Grdaid;

    public void setCitizenID(String citizenID) {
        CitizenID = citizenID;
    }

    public void setCitizenIdentity(String citizenIdentity) {
        CitizenIdentity = citizenIdentity;
    }

    public void setCitizenName(String citizenName) {
        CitizenName = citizenName;
    }

    public void setGrdaid(String grdaid) {
        Grdaid = grdaid;
    }
}
