/*
 * Extends the person request with a Memebers list of GRDAID wrappers. The list starts empty and
 * has no setter, so callers add members to the list that getMemebers returns.
 */
package com.ralbedor.healthservicedoctor.vo.doctorsign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭签约申请参数：签约的家庭成员，其余同个人签约（Grdaid 为选中的签约居民）。
 */
public class ApplySignForFamilyParams extends ApplySignForPersonParams {
    private List<MemebersBean> Memebers = new ArrayList<>();

    public List<MemebersBean> getMemebers() {
        return Memebers;
    }

    public static class MemebersBean implements Serializable {
        private String GRDAID;

        /**
         * GRDAID is fixed at construction, since there is no setter.
         */
        public MemebersBean(String GRDAID) {
            this.GRDAID = GRDAID;
        }

        public String getGRDAID() {
            return GRDAID;
        }
    }
}
