/*
 * Heart-spectrum page; it selects TYPE_HEART_SPECTRUM, which queries kind "HS" and shows no unit,
 * and inherits everything else.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：心脏频谱
 */
public class HeartSpectrumFragment extends BaseHealthDataFragment {

    public static HeartSpectrumFragment newInstance(ContactData contactData) {
        HeartSpectrumFragment fragment = new HeartSpectrumFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_HEART_SPECTRUM;
    }
}
