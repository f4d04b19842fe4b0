/*
 * Binds header rows of a medical-form list: a MedicalFormData whose isGroup() is true gets the
 * group layout, and its getType() value becomes the header text.
 */
package com.ralbedor.healthservicedoctor.adapter.medicalform;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;

public class MedicalFormGroupItemDelagate implements ItemViewDelegate<MedicalFormData> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_visitform_group;
    }

    @Override
    public boolean isForViewType(MedicalFormData medicalFormData, int i) {
        // This test is the exact complement of the one in MedicalFormItemDelagate, so each form
        // datum matches one of the two delegates.
        return medicalFormData.isGroup();
    }

    @Override
    public void convert(ViewHolder holder, MedicalFormData medicalFormData, int position) {
        holder.setText(R.id.tv_group_name, medicalFormData.getType());
    }
}
