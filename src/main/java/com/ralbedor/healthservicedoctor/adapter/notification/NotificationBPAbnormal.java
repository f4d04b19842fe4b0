/*
 * Renders blood-pressure and heart abnormality alerts in a layout with three label/value slots.
 * convert sets a red title, the TestTime line and the slots, reading params through
 * getParamsFromKey with keys chosen by message type. It then shows or hides the selection checkbox
 * from the message's flags, and setBPValues styles the bracketed unit in the blood-pressure
 * labels.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;

import java.util.Map;

public class NotificationBPAbnormal implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_bp_abnormal;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> message, int i) {
        return "notify_sys_bp_abnormal".equals(message.getType()) ||
                "notify_sys_heart_abnormal".equals(message.getType());
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> t, int position) {
        holder.setTextColorRes(R.id.tv_title,R.color.red);
        holder.setText(R.id.tv_title, t.getText());
        holder.setVisibleOrGone( R.id.llty_unit,true);
        holder.setVisibleOrGone( R.id.llty_value,true);
        holder.setVisibleOrGone( R.id.tv_info,false);
        // If TestTime is missing, tv_time is cleared.
        Object tmObj = getParamsFromKey("TestTime", t);
        if (tmObj != null) {
            holder.setText(R.id.tv_time, "检测时间:" + tmObj);
        } else {
            holder.setText(R.id.tv_time, "");
        }
        // All six slots are blanked before filling, so only the slots whose key is present in
        // params end up with text.
        holder.setText(R.id.tv_unit1, "");
        holder.setText(R.id.tv_value1, "");
        holder.setText(R.id.tv_unit2, "");
        holder.setText(R.id.tv_value2, "");
        holder.setText(R.id.tv_unit3, "");
        holder.setText(R.id.tv_value3, "");
        // Blood-pressure alerts fill slots 1 to 3 from bp_high, bp_low and bp_heartRate, each on
        // its own, so a missing key leaves just its own slot empty.
        if ("notify_sys_bp_abnormal".equals(t.getType())){
            Object bp_high = getParamsFromKey("bp_high", t);
            Object bp_low = getParamsFromKey("bp_low", t);
            Object bp_heartRate = getParamsFromKey("bp_heartRate", t);
            if (bp_high != null) {
                holder.setText(R.id.tv_unit1, setBPValues("高压(mmHg):"));
                holder.setText(R.id.tv_value1, bp_high.toString());
            }
            if (bp_low !=null) {
                holder. setText(R.id.tv_unit2,setBPValues( "低压(mmHg):"));
                holder. setText(R.id.tv_value2, bp_low.toString());
            }
            if (bp_heartRate != null) {
                holder. setText(R.id.tv_unit3, setBPValues("心率(次/分):"));
                // A heart rate whose text is exactly "0" shows a not-measured label instead of the
                // number; "0.0" would not match.
                holder. setText(R.id.tv_value3, bp_heartRate.toString().equals("0")?"未测量":bp_heartRate.toString());
            }
        }else if ("notify_sys_heart_abnormal".equals(t.getType())){
            // Heart alerts reuse the same three slots for HeartI1 to HeartI3, with plain labels
            // that get no size span.
            Object bp_high = getParamsFromKey("HeartI1", t);
            Object bp_low = getParamsFromKey("HeartI2", t);
            Object bp_heartRate = getParamsFromKey("HeartI3", t);
            if (bp_high != null) {
                holder.setText(R.id.tv_unit1, "心率噪点:");
                holder.setText(R.id.tv_value1, bp_high.toString());
            }
            if (bp_low !=null) {
                holder. setText(R.id.tv_unit2, "瓣膜噪点:");
                holder. setText(R.id.tv_value2, bp_low.toString());
            }
            if (bp_heartRate != null) {
                holder. setText(R.id.tv_unit3, "冠状噪点:");
                holder. setText(R.id.tv_value3, bp_heartRate.toString());
            }
        }

        if (t.isShowCheckBox()) {
            holder.setVisibleOrGone(R.id.ch_state,true);
            holder.setBackgroundRes(R.id.ch_state,t.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
        } else {
            holder.setVisibleOrGone(R.id.ch_state,false);
        }
    }
    /**
     * Sets 12dp text from the label's full-width opening bracket through the closing one
     * inclusive. In the high-pressure label the brackets sit at indexes 2 and 7, so characters 2
     * to 7 shrink. Every label passed in must contain both brackets, since an index of -1 would
     * make setSpan throw.
     */
    private SpannableStringBuilder setBPValues(String text){
        SpannableStringBuilder sp=new SpannableStringBuilder(text);
        sp.setSpan(new AbsoluteSizeSpan(12, true),sp.toString().indexOf("("),sp.toString().indexOf(")")+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     * Returns null when the message, its params map or the key is missing, and also when the key
     * maps to null, so callers cannot tell these cases apart.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> message) {
        return message != null && message.getParams() != null ? message.getParams().get(key) : null;
    }

}
