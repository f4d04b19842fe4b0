package com.ralbedor.healthservicedoctor.vo;

/**
 * 签约服务包（PRIMECOST 原价，AMOUNT 现价，单位元）
 */
public class ServiceBagBean {
    private String Name;
    private String Content;
    private String PRIMECOST;
    private String AMOUNT;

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
