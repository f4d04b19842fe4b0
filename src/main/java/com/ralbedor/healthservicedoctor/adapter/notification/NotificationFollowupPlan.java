/*
 * Renders follow-up notices in a layout with two alternative headers and a value row. convert
 * fills the shared info text and footer label, then chooses by type which header shows and whether
 * the value row shows. The management-plan type resolves the Uid param to a contact name through
 * MyContactManager, the tag type shows the Tag param, and the plain plan type swaps the footer
 * label and formats the notification time. The checkbox is set last from the message's flags.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Map;

public class NotificationFollowupPlan implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_followup_plan;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> message, int i) {
        return "notify_followup_manageplan".equals(message.getType()) ||
                "notify_followup_tag".equals(message.getType()) ||
                "notify_followup_plan".equals(message.getType());
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> t, int position) {
        holder.setVisibleOrGone( R.id.tv_info,true);
        holder.setText(R.id.tv_info, t.getText());
        // This footer text is the default; the plain plan branch replaces it.
        holder.setText(R.id.tv_foot, "查看详情");

        if ("notify_followup_manageplan".equals(t.getType())){
            holder.setVisibleOrGone( R.id.notify_head_followup,true);
            holder.setVisibleOrGone(R.id.notify_head_followup_tag,false);
            holder.setVisibleOrGone( R.id.llty_value,true);
            holder.setText(R.id.tv_title, "随访计划");
            Object tmObj = getParamsFromKey("LastTime", t);
            // A missing LastTime still shows the label, followed by nothing.
            holder. setText( R.id.tv_time,"上次随访时间:" + (tmObj == null ? "" : tmObj));
            Object uid = getParamsFromKey("Uid", t);
            String textUser="随访对象:";
            // The contact lookup runs only for a non-empty Uid. With no uid the label stands
            // alone, and with an unknown uid it is followed by a line break and no name.
            if (uid!=null&&uid.toString().length()>0) {

                ContactData userInfo = MyContactManager.getInstance().getContactByUid(uid.toString());
                textUser="随访对象:\n"+(userInfo!=null?userInfo.getName():"");
            }
            holder.setText(R.id.tv_value1,setBPValues(textUser));

            Object lastFollowType = getParamsFromKey("LastFollowType", t);

            // A missing or empty LastFollowType shows a placeholder of four hyphens.
            holder. setText(R.id.tv_value2,setBPValues( "上次随访:\n" + ((lastFollowType != null && lastFollowType.toString().length() > 0) ? lastFollowType : "----")));
        }else if ("notify_followup_tag".equals(t.getType())){
            holder.setVisibleOrGone( R.id.notify_head_followup,false);
            holder.setVisibleOrGone(R.id.notify_head_followup_tag,true);
            holder.setVisibleOrGone( R.id.llty_value,false);
            holder.setText(R.id.tv_title2, "随访计划");
            Object tagObj = getParamsFromKey("Tag", t);
            if (tagObj != null) {
                holder.setText(R.id.tv_flag,setBPValues("随访标签: " + tagObj));
            } else {
                // Without a Tag, tv_flag is cleared.
                holder.setText(R.id.tv_flag, "");
            }

        }else  if ("notify_followup_plan".equals(t.getType())){
            holder.setVisibleOrGone( R.id.notify_head_followup,true);
            holder.setVisibleOrGone(R.id.notify_head_followup_tag,false);
            holder.setVisibleOrGone( R.id.llty_value,false);
            holder.setText(R.id.tv_title, "随访通知");
            holder.setText(R.id.tv_foot, "查看联系人");
            // getNotification() is dereferenced here, so plain plan notices need a notification
            // attached.
            holder.setText( R.id.tv_time,TimeUtil.getTimeShowString(t.getNotification().getTime(),true));
        }

        if (t.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state,true);
            holder.setBackgroundRes(R.id.ch_state,t.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state,false);
        }
    }
    /**
     * Splits the text at its first full-width colon: everything up to and including the colon gets
     * 14dp, and the rest gets 16dp in dark grey. In the follow-up target label with a name, the
     * colon is at index 4, so characters 0 to 4 form the label and the line break and name from
     * index 5 on form the value. Without a colon, indexOf gives -1, so the first span ends at 0
     * and the whole text is styled as value.
     */
    private SpannableStringBuilder setBPValues(String text){
        SpannableStringBuilder sp=new SpannableStringBuilder(text);
        sp.setSpan(new AbsoluteSizeSpan(14,true),0,sp.toString().indexOf(":")+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16,true),sp.toString().indexOf(":")+1,sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#434343")),sp.toString().indexOf(":")+1,sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     * Returns null when the message, its params or the key is missing, or when the key maps to
     * null.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> message) {
        return message != null && message.getParams() != null ? message.getParams().get(key) : null;
    }

}
