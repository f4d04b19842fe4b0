/*
 * Holds one measurement as text plus a rank; getRank maps a missing rank to an empty string, while
 * getValue may return null.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

/**
 * 血氧、呼吸率、体温、心脏频谱的一次测量。Rank "0" 表示正常。
 */
public class MeasureData {
    private String Value;
    private String Rank;

    public String getValue() {
        return Value;
    }

    public String getRank() {
        return Rank == null ? "" : Rank;
    }
}
