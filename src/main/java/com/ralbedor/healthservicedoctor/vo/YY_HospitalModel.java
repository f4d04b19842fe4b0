/*
 * Read-only, Serializable record holding a HospitalGuid and a HospitalName, both returned as
 * stored.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 业务管理机构
 */
public class YY_HospitalModel implements Serializable {
    private String HospitalGuid;
    private String HospitalName;

    public String getHospitalGuid() {
        return HospitalGuid;
    }

    public String getHospitalName() {
        return HospitalName;
    }
}
