/*
 * Read-only Name and No pair. Neither getter guards against null.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 单选字典项：名称和编码
 */
public class SingleChooseWheelData {
    private String Name;
    private String No;

    public String getName() {
        return Name;
    }

    public String getNo() {
        return No;
    }
}
