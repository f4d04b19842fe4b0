/*
 * Carries a single doctor name string through a plain getter and setter.
 */
package com.ralbedor.healthservicedoctor.vo;

public class DoctorNameModel {
    private String DocName;

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }
}
