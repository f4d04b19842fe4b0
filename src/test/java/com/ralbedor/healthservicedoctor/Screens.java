package com.ralbedor.healthservicedoctor;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.List;

import healthplatform.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of plans, health data and appointments share: a seeded resident as the contacts list gives it,
 * clicks and list rows.
 */
public class Screens {

    public static ContactData contact(TestServer rule, String grdaid) {
        JsonObject record;
        synchronized (rule.server.state()) {
            record = rule.server.state().record(grdaid);
        }
        ContactData contact = new ContactData();
        contact.setName(State.str(record, "Xm"));
        contact.setUid(State.str(record, "Uid"));
        contact.setIm_guid(State.str(record, "IM"));
        contact.setZjlx(State.str(record, "Zjlx"));
        contact.setZjhm(State.str(record, "Zjhm"));
        contact.setIdCard(State.str(record, "Zjhm"));
        contact.setGrdaid(grdaid);
        return contact;
    }

    /** a click, and what it posts (ButterKnife's listeners take the next click only after that) */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the list laid out as a screen shows it */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** the text of the given view in each row */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** lets the app's calls come back */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }
}
