/*
 * Dictionary entry with DictCode and DictName plus a check flag that has a setter and is false
 * until set; getDictName returns an empty string instead of null.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 签约成员类型字典
 */
public class ListUserLabelDict {
    private String DictCode;
    private String DictName;
    private boolean check;

    public String getDictCode() {
        return DictCode;
    }

    public String getDictName() {
        return DictName == null ? "" : DictName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
