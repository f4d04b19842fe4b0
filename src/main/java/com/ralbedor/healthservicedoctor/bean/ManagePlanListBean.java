/*
 * A serializable management plan passed to the plan detail page. Its field names match the
 * server's capitalized keys. Uid and Tag have setters but no getters in this class, so they are
 * only written when a new plan is saved. Id and Url are only read back.
 */
package com.ralbedor.healthservicedoctor.bean;

import java.io.Serializable;

/**
 * 管理计划，传给管理计划详情页面；新建时带上居民 Uid 或标签 Tag 保存。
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
    private String Uid;
    private String Tag;

    public String getId() {
        return Id;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getPlanTime() {
        return PlanTime;
    }

    public void setPlanTime(String planTime) {
        PlanTime = planTime;
    }

    /**
     * A null State comes back as an empty string, so callers can compare or display it without a
     * null check.
     */
    public String getState() {
        return State == null ? "" : State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPlanDetail() {
        return PlanDetail;
    }

    public void setPlanDetail(String planDetail) {
        PlanDetail = planDetail;
    }

    public String getUrl() {
        return Url;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setTag(String tag) {
        Tag = tag;
    }
}
