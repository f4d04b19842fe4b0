/*
 * Read-only order record of ten strings: ids, title, person fields, address, payment text, state
 * and price. None of the getters guards against null.
 */
package com.ralbedor.healthservicedoctor.vo.doctorsign;

/**
 * 签约订单。T_STATE "0" 为未支付；PayState和Price是显示用的文字。
 */
public class SignOrderBean {
    private String SIGNLSH;
    private String T_SP_TID;
    private String T_TITLE;
    private String XM;
    private String ZJLX;
    private String ZJHM;
    private String JZDZ;
    private String PayState;
    private String T_STATE;
    private String Price;

    public String getSIGNLSH() {
        return SIGNLSH;
    }

    public String getT_SP_TID() {
        return T_SP_TID;
    }

    public String getT_TITLE() {
        return T_TITLE;
    }

    public String getXM() {
        return XM;
    }

    public String getZJLX() {
        return ZJLX;
    }

    public String getZJHM() {
        return ZJHM;
    }

    public String getJZDZ() {
        return JZDZ;
    }

    public String getPayState() {
        return PayState;
    }

    /**
     * Unlike OrderinfoBean.getT_STATE, this getter does not turn null into "". Write
     * "0".equals(getT_STATE()) rather than the reverse, so a missing state does not throw.
     */
    public String getT_STATE() {
        return T_STATE;
    }

    public String getPrice() {
        return Price;
    }
}
