/*
 * Binds one contact to its row in the expandable label list: avatar, name, address, up to two
 * label chips, and an arrow that opens a tag popup. The adapter builds the holder with a Context
 * and an inflated row, then calls bind for each contact. bind stores the contact, fills the views,
 * rebuilds the chips and replaces the arrow's click listener. getBindData returns the contact from
 * the latest bind.
 */
package com.ralbedor.healthservicedoctor.adapter.focuspeople;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewexpandable.ChildViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.popwindow.PeopleTag;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.List;

public class ContactItemViewHolder extends ChildViewHolder {
    /**
     * 头像
     */
    private HeadImageView headImageView;
    /**
     * 名字
     */
    private TextView nameTextView;
    /**
     * 住址
     */
    private TextView addressTextView;
    /**
     * 标签（显示几个）
     */
    private LinearLayout labelLayout;
    /**
     * 显示“>”
     */
    private ImageView ivShowLabel;
    private ContactData mContactData;
    /**
     * Used to inflate the chips and convert dp to px. It must be an Activity for the arrow popup
     * to open.
     */
    private Context mContext;

    public ContactItemViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        mContext = context;
        headImageView = (HeadImageView) itemView.findViewById(R.id.iv_head);
        nameTextView  = (TextView) itemView.findViewById(R.id.tv_name);
        addressTextView = (TextView) itemView.findViewById(R.id.tv_address);
        ivShowLabel = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
        // Container the label chips are added to; showLabels empties it on every bind.
        labelLayout = (LinearLayout) itemView.findViewById(R.id.llyt_name);
    }

    public void bind(@NonNull final ContactData contactData) {
        mContactData = contactData;
        headImageView.loadBuddyAvatarByIDCard(contactData.getIdCard(), contactData.getIm_guid());
        nameTextView.setText(contactData.getName());
        addressTextView.setText(contactData.getJzdz());
        showLabels(contactData);
        // A new listener is set on every bind so its closure holds the current contact. Without
        // this, a reused holder would open the popup for a contact it showed earlier.
        ivShowLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> LABELSNAMESList = contactData.getLABELSNAMESList();
                // With no labels there is nothing for the popup to show, so the click is ignored.
                if (LABELSNAMESList == null || LABELSNAMESList.size() == 0) {
                    return;
                }
                // PeopleTag needs an Activity; with any other kind of Context the click does
                // nothing.
                if (mContext instanceof Activity) {
                    PeopleTag peopleTag = new PeopleTag((Activity) mContext, contactData);
                    peopleTag.showAtLocation(v,Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    private void showLabels(@NonNull ContactData contactData) {
        List<String> labelList = contactData.getLABELSNAMESList();
        // The container is cleared before the empty check so a reused row never keeps chips from
        // an earlier contact, even when the new contact has no labels.
        labelLayout.removeAllViews();
        if (labelList == null || labelList.size() == 0) {
            return;
        }
        int leftMargin = DensityUtil.dip2px(mContext, 10);
        int topMargin = DensityUtil.dip2px(mContext, 3);
        // Caps the chips at two: five labels give a count of 2, one label gives 1. The full list
        // stays on the contact handed to the popup.
        int count = labelList.size() > 2 ? 2 : labelList.size();
        for (int i = 0; i < count; i++) {
            // The chip is inflated without a parent, so its root layout params are dropped. The
            // params built below supply its wrap-content size and margins.
            TextView label = (TextView) LayoutInflater.from(mContext).inflate(R.layout.text_flag, null);
            label.setText(labelList.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            // The bottom margin reuses the 3dp top value.
            params.bottomMargin = topMargin;
            label.setLayoutParams(params);
            labelLayout.addView(label);
        }
    }

    public ContactData getBindData() {
        return mContactData;
    }
}
