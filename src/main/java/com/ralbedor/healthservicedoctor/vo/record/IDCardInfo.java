/*
 * Card-reader result with number, name and National, all read-only and returned as stored, so any
 * may be null.
 */
package com.ralbedor.healthservicedoctor.vo.record;

/**
 * 读卡器读取的身份证信息
 */
public class IDCardInfo {
    private String CardNo;
    private String Name;
    private String National;

    public String getCardNo() {
        return CardNo;
    }

    public String getName() {
        return Name;
    }

    public String getNational() {
        return National;
    }
}
