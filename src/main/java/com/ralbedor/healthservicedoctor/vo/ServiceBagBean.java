/*
 * Read-only, Serializable service bag record: Id, Name, Content and two prices.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 签约服务包（PRIMECOST 原价，AMOUNT 现价，单位元）
 */
public class ServiceBagBean implements Serializable {
    private String Id;
    private String Name;
    private String Content;
    /**
     * PRIMECOST and AMOUNT are strings exactly as received and may be null, so parse them before
     * doing any arithmetic.
     */
    private String PRIMECOST;
    private String AMOUNT;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getContent() {
        return Content;
    }

    public String getPRIMECOST() {
        return PRIMECOST;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }
}
