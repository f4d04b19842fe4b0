/*
 * Serializable read-only record of a Name and four area names, ProvinceName, CityName, RegionName
 * and StreetName, each with a getter that may return null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 指导医院
 */
public class GuidHospitalBean implements Serializable {
    private String Name;
    private String ProvinceName;
    private String CityName;
    private String RegionName;
    private String StreetName;

    public String getName() {
        return Name;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public String getRegionName() {
        return RegionName;
    }

    public String getStreetName() {
        return StreetName;
    }
}
