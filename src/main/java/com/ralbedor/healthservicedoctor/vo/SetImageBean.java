/*
 * Holds an image request as three strings: a method type, the image as base64 text and a file
 * type, each with a plain accessor.
 */
package com.ralbedor.healthservicedoctor.vo;

public class SetImageBean {
    private String methodtype;
    /**
     * The whole image is held as one base64 string in memory; nothing here decodes or checks it.
     */
    private String imgbase64;
    private String filetype;
    public String getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(String methodtype) {
        this.methodtype = methodtype;
    }

    public String getImgbase64() {
        return imgbase64;
    }

    public void setImgbase64(String imgbase64) {
        this.imgbase64 = imgbase64;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
