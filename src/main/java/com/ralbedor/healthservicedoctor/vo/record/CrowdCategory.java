/*
 * Crowd label read as id, name and code, plus two UI flags that callers toggle: check records
 * selection and enable controls whether it may be chosen.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import java.io.Serializable;

/**
 * 人群分类（标签），enable为false时不可选
 */
public class CrowdCategory implements Serializable {
    private String Id;
    private String Name;
    private String LabelCode;
    private boolean check;
    /**
     * Starts as true, and only setEnable changes it, so a label stays selectable until something
     * disables it.
     */
    private boolean enable = true;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public String getLabelCode() {
        return LabelCode == null ? "" : LabelCode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
