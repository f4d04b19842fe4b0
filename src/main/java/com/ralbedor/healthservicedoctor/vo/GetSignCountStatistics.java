/*
 * Holds two int counts with plain accessors. Both default to 0, and under name-based JSON mapping
 * their field names serve as the keys exactly as written.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetSignCountStatistics {
    private int 个人签约人数;
    private int 家庭签约户数;

    public int get个人签约人数() {
        return 个人签约人数;
    }

    public void set个人签约人数(int 个人签约人数) {
        this.个人签约人数 = 个人签约人数;
    }

    public int get家庭签约户数() {
        return 家庭签约户数;
    }

    public void set家庭签约户数(int 家庭签约户数) {
        this.家庭签约户数 = 家庭签约户数;
    }
}
