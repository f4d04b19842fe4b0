/*
 * Holds one String field, rqfl, with plain accessors; it is null until set.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetCrowdJudgmentBySfzhBean {
    String rqfl;

    public String getRqfl() {
        return rqfl;
    }

    public void setRqfl(String rqfl) {
        this.rqfl = rqfl;
    }
}
