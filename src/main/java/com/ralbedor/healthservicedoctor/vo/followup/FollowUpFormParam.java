/*
 * Write-only, Serializable bundle of the values a follow-up form needs: person identity and
 * contact, the doctor's ids, names, organization and token, the follow type and action, a set of
 * service and plan ids, tags and a location. Callers set each field separately and add tags
 * through getTags. Tags is the only field that can be read back, so the other values are reachable
 * only by serializing the whole object.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 随访表单页面的参数，用Gson转成json交给表单页面。
 */
public class FollowUpFormParam implements Serializable {
    private String DocumentId;
    private String UserName;
    /**
     * UserSex, CredentialsType and CredentialsNo are free strings stored exactly as passed, so any
     * codes must already be in their final form when set.
     */
    private String UserSex;
    private String CredentialsType;
    private String CredentialsNo;
    /**
     * The doctor's id, name, organization id and name, login name and token are each set
     * separately. Nothing here checks that they belong to the same doctor.
     */
    private String DoctorId;
    private String DoctorName;
    private String DocOrgId;
    private String DocOrgName;
    private String DocorLoginName;
    private String DoctorToken;
    private String FollowType;
    private String Action;
    /**
     * ServiceId, ServiceItemId, PrototypeId, ServicePersonId, RegisteredPersonId and PlanId are
     * independent strings. Nothing here requires them to be set together, and any left unset stays
     * null.
     */
    private String ServiceId;
    private String ServiceItemId;
    private String PrototypeId;
    private String ServicePersonId;
    private String RegisteredPersonId;
    private String PlanId;
    /**
     * Starts empty and has no setter. Add entries through getTags, which returns this same list
     * rather than a copy.
     */
    private List<CrowdCategory> Tags = new ArrayList<>();
    /**
     * BirthDay is a plain string, and no date format is enforced here.
     */
    private String BirthDay;
    private String UserMobile;
    /**
     * Latitude and Longitude are doubles that stay 0.0 if unset. An object without a location
     * therefore still carries coordinates of 0.0, 0.0 instead of having none.
     */
    private double Latitude;
    private double Longitude;
    private String LocationAddress;

    public void setDocumentId(String documentId) {
        DocumentId = documentId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public void setCredentialsType(String credentialsType) {
        CredentialsType = credentialsType;
    }

    public void setCredentialsNo(String credentialsNo) {
        CredentialsNo = credentialsNo;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public void setDocOrgId(String docOrgId) {
        DocOrgId = docOrgId;
    }

    public void setDocOrgName(String docOrgName) {
        DocOrgName = docOrgName;
    }

    public void setDocorLoginName(String docorLoginName) {
        DocorLoginName = docorLoginName;
    }

    public void setDoctorToken(String doctorToken) {
        DoctorToken = doctorToken;
    }

    public void setFollowType(String followType) {
        FollowType = followType;
    }

    public void setAction(String action) {
        Action = action;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public void setServiceItemId(String serviceItemId) {
        ServiceItemId = serviceItemId;
    }

    public void setPrototypeId(String prototypeId) {
        PrototypeId = prototypeId;
    }

    public void setServicePersonId(String servicePersonId) {
        ServicePersonId = servicePersonId;
    }

    public void setRegisteredPersonId(String registeredPersonId) {
        RegisteredPersonId = registeredPersonId;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }

    public List<CrowdCategory> getTags() {
        return Tags;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLocationAddress(String locationAddress) {
        LocationAddress = locationAddress;
    }
}
