/*
 * Tests the group-message screen, reached from the contacts tab's mass-send row. addAndSend()
 * finishes one round of sending. Inside the IM session the screen opened, it adds a recipient
 * through the picker, feeds the picker's result back, types a text and sends it. The test saves a
 * new group message, adds recipients one round at a time, and resumes the screen after each round
 * so the list reloads. It checks that a second send to the same card adds to its recipients rather
 * than making a new card, then selects the card and deletes it.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nim.uikit.session.activity.SessionActivity;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ralbedor.healthservicedoctor.ContactScreens.tap;
import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 群发消息: a group message saved with its recipients, sent again to more of them, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageGroupSendActivityTest {

    @Rule
    public TestServer rule = new TestServer();

    /** in the group session the screen opened: adds a recipient through the picker, then sends a text */
    private static void addAndSend(MessageGroupSendActivity groupSend, String name) {
        SessionActivity session = next(groupSend, SessionActivity.class);
        View panel = session.findViewById(android.R.id.content);
        click(panel, "添加接收人");
        // The request intent is peeked, not taken, so that next() can still build the picker from
        // it; the result is later delivered against this same intent.
        Intent request = shadowOf(session).peekNextStartedActivityForResult().intent;
        ChoosePeopleNewActivity picker = next(session, ChoosePeopleNewActivity.class);
        // The picker fills its list asynchronously, so the test waits for the wanted name before
        // tapping it.
        TestServer.waitFor(() -> ContactScreens.names((ListView) picker.findViewById(R.id.listView)).contains(name));
        tap((ListView) picker.findViewById(R.id.listView), name);
        // Hands the picker's result code and intent back to the session, as if the picker had
        // finished.
        shadowOf(session).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) find(panel, "")).setText("请按时测量血压"); // the input: the one empty text
        click(panel, "发送");
    }

    private static String card(RecyclerView cards, int id) {
        layout(cards);
        // Reads a view from the first card only; the callers check that there is exactly one card.
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void groupMessagesAreSavedSentAgainAndDeleted() {
        MainActivity main = ContactScreens.contactsTab();
        click(main.findViewById(R.id.rlty_mass));
        ActivityController<MessageGroupSendActivity> controller = Robolectric.buildActivity(MessageGroupSendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MessageGroupSendActivity groupSend = controller.get();
        RecyclerView cards = groupSend.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, groupSend.findViewById(R.id.empty_view_linear).getVisibility());

        // tv_save begins a new group message; addAndSend() completes it inside the session.
        click(groupSend.findViewById(R.id.tv_save));
        addAndSend(groupSend, "王秀英");
        // The list reloads its saved messages on resume, which is why the new card appears only
        // after pause and resume.
        controller.pause().resume();
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("消息接收人(1人)", card(cards, R.id.tv_receiver_num));

        // Sending again from the card reuses it, so the count stays at 1 while the recipients grow
        // to two.
        click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_sent_more));
        addAndSend(groupSend, "李建国");
        controller.pause().resume();
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("消息接收人(2人)", card(cards, R.id.tv_receiver_num));
        // The receiver names are each followed by two spaces, trailing ones included.
        assertEquals("王秀英  李建国  ", card(cards, R.id.tv_receiver_name));

        // the long-pressed card is selected; select all switches between none and all
        cards.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        TextView chooseAll = groupSend.findViewById(R.id.tv_chooseAll);
        assertEquals("不选", chooseAll.getText().toString());
        click(chooseAll);
        assertEquals("全选", chooseAll.getText().toString());
        click(chooseAll);
        click(groupSend.findViewById(R.id.tv_delete));
        assertEquals(0, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, groupSend.findViewById(R.id.empty_view_linear).getVisibility());
        // Deleting the card also empties the local cache the messages are saved in.
        assertTrue(LocalCacheManager.getInstance().initLocalCache().isEmpty());
    }
}
