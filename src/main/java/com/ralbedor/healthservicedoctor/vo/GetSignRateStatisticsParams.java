/*
 * Holds five String query values: orgId, groudId, doctorUserId, startDate and endDate. The dates
 * are plain Strings, so their format is whatever the caller supplies and nothing here checks it.
 * Every field stays null until its setter runs.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetSignRateStatisticsParams {
    private String orgId;
    private String groudId;
    private String doctorUserId;
    private String startDate;
    private String endDate;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getGroudId() {
        return groudId;
    }

    public void setGroudId(String groudId) {
        this.groudId = groudId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
