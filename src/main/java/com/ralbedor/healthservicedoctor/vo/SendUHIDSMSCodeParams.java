/*
 * Write-only request body of six values, set one at a time through setters that perform no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

public class SendUHIDSMSCodeParams {
    private String AuthAppName;
    /**
     * AuthSecond is an int, so it stays 0 if its setter is never called. The String fields stay
     * null instead.
     */
    private int AuthSecond;
    private String AuthTreatment;
    private String UID;
    private String Name;
    private String OperatorName;

    public void setAuthAppName(String authAppName) {
        AuthAppName = authAppName;
    }

    public void setAuthSecond(int authSecond) {
        AuthSecond = authSecond;
    }

    public void setAuthTreatment(String authTreatment) {
        AuthTreatment = authTreatment;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }
}
