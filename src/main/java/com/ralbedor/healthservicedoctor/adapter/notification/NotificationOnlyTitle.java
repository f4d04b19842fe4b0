/*
 * Renders plain text notices and matches only the notify_text_only type. The message text becomes
 * the title, the notification's time is formatted by TimeUtil.getTimeShowString, and the selection
 * checkbox is shown or hidden from the message's flags.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Map;

public class NotificationOnlyTitle implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_only_title;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> message, int i) {
        return "notify_text_only".equals(message.getType());
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> t, int position) {
        holder.setText(R.id.tv_title, t.getText());
        // getNotification() is dereferenced here, so every text-only message needs a notification
        // attached.
        holder.setText( R.id.tv_time,TimeUtil.getTimeShowString(t.getNotification().getTime(),true));
        if (t.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state,true);
            // The checkbox background shows the on or off image according to isChecked.
            holder.setBackgroundRes(R.id.ch_state,t.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state,false);
        }
    }
}
