/*
 * Renders doctor-facing sign-up requests, record-review notices and text-only sign notices in one
 * layout. convert first shows the footer and sets the selection checkbox, then three independent
 * type checks each fill title, info and time. The text-only branch runs after the checkbox step
 * and overrides it by hiding both the checkbox and the footer. Params are read through
 * getParamsFromKey.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.Map;

public class NotificationDoctorSign implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_doc_sign;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> message, int i) {
        return "notify_sys_doc_sign".equals(message.getType()) ||
                "notify_sys_doc_document_check".equals(message.getType()) ||
                "notify_sign_doc_text_only".equals(message.getType());
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> t, int position) {
        holder.setVisibleOrGone(R.id.layout_foot, true);
        // The checkbox is set for every type here; the text-only variant hides it below.
        if (t.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state,true);
            holder.setBackgroundRes(R.id.ch_state,t.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state,false);
        }
        // Sign-up requests use a fixed title, show the message text as info and take the time from
        // the ApplyTime param, clearing tv_time when that param is absent.
        if ("notify_sys_doc_sign".equals(t.getType())) {
            holder.setText(R.id.tv_title, "签约申请");
            holder.setVisibleOrGone(R.id.tv_info, true);
            holder.setText(R.id.tv_info, t.getText());
            Object tmObj = getParamsFromKey("ApplyTime", t);
            if (tmObj != null) {
                holder.setText(R.id.tv_time, "申请时间:" + tmObj);
            } else {
                holder.setText(R.id.tv_time, "");
            }
        }
        // Text-only notices put the message text in the title and format the notification's own
        // time rather than a param, so getNotification() must not be null here.
        if ("notify_sign_doc_text_only".equals(t.getType())){
            holder.setVisibleOrGone(R.id.tv_info,false);
            holder.setText(R.id.tv_title, t.getText());
            String tmObj = DateUtil.getPublishedStringLong(t.getNotification().getTime());
            if (tmObj != null) {
                holder.setText(R.id.tv_time, "" + tmObj);
            }
            holder.setVisibleOrGone( R.id.ch_state,false);
            holder.setVisibleOrGone(R.id.layout_foot,false);
        }
        // Review notices use a fixed title and show the message text as info. tv_time is blanked
        // up front because it is only set again when Time is present and formats.
        if ("notify_sys_doc_document_check".equals(t.getType())) {
            holder.setText(R.id.tv_title, "待审核档案");
            holder.setVisibleOrGone(R.id.tv_info, true);
            holder.setText(R.id.tv_info, t.getText());
            Object time = getParamsFromKey("Time", t);
            holder.setText(R.id.tv_time, "");
            if (time != null) {
                // Time must be a number (Gson reads it as Double). Any other type throws
                // ClassCastException, which is caught here, and tv_time stays empty.
                try {
                    holder.setText(R.id.tv_time, "档案提交时间:" + DateUtil.getPublishedStringLong(((Number) time).longValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a missing message, params map or key, or for a key mapped to null.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> message) {
        return message != null && message.getParams() != null ? message.getParams().get(key) : null;
    }

}
