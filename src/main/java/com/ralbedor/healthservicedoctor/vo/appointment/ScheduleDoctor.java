/*
 * Read-only doctor schedule holding a name, title and department, plus a list of Slot entries.
 * Each Slot has an Id, Date, Time and Price string.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院排班的医生及其可预约的号源
 */
public class ScheduleDoctor {
    private String Name;
    private String Title;
    private String DepartmentName;
    private List<Slot> Slots;

    public String getName() {
        return Name;
    }

    public String getTitle() {
        return Title;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    /**
     * When Slots is missing, each call returns a new empty list that is not stored, so adding to
     * it has no effect on this object.
     */
    public List<Slot> getSlots() {
        return Slots == null ? new ArrayList<Slot>() : Slots;
    }

    /**
     * 号源：就诊日期、时段、挂号费
     */
    public static class Slot {
        private String Id;
        private String Date;
        /**
         * Date and Time are separate strings, and no format is enforced on them here.
         */
        private String Time;
        private String Price;

        public String getId() {
            return Id;
        }

        public String getDate() {
            return Date;
        }

        public String getTime() {
            return Time;
        }

        public String getPrice() {
            return Price;
        }
    }
}
