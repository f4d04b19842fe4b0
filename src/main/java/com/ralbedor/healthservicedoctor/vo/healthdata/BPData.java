/*
 * Read-only record of High, Low and HeartRate readings held as strings, plus two rank codes.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

/**
 * 血压和心率数据。BPRank、HRRank "0" 表示正常。
 */
public class BPData {
    private String High;
    private String Low;
    private String HeartRate;
    private String BPRank;
    private String HRRank;

    public String getHigh() {
        return High;
    }

    public String getLow() {
        return Low;
    }

    public String getHeartRate() {
        return HeartRate;
    }

    /**
     * BPRank and HRRank become "" when missing. A check such as "0".equals(getBPRank()) never
     * meets null, and a missing rank does not match "0".
     */
    public String getBPRank() {
        return BPRank == null ? "" : BPRank;
    }

    public String getHRRank() {
        return HRRank == null ? "" : HRRank;
    }
}
