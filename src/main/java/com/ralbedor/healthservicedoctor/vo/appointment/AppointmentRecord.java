/*
 * Read-only, Serializable appointment record holding hospital, date and time, department, patient,
 * amounts, pay way, treatment card, appointment number and two status flags.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 预约记录
 */
public class AppointmentRecord implements Serializable {
    private String HospitalName;
    private String BookDate;
    private String DepartmentName;
    /**
     * PayMoney and MedicalFee are strings as received, not numbers, so parse them before adding or
     * comparing amounts.
     */
    private String PayMoney;
    private String PatientName;
    /**
     * Successed and Cancelled are separate booleans and both read false when absent. A record can
     * therefore carry either flag, both or neither, and callers must decide which takes
     * precedence.
     */
    private boolean Successed;
    private boolean Cancelled;
    private String AppointmentNumber;
    private String BookTime;
    private String PayWay;
    private String TreatmentCard;
    private String MedicalFee;

    public String getHospitalName() {
        return HospitalName;
    }

    public String getBookDate() {
        return BookDate;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String getPayMoney() {
        return PayMoney;
    }

    public String getPatientName() {
        return PatientName;
    }

    public boolean isSuccessed() {
        return Successed;
    }

    public boolean isCancelled() {
        return Cancelled;
    }

    public String getAppointmentNumber() {
        return AppointmentNumber;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getPayWay() {
        return PayWay;
    }

    public String getTreatmentCard() {
        return TreatmentCard;
    }

    public String getMedicalFee() {
        return MedicalFee;
    }
}
