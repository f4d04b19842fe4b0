// Replacement for the IM UI kit's announcement row: title, author's IM name and time, then the text.
package com.netease.nim.uikit.team.viewholder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.team.model.Announcement;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class TeamAnnounceHolder extends TViewHolder {
    private TextView titleView;
    private TextView infoView;
    private TextView contentView;

    @Override
    protected View inflate() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(titleView);
        layout.addView(infoView);
        layout.addView(contentView);
        return layout;
    }

    @Override
    protected void refresh(Object item) {
        Announcement announcement = (Announcement) item;
        titleView.setText(announcement.getTitle());
        NimUserInfo creator = NIMClient.getService(UserService.class).getUserInfo(announcement.getCreator());
        String name = creator == null || TextUtils.isEmpty(creator.getName()) ? announcement.getCreator() : creator.getName();
        infoView.setText(name + "  " + TimeUtil.getTimeShowString(announcement.getTime(), false));
        contentView.setText(announcement.getContent());
    }
}
