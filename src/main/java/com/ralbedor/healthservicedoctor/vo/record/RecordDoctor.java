/*
 * A doctor's user ID and name, exposed read-only; neither getter substitutes anything for null.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import java.io.Serializable;

/**
 * 建档/责任医生
 */
public class RecordDoctor implements Serializable {
    private String UserId;
    private String Name;

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }
}
