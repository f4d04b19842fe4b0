/*
 * Holds one resident's personal archive as flat strings plus a list of CrowdCategory labels and
 * four past-history lists. String getters follow the empty-string rule in the class comment. Each
 * list getter instead substitutes a new empty ArrayList that is not stored back, so edits made to
 * that fallback are lost unless the list is passed to the matching setter. Residence fields (Jzd
 * prefix) and household fields (Hjd prefix) form two parallel groups, and getResidentialAddress
 * and getHouseholdAddress each join the five name levels of one group. The class and the element
 * type of every list it holds implement Serializable.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import com.ralbedor.healthservicedoctor.vo.jw.JWJBSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWSSSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWSXSBean;
import com.ralbedor.healthservicedoctor.vo.jw.JWWSSBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人档案。字符串字段缺失时取值为""，不返回null
 */
public class PersonalRecord implements Serializable {
    /**
     * getGrdaid turns a null ID into "", so code deciding whether an ID exists must test
     * getGrdaid().isEmpty(); a null check on the getter is always false.
     */
    private String Grdaid;
    /**
     * Jtdaid, DAZT and Qyzt have getters but no setters, so nothing in this class changes them
     * once the object is populated.
     */
    private String Jtdaid;
    private String Jkdabh;
    private String DAZT;
    private String Qyzt;
    private String Xm;
    private String Xb;
    private String Csrq;
    private String Zjlx;
    private String Zjhm;
    private String Dhhm;
    /**
     * Write-only here: setSjhm stores it but no getter exists, unlike Dhhm, which has both.
     */
    private String Sjhm;
    private String Gzdwmc;
    private String Lxrxm;
    private String Lxrdh;
    private String Czlx;
    private String Mzbm;
    private String Xxbm;
    private String Rhxxbm;
    private String Whcdbm;
    private String Zylbbm;
    private String Hyzk;
    private String Ylfyzfdm;
    private String Ylfyzfmc;
    private String YLFYZFQT;
    /**
     * Ywgmsbz, Blsbz and Blsdm are write-only in this class, while Ywgmdm, Ywgmmc, YWGMQT and
     * Blsmc have both a getter and a setter.
     */
    private String Ywgmsbz;
    private String Ywgmdm;
    private String Ywgmmc;
    private String YWGMQT;
    private String Blsbz;
    private String Blsdm;
    private String Blsmc;
    private String Cjdm;
    private String Cjmc;
    private String Jzsdm;
    private String Jzsmc;
    private String Ycbsbz;
    private String Ycbsmc;
    /**
     * Rqfl is a plain string kept apart from the Labels list; no method here derives one from the
     * other.
     */
    private String Rqfl;
    /**
     * Each CrowdCategory carries its own check and enable flags, so this list holds selection
     * state as well as the labels themselves.
     */
    private List<CrowdCategory> Labels;
    /**
     * Residence group: five levels stored as a value plus a bm-suffixed partner (JzdShe/JzdShebm
     * through JzdJw/JzdJwbm), then JzdCun, JzdLh, JzdMph and Jzdz. getResidentialAddress reads
     * only the five values without bm, and none of the setters updates Jzdz.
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
    /**
     * Hj stands apart from the Hjd group that follows; nothing here sets or reads one from the
     * other.
     */
    private String Hj;
    /**
     * The household group mirrors the residence group field for field, with Hkdz in place of Jzdz;
     * getHouseholdAddress likewise reads only the five values without bm.
     */
    private String HjdShe;
    private String HjdShebm;
    private String HjdShi;
    private String HjdShibm;
    private String HjdXia;
    private String HjdXiabm;
    private String HjdXng;
    private String HjdXngbm;
    private String HjdJw;
    private String HjdJwbm;
    private String HjdCun;
    private String HjdLh;
    private String HjdMph;
    private String Hkdz;
    /**
     * Zrysbm, Jdysbm, Jdjgdm and Ywgljgdm are write-only in this class, while their partners
     * Zrysxm, Jdysxm, Jdjgmc and Ywgljgmc can be read and written.
     */
    private String Zrysbm;
    private String Zrysxm;
    private String Jdysbm;
    private String Jdysxm;
    private String Jdrq;
    private String Jdjgdm;
    private String Jdjgmc;
    private String Ywgljgdm;
    private String Ywgljgmc;
    /**
     * Zxbz through Swrq are independent strings; setting one neither clears nor fills any other.
     */
    private String Zxbz;
    private String Zxyy;
    private String Zxrq;
    private String Sfyy;
    private String Qcsm;
    private String Swbz;
    private String Swyy;
    private String Swrq;
    // 既往史：疾病、手术、外伤、输血
    private List<JWJBSBean> JWJBS;
    private List<JWSSSBean> JWSSS;
    private List<JWWSSBean> JWWSS;
    private List<JWSXSBean> JWSXS;

