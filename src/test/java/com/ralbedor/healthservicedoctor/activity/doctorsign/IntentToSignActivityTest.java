package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.IntentToSignActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.AddPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.click;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.popup;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.root;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.rows;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.until;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The citizens who asked to sign, in pages of 20; a tap opens the citizen's record or the form to make one. */
@RunWith(RobolectricTestRunner.class)
public class IntentToSignActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void listsInPagesAndOpensOrMakesTheRecord() {
        State state = rule.server.state();
        synchronized (state) {
            for (int i = 0; i < 20; i++) {
                JsonObject citizen = state.MindSigns.get(2).deepCopy();
                citizen.addProperty("OrgId", "02");
                state.MindSigns.add(citizen);
            }
        }
        TestServer.logIn();
        IntentToSignActivity screen = Robolectric.buildActivity(IntentToSignActivity.class).setup().get();
        RecyclerView list = root(screen).findViewById(R.id.recyclerview);
        until(() -> rows(list) == 20);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> rows(list) == 22);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        untilToast("没有更多数据了");
        list.scrollToPosition(0);
        Screens.idle(100);

        click(root(screen), "周大勇");
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPersonalRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("500117000000006", record.getStringExtra("grdaid"));

        click(root(screen), "刘晓燕");
        until(() -> Screens.find(popup(), "确认") != null);
        click(popup(), "确认");
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddPersonalRecordActivity.class.getName(), form.getComponent().getClassName());
        PersonalRecord prefilled = (PersonalRecord) form.getSerializableExtra("data");
        assertEquals("500382199203150026", prefilled.getZjhm());
        assertEquals("刘晓燕", prefilled.getXm());
        assertEquals("1992-03-15", prefilled.getCsrq());
    }
}
