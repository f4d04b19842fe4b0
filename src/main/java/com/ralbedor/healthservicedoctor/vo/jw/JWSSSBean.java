/*
 * Read-only item of one past-history list in PersonalRecord: three strings with getters, no
 * setters and no null substitution, so each may be null.
 */
package com.ralbedor.healthservicedoctor.vo.jw;

import java.io.Serializable;

public class JWSSSBean implements Serializable {
    private String SSMC;
    private String SSRQ;
    private String BZ;

    public String getSSMC() {
        return SSMC;
    }

    public String getSSRQ() {
        return SSRQ;
    }

    public String getBZ() {
        return BZ;
    }
}
