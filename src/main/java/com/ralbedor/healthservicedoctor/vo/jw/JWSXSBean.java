package com.ralbedor.healthservicedoctor.vo.jw;

public class JWSXSBean {
    private String SXMC;
    private String SXRQ;
    private String BZ;

    public String getSXMC() {
        return SXMC;
    }

    public String getSXRQ() {
        return SXRQ;
    }

    public String getBZ() {
        return BZ;
    }
}
