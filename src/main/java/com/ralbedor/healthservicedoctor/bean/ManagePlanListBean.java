package com.ralbedor.healthservicedoctor.bean;

import java.io.Serializable;

/**
 * 管理计划，传给管理计划详情页面。
 */
public class ManagePlanListBean implements Serializable {
    private String Id;
    private String PlanType;
    private String PlanName;
    private String PlanDate;
    private String PlanTime;
    private String State;
    private String PlanDetail;
    private String Url;

    public String getId() {
        return Id;
    }

    public String getPlanType() {
        return PlanType;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public String getPlanTime() {
        return PlanTime;
    }

    public String getState() {
        return State == null ? "" : State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPlanDetail() {
        return PlanDetail;
    }

    public String getUrl() {
        return Url;
    }
}
