/*
 * Contacts tab that holds two child pages in one container, a contact list and a grouping by tag,
 * and switches between them with two text tabs whose colors mark the visible one. onInit runs once
 * the tab layout is in place and adds the children; showChild then swaps them by show and hide.
 */
package com.netease.nim.demo.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.ContactListFragment;
import com.ralbedor.healthservicedoctor.fragment.ContactWithTagFragment;

/**
 * 通讯录：联系人列表 / 按标签分组
 */
public class ContactTabFragment extends MainTabFragment implements View.OnClickListener {

    private static final String TAG_CONTACT_LIST = "contact_list";
    private static final String TAG_CONTACT_WITH_TAG = "contact_with_tag";

    private TextView tvContactList;
    private TextView tvContactWithTag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls onCurrent as soon as the activity exists, so the layout is loaded here even if the
        // tab is hidden.
        onCurrent();
    }

    @Override
    protected void onInit() {
        // Runs only after MainTabFragment has inflated the tab layout into this view, so these ids
        // are present.
        View root = getView();
        tvContactList = (TextView) root.findViewById(R.id.tv_contact_list);
        tvContactWithTag = (TextView) root.findViewById(R.id.tv_contact_with_tag);
        tvContactList.setOnClickListener(this);
        tvContactWithTag.setOnClickListener(this);

        FragmentManager fm = getChildFragmentManager();
        // Children restored after recreation are found by tag and reused; only missing ones are
        // created and added.
        Fragment list = fm.findFragmentByTag(TAG_CONTACT_LIST);
        Fragment withTag = fm.findFragmentByTag(TAG_CONTACT_WITH_TAG);
        FragmentTransaction transaction = fm.beginTransaction();
        if (list == null) {
            list = ContactListFragment.newInstance("", "");
            transaction.add(R.id.fl_contact_content, list, TAG_CONTACT_LIST);
        }
        if (withTag == null) {
            withTag = ContactWithTagFragment.newInstance("");
            transaction.add(R.id.fl_contact_content, withTag, TAG_CONTACT_WITH_TAG);
        }
        // The list is the first page shown, and the tab colors are set to match.
        transaction.show(list).hide(withTag).commitAllowingStateLoss();
        updateSubTabs(true);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the tag tab shows the list.
        showChild(v.getId() == R.id.tv_contact_with_tag ? TAG_CONTACT_WITH_TAG : TAG_CONTACT_LIST);
    }

    private void showChild(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment list = fm.findFragmentByTag(TAG_CONTACT_LIST);
        Fragment withTag = fm.findFragmentByTag(TAG_CONTACT_WITH_TAG);
        // The page not chosen is hidden, so exactly one child is visible.
        boolean showList = TAG_CONTACT_LIST.equals(tag);
        fm.beginTransaction()
                .show(showList ? list : withTag)
                .hide(showList ? withTag : list)
                .commitAllowingStateLoss();
        updateSubTabs(showList);
    }

    private void updateSubTabs(boolean showList) {
        tvContactList.setTextColor(ContextCompat.getColor(getActivity(), showList ? R.color.main_tab_selected : R.color.main_tab_normal));
        tvContactWithTag.setTextColor(ContextCompat.getColor(getActivity(), showList ? R.color.main_tab_normal : R.color.main_tab_selected));
    }
}