    public String getGrdaid() {
        return Grdaid == null ? "" : Grdaid;
    }

    public void setGrdaid(String grdaid) {
        Grdaid = grdaid;
    }

    public String getJtdaid() {
        return Jtdaid == null ? "" : Jtdaid;
    }

    public String getJkdabh() {
        return Jkdabh == null ? "" : Jkdabh;
    }

    public void setJkdabh(String jkdabh) {
        Jkdabh = jkdabh;
    }

    public String getDAZT() {
        return DAZT == null ? "" : DAZT;
    }

    public String getQyzt() {
        return Qyzt == null ? "" : Qyzt;
    }

    public String getXm() {
        return Xm == null ? "" : Xm;
    }

    public void setXm(String xm) {
        Xm = xm;
    }

    public String getXb() {
        return Xb == null ? "" : Xb;
    }

    public void setXb(String xb) {
        Xb = xb;
    }

    public String getCsrq() {
        return Csrq == null ? "" : Csrq;
    }

    public void setCsrq(String csrq) {
        Csrq = csrq;
    }

    public String getZjlx() {
        return Zjlx == null ? "" : Zjlx;
    }

    public void setZjlx(String zjlx) {
        Zjlx = zjlx;
    }

    public String getZjhm() {
        return Zjhm == null ? "" : Zjhm;
    }

    public void setZjhm(String zjhm) {
        Zjhm = zjhm;
    }

    public String getDhhm() {
        return Dhhm == null ? "" : Dhhm;
    }

    public void setDhhm(String dhhm) {
        Dhhm = dhhm;
    }

    public void setSjhm(String sjhm) {
        Sjhm = sjhm;
    }

    public String getGzdwmc() {
        return Gzdwmc == null ? "" : Gzdwmc;
    }

    public void setGzdwmc(String gzdwmc) {
        Gzdwmc = gzdwmc;
    }

    public String getLxrxm() {
        return Lxrxm == null ? "" : Lxrxm;
    }

    public void setLxrxm(String lxrxm) {
        Lxrxm = lxrxm;
    }

    public String getLxrdh() {
        return Lxrdh == null ? "" : Lxrdh;
    }

    public void setLxrdh(String lxrdh) {
        Lxrdh = lxrdh;
    }

    public String getCzlx() {
        return Czlx == null ? "" : Czlx;
    }

    public void setCzlx(String czlx) {
        Czlx = czlx;
    }

    public String getMzbm() {
        return Mzbm == null ? "" : Mzbm;
    }

    public void setMzbm(String mzbm) {
        Mzbm = mzbm;
    }

    public String getXxbm() {
        return Xxbm == null ? "" : Xxbm;
    }

    public void setXxbm(String xxbm) {
        Xxbm = xxbm;
    }

    public String getRhxxbm() {
        return Rhxxbm == null ? "" : Rhxxbm;
    }

