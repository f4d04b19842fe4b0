/*
 * Shows and edits notification settings: the notification toggle, hiding message detail, sound,
 * vibration, the notification sound and the no-disturb period. The checkbox states are read from
 * UserPreferences and its StatusBarNotificationConfig. Each change is saved back to
 * UserPreferences and pushed to NIMClient so it takes effect at once. The sound is picked in
 * NotifyVoiceSelectActivity and returned through onActivityResult, and the no-disturb summary is
 * reread on each onResume because it is edited on another screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息提示
 */
public class MessageWarnActivity extends BaseCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * 通知栏提醒
     */
    @BindView(R.id.ch_switch_open_new_message_warn)
    CheckBox ch_switch_open_new_message_warn;
    /**
     * 通知栏消息详情
     */
    @BindView(R.id.ch_switch_open_show_detail)
    CheckBox ch_switch_open_show_detail;
    /**
     * 声音开关
     */
    @BindView(R.id.ch_switch_open_sound)
    CheckBox ch_switch_open_sound;
    /**
     * 提示音
     */
    @BindView(R.id.rlty_new_msg_sound)
    RelativeLayout rlty_new_msg_sound;
    /**
     * 震动开关
     */
    @BindView(R.id.ch_switch_open_shake)
    CheckBox ch_switch_open_shake;
    /**
     * The null initial values of the bound fields are replaced when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.tv_new_msg_sound_note)
    TextView notifyVioceNameTv = null; // 提示音名称
    @BindView(R.id.no_disturb_layout)
    View noDisturbLayout = null;
    @BindView(R.id.no_disturb_tv)
    TextView noDisturbTv = null;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Request code passed to startActivityForResult for the sound picker and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_NOTIFY_VOICE = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_warn);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.message_warn);
        initView();
    }

    /**
     * ButterKnife.bind has already attached the checked-change listener, so any setChecked here
     * that changes a box's state also runs onCheckedChanged and writes the same value back.
     */
    private void initView() {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        ch_switch_open_new_message_warn.setChecked(UserPreferences.getNotificationToggle());//开启通知栏提醒
        ch_switch_open_show_detail.setChecked(!config.hideContent);//开启消息详情显示
        ch_switch_open_sound.setChecked(config.ring);//声音
        ch_switch_open_shake.setChecked(config.vibrate);//震动
        // The sound picker row only accepts taps while sound is on; onCheckedChanged keeps it in
        // step when sound is toggled.
        rlty_new_msg_sound.setClickable(config.ring);
        try {
            // If the stored URI cannot be parsed or resolved to a ringtone title, the exception is
            // caught and the label falls back to "跟随系统".
            Uri uri = Uri.parse(UserPreferences.getRingVoiceUri());
            notifyVioceNameTv.setText(RingtoneManager.getRingtone(MessageWarnActivity.this, uri).getTitle(MessageWarnActivity.this));
        } catch (Exception e) {
            notifyVioceNameTv.setText("跟随系统");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNoDisturb();
    }

    /**
     * Shows "begin 至 end" when the no-disturb period is on, otherwise "已关闭"; it runs from onResume
     * so the label picks up changes made in PersionalNoDisturbActivity.
     */
    private void showNoDisturb() {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config.downTimeToggle) {
            noDisturbTv.setText(config.downTimeBegin + " 至 " + config.downTimeEnd);
        } else {
            noDisturbTv.setText("已关闭");
        }
    }

    @OnClick({R.id.no_disturb_layout, R.id.rlty_new_msg_sound})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_disturb_layout:
                startActivity(new Intent(this, PersionalNoDisturbActivity.class));
                break;
            case R.id.rlty_new_msg_sound://提示音
                Intent notifyVoiceIntent = new Intent(this, NotifyVoiceSelectActivity.class);
                // The result comes back in onActivityResult under REQUEST_CODE_NOTIFY_VOICE.
                startActivityForResult(notifyVoiceIntent, REQUEST_CODE_NOTIFY_VOICE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker (any result other than RESULT_OK) leaves the label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NOTIFY_VOICE:
                    String voiceUri = data.getStringExtra("extra_notify_voice_uri");
                    // An empty or missing URI shows the "跟随系统" label; a URI that cannot be
                    // resolved to a title falls back to the same label.
                    if (TextUtils.isEmpty(voiceUri)) {
                        notifyVioceNameTv.setText("跟随系统");
                    } else {
                        try {
                            Uri uri = Uri.parse(voiceUri);
                            notifyVioceNameTv.setText(RingtoneManager.getRingtone(MessageWarnActivity.this, uri).getTitle(MessageWarnActivity.this));
                        } catch (Exception e) {
                            notifyVioceNameTv.setText("跟随系统");
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    }

    /**
     * A single handler for all four switches, chosen by view id.
     */
    @OnCheckedChanged({R.id.ch_switch_open_new_message_warn, R.id.ch_switch_open_show_detail,
            R.id.ch_switch_open_shake, R.id.ch_switch_open_sound})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ch_switch_open_new_message_warn:// 通知栏提醒
                // The preference is saved before NIMClient is told; if either call throws, the
                // exception is only printed, so the box can stay checked even though NIMClient was
                // not updated.
                try {
                    UserPreferences.setNotificationToggle(isChecked);
                    NIMClient.toggleNotification(isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ch_switch_open_show_detail://消息详情提示
                // Each config case reads the stored config fresh, changes one field, saves it and
                // pushes it to NIMClient, so the other fields are kept as stored.
                StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
                config.hideContent = !isChecked;
                UserPreferences.setStatusConfig(config);
                // 更新配置
                NIMClient.updateStatusBarNotificationConfig(config);
                break;
            case R.id.ch_switch_open_shake:
                StatusBarNotificationConfig config2 = UserPreferences.getStatusConfig();
                config2.vibrate = isChecked;
                UserPreferences.setStatusConfig(config2);
                // 更新配置
                NIMClient.updateStatusBarNotificationConfig(config2);
                break;
            case R.id.ch_switch_open_sound:
                StatusBarNotificationConfig config3 = UserPreferences.getStatusConfig();
                config3.ring = isChecked;
                UserPreferences.setStatusConfig(config3);
                // 更新配置
                NIMClient.updateStatusBarNotificationConfig(config3);
                // Keeps the sound picker row clickable only while sound is enabled, matching the
                // state set up in initView.
                rlty_new_msg_sound.setClickable(isChecked);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the screen; each setting was already saved when it changed.
        finish();
    }
}
