package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;

import org.robolectric.shadows.ShadowActivity;

import healthplatform.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signing screens' lists and results, and the signs the server holds.
 */
final class Screens {

    private Screens() {
    }

    /** The rows of a list under a header (and footer) wrapper. */
    static int rows(View list) {
        return ((HeaderAndFooterWrapper<?>) ((RecyclerView) list).getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void giveResult(Activity from, Activity finished) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(finished.getClass().getName(), request.intent.getComponent().getClassName());
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static JsonObject sign(State state, String grdaid, String signState) {
        synchronized (state) {
            for (JsonObject sign : state.Signs) {
                if (State.str(sign, "Grdaid").equals(grdaid) && State.str(sign, "State").equals(signState)) {
                    return sign;
                }
            }
            return null;
        }
    }
}