    public void setRhxxbm(String rhxxbm) {
        Rhxxbm = rhxxbm;
    }

    public String getWhcdbm() {
        return Whcdbm == null ? "" : Whcdbm;
    }

    public void setWhcdbm(String whcdbm) {
        Whcdbm = whcdbm;
    }

    public String getZylbbm() {
        return Zylbbm == null ? "" : Zylbbm;
    }

    public void setZylbbm(String zylbbm) {
        Zylbbm = zylbbm;
    }

    public String getHyzk() {
        return Hyzk == null ? "" : Hyzk;
    }

    public void setHyzk(String hyzk) {
        Hyzk = hyzk;
    }

    /**
     * Ylfyzfdm, Ylfyzfmc and YLFYZFQT are three independent strings; no method keeps a dm value
     * and its mc partner consistent, so callers changing one must set the other themselves.
     */
    public String getYlfyzfdm() {
        return Ylfyzfdm == null ? "" : Ylfyzfdm;
    }

    public void setYlfyzfdm(String ylfyzfdm) {
        Ylfyzfdm = ylfyzfdm;
    }

    public String getYlfyzfmc() {
        return Ylfyzfmc == null ? "" : Ylfyzfmc;
    }

    public void setYlfyzfmc(String ylfyzfmc) {
        Ylfyzfmc = ylfyzfmc;
    }

