/*
 * Write-only request body made of a Name and a list of certifications. Each certification pairs a
 * CertId with a CertType through setters.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

public class SearchUHIDParams {
    private String Name;
    private List<CertificationsBean> Certifications;

    public void setName(String name) {
        Name = name;
    }

    /**
     * Stores the caller's list by reference, not a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setCertifications(List<CertificationsBean> certifications) {
        Certifications = certifications;
    }

    public static class CertificationsBean {
        private String CertId;
        private String CertType;

        public void setCertId(String certId) {
            CertId = certId;
        }

        public void setCertType(String certType) {
            CertType = certType;
        }
    }
}
