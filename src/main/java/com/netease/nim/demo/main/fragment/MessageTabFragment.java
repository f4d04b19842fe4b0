/*
 * Message tab that lists five notice categories. Each row is a NoticeEntry, and its int tag picks
 * which MyNotificationManager listener, query and count to use. onInit builds the rows and
 * registers them, along with one observer for newly arrived notifications. refreshEntries reloads
 * every row's unread count and latest item on resume and whenever a notification arrives.
 * onDestroy unregisters all of them.
 */
package com.netease.nim.demo.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.Observer;
import com.ralbedor.healthservicedoctor.activity.mynotification.ContractTaskActivity;
import com.ralbedor.healthservicedoctor.activity.mynotification.NotificationActivity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationEvent;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.po.MyNotification;
import com.ralbedor.healthservicedoctor.vo.CustMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：系统通知、随访消息、签约信息、健康监测、签约任务，各显示未读数与最新一条
 */
public class MessageTabFragment extends MainTabFragment {

    /**
     * 签约任务不按 tag 查询
     */
    private static final int TAG_CONTRACT_TASK = -1;

    /**
     * Empty until onInit runs, so an earlier refreshEntries updates nothing.
     */
    private final List<NoticeEntry> entries = new ArrayList<>();

    private final Gson gson = new Gson();

    // 新通知到达时刷新各项
    private final Observer<MyNotification> arrivalObserver = new Observer<MyNotification>() {
        @Override
        public void onEvent(MyNotification notification) {
            // Every row is refreshed, not only the row whose category matches the new
            // notification.
            refreshEntries();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        LinearLayout list = (LinearLayout) getView().findViewById(R.id.ll_notice_entries);
        // The numbers 0, 100, 101 and 102 are matched in register and queryLatest; -1 and any
        // other value fall into the contract-task branch.
        entries.add(new NoticeEntry(list, "系统通知", 0));
        entries.add(new NoticeEntry(list, "随访消息", 100));
        entries.add(new NoticeEntry(list, "签约信息", 101));
        entries.add(new NoticeEntry(list, "健康监测", 102));
        entries.add(new NoticeEntry(list, getString(R.string.contracting_task), TAG_CONTRACT_TASK));
        for (NoticeEntry entry : entries) {
            entry.register(true);
        }
        // Registered alongside the per-row listeners and removed in onDestroy.
        MyNotificationManager.getInstance().registerMyNotificationObserver(arrivalObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshEntries();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (NoticeEntry entry : entries) {
            entry.register(false);
        }
        // Clearing after unregistering drops the rows, so a later refreshEntries touches no views.
        entries.clear();
        MyNotificationManager.getInstance().registerMyNotificationObserver(arrivalObserver, false);
    }

    private void refreshEntries() {
        // 没有登录账号时本地通知库未打开
        if (TextUtils.isEmpty(Preferences.getUserAccount())) {
            return;
        }
        for (NoticeEntry entry : entries) {
            entry.onUnreadCountChange();
            entry.onLastestMyNotificationChange(entry.queryLatest());
        }
    }

    private String getNotificationText(MyNotification notification) {
        try {
            // The content is parsed as CustMessage JSON; a parse error or missing text gives an
            // empty string.
            CustMessage message = gson.fromJson(notification.getContent(), CustMessage.class);
            if (message != null && message.getText() != null) {
                return message.getText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One row in the list. Tag -1 is the contract task, whose count and latest item come from the
     * signature queries instead of a per-tag query.
     */
    private class NoticeEntry implements MyNotificationEvent {
        private final int tag;
        private final TextView tvUnread;
        private final TextView tvLatest;
        private final TextView tvTime;

        NoticeEntry(LinearLayout parent, String title, int tag) {
            this.tag = tag;
            // Inflated without attaching, then added to the end of the list, so rows appear in the
            // order they are built.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_notice_entry, parent, false);
            ((TextView) view.findViewById(R.id.tv_notice_title)).setText(title);
            tvUnread = (TextView) view.findViewById(R.id.tv_notice_unread);
            tvLatest = (TextView) view.findViewById(R.id.tv_notice_latest);
            tvTime = (TextView) view.findViewById(R.id.tv_notice_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
            parent.addView(view);
        }

        void open() {
            // The contract task opens its own screen; every other row opens the notification list
            // filtered by its tag.
            if (tag == TAG_CONTRACT_TASK) {
                startActivity(new Intent(getActivity(), ContractTaskActivity.class));
            } else {
                NotificationActivity.startActivity(getActivity(), tag);
            }
        }

        void register(boolean register) {
            MyNotificationManager manager = MyNotificationManager.getInstance();
            // Each category has its own listener list in the manager, and the same switch handles
            // adding and removing.
            switch (tag) {
                case 0:
                    if (register) {
                        manager.addSysNotificationEvent(this);
                    } else {
                        manager.removeSysNotificationEvent(this);
                    }
                    break;
                case 100:
                    if (register) {
                        manager.addVisitInfoNotificationEvent(this);
                    } else {
                        manager.removeVisitInfoNotificationEvent(this);
                    }
                    break;
                case 101:
                    if (register) {
                        manager.addSignInfoNotificationEvent(this);
                    } else {
                        manager.removeSignInfoNotificationEvent(this);
                    }
                    break;
                case 102:
                    if (register) {
                        manager.addHealthCareNotificationEvent(this);
                    } else {
                        manager.removeHealthCareNotificationEvent(this);
                    }
                    break;
                default:
                    if (register) {
                        manager.addSignatrueNotificationEvent(this);
                    } else {
                        manager.removeSignatrueNotificationEvent(this);
                    }
                    break;
            }
        }

        MyNotification queryLatest() {
            MyNotificationManager manager = MyNotificationManager.getInstance();
            switch (tag) {
                case 0:
                    return manager.queryLastestNotification();
                case 100:
                    return manager.queryLastestvisitInfofoNotice();
                case 101:
                    return manager.queryLastestsignInfoNotice();
                case 102:
                    return manager.queryLastestHealthCareNotice();
                default:
                    return manager.queryLastestSignatureNotification();
            }
        }

        @Override
        public void onUnreadCountChange() {
            MyNotificationManager manager = MyNotificationManager.getInstance();
            // For example, a count of 150 shows "99+", 7 shows "7", and 0 hides the badge.
            long count = tag == TAG_CONTRACT_TASK ? manager.queryUnreadSignatureNotificationCount()
                    : manager.queryUnreadMyNotificationCount(tag);
            if (count > 0) {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLastestMyNotificationChange(MyNotification notification) {
            // Null means the category has no notification, so a placeholder is shown and the time
            // is cleared.
            if (notification == null) {
                tvLatest.setText("暂无消息");
                tvTime.setText("");
            } else {
                tvLatest.setText(getNotificationText(notification));
                tvTime.setText(TimeUtil.getTimeShowString(notification.getTime(), true));
            }
        }
    }
}
