package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbedor.healthservicedoctor.TestServer;

import org.robolectric.shadows.ShadowDialog;

import static com.ralbedor.healthservicedoctor.Screens.settle;

/**
 * What the record screens show: the address picker's levels, the detail rows.
 */
public final class Screens {

    private Screens() {
    }

    /** Chooses an item of the open level of the address picker, once the server has answered. */
    public static void chooseAddress(String name) {
        final ListView shown = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        TestServer.waitFor(() -> indexOf(shown, name) >= 0);
        shown.performItemClick(null, indexOf(shown, name), 0);
        settle();
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The detail text of a row (an include holding item_title and item_detail). */
    public static String detail(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(com.hechuan.mandala.healthservicedoctor.R.id.item_detail))
                .getText().toString();
    }
}
