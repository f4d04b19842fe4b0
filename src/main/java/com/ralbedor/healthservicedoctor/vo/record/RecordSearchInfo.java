/*
 * Wraps one search hit whose DaType tells which record field to read; getDaType returns "" when
 * missing, and both record getters may return null.
 */
package com.ralbedor.healthservicedoctor.vo.record;

/**
 * 档案查询结果，DaType：1个人档案，2家庭档案
 */
public class RecordSearchInfo {
    private String DaType;
    private PersonalRecord PersonalRecord;
    private FamilyRecord FamilyRecord;

    public String getDaType() {
        return DaType == null ? "" : DaType;
    }

    public PersonalRecord getPersonalRecord() {
        return PersonalRecord;
    }

    public FamilyRecord getFamilyRecord() {
        return FamilyRecord;
    }
}
