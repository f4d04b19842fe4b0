/*
 * Read-only record of a signed person: JTQYID, Grdaid, LSH, Xm and the two XY dates, all returned
 * as stored.
 */
package com.ralbedor.healthservicedoctor.vo.doctorsign;

/**
 * 已签约居民。JTQYID不为空是家庭签约，否则是个人签约。
 */
public class CompleteSignBean {
    private String JTQYID;
    private String Grdaid;
    private String LSH;
    private String Xm;
    private String XYKSRQ;
    private String XYJSRQ;

    /**
     * Returns the raw value, so any family-versus-person check must handle both null and ""
     * itself.
     */
    public String getJTQYID() {
        return JTQYID;
    }

    public String getGrdaid() {
        return Grdaid;
    }

    public String getLSH() {
        return LSH;
    }

    public String getXm() {
        return Xm;
    }

    public String getXYKSRQ() {
        return XYKSRQ;
    }

    public String getXYJSRQ() {
        return XYJSRQ;
    }
}
