/*
 * Shows notification messages in a RecyclerView, picking a row layout for each message through the
 * registered item delegates. Five typed delegates are registered first, then a catch-all. The
 * catch-all's isForViewType returns true for every message, so it must come last. It shows the
 * message text, the formatted notification time and, in selection mode, a checkbox image.
 */
package com.ralbedor.healthservicedoctor.adapter.notification;

import android.content.Context;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ItemViewDelegate;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * 通知列表：每种类型一个 delegate，没有专属布局的类型（如 notify_sys_sos、*_no_update、chat_*）
 * 由最后的兜底 delegate 显示标题和时间。
 */
public class NotificationAdapter extends MultiItemTypeAdapter<NotificationMessage<Map<String, Object>>> {

    public NotificationAdapter(Context context, List<NotificationMessage<Map<String, Object>>> datas) {
        super(context, datas);
        addItemViewDelegate(new NotificationBPAbnormal());
        addItemViewDelegate(new NotificationBSAbnormal());
        addItemViewDelegate(new NotificationDoctorSign());
        addItemViewDelegate(new NotificationFollowupPlan());
        addItemViewDelegate(new NotificationOnlyTitle());
        // 必须最后添加：前面的 delegate 都不匹配时才用它
        addItemViewDelegate(new OtherNotification());
    }

    /**
     * Fallback row that uses the title-only layout and accepts any message the earlier delegates
     * did not claim.
     */
    private static class OtherNotification implements ItemViewDelegate<NotificationMessage<Map<String, Object>>> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_notify_only_title;
        }

        @Override
        public boolean isForViewType(NotificationMessage<Map<String, Object>> message, int position) {
            // Matches regardless of message type or position, which is why it is registered after
            // every other delegate.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> t, int position) {
            holder.setText(R.id.tv_title, t.getText());
            // A message with no notification object shows an empty time instead of failing on
            // getTime().
            holder.setText(R.id.tv_time, t.getNotification() == null ? ""
                    : TimeUtil.getTimeShowString(t.getNotification().getTime(), true));
            // In checkbox mode the checkbox is shown and its background follows isChecked().
            // Otherwise it is set to GONE so it takes no space in the row.
            if (t.isShowCheckBox()) {
                holder.setVisibleOrGone(R.id.ch_state, true);
                holder.setBackgroundRes(R.id.ch_state, t.isChecked() ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off);
            } else {
                holder.setVisibleOrGone(R.id.ch_state, false);
            }
        }
    }
}
