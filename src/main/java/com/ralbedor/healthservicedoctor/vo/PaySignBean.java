/*
 * Builds a payment request for a sign-up: the sign id, organization id, a list of Bags ids, pay
 * type, T_PARAM, device type and order id, all stored without checks. OrderId has a setter but no
 * getter here.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

public class PaySignBean {

    /**
     * SignId : 12345678
     * OrgId : 16010500101
     * Bags : ["8404ed04-0be4-4187-a8a9-264a6c541982","de46fea4-5652-4195-8c30-ac72364deae3"]
     * T_PAY_TYPE : 支付宝 : ALIPAY 微信 : WXPAY
     */

    private String SignId;
    private String OrgId;
    /**
     * Stored and returned as the same list reference, with no copy; null if never set.
     */
    private List<String> Bags;
    /**
     * Text such as ALIPAY or WXPAY, per the class comment; no check limits it to those values.
     */
    private String T_PAY_TYPE;
    private String T_PARAM;
    private String DeviceType;
    private String OrderId;

    public String getDeviceType() {
        return DeviceType;
    }

    /**
     * 设备类型
     */
    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getT_PAY_TYPE() {
        return T_PAY_TYPE;
    }

    public void setT_PAY_TYPE(String t_PAY_TYPE) {
        T_PAY_TYPE = t_PAY_TYPE;
    }

    public String getT_PARAM() {
        return T_PARAM;
    }

    public void setT_PARAM(String t_PARAM) {
        T_PARAM = t_PARAM;
    }

    public String getSignId() {
        return SignId;
    }

    public void setSignId(String signId) {
        SignId = signId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public List<String> getBags() {
        return Bags;
    }

    public void setBags(List<String> bags) {
        Bags = bags;
    }

    /**
     * The only accessor for OrderId in this class; the value is stored but cannot be read through
     * a getter here.
     */
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
