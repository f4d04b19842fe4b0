/*
 * Blood-sugar page; it selects TYPE_BLOOD_SUGAR, read from the response's sugar list, and inherits
 * all loading and display behaviour.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 健康监测：血糖
 */
public class BloodSugarFragment extends BaseHealthDataFragment {

    public static BloodSugarFragment newInstance(ContactData contactData) {
        BloodSugarFragment fragment = new BloodSugarFragment();
        fragment.setArguments(contactArgs(contactData));
        return fragment;
    }

    @Override
    protected int getDataType() {
        return TYPE_BLOOD_SUGAR;
    }
}
