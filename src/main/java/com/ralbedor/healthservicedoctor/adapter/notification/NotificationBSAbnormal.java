/*
 * Renders blood-sugar, temperature and heart-rate alerts that each carry a single reading.
 * isForViewType accepts three notification types. convert sets a red title, hides tv_info and
 * fills the TestTime line, then pairs the Value param with a unit label chosen by type. It ends by
 * setting the selection checkbox from the message's flags.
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

public class NotificationBSAbnormal implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notify_bs_abnormal;
    }

    @Override
    public boolean isForViewType(NotificationMessage<Map<String, Object>> message, int i) {
        return "notify_sys_bs_abnormal".equals(message.getType()) ||
                "notify_sys_temp_abnormal".equals(message.getType())||
                "notify_sys_hr_abnormal".equals(message.getType()) ;
    }

    @Override
    public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> t, int position) {
        holder.setTextColorRes(R.id.tv_title,R.color.red);
        holder.setText(R.id.tv_title, t.getText());
        holder.setVisibleOrGone( R.id.tv_info,false);
        Object tmObj = getParamsFromKey("TestTime", t);
        // If TestTime is missing, tv_time is cleared.
        if (tmObj != null) {
            holder.setText(R.id.tv_time, "检测时间:" + tmObj);
        } else {
            holder.setText(R.id.tv_time, "");
        }
        // Unit and value are blanked first, so a message without a Value param shows an empty
        // pair.
        holder.setText(R.id.tv_unit, "");
        holder.setText(R.id.tv_value, "");
        // All three types read the same Value key; only the label differs.
        if ("notify_sys_bs_abnormal".equals(t.getType())){
            Object bs_value = getParamsFromKey("Value", t);
            if (bs_value != null) {
                holder.setText(R.id.tv_unit, setBPValues("血糖:\n(单位:mmol/L)"));
                holder.setText(R.id.tv_value, bs_value.toString());
            }
        }else if ("notify_sys_temp_abnormal".equals(t.getType())){
            Object bs_value = getParamsFromKey("Value", t);
            if (bs_value != null) {
                holder.setText(R.id.tv_unit, setBPValues("体温:\n(单位:摄氏度)"));
                holder.setText(R.id.tv_value, bs_value.toString());
            }
        }else if ("notify_sys_hr_abnormal".equals(t.getType())){
            Object bs_value = getParamsFromKey("Value", t);
            if (bs_value != null) {
                holder.setText(R.id.tv_unit, setBPValues("心率:\n(单位:次/分钟)"));
                holder.setText(R.id.tv_value, bs_value.toString());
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
     * Shrinks the label to 12dp from its full-width opening bracket to the end. In the blood-sugar
     * label the colon sits at index 2, the line break at 3 and the bracket at 4, so the whole
     * second line shrinks. A label without that bracket would give an index of -1 and make setSpan
     * throw.
     */
    private SpannableStringBuilder setBPValues(String text){
        SpannableStringBuilder sp=new SpannableStringBuilder(text);
        sp.setSpan(new AbsoluteSizeSpan(12, true),sp.toString().indexOf("("),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
    /**
     * Returns null for a missing message, params map or key, or for a key mapped to null.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> message) {
        return message != null && message.getParams() != null ? message.getParams().get(key) : null;
    }

}
