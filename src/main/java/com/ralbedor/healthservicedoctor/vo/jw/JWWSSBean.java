/*
 * Read-only item of one past-history list in PersonalRecord: three strings with getters, no
 * setters and no null substitution, so each may be null.
 */
package com.ralbedor.healthservicedoctor.vo.jw;

import java.io.Serializable;

public class JWWSSBean implements Serializable {
    private String WSMC;
    private String WSRQ;
    private String BZ;

    public String getWSMC() {
        return WSMC;
    }

    public String getWSRQ() {
        return WSRQ;
    }

    public String getBZ() {
        return BZ;
    }
}
