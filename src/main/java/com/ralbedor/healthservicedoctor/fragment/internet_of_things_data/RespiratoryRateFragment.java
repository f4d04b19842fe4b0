/*
 * Respiratory-rate page; it selects TYPE_RESPIRATORY_RATE, queried by kind "RR", and inherits all
 * loading and display behaviour.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：呼吸率
 */
public class RespiratoryRateFragment extends BaseHealthDataFragment {

    public static RespiratoryRateFragment newInstance(ContactData contactData) {
        RespiratoryRateFragment fragment = new RespiratoryRateFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_RESPIRATORY_RATE;
    }
}
