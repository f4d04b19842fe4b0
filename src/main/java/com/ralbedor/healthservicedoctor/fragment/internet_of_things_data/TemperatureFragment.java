/*
 * Temperature page; it selects TYPE_TEMPERATURE, queried by kind "TEMP", and inherits all loading
 * and display behaviour.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：体温
 */
public class TemperatureFragment extends BaseHealthDataFragment {

    public static TemperatureFragment newInstance(ContactData contactData) {
        TemperatureFragment fragment = new TemperatureFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_TEMPERATURE;
    }
}
