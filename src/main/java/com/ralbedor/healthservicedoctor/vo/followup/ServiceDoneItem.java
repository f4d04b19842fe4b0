/*
 * Read-only record of one completed service: item name and id, service date and register time, two
 * user names, and DocId, UserId and PlanId.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

/**
 * 已完成的随访服务
 */
public class ServiceDoneItem {
    private String ServiceItemName;
    /**
     * ServiceDate and RegisterTime are strings as received, with no parsing or format check here.
     */
    private String ServiceDate;
    /**
     * ServiceUserName and UserName are distinct fields, and neither getter falls back to the other
     * when one is null.
     */
    private String ServiceUserName;
    private String UserName;
    private String RegisterTime;
    private String DocId;
    private String ServiceItemId;
    private String UserId;
    private String PlanId;

    public String getServiceItemName() {
        return ServiceItemName;
    }

    public String getServiceDate() {
        return ServiceDate;
    }

    public String getServiceUserName() {
        return ServiceUserName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public String getDocId() {
        return DocId;
    }

    public String getServiceItemId() {
        return ServiceItemId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getPlanId() {
        return PlanId;
    }
}
