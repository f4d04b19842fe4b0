/*
 * Read-only item of one past-history list in PersonalRecord: three strings with getters, no
 * setters and no null substitution, so each may be null.
 */
package com.ralbedor.healthservicedoctor.vo.jw;

import java.io.Serializable;

public class JWSXSBean implements Serializable {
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
