/*
 * Tests the notification settings, reached from the main screen's settings row through the
 * settings screen. Each switch is clicked, and the test checks two places: the value saved in
 * UserPreferences and the value last given to NIMClient, read back by reflection. Turning sound
 * back on makes the ringtone row clickable again, and picking the first voice returns the
 * follow-system choice with an empty ringtone URI. Turning on do-not-disturb then shows its
 * default hours on the settings screen once it resumes.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ralbedor.healthservicedoctor.TestServer;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM notification settings, reached from the me tab's settings row. */
@RunWith(RobolectricTestRunner.class)
public class MessageWarnActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /** what the IM stand-in was last given (it keeps it for the status bar) */
    private static Object imSetting(String name) throws Exception {
        // Reads a private static field of NIMClient, since there is no getter for the value it was
        // given.
        Field field = NIMClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void switchesRingtoneAndNoDisturbAreKept() throws Exception {
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's start-up work run before its rows are clicked.
        TestServer.waitFor(() -> true);
        main.findViewById(R.id.rlty_set).performClick();
        Activity settings = TestServer.next(main);
        settings.findViewById(R.id.rlty_message_warn).performClick();
        ActivityController<MessageWarnActivity> controller = Robolectric.buildActivity(MessageWarnActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        MessageWarnActivity warn = controller.get();
        TextView noDisturb = warn.findViewById(R.id.no_disturb_tv);
        // Do-not-disturb starts switched off.
        assertEquals("已关闭", noDisturb.getText().toString());

        ((CheckBox) warn.findViewById(R.id.ch_switch_open_new_message_warn)).performClick();
        ((CheckBox) warn.findViewById(R.id.ch_switch_open_show_detail)).performClick();
        ((CheckBox) warn.findViewById(R.id.ch_switch_open_shake)).performClick();
        ((CheckBox) warn.findViewById(R.id.ch_switch_open_sound)).performClick();
        // The four clicks turn notifications off, hide message details, and stop vibration and
        // sound, both in the saved preferences and in NIMClient.
        assertFalse(UserPreferences.getNotificationToggle());
        assertEquals(false, imSetting("notificationEnabled"));
        StatusBarNotificationConfig kept = UserPreferences.getStatusConfig();
        StatusBarNotificationConfig im = (StatusBarNotificationConfig) imSetting("statusBarNotificationConfig");
        assertTrue(kept.hideContent && im.hideContent);
        assertFalse(kept.vibrate || im.vibrate || kept.ring || im.ring);
        // While sound is off, the ringtone row does not respond to clicks.
        assertFalse(warn.findViewById(R.id.rlty_new_msg_sound).isClickable());

        // sound back on: the ringtone comes back from its picker
        ((CheckBox) warn.findViewById(R.id.ch_switch_open_sound)).performClick();
        warn.findViewById(R.id.rlty_new_msg_sound).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(warn).getNextStartedActivityForResult();
        // The ringtone picker is started for a result under REQUEST_CODE_NOTIFY_VOICE, which is
        // how the result is routed back to this screen.
        assertEquals(MessageWarnActivity.REQUEST_CODE_NOTIFY_VOICE, pick.requestCode);
        Activity picker = Robolectric.buildActivity(NotifyVoiceSelectActivity.class, pick.intent).setup().get();
        ListView voices = picker.findViewById(R.id.listView);
        // The first voice in the list is the follow-system choice, which is stored as an empty
        // URI.
        voices.performItemClick(voices.getChildAt(0), 0, 0);
        shadowOf(warn).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("跟随系统", ((TextView) warn.findViewById(R.id.tv_new_msg_sound_note)).getText().toString());
        assertEquals("", UserPreferences.getRingVoiceUri());

        TestServer.waitFor(() -> true);
        warn.findViewById(R.id.no_disturb_layout).performClick();
        Intent disturbIntent = shadowOf(warn).getNextStartedActivity();
        // The do-not-disturb screen is built from the intent this screen started, so it runs with
        // the same extras.
        Activity disturb = Robolectric.buildActivity(PersionalNoDisturbActivity.class, disturbIntent).setup().get();
        ((CheckBox) disturb.findViewById(R.id.ch_no_disturb)).performClick();
        // Resuming makes the settings screen read do-not-disturb again, now on with its default
        // hours, and NIMClient's config has downTimeToggle set.
        controller.pause().resume();
        assertEquals("22:00 至 08:00", noDisturb.getText().toString());
        assertTrue(((StatusBarNotificationConfig) imSetting("statusBarNotificationConfig")).downTimeToggle);
    }
}
