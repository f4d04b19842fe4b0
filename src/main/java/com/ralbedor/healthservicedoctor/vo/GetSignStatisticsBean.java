/*
 * Holds sign-up statistics for one institution and one group: a list of rate entries, a list of
 * count entries and a total count kept as text. The two list getters create and store an empty
 * ArrayList when the field is null, so callers can loop over the result or add to it without a
 * null check, and anything they add stays in this bean. The total getter turns null or an empty
 * string into "0".
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.ArrayList;
import java.util.List;

public class GetSignStatisticsBean {
    /**
     * Read through getSignRate, which never returns null; the accessor names are singular while
     * the fields are plural.
     */
    private List<GetSignRateStatistics> SignRates;
    private List<SignCountBean> SignCounts;
    /**
     * Kept as a String, not a number, so callers parse it before doing arithmetic.
     */
    private String TotalSignCount;

    private String HospitalID;//机构编码

    private String HospitalName;//机构名称
    private String GroupID;//分组编码

    private String GroupName;//分组名称

    /**
     * The first call on a null field stores a new list, and later calls return that same list, so
     * an item added by one caller is seen by the next.
     */
    public List<GetSignRateStatistics> getSignRate() {
        if(SignRates == null){
            SignRates = new ArrayList<>();
        }
        return SignRates;
    }

    /**
     * Null is accepted here; the next getSignRate call then replaces it with a fresh empty list.
     */
    public void setSignRate(List<GetSignRateStatistics> signRate) {
        SignRates = signRate;
    }

    public List<SignCountBean> getSignCount() {
        if(SignCounts == null){
            SignCounts = new ArrayList<>();
        }
        return SignCounts;
    }

    public void setSignCount(List<SignCountBean> signCount) {
        SignCounts = signCount;
    }

    /**
     * Null and "" both become "0", and "0" is written back into the field, so later reads return
     * it directly; a value such as " " is returned unchanged.
     */
    public String getTotalSignCount() {
        if (TotalSignCount == null || TotalSignCount.equals(""))
            TotalSignCount = "0";
        return TotalSignCount;
    }

    public void setTotalSignCount(String totalSignCount) {
        TotalSignCount = totalSignCount;
    }

    public String getHospitalID() {
        return HospitalID;
    }

    public void setHospitalID(String hospitalID) {
        HospitalID = hospitalID;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Holds the two int counts; each is 0 until set.
     */
    public static class SignCountBean {
        /**
         * 个人签约人数
         */
        private int 个人签约人数;

        /**
         * 家庭签约户数
         */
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
}
