/*
 * Backs a ListView of discussion-group members ordered by a sort-letter key. Each row shows the
 * member's avatar, real name and type, and the first member under each letter also shows a letter
 * header. getItemViewType looks up the first list index that has the row's first sort letter; the
 * row at that index is a header row and all others are plain rows. getView uses one layout for
 * both types and switches the header block's visibility. Headers are correct only if equal letters
 * sit next to each other, and every sort key must be non-empty.
 */
package com.ralbedor.healthservicedoctor.adapter.group;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.TeamMemberBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 　　* @description: 讨论组联系人列表界面，适配器Adapter
 * 　　*/
public class MyGroupSortAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, which is kept by reference, not
     * copied.
     */
    private List<TeamMemberBean> list = new ArrayList<>();
    private LayoutInflater mInflater;
    // 列表的两样样式
    public static final int VALUE_GROUP_NAME = 0, VALUE_CONTACT_ITEM_NOR = 1;

    public MyGroupSortAdapter(Context mContext, List<TeamMemberBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, VALUE_GROUP_NAME and VALUE_CONTACT_ITEM_NOR.
        return 2; // 要显示的样式的个数
    }

    @TargetApi(16)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderItem holderItem;
        TeamMemberBean bean = list.get(position);
        int type = getItemViewType(position);
        // Both types share one layout, so any recycled view fits and only its tagged holder needs
        // fetching.
        if (view == null) {
            holderItem = new ViewHolderItem();
            // Inflated without a parent, so the root layout params from the XML are not applied.
            view = mInflater.inflate(R.layout.listitem_group_members, null);
            holderItem.rlty_group_name = (RelativeLayout) view
                    .findViewById(R.id.rlty_group_name);
            holderItem.tv_group_name = (TextView) view
                    .findViewById(R.id.tv_group_name);
            holderItem.iv_head = (HeadImageView) view
                    .findViewById(R.id.iv_head);
            holderItem.tv_name = (TextView) view
                    .findViewById(R.id.tv_name);
            holderItem.tv_manager = (TextView) view
                    .findViewById(R.id.tv_manager);
            view.setTag(holderItem);
        } else {
            holderItem = (ViewHolderItem) view.getTag();
        }
        holderItem.iv_head.loadBuddyAvatar(bean.getAccount());
        holderItem.tv_name.setText(bean.getRealName());
        String groupType = bean.getType();
        holderItem.tv_manager.setText(groupType);
        //控制字母的显示与隐藏
        switch (type) {
            case VALUE_GROUP_NAME:
                holderItem.rlty_group_name.setVisibility(View.VISIBLE);
                holderItem.tv_group_name.setText(bean.getSortLetters());
                break;
            case VALUE_CONTACT_ITEM_NOR:
                holderItem.rlty_group_name.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    public class ViewHolderItem {
        public RelativeLayout rlty_group_name;
        public TextView tv_group_name;
        public HeadImageView iv_head;
        public TextView tv_name;
        public TextView tv_manager;
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan, and getItemViewType calls it for each row. With keys A, A, B, section 'B'
        // returns 2.
        for (int i = 0; i < getCount(); i++) {
            String letters = this.list.get(i).getSortLetters();
            // charAt(0) throws on an empty sort key.
            char firstChar = letters.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // Returns -1 when no key starts with the char. That cannot happen from getItemViewType,
        // because the row's own letter is always in the list.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int section = 0;
        int type = 0; //等于value_group_name
        section = this.list.get(position).getSortLetters().charAt(0);
        // With keys A, A, B: position 0 is the first A, so it is a header. Position 1 maps to
        // first A at 0, so it is a plain row. Position 2 is the first B, so it is a header.
        if (position == getPositionForSection(section)) {
            type = VALUE_GROUP_NAME;
        } else {
            type = VALUE_CONTACT_ITEM_NOR;
        }
        return type;
    }
}
