/*
 * Read-only response holding three measurement lists. Each getter substitutes an empty list for a
 * missing one, so callers can iterate or call isEmpty directly.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.vo.healthdata.MeasureData;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新的血糖、血压数据（第一条为最新）；按种类查询其他数据时为 DataList
 */
public class NewestBPAndBSBean {
    private List<BSData> BSList;
    private List<BPData> BPList;
    private List<MeasureData> DataList;

    /**
     * When BSList is null, each call returns a fresh list that is not stored, so adding to it
     * leaves this object unchanged. The other two getters behave the same way.
     */
    public List<BSData> getBSList() {
        return BSList == null ? new ArrayList<>() : BSList;
    }

    public List<BPData> getBPList() {
        return BPList == null ? new ArrayList<>() : BPList;
    }

    public List<MeasureData> getDataList() {
        return DataList == null ? new ArrayList<>() : DataList;
    }
}
