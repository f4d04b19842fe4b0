/*
 * Holds one contact record decoded from JSON by Gson, where each @SerializedName key maps a server
 * field onto a Java field, plus list-only state (sort letters, checked flag, group tag name, child
 * tag count) that carries no annotation. Many String getters turn a null field into "" and both
 * list getters turn null into a fresh empty list, so readers can skip null checks. The setters
 * store whatever they are given, including null. getMainAddress, getNoPrefixPhone and
 * getLABELSNAMESList build their results from the raw fields rather than through the getters.
 */
package com.ralbedor.healthservicedoctor.vo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every field here, including UI-only ones such as isChecked and
 * sortLetters, because none is marked transient.
 */
public class ContactData implements Serializable {

    @SerializedName("UserSysId")
    private String userSysId;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("BirthDay")
    private String birthday;
    @SerializedName("IdCard")
    private String idCard;
    @SerializedName("Labels")
    private List<CrowdCategory> labels = new ArrayList();
    @SerializedName("Tags")
    private List<String> tags = new ArrayList();
    @SerializedName("Confirmed")
    private int Confirmed;
    @SerializedName("Grdaid")
    private String grdaid;
    @SerializedName("Jdjgmc")
    private String jdjgmc;
    @SerializedName("Jzdz")
    private String jzdz;
    @SerializedName("Dzyjdz")
    private String dzyjdz;
    @SerializedName("Hyzk")
    private String hyzk;
    @SerializedName("Zjlx")
    private String zjlx;
    @SerializedName("Name")
    private String name;
    @SerializedName("UID")
    private String uid;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Im_guid")
    private String im_guid;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a String, a
     * number or a map, and getIm_token hands that back unchecked.
     */
    @SerializedName("Im_token")
    private Object im_token;

    private String groupTagName;

    private String sortLetters;  //显示数据拼音的首字母
    private boolean isChecked = false;//是否选择
    @SerializedName("JzdShe")
    private String jzdShe;
    @SerializedName("JzdShi")
    private String jzdShi;
    @SerializedName("JzdXia")
    private String jzdXia;
    @SerializedName("JzdXng")
    private String jzdXng;

    private int TagChildNum = 0; //标签个数

    @SerializedName("Zjhm")
    private String zjhm;

    private String LSH;//居民流水号
    private String allAlpha;
    private String pinyin;

    /**
     * Read and written through getLABELSNAMES and setLABELSNAMES, but under Gson's default naming
     * its JSON key is LABELNAMES, the field name.
     */
    private String LABELNAMES;
    private String Lxrdh;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


    public String getGroupTagName() {
        return groupTagName;
    }

