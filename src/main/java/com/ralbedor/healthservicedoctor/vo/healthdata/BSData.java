/*
 * Carries one blood-sugar value and its rank code; getBSRank turns a missing rank into an empty
 * string.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

/**
 * 血糖数据。BSRank "0" 表示正常。
 */
public class BSData {
    private double Bs;
    private String BSRank;

    public double getBs() {
        return Bs;
    }

    public String getBSRank() {
        return BSRank == null ? "" : BSRank;
    }
}
