/*
 * Lets the user turn do-not-disturb on or off and pick its start and end times in HH:mm form,
 * keeping them in the status-bar notification config. onCreate loads the stored config into the
 * checkbox and the two time labels, falling back to 22:00–08:00 when a stored time is null. Each
 * change, whether the toggle or a picked time, calls saveConfig. saveConfig reads the current
 * widget state back into the config, stores it in UserPreferences and hands it to NIMClient, so
 * the on-screen labels decide what gets saved.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.util.Locale;

/**
 * 免打扰：开关与起止时间（HH:mm）
 */
public class PersionalNoDisturbActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Used only when the stored time is null; because saveConfig reads the labels, these defaults
     * are saved along with the first change to any control.
     */
    private static final String DEFAULT_BEGIN = "22:00";
    private static final String DEFAULT_END = "08:00";

    private CheckBox chNoDisturb;
    /**
     * Container of the two time rows; it is hidden while the toggle is off and shown while it is
     * on.
     */
    private View llTime;
    private TextView tvBegin;
    private TextView tvEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persional_no_disturb);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("免打扰");
        chNoDisturb = (CheckBox) findViewById(R.id.ch_no_disturb);
        llTime = findViewById(R.id.llty_no_disturb_time);
        tvBegin = (TextView) findViewById(R.id.tv_begin_time);
        tvEnd = (TextView) findViewById(R.id.tv_end_time);

        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // The stored state is applied before the listener is attached below, so loading it does
        // not trigger a save.
        chNoDisturb.setChecked(config.downTimeToggle);
        tvBegin.setText(config.downTimeBegin == null ? DEFAULT_BEGIN : config.downTimeBegin);
        tvEnd.setText(config.downTimeEnd == null ? DEFAULT_END : config.downTimeEnd);
        llTime.setVisibility(config.downTimeToggle ? View.VISIBLE : View.GONE);

        chNoDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                saveConfig();
            }
        });
        findViewById(R.id.rlty_begin_time).setOnClickListener(this);
        findViewById(R.id.rlty_end_time).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows share this handler; any view other than the begin row edits the end label.
        final TextView target = v.getId() == R.id.rlty_begin_time ? tvBegin : tvEnd;
        // The label text seeds the picker, e.g. "22:00" splits into hour 22 and minute 0, which
        // relies on the label holding the HH:mm form written by the defaults or by onTimeSet.
        String[] time = target.getText().toString().split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padded so a pick of 8:05 shows as "08:05" and splits back the same way next
                // time; the true argument below selects a 24-hour picker.
                target.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
                saveConfig();
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    private void saveConfig() {
        // Fetches the stored config and overwrites only the three do-not-disturb fields, so the
        // other notification settings keep their values.
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        config.downTimeToggle = chNoDisturb.isChecked();
        config.downTimeBegin = tvBegin.getText().toString();
        config.downTimeEnd = tvEnd.getText().toString();
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}
