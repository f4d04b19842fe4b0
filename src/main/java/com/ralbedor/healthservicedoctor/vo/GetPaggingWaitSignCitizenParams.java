/*
 * Holds the values for one paged lookup: eleven String filters and ids, plus two int paging
 * fields, PageIndex and PageSize. Nothing is checked or defaulted here. The Strings stay null and
 * the ints stay 0 until their setters run, so every needed value must be set explicitly before
 * use.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetPaggingWaitSignCitizenParams {
    private String Zjlx;
    private String IdentityNo;
    private String Name;
    private String LabelCodes;
    /**
     * Under Gson's default naming the JSON key is the exact field name, CommmitteeCode here, so
     * renaming this or any other field changes its key.
     */
    private String CommmitteeCode;
    private String CommmitteeName;
    private String HospitalId;
    private String HospitalName;
    /**
     * Being int, PageIndex and PageSize are never absent: Gson's default skips null Strings when
     * writing JSON but still writes these as 0 when unset.
     */
    private int PageIndex;
    private int PageSize;
    private String GroupId;
    private String DoctorId;
    private String Id;

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getCommmitteeCode() {
        return CommmitteeCode;
    }

    public void setCommmitteeCode(String commmitteeCode) {
        CommmitteeCode = commmitteeCode;
    }

    public String getCommmitteeName() {
        return CommmitteeName;
    }

    public void setCommmitteeName(String commmitteeName) {
        CommmitteeName = commmitteeName;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public void setZjlx(String zjlx) {
        Zjlx = zjlx;
    }

    public String getLabelCodes() {
        return LabelCodes;
    }

    public void setLabelCodes(String labelCodes) {
        LabelCodes = labelCodes;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
