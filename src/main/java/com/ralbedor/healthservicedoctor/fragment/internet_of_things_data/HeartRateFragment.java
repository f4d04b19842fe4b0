/*
 * Heart-rate page; it selects TYPE_HEART_RATE, whose values come from blood pressure readings that
 * carry a heart rate.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：心率
 */
public class HeartRateFragment extends BaseHealthDataFragment {

    public static HeartRateFragment newInstance(ContactData contactData) {
        HeartRateFragment fragment = new HeartRateFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_HEART_RATE;
    }
}
