package com.ralbedor.healthservicedoctor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ModuleData;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.ralbedor.healthservicedoctor.Screens.clickRow;
import static com.ralbedor.healthservicedoctor.Screens.settle;

/**
 * Drives the contact screens in tests: the contacts tab, the home modules' contact pickers and contact lists.
 */
public class ContactScreens {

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
                clickRow(modules, i);
            }
        }
        T screen = TestServer.next(main, type);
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
}
