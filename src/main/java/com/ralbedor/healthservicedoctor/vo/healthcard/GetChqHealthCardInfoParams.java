/*
 * Write-only query body of three strings, QRCodeInfo, YWBH and ZDflag, each stored by its setter
 * without checks.
 */
package com.ralbedor.healthservicedoctor.vo.healthcard;

/**
 * 电子健康卡二维码查询
 */
public class GetChqHealthCardInfoParams {
    private String QRCodeInfo;
    private String YWBH;
    private String ZDflag;

    public void setQRCodeInfo(String qRCodeInfo) {
        QRCodeInfo = qRCodeInfo;
    }

    public void setYWBH(String YWBH) {
        this.YWBH = YWBH;
    }

    public void setZDflag(String zDflag) {
        ZDflag = zDflag;
    }
}
