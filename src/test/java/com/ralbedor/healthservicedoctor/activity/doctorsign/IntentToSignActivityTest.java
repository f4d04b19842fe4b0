/*
 * Checks the list of citizens who asked to sign: it loads in pages of 20 and ends with a
 * no-more-data toast. A tap on a citizen who has a record opens the record viewer. A tap on one
 * without a record asks for confirmation, then opens the add-record form, whose saved record is
 * checked on the server.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.IntentToSignActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.AddPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static com.ralbedor.healthservicedoctor.activity.doctorsign.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The citizens who asked to sign, in pages of 20; a tap opens the citizen's record, or the form that makes one with the
 * citizen's data and the doctor's defaults. */
@RunWith(RobolectricTestRunner.class)
public class IntentToSignActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void listsInPagesAndOpensOrMakesTheRecord() {
        State state = rule.server.state();
        // Twenty copies of one entry, moved to org "02", fill the first page exactly; a scroll
        // then brings the list to 22 rows, and a further scroll ends with the no-more-data toast.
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
        idle(100);

        click(root(screen), "周大勇");
        // The viewer starts after a request, so the test waits for the intent before popping it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPersonalRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("500117000000006", record.getStringExtra("grdaid"));

        // This citizen has no record, so a confirm popup comes first and then the add-record form.
        click(root(screen), "刘晓燕");
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        choose("确认");
        AddPersonalRecordActivity form = next(screen, AddPersonalRecordActivity.class);
        // Gives the form time to fill in the citizen's data before a field is edited.
        idle(300);
        ((TextView) form.findViewById(R.id.mobile_layout).findViewById(R.id.item_detail)).setText("13908230131");
        click(root(form), "居住地址");
        com.ralbedor.healthservicedoctor.activity.record_manage.Screens.chooseAddress("花园社区居委会");
        click(root(form), "保存");
        until(form::isFinishing);
        // The record is found by card type and ID number. Its birth date matches the date digits
        // of that number, the doctor fields and the org come from the logged-in doctor, and the
        // Jdrq date is today.
        JsonObject saved = state.recordByCard("01", "500382199203150026");
        assertEquals("刘晓燕", State.str(saved, "Xm"));
        assertEquals("1992-03-15", State.str(saved, "Csrq"));
        assertEquals("2", State.str(saved, "Xb"));
        assertEquals("767c8be2-aafd-4526-858d-2735ab4a2419", State.str(saved, "Jdysbm"));
        assertEquals(LocalDate.now().toString(), State.str(saved, "Jdrq"));
        assertEquals("02", State.str(saved, "Jdjgdm"));
    }
}