    public void setGroupTagName(String groupTagName) {
        this.groupTagName = groupTagName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    /**
     * Like most getters here, turns a null field into "" without storing it, so the field itself
     * stays null.
     */
    public String getJzdz() {
        return jzdz==null?"":jzdz;
    }

    public void setJzdz(String jzdz) {
        this.jzdz = jzdz;
    }

    public String getDzyjdz() {
        return dzyjdz==null?"":dzyjdz;
    }

    public void setDzyjdz(String dzyjdz) {
        this.dzyjdz = dzyjdz;
    }

    public String getHyzk() {
        return hyzk==null?"":hyzk;
    }

    public void setHyzk(String hyzk) {
        this.hyzk = hyzk;
    }

    public String getJdjgmc() {
        return jdjgmc==null?"":jdjgmc;
    }

    public void setJdjgmc(String jdjgmc) {
        this.jdjgmc = jdjgmc;
    }

    public String getJzdShe() {
        return jzdShe==null?"":jzdShe;
    }

    public void setJzdShe(String jzdShe) {
        this.jzdShe = jzdShe;
    }

    public String getJzdShi() {
        return jzdShi==null?"":jzdShi;
    }

    public void setJzdShi(String jzdShi) {
        this.jzdShi = jzdShi;
    }

    public String getJzdXia() {
        return jzdXia==null?"":jzdXia;
    }

    public void setJzdXia(String jzdXia) {
        this.jzdXia = jzdXia;
    }

    public String getJzdXng() {
        return jzdXng==null?"":jzdXng;
    }

    public void setJzdXng(String jzdXng) {
        this.jzdXng = jzdXng;
    }

    public String getUid() {
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile==null?"":mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIm_guid() {
        return im_guid==null?"":im_guid;
    }

    public void setIm_guid(String im_guid) {
        this.im_guid = im_guid;
    }

    public Object getIm_token() {
        return im_token;
    }

    public void setIm_token(Object im_token) {
        this.im_token = im_token;
    }

    public String getGender() {
        return gender==null?"":gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday==null?"":birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard==null?"":idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getConfirmed() {
        return Confirmed;
    }

    public void setConfirmed(int confirmed) {
        Confirmed = confirmed;
    }

    /**
     * When tags is null, each call returns a new empty list that is not stored, so items added to
     * it are lost; call setTags to keep a list.
     */
    public List<String> getTags() {
        return tags==null?new ArrayList<>():tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Unlike most getters here, returns null unchanged when the field is unset.
     */
    public String getUserSysId() {
        return userSysId;
    }

    public void setUserSysId(String userSysId) {
        this.userSysId = userSysId;
    }

    public String getGrdaid() {
        return grdaid==null?"":grdaid;
    }

    public void setGrdaid(String grdaid) {
        this.grdaid = grdaid;
    }

    public String getZjlx() {
        return zjlx==null?"":zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public List<CrowdCategory> getLabels() {
        return labels==null?new ArrayList<>():labels;
    }

    public void setLabels(List<CrowdCategory> labels) {
        this.labels = labels;
    }

    /**
     * Joins jzdShe, jzdShi, jzdXia and jzdXng in that order with no separator, skipping null or
     * empty parts: for "A", "", null, "D" the result is "AD", and with all four unset it is "".
     * jzdz is not part of it.
     */
    public String getMainAddress(){
        String address="";
        if(!TextUtils.isEmpty(jzdShe))address+=jzdShe;
        if(!TextUtils.isEmpty(jzdShi))address+=jzdShi;
        if(!TextUtils.isEmpty(jzdXia))address+=jzdXia;
        if(!TextUtils.isEmpty(jzdXng))address+=jzdXng;
        return address;
    }

    //去除掉开头的86或+86
    public String getNoPrefixPhone(){
        if(mobile==null)return "";
        String phone=mobile.toString();
        // A value starting with "+86" fails the first test and reaches the second branch:
        // "8612345" becomes "12345", "+8612345" becomes "12345", and any other value is returned
        // unchanged.
        if(phone.startsWith("86")){
            phone=phone.substring(2);
        }else if(phone.startsWith("+86")){
            phone=phone.substring(3);
        }
        return phone;
    }

    public int getTagChildNum() {
        return TagChildNum;
    }

    public void setTagChildNum(int TagChildNum) {
        this.TagChildNum = TagChildNum;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getLSH() {
        return LSH;
    }

    public void setLSH(String LSH) {
        this.LSH = LSH;
    }

    public String getAllAlpha() {
        return allAlpha;
    }

    public void setAllAlpha(String allAlpha) {
        this.allAlpha = allAlpha;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Stores "" back into LABELNAMES on the first null read, so after this call the field is no
     * longer null.
     */
    public String getLABELSNAMES() {
        if (LABELNAMES == null) {
            LABELNAMES = "";
        }
        return LABELNAMES;
    }

    public void setLABELSNAMES(String LABELNAMES) {
        this.LABELNAMES = LABELNAMES;
    }

    /**
     * Splits LABELNAMES on commas: "a,b" gives [a, b], "a" gives [a], and null or "" gives an
     * empty list. String.split drops trailing empty parts, so "a,b," gives [a, b], while ",a"
     * keeps a leading "". Spaces are not trimmed.
     */
    public List<String> getLABELSNAMESList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(LABELNAMES)) {
            if (LABELNAMES.contains(",")) {
                String[] strs = LABELNAMES.split(",");
                for (String str : strs) {
                    list.add(str);
                }
            } else {
                list.add(LABELNAMES);
            }
        }
        return list;
    }

    public String getLxrdh() {
        // Same lazy default as getLABELSNAMES: null is replaced by "" in the field itself.
        if (Lxrdh == null) {
            Lxrdh = "";
        }
        return Lxrdh;
    }

    public void setLxrdh(String lxrdh) {
        Lxrdh = lxrdh;
    }
}
