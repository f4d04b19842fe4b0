/*
 * Read-only form item with a group flag, type and name strings, and an image id that is 0 when
 * unset.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 随访表单项，group为true时是分组标题
 */
public class MedicalFormData {
    private boolean group;
    private String type;
    private String name;
    private int formImageId;

    public boolean isGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getFormImageId() {
        return formImageId;
    }
}
