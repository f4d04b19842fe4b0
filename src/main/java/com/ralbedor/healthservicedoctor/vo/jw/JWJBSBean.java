/*
 * Read-only item of one past-history list in PersonalRecord: three strings with getters, no
 * setters and no null substitution, so each may be null.
 */
package com.ralbedor.healthservicedoctor.vo.jw;

import java.io.Serializable;

public class JWJBSBean implements Serializable {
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
