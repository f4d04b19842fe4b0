/*
 * One unsubmitted follow-up form entry: name, creation date, type and form address, all read-only
 * here.
 */
package com.ralbedor.healthservicedoctor.bean;

/**
 * 未提交的随访表单
 */
public class VisitHistoryBean {
    private String Name;
    private String CreateDate;
    private String Type;
    private String Url;

    public String getName() {
        return Name;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getType() {
        // A null Type is returned as an empty string.
        return Type == null ? "" : Type;
    }

    public String getUrl() {
        return Url;
    }
}
