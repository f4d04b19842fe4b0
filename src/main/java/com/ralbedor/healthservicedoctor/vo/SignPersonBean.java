/*
 * Read-only result of LSH and QYDDH. getQYDDH returns "" for a missing value, so test it with
 * isEmpty, not against null.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 个人签约结果，QYDDH为签约订单号（无需支付时为空）
 */
public class SignPersonBean {
    private String LSH;
    private String QYDDH;

    public String getLSH() {
        return LSH;
    }

    public String getQYDDH() {
        return QYDDH == null ? "" : QYDDH;
    }
}
