package com.ralbedor.healthservicedoctor.vo.jw;

public class JWJBSBean {
    private String JBMC;
    private String QZSJ;
    private String BZ;

    public String getJBMC() {
        return JBMC;
    }

    public String getQZSJ() {
        return QZSJ;
    }

    public String getBZ() {
        return BZ;
    }
}
