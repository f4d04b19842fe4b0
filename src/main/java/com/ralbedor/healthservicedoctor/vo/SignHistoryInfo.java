/*
 * Read-only sign record holding person and agreement fields, prices, payment state, nested orders
 * and service bags, plus an agreement number and text. getDAZT, getQyzt and getPAYSTATE turn a
 * missing value into "", so string comparisons against them are null-safe. getORDERS substitutes
 * an empty list, but getServiceBags returns the raw field, which may be null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约信息（DAZT为"1"时是临时档案；PAYSTATE：0待支付，1已支付，2已退费）
 */
public class SignHistoryInfo {
    private String Lsh;
    private String Grdaid;
    private String Xm;
    private String Zjlx;
    private String Zjhm;
    private String DAZT;
    private String Qyzt;
    private String Qysj;
    private String Xyksrq;
    private String Xyjsrq;
    private String Qyysbm;
    private String Qyysxm;
    /**
     * Same names and string type as the price fields in ServiceBagBean. Both are returned as they
     * are, null included.
     */
    private String PRIMECOST;
    private String AMOUNT;
    private String PAYSTATE;
    private List<ORDERSBean> ORDERS;
    private List<ServiceBagBean> ServiceBags;
    /** the agreement signed: its number and text, as HtmlAndXybhBean names them */
    private String Xybh;
    private String HtmlContent;

    public String getLsh() {
        return Lsh;
    }

    public String getGrdaid() {
        return Grdaid;
    }

    public String getXm() {
        return Xm;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public String getZjhm() {
        return Zjhm;
    }

    public String getDAZT() {
        return DAZT == null ? "" : DAZT;
    }

    public String getQyzt() {
        return Qyzt == null ? "" : Qyzt;
    }

    public String getQysj() {
        return Qysj;
    }

    public String getXyksrq() {
        return Xyksrq;
    }

    public String getXyjsrq() {
        return Xyjsrq;
    }

    public String getQyysbm() {
        return Qyysbm;
    }

    public String getQyysxm() {
        return Qyysxm;
    }

    public String getPRIMECOST() {
        return PRIMECOST;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public String getPAYSTATE() {
        return PAYSTATE == null ? "" : PAYSTATE;
    }

    /**
     * When ORDERS is null, the empty list is created anew on each call and never stored, so adding
     * to it leaves ORDERS null.
     */
    public List<ORDERSBean> getORDERS() {
        return ORDERS == null ? new ArrayList<>() : ORDERS;
    }

    public List<ServiceBagBean> getServiceBags() {
        return ServiceBags;
    }

    public String getXybh() {
        return Xybh;
    }

    public String getHtmlContent() {
        return HtmlContent;
    }
}
