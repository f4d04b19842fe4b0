/*
 * Holds one family archive as a few top-level strings plus its member list, with a nested
 * FamilyMember type for each person. The outer record is read-only except for replacing the member
 * list. FamilyMember has setters for most fields but getters for only some, so several residence
 * values can be written but not read back through it. Unlike PersonalRecord, no getter here
 * substitutes for null except getHzbs, so callers must null-check strings and the list.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭档案
 */
public class FamilyRecord implements Serializable {
    private String Jtdaid;//家庭档案ID，保存家庭档案时带回
    private String Xm;
    private String Zjlx;
    private String Zjhm;
    private String Jtdh;
    private String Jtxxdz;
    private String FamilyAddress;
    private List<FamilyMember> FamilyMemberList;

    public String getXm() {
        return Xm;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public String getZjhm() {
        return Zjhm;
    }

    public String getJtdh() {
        return Jtdh;
    }

    public String getJtxxdz() {
        return Jtxxdz;
    }

    public String getFamilyAddress() {
        return FamilyAddress;
    }

    /**
     * Returns the stored list itself, or null when absent; edits to a non-null result change this
     * record directly.
     */
    public List<FamilyMember> getFamilyMemberList() {
        return FamilyMemberList;
    }

    /**
     * Replaces the reference as given; passing null makes getFamilyMemberList return null.
     */
    public void setFamilyMemberList(List<FamilyMember> familyMemberList) {
        FamilyMemberList = familyMemberList;
    }

    /**
     * 家庭成员，Hzbs为"1"的是户主
     */
    public static class FamilyMember implements Serializable {
        private String Grdaid;
        private String Xm;
        private String Zjlx;
        private String Zjhm;
        private String Dhhm;
        private String Yhzgxmc;
        private String Hzbs;
        private String Qyzt;
        /**
         * Residence parts: each value is paired with a bm-suffixed partner from JzdShe to JzdJwbm,
         * followed by JzdCun, JzdLh and JzdMph. All have setters but no getters here, and none of
         * them updates Jzdz.
         */
        private String JzdShe;
        private String JzdShebm;
        private String JzdShi;
        private String JzdShibm;
        private String JzdXia;
        private String JzdXiabm;
        private String JzdXng;
        private String JzdXngbm;
        private String JzdJw;
        private String JzdJwbm;
        private String JzdCun;
        private String JzdLh;
        private String JzdMph;
        private String Jzdz;

        public String getGrdaid() {
            return Grdaid;
        }

        public void setGrdaid(String grdaid) {
            Grdaid = grdaid;
        }

        public String getXm() {
            return Xm;
        }

        public void setXm(String xm) {
            Xm = xm;
        }

        public String getZjlx() {
            return Zjlx;
        }

        public void setZjlx(String zjlx) {
            Zjlx = zjlx;
        }

        public String getZjhm() {
            return Zjhm;
        }

        public void setZjhm(String zjhm) {
            Zjhm = zjhm;
        }

        public String getDhhm() {
            return Dhhm;
        }

        public void setDhhm(String dhhm) {
            Dhhm = dhhm;
        }

        /**
         * No setter exists; the value comes back exactly as populated, including null.
         */
        public String getYhzgxmc() {
            return Yhzgxmc;
        }

        /**
         * Null becomes an empty string, so getHzbs().equals("1") is safe, and a member with no
         * flag simply does not match.
         */
        public String getHzbs() {
            return Hzbs == null ? "" : Hzbs;
        }

        /**
         * Write-only in this nested class: no getter reads Qyzt back.
         */
        public void setQyzt(String qyzt) {
            Qyzt = qyzt;
        }

        public void setJzdShe(String jzdShe) {
            JzdShe = jzdShe;
        }

        public void setJzdShebm(String jzdShebm) {
            JzdShebm = jzdShebm;
        }

        public void setJzdShi(String jzdShi) {
            JzdShi = jzdShi;
        }

        public void setJzdShibm(String jzdShibm) {
            JzdShibm = jzdShibm;
        }

        public void setJzdXia(String jzdXia) {
            JzdXia = jzdXia;
        }

        public void setJzdXiabm(String jzdXiabm) {
            JzdXiabm = jzdXiabm;
        }

        public void setJzdXng(String jzdXng) {
            JzdXng = jzdXng;
        }

        public void setJzdXngbm(String jzdXngbm) {
            JzdXngbm = jzdXngbm;
        }

        public void setJzdJw(String jzdJw) {
            JzdJw = jzdJw;
        }

        public void setJzdJwbm(String jzdJwbm) {
            JzdJwbm = jzdJwbm;
        }

        public void setJzdCun(String jzdCun) {
            JzdCun = jzdCun;
        }

        public void setJzdLh(String jzdLh) {
            JzdLh = jzdLh;
        }

        public void setJzdMph(String jzdMph) {
            JzdMph = jzdMph;
        }

        /**
         * Jzdz is the one residence value readable here, and it is stored on its own, so setting
         * the separate parts leaves it unchanged.
         */
        public String getJzdz() {
            return Jzdz;
        }

        public void setJzdz(String jzdz) {
            Jzdz = jzdz;
        }
    }
}
