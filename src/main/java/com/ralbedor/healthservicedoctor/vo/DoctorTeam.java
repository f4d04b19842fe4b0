/*
 * Pairs a SignServiceGroup with its list of SignServiceGroupMember doctors and adds transient
 * display state: a sort letter and two show flags. Transient fields are skipped by Java
 * serialization and by Gson's default settings, so after a round trip they come back as null and
 * false. When their fields are null, the getters for the service group and the doctors return a
 * fresh empty object or list, which is not stored back.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoctorTeam implements Serializable {
    private SignServiceGroup serviceGroup;
    private List<SignServiceGroupMember> doctors;
    private transient String sortLetter = null;
    private transient boolean isShowLetter = false;
    private transient boolean isShowArrow = false;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isShowLetter() {
        return isShowLetter;
    }

    public void setShowLetter(boolean showLetter) {
        isShowLetter = showLetter;
    }

    public boolean isShowArrow() {
        return isShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
    }

    public SignServiceGroup getServiceGroup() {
        return serviceGroup==null?new SignServiceGroup():serviceGroup;
    }

    public void setServiceGroup(SignServiceGroup serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public List<SignServiceGroupMember> getDoctors() {
        return doctors==null?new ArrayList<>():doctors;
    }

    public void setDoctors(List<SignServiceGroupMember> doctors) {
        this.doctors = doctors;
    }
}
