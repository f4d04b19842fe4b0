package com.ralbedor.healthservicedoctor.vo.doctorsign;

import java.io.Serializable;

/**
 * 个人签约申请参数，签名和协议在提交前写入。
 */
public class ApplySignForPersonParams implements Serializable {
    private String Grdaid;
    private String SignImg;
    private String QYXY;
    private String XYBH;

    public String getGrdaid() {
        return Grdaid;
    }

    public void setSignImg(String signImg) {
        SignImg = signImg;
    }

    public void setQYXY(String QYXY) {
        this.QYXY = QYXY;
    }

    public void setXYBH(String XYBH) {
        this.XYBH = XYBH;
    }
}
