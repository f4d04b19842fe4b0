/*
 * Read-only record of a hospital's Id, Name, Level and Address. Every getter returns the raw
 * field, so any of them may be null.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

/**
 * 可预约挂号的医院
 */
public class AppointmentHospital {
    private String Id;
    private String Name;
    private String Level;
    private String Address;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getLevel() {
        return Level;
    }

    public String getAddress() {
        return Address;
    }
}
