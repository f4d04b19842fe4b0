/*
 * Blood-pressure page; it selects TYPE_BLOOD_PRESSURE, whose record joins high and low values as
 * "high/low", and inherits loading and display.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：血压
 */
public class BloodPressureFragment extends BaseHealthDataFragment {

    public static BloodPressureFragment newInstance(ContactData contactData) {
        BloodPressureFragment fragment = new BloodPressureFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_BLOOD_PRESSURE;
    }
}
