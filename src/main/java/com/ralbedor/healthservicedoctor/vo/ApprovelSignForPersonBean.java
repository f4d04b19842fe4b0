/*
 * Write-only request holder: six String fields with setters and no getters, so the values can be
 * read back only by code that inspects the fields directly, such as reflection or a JSON
 * serializer.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 同意个人签约申请
 */
public class ApprovelSignForPersonBean {
    private String LSH;
    private String XM;
    private String Zjlx;
    private String ZJHM;
    private String QYYSBM;
    private String QYYSXM;

    public void setLSH(String LSH) {
        this.LSH = LSH;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public void setZjlx(String zjlx) {
        Zjlx = zjlx;
    }

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public void setQYYSBM(String QYYSBM) {
        this.QYYSBM = QYYSBM;
    }

    public void setQYYSXM(String QYYSXM) {
        this.QYYSXM = QYYSXM;
    }
}
