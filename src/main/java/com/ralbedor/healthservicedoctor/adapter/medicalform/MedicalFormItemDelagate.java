/*
 * Binds the entry rows of the same medical-form list: every MedicalFormData that is not a group
 * gets the entry layout, with its form image resource in iv_head and its name in tv_name.
 */
package com.ralbedor.healthservicedoctor.adapter.medicalform;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.MedicalFormData;

public class MedicalFormItemDelagate implements ItemViewDelegate<MedicalFormData> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_visitform;
    }

    @Override
    public boolean isForViewType(MedicalFormData medicalFormData, int i) {
        // This is the negation of the group test, so group headers never reach this delegate.
        return !medicalFormData.isGroup();
    }

    @Override
    public void convert(ViewHolder holder, MedicalFormData medicalFormData, int position) {
        holder.setImageResource(R.id.iv_head,medicalFormData.getFormImageId());
        holder.setText(R.id.tv_name, medicalFormData.getName());

    }


}
