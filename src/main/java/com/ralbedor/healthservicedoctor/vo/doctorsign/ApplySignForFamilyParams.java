package com.ralbedor.healthservicedoctor.vo.doctorsign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭签约申请参数，签名和协议在提交前写入。
 */
public class ApplySignForFamilyParams implements Serializable {
    private List<MemebersBean> Memebers = new ArrayList<>();
    private String SignImg;
    private String QYXY;
    private String XYBH;

    public List<MemebersBean> getMemebers() {
        return Memebers;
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

    public static class MemebersBean implements Serializable {
        private String GRDAID;

        public String getGRDAID() {
            return GRDAID;
        }
    }
}
