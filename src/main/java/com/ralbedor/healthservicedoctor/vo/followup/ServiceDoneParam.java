/*
 * Write-only query body holding a GrdaId, a hospital id and name, a user id and name, and a
 * BeginTime to EndTime range. Any field left unset stays null.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

/**
 * 查询已完成随访服务的参数
 */
public class ServiceDoneParam {
    private String GrdaId;
    private String HospitalId;
    private String HospitalName;
    private String UserId;
    private String UserName;
    /**
     * The range ends are plain strings. Nothing here checks their format or that BeginTime comes
     * before EndTime.
     */
    private String BeginTime;
    private String EndTime;

    public void setGrdaId(String grdaId) {
        GrdaId = grdaId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
