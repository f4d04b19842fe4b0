/*
 * Holds one configuration key and value; both getters turn null into an empty string, so lookups
 * can compare without null checks.
 */
package com.ralbedor.healthservicedoctor.vo.record;

/**
 * 系统配置：Csbm参数编码，Csz参数值
 */
public class ConfigItem {
    private String Csbm;
    private String Csz;

    public String getCsbm() {
        return Csbm == null ? "" : Csbm;
    }

    public String getCsz() {
        return Csz == null ? "" : Csz;
    }
}
