/*
 * Holds app configuration values: two string flags and a string-to-string map. Only getCanSendMSG
 * guards against null, replacing it with "" and storing that; getShowRegisterButton and
 * getEvaluation can return null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.HashMap;

public class GetAPPConfigBean {
    private String CanSendMSG;
    private String ShowRegisterButton;
    private HashMap<String,String> Evaluation;

    public String getCanSendMSG() {
        if (CanSendMSG == null) {
            CanSendMSG = "";
        }
        return CanSendMSG;
    }

    public String getShowRegisterButton() {
        return ShowRegisterButton;
    }

    public HashMap<String, String> getEvaluation() {
        return Evaluation;
    }

    public void setCanSendMSG(String CanSendMSG) {
        this.CanSendMSG = CanSendMSG;
    }

    public void setShowRegisterButton(String ShowRegisterButton) {
        this.ShowRegisterButton = ShowRegisterButton;
    }

    public void setEvaluation(HashMap<String, String> Evaluation) {
        this.Evaluation = Evaluation;
    }

}
