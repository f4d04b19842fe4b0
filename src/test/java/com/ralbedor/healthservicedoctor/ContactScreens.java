package com.ralbedor.healthservicedoctor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ModuleData;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the contact screens in tests: the contacts tab, contact lists, popups and recycler rows.
 */
public class ContactScreens {

    /** Lets the main looper and the HTTP callbacks run for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Clicks a view and lets what it started run. ButterKnife's click debounce is switched on again first: a post
     * switches it on after each click, and a test that ended before its looper ran that post leaves it off.
     */
    public static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        settle();
    }

    /** Logs in as zhangwei, opens the main screen on its contacts tab and waits for the contact list. */
    public static MainActivity contactsTab() {
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        settle();
        ListView list = main.findViewById(R.id.listView);
        TestServer.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return main;
    }

    /** Logs in as zhangwei and opens the screen the home tab's module with the given name starts (a contact picker). */
    public static <T extends Activity> T homeModule(String name, Class<T> type) {
        TestServer.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView modules = main.findViewById(R.id.recyclerview);
        List<?> items = ((com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter<?>) modules.getAdapter()).getDatas();
        for (int i = 0; i < items.size(); i++) {
            if (((ModuleData) items.get(i)).getName().equals(name)) {
                tapRow(modules, i);
            }
        }
        T screen = next(main, type);
        ListView list = screen.findViewById(R.id.listView);
        TestServer.waitFor(() -> list == null || list.getAdapter().getCount() > list.getHeaderViewsCount());
        return screen;
    }

    /** The names a contact list shows, in order (its header rows left out). */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((ContactData) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps the row of the contact with the given name. */
    public static void tap(ListView list, String name) {
        int position = names(list).indexOf(name) + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
        settle();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** Taps row {position} of a recycler view (laid out first: popups are not laid out by themselves). */
    public static void tapRow(RecyclerView recycler, int position) {
        layOut(recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Lays a recycler view out with room for all its rows. */
    public static void layOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
    }

    /** Taps the row of the popup shown last (a choice list such as ChooseCardWindow) that has the given text. */
    public static void choose(String text) {
        RecyclerView recycler = popup().findViewById(R.id.recyclerview);
        List<String> items = new ArrayList<>();
        for (Object item : ((com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter<?>) recycler.getAdapter()).getDatas()) {
            items.add(String.valueOf(item));
        }
        tapRow(recycler, items.indexOf(text));
    }

    /** Sets up the next activity the given one started, and lets its first calls come back. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Activity next = TestServer.next(from);
        if (!type.isInstance(next)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        }
        settle();
        return type.cast(next);
    }
}
