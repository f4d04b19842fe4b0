/*
 * Blood-oxygen page of the health data screens; it only selects TYPE_BLOOD_OXYGEN, and all loading
 * and display is inherited from the base fragment.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：血氧
 */
public class BloodOxygenFragment extends BaseHealthDataFragment {

    public static BloodOxygenFragment newInstance(ContactData contactData) {
        BloodOxygenFragment fragment = new BloodOxygenFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_BLOOD_OXYGEN;
    }
}
