/*
 * One plan member, identified by its IM value, and whether that member's follow-up form was
 * submitted.
 */
package com.ralbedor.healthservicedoctor.bean;

/**
 * 管理计划下的一个成员及其随访表单是否已提交
 */
public class ListFollowFormByManageId {
    private String IM;
    private boolean Submitted;

    public String getIM() {
        return IM;
    }

    public boolean isSubmitted() {
        return Submitted;
    }
}
