/*
 * Lists contacts with avatar, name and address, and shows a group header on the first row for each
 * sort letter. The list is kept by reference. For each row, getView asks getPositionForSection
 * whether the row is the first with its first letter, so headers follow whatever the caller has
 * put in the list.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.List;

/**
 * 按首字母排序的居民列表，每组第一行显示字母
 */
public class MySortAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactData> list;

    /**
     * 列表按引用保存，调用方修改后 notifyDataSetChanged 即可
     */
    public MySortAdapter(Context mContext, List<ContactData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are cached in a tag holder; recycled rows reuse that
        // holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_contacts_with_index, parent, false);
            holder = new ViewHolder();
            holder.rlty_group_name = view.findViewById(R.id.rlty_group_name);
            holder.tv_group_name = view.findViewById(R.id.tv_group_name);
            holder.iv_head = view.findViewById(R.id.iv_head);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_address = view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactData contactData = list.get(position);
        holder.iv_head.loadBuddyAvatarByIDCard(contactData.getIdCard(), contactData.getIm_guid());
        holder.tv_name.setText(contactData.getName());
        holder.tv_address.setText(contactData.getJzdz());
        String letters = contactData.getSortLetters();
        // For example, sort letters A, A, B put headers on rows 0 and 2 only. Rows with empty
        // letters never get a header. The header shows the whole letters string, not just its
        // first character.
        if (!TextUtils.isEmpty(letters) && position == getPositionForSection(letters.charAt(0))) {
            holder.rlty_group_name.setVisibility(View.VISIBLE);
            holder.tv_group_name.setText(letters);
        } else {
            // Hiding the header explicitly matters because a recycled row may still show one from
            // its earlier position.
            holder.rlty_group_name.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 首字母第一次出现的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each header check takes time proportional to the list
        // length. Only the first match counts: with letters A, B, A, the third row gets no header.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(letters) && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        View rlty_group_name;
        TextView tv_group_name;
        HeadImageView iv_head;
        TextView tv_name;
        TextView tv_address;
    }
}
