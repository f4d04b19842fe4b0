/*
 * Serializable team record: Id, Name, Intro, HospitalName, a SignedCount, four levels of region
 * code and name, and a list of MemberBean entries. getMembers creates and stores an empty list on
 * its first call when none is present, so callers can add members and the additions stay on this
 * object. MemberBean turns a missing role or info into "". SignServiceGroup extends this class
 * without adding anything.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生团队
 */
public class UserGroupInfo implements Serializable {

    private String Id;

    private String Name;

    /**
     * 服务内容
     */
    private String Intro;

    private String HospitalName;

    /**
     * An int, so a missing count reads as 0 rather than as absent.
     */
    private int SignedCount;

    /**
     * The region comes as code and name pairs, from province down to street. Each is a separate
     * string, and nothing here checks that a code matches its name.
     */
    private String ProvinceCode;
    private String ProvinceName;
    private String CityCode;
    private String CityName;
    private String RegionCode;
    private String RegionName;
    private String StreetCode;
    private String StreetName;

    private List<MemberBean> Members;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getIntro() {
        return Intro;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public int getSignedCount() {
        return SignedCount;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public String getRegionName() {
        return RegionName;
    }

    public String getStreetCode() {
        return StreetCode;
    }

    public String getStreetName() {
        return StreetName;
    }

    public List<MemberBean> getMembers() {
        // The new list is stored back into Members, unlike getters elsewhere that hand out a fresh
        // unstored list. Items added to the returned list therefore remain on this object and are
        // serialized with it.
        if (Members == null) {
            Members = new ArrayList<>();
        }
        return Members;
    }

    /**
     * 团队成员
     */
    public static class MemberBean implements Serializable {

        private String Id;

        private String MemberName;

        private String MemberRole;

        private String Info;

        public String getId() {
            return Id;
        }

        public String getMemberName() {
            return MemberName;
        }

        /**
         * MemberRole and Info fall back to "", but Id and MemberName may still be null.
         */
        public String getMemberRole() {
            return MemberRole == null ? "" : MemberRole;
        }

        public String getInfo() {
            return Info == null ? "" : Info;
        }
    }
}
