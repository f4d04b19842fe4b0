package com.ralbedor.healthservicedoctor;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of plans, health data, appointments and follow-up share: residents from the contacts list or the
 * picker, clicks and list rows.
 */
public class Screens {

    /** the logged-in doctor's contacts, once the app's own load of them (started here or by a screen) is back */
    public static List<ContactData> contacts() {
        AtomicReference<List<ContactData>> loaded = new AtomicReference<>();
        MyContactManager.ContactsCallback callback = (status, list) -> {
            if (status == MyContactManager.STATUS_DATA) {
                loaded.set(list);
            }
        };
        MyContactManager.getInstance().addContactsCallback(callback);
        TestServer.waitFor(() -> loaded.get() != null);
        MyContactManager.getInstance().removeContactsCallback(callback);
        return loaded.get();
    }

    /** a signed resident as the contacts list gives it */
    public static ContactData contact(String grdaid) {
        for (ContactData contact : contacts()) {
            if (grdaid.equals(contact.getGrdaid())) {
                return contact;
            }
        }
        throw new AssertionError("not among the contacts: " + grdaid);
    }

    /** in the resident picker the screen started, taps the resident and hands the picker's result back */
    public static void pick(Activity screen, String name) {
        Activity picker = TestServer.next(screen);
        ListView people = picker.findViewById(R.id.listView);
        TestServer.waitFor(() -> ContactScreens.names(people).contains(name));
        ContactScreens.tap(people, name);
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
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
