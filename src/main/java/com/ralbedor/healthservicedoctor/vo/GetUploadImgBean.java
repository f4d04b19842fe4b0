/*
 * Carries one upload record for a business document image: the business type as an int, the
 * business code and serial number, the image as base64 text, the upload date, and the uploading
 * doctor's and institution's codes and names. Every member is a plain getter and setter pair with
 * no checks and no defaults.
 */
package com.ralbedor.healthservicedoctor.vo;

public class GetUploadImgBean {

    /**
     * Id 自增编号
     * YWLX	业务类型	是
     * YWCODE	业务编码	是
     * YWLSH	业务流水号	是
     * YWIMG	业务单据图片的base64字符串	否
     * SCRQ	上传日期，格式YYYY-MM-dd	是
     * SCYSBM	上传医生编码	是
     * SCYSXM	上传医生名字	是
     * SCJGDM	上传机构编码	是
     * SCJGMC	上传机构名称	是
     * SFTPLB	是否特配列表中的证件类型	是	true:是，false:否
     */

    private String Id;
    /**
     * An int, so it reads 0 when never set, while every other field here reads null.
     */
    private int YWLX;
    private String YWCODE;
    private String YWLSH;
    /**
     * The whole image travels as one base64 string; nothing here encodes or decodes it.
     */
    private String YWIMG;
    /**
     * Held as text only; no parsing or format check is done in this class.
     */
    private String SCRQ;
    private String SCYSBM;
    private String SCYSXM;
    private String SCJGDM;
    private String SCJGMC;
    /**
     * Kept as a String, not a boolean, so callers compare the text "true" or "false".
     */
    private String SFTPLB;


    /**
     * Held as a String even though the table above lists it as an auto-increment number.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getYWLX() {
        return YWLX;
    }

    public void setYWLX(int YWLX) {
        this.YWLX = YWLX;
    }

    public String getYWCODE() {
        return YWCODE;
    }

    public void setYWCODE(String YWCODE) {
        this.YWCODE = YWCODE;
    }

    public String getYWLSH() {
        return YWLSH;
    }

    public void setYWLSH(String YWLSH) {
        this.YWLSH = YWLSH;
    }

    public String getYWIMG() {
        return YWIMG;
    }

    public void setYWIMG(String YWIMG) {
        this.YWIMG = YWIMG;
    }

    public String getSCRQ() {
        return SCRQ;
    }

    public void setSCRQ(String SCRQ) {
        this.SCRQ = SCRQ;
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