    public String getYLFYZFQT() {
        return YLFYZFQT == null ? "" : YLFYZFQT;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * copy the parameter onto itself and leave the field unchanged. The same holds for setYWGMQT
     * and the four past-history setters.
     */
    public void setYLFYZFQT(String YLFYZFQT) {
        this.YLFYZFQT = YLFYZFQT;
    }

    public void setYwgmsbz(String ywgmsbz) {
        Ywgmsbz = ywgmsbz;
    }

    public String getYwgmdm() {
        return Ywgmdm == null ? "" : Ywgmdm;
    }

    public void setYwgmdm(String ywgmdm) {
        Ywgmdm = ywgmdm;
    }

    public String getYwgmmc() {
        return Ywgmmc == null ? "" : Ywgmmc;
    }

    public void setYwgmmc(String ywgmmc) {
        Ywgmmc = ywgmmc;
    }

    public String getYWGMQT() {
        return YWGMQT == null ? "" : YWGMQT;
    }

    public void setYWGMQT(String YWGMQT) {
        this.YWGMQT = YWGMQT;
    }

    public void setBlsbz(String blsbz) {
        Blsbz = blsbz;
    }

    public void setBlsdm(String blsdm) {
        Blsdm = blsdm;
    }

    public String getBlsmc() {
        return Blsmc == null ? "" : Blsmc;
    }

    public void setBlsmc(String blsmc) {
        Blsmc = blsmc;
    }

    public void setCjdm(String cjdm) {
        Cjdm = cjdm;
    }

    public void setCjmc(String cjmc) {
        Cjmc = cjmc;
    }

    public String getCjdm() {
        return Cjdm == null ? "" : Cjdm;
    }

    public String getCjmc() {
        return Cjmc == null ? "" : Cjmc;
    }

    public String getJzsdm() {
        return Jzsdm == null ? "" : Jzsdm;
    }

    public void setJzsdm(String jzsdm) {
        Jzsdm = jzsdm;
    }

    public String getJzsmc() {
        return Jzsmc == null ? "" : Jzsmc;
    }

    public void setJzsmc(String jzsmc) {
        Jzsmc = jzsmc;
    }

    public String getYcbsbz() {
        return Ycbsbz == null ? "" : Ycbsbz;
    }

    public void setYcbsbz(String ycbsbz) {
        Ycbsbz = ycbsbz;
    }

    public String getYcbsmc() {
        return Ycbsmc == null ? "" : Ycbsmc;
    }

    public void setYcbsmc(String ycbsmc) {
        Ycbsmc = ycbsmc;
    }

    public String getRqfl() {
        return Rqfl == null ? "" : Rqfl;
    }

    public void setRqfl(String rqfl) {
        Rqfl = rqfl;
    }

    /**
     * Returns the stored list itself when set, so adding to it changes the record. When Labels is
     * null, a new list comes back on every call: after getLabels().add(c), getLabels().size() is
     * still 0, so build the list and pass it to setLabels.
     */
    public List<CrowdCategory> getLabels() {
        return Labels == null ? new ArrayList<>() : Labels;
    }

    /**
     * Stores the reference as given; passing null restores the fallback to a fresh empty list.
     */
    public void setLabels(List<CrowdCategory> labels) {
        Labels = labels;
    }

    public String getJzdShe() {
        return JzdShe == null ? "" : JzdShe;
    }

    public void setJzdShe(String jzdShe) {
        JzdShe = jzdShe;
    }

    public String getJzdShebm() {
        return JzdShebm == null ? "" : JzdShebm;
    }

    public void setJzdShebm(String jzdShebm) {
        JzdShebm = jzdShebm;
    }

    public String getJzdShi() {
        return JzdShi == null ? "" : JzdShi;
    }

    public void setJzdShi(String jzdShi) {
        JzdShi = jzdShi;
    }

    public String getJzdShibm() {
        return JzdShibm == null ? "" : JzdShibm;
    }

    public void setJzdShibm(String jzdShibm) {
        JzdShibm = jzdShibm;
    }

    public String getJzdXia() {
        return JzdXia == null ? "" : JzdXia;
    }

    public void setJzdXia(String jzdXia) {
        JzdXia = jzdXia;
    }

    public String getJzdXiabm() {
        return JzdXiabm == null ? "" : JzdXiabm;
    }

    public void setJzdXiabm(String jzdXiabm) {
        JzdXiabm = jzdXiabm;
    }

    public String getJzdXng() {
        return JzdXng == null ? "" : JzdXng;
    }

    public void setJzdXng(String jzdXng) {
        JzdXng = jzdXng;
    }

    public String getJzdXngbm() {
        return JzdXngbm == null ? "" : JzdXngbm;
    }

    public void setJzdXngbm(String jzdXngbm) {
        JzdXngbm = jzdXngbm;
    }

    public String getJzdJw() {
        return JzdJw == null ? "" : JzdJw;
    }

    public void setJzdJw(String jzdJw) {
        JzdJw = jzdJw;
    }

    public String getJzdJwbm() {
        return JzdJwbm == null ? "" : JzdJwbm;
    }

    public void setJzdJwbm(String jzdJwbm) {
        JzdJwbm = jzdJwbm;
    }

    public String getJzdCun() {
        return JzdCun == null ? "" : JzdCun;
    }

    public void setJzdCun(String jzdCun) {
        JzdCun = jzdCun;
    }

    public String getJzdLh() {
        return JzdLh == null ? "" : JzdLh;
    }

    public void setJzdLh(String jzdLh) {
        JzdLh = jzdLh;
    }

    public String getJzdMph() {
        return JzdMph == null ? "" : JzdMph;
    }

    public void setJzdMph(String jzdMph) {
        JzdMph = jzdMph;
    }

    /**
     * Returns the stored whole-address string, which is independent of the level fields; for a
     * value built from the levels use getResidentialAddress.
     */
    public String getJzdz() {
        return Jzdz == null ? "" : Jzdz;
    }

    public void setJzdz(String jzdz) {
        Jzdz = jzdz;
    }

    public String getHj() {
        return Hj == null ? "" : Hj;
    }

    public void setHj(String hj) {
        Hj = hj;
    }

    public String getHjdShe() {
        return HjdShe == null ? "" : HjdShe;
    }

    public void setHjdShe(String hjdShe) {
        HjdShe = hjdShe;
    }

    public String getHjdShebm() {
        return HjdShebm == null ? "" : HjdShebm;
    }

    public void setHjdShebm(String hjdShebm) {
        HjdShebm = hjdShebm;
    }

    public String getHjdShi() {
        return HjdShi == null ? "" : HjdShi;
    }

    public void setHjdShi(String hjdShi) {
        HjdShi = hjdShi;
    }

    public String getHjdShibm() {
        return HjdShibm == null ? "" : HjdShibm;
    }

    public void setHjdShibm(String hjdShibm) {
        HjdShibm = hjdShibm;
    }

    public String getHjdXia() {
        return HjdXia == null ? "" : HjdXia;
    }

    public void setHjdXia(String hjdXia) {
        HjdXia = hjdXia;
    }

    public String getHjdXiabm() {
        return HjdXiabm == null ? "" : HjdXiabm;
    }

    public void setHjdXiabm(String hjdXiabm) {
        HjdXiabm = hjdXiabm;
    }

    public String getHjdXng() {
        return HjdXng == null ? "" : HjdXng;
    }

    public void setHjdXng(String hjdXng) {
        HjdXng = hjdXng;
    }

    public String getHjdXngbm() {
        return HjdXngbm == null ? "" : HjdXngbm;
    }

    public void setHjdXngbm(String hjdXngbm) {
        HjdXngbm = hjdXngbm;
    }

    public String getHjdJw() {
        return HjdJw == null ? "" : HjdJw;
    }

    public void setHjdJw(String hjdJw) {
        HjdJw = hjdJw;
    }

    public String getHjdJwbm() {
        return HjdJwbm == null ? "" : HjdJwbm;
    }

    public void setHjdJwbm(String hjdJwbm) {
        HjdJwbm = hjdJwbm;
    }

    public String getHjdCun() {
        return HjdCun == null ? "" : HjdCun;
    }

    public void setHjdCun(String hjdCun) {
        HjdCun = hjdCun;
    }

    public String getHjdLh() {
        return HjdLh == null ? "" : HjdLh;
    }

    public void setHjdLh(String hjdLh) {
        HjdLh = hjdLh;
    }

    public String getHjdMph() {
        return HjdMph == null ? "" : HjdMph;
    }

    public void setHjdMph(String hjdMph) {
        HjdMph = hjdMph;
    }

    /**
     * Stored separately like Jzdz; getHouseholdAddress does not fall back to it when the levels
     * are empty.
     */
    public String getHkdz() {
        return Hkdz == null ? "" : Hkdz;
    }

    public void setHkdz(String hkdz) {
        Hkdz = hkdz;
    }

    public void setZrysbm(String zrysbm) {
        Zrysbm = zrysbm;
    }

    public String getZrysxm() {
        return Zrysxm == null ? "" : Zrysxm;
    }

    public void setZrysxm(String zrysxm) {
        Zrysxm = zrysxm;
    }

    public void setJdysbm(String jdysbm) {
        Jdysbm = jdysbm;
    }

    public String getJdysxm() {
        return Jdysxm == null ? "" : Jdysxm;
    }

    public void setJdysxm(String jdysxm) {
        Jdysxm = jdysxm;
    }

    public String getJdrq() {
        return Jdrq == null ? "" : Jdrq;
    }

    public void setJdrq(String jdrq) {
        Jdrq = jdrq;
    }

    public void setJdjgdm(String jdjgdm) {
        Jdjgdm = jdjgdm;
    }

    public String getJdjgmc() {
        return Jdjgmc == null ? "" : Jdjgmc;
    }

    public void setJdjgmc(String jdjgmc) {
        Jdjgmc = jdjgmc;
    }

    public void setYwgljgdm(String ywgljgdm) {
        Ywgljgdm = ywgljgdm;
    }

    public String getYwgljgmc() {
        return Ywgljgmc == null ? "" : Ywgljgmc;
    }

    public void setYwgljgmc(String ywgljgmc) {
        Ywgljgmc = ywgljgmc;
    }

    public String getZxbz() {
        return Zxbz == null ? "" : Zxbz;
    }

    public void setZxbz(String zxbz) {
        Zxbz = zxbz;
    }

    public String getZxyy() {
        return Zxyy == null ? "" : Zxyy;
    }

    public void setZxyy(String zxyy) {
        Zxyy = zxyy;
    }

    public String getZxrq() {
        return Zxrq == null ? "" : Zxrq;
    }

    public void setZxrq(String zxrq) {
        Zxrq = zxrq;
    }

    public String getSfyy() {
        return Sfyy == null ? "" : Sfyy;
    }

    public void setSfyy(String sfyy) {
        Sfyy = sfyy;
    }

    public String getQcsm() {
        return Qcsm == null ? "" : Qcsm;
    }

    public void setQcsm(String qcsm) {
        Qcsm = qcsm;
    }

    public String getSwbz() {
        return Swbz == null ? "" : Swbz;
    }

    public void setSwbz(String swbz) {
        Swbz = swbz;
    }

    public String getSwyy() {
        return Swyy == null ? "" : Swyy;
    }

    public void setSwyy(String swyy) {
        Swyy = swyy;
    }

    public String getSwrq() {
        return Swrq == null ? "" : Swrq;
    }

    public void setSwrq(String swrq) {
        Swrq = swrq;
    }

    /**
     * 居住地址：省、市、县、乡、居委名称依次拼接
     */
    public String getResidentialAddress() {
        // No separator is added and missing levels drop out: JzdShe "A", JzdShi null, JzdXia "C"
        // and the rest null give "AC". The result never includes JzdCun, JzdLh, JzdMph or Jzdz.
        return getJzdShe() + getJzdShi() + getJzdXia() + getJzdXng() + getJzdJw();
    }

    /**
     * 户籍地址：省、市、县、乡、居委名称依次拼接
     */
    public String getHouseholdAddress() {
        // Same joining rule as getResidentialAddress over the Hjd values; Hj, HjdCun, HjdLh,
        // HjdMph and Hkdz are left out, and all levels null gives "".
        return getHjdShe() + getHjdShi() + getHjdXia() + getHjdXng() + getHjdJw();
    }

    public List<JWJBSBean> getJWJBS() {
        // Same rule as getLabels: the stored list when set, otherwise a new unstored ArrayList, so
        // entries added to that fallback vanish; pass the edited list to setJWJBS.
        return JWJBS == null ? new ArrayList<JWJBSBean>() : JWJBS;
    }

    /**
     * Replaces the whole list reference; null brings back the fallback in getJWJBS.
     */
    public void setJWJBS(List<JWJBSBean> JWJBS) {
        this.JWJBS = JWJBS;
    }

    public List<JWSSSBean> getJWSSS() {
        // Fallback rule of getJWJBS applies; when the field was null, save edits with setJWSSS.
        return JWSSS == null ? new ArrayList<JWSSSBean>() : JWSSS;
    }

    public void setJWSSS(List<JWSSSBean> JWSSS) {
        this.JWSSS = JWSSS;
    }

    public List<JWWSSBean> getJWWSS() {
        // Fallback rule of getJWJBS applies; when the field was null, save edits with setJWWSS.
        return JWWSS == null ? new ArrayList<JWWSSBean>() : JWWSS;
    }

    public void setJWWSS(List<JWWSSBean> JWWSS) {
        this.JWWSS = JWWSS;
    }

    public List<JWSXSBean> getJWSXS() {
        // Fallback rule of getJWJBS applies; when the field was null, save edits with setJWSXS.
        return JWSXS == null ? new ArrayList<JWSXSBean>() : JWSXS;
    }

    public void setJWSXS(List<JWSXSBean> JWSXS) {
        this.JWSXS = JWSXS;
    }
}
