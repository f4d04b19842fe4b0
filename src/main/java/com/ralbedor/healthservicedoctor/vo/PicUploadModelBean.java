package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed one.
 */
public class PicUploadModelBean implements Serializable {

    /**
     * ID : 自增编号
     * YWLX	int	业务类型	是
     * YWCODE	string	业务编码	是
     * YWLSH	string	业务流水号	是
     * YWIMG	json数组	业务单据图片的base64字符串	否
     * SCYSBM	string	上传医生编码	是
     * SCYSXM	string	上传医生名字	是
     * SCJGDM	string	上传机构编码	是
     * SCJGMC	string	上传机构名称	是
     * SFTPLB	string	是否特配列表中的证件类型	是	true:是，false:否
     */

    private String ID;
    /**
     * An int, so an unset type reads 0.
     */
    private int YWLX;//业务类型
    private String YWLSH;//业务流水号
    private String YWCODE;//业务编码
    private String YWIMG;//业务单据图片的base64字符串
    /**
     * Unlike GetUploadImgBean, this bean has no SCRQ upload date field.
     */
    private String SCYSBM;//上传医生编码	是
    private String SCYSXM;//上传医生名字	是
    private String SCJGDM;//上传机构编码	是
    private String SCJGMC;//上传机构名称	是
    /**
     * Holds "true" or "false" as text, not as a boolean.
     */
    private String SFTPLB;//是否特配列表中的证件类型	是	true:是，false:否

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getYWLX() {
        return YWLX;
    }

    public void setYWLX(int YWLX) {
        this.YWLX = YWLX;
    }

    public String getYWLSH() {
        return YWLSH;
    }

    public void setYWLSH(String YWLSH) {
        this.YWLSH = YWLSH;
    }

    public String getYWCODE() {
        return YWCODE;
    }

    public void setYWCODE(String YWCODE) {
        this.YWCODE = YWCODE;
    }

    public String getYWIMG() {
        return YWIMG;
    }

    public void setYWIMG(String YWIMG) {
        this.YWIMG = YWIMG;
    }

    public String getSCYSBM() {
        return SCYSBM;
    }

    public void setSCYSBM(String SCYSBM) {
        this.SCYSBM = SCYSBM;
    }

    public String getSCYSXM() {
        return SCYSXM;
    }

    public void setSCYSXM(String SCYSXM) {
        this.SCYSXM = SCYSXM;
    }

    public String getSCJGDM() {
        return SCJGDM;
    }

    public void setSCJGDM(String SCJGDM) {
        this.SCJGDM = SCJGDM;
    }

    public String getSCJGMC() {
        return SCJGMC;
    }

    public void setSCJGMC(String SCJGMC) {
        this.SCJGMC = SCJGMC;
    }

    public String getSFTPLB() {
        return SFTPLB;
    }

    public void setSFTPLB(String SFTPLB) {
        this.SFTPLB = SFTPLB;
    }
}
