package com.ralbedor.healthservicedoctor;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of every area share: residents from the contacts list or the picker, the main looper and its clock
 * run, clicks, lists laid out and their rows, what a screen or a popup shows and the choices in a popup.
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

    /** Lets the main looper's clock run the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock 50 ms a step (the app's short delays), until the condition holds (15 s at most). */
    public static void until(BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            idle(50);
            return condition.getAsBoolean();
        });
    }

    public static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper and its clock for a moment of real time, and until the app's calls have come back. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        until(() -> System.currentTimeMillis() > end && calls.runningCallsCount() == 0);
    }

    /** A click, and what it posts (ButterKnife's listeners take the next click only after that) and calls. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Clicks the view with that text, or the nearest of its parents that takes clicks. */
    public static void click(View root, String text) {
        View view = find(layout(root), text);
        assertNotNull("not shown: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    public static void click(Activity activity, int id) {
        click(root(activity).findViewById(id));
    }

    /** Clicks row {position} of a list, laid out first (popups are not laid out by themselves). */
    public static void clickRow(RecyclerView list, int position) {
        layout(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Clicks the first row (headers counted) with a text containing the given one. */
    public static void clickRow(RecyclerView list, String text) {
        layout(list);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount() && found.isEmpty(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                click(list.getChildAt(i));
            }
        }
        if (found.isEmpty()) {
            throw new AssertionError("no row " + text);
        }
    }

    /** Lays the view out as a screen shows it, with room for all of a list's rows. */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The activity's window, laid out. */
    public static View root(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    /** The texts of one view in each row of a list, rows made by the adapter only (not a search result header). */
    public static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && list.getChildAt(i).findViewById(R.id.tv_search_result) == null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the text is shown under the root, and gives its view. */
    public static TextView shown(View root, String text) {
        until(() -> find(root, text) != null);
        return find(root, text);
    }

    public static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The content of the popup (list, notice) shown last, laid out. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return layout(popup.getContentView());
    }

    /** Waits until the popup shown last shows the text. */
    public static void popupShown(String text) {
        until(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && find(popup(), text) != null;
        });
    }

    /** Chooses a row (or a button) of the popup shown last (ChooseCardWindow, FollowUpTypePopWindow, ...). */
    public static void choose(String text) {
        click(popup(), text);
    }
}
