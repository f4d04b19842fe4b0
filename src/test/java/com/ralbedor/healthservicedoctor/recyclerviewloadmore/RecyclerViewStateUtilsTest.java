/*
 * Tests RecyclerViewStateUtils against a RecyclerView whose fixed-size adapter is wrapped in
 * HeaderAndFooterRecyclerViewAdapter. setFooterViewState receives the list, a page size of 20, a
 * state and a retry listener. The test checks when a footer is added, how the item count changes,
 * which state getFooterViewState reports, and in which states a click on the footer runs the
 * retry.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The load-more footer of paged lists (IntentToSignActivity's use): page size, states, retry. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewStateUtilsTest {

    /**
     * Returns a list with exactly the given number of rows of empty TextViews; binding does
     * nothing because only the counts and the footer matter.
     */
    private static RecyclerView list(Activity activity, int items) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The wrapper is what holds the footer; the test casts getAdapter() back to it to read
        // getFooterView.
        recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        }));
        return recyclerView;
    }

    @Test
    public void footerFollowsThePagingStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView shortList = list(activity, 5);
        // 5 items is below the page size of 20, so the list counts as complete: no footer is added
        // and the reported state stays Normal.
        RecyclerViewStateUtils.setFooterViewState(activity, shortList, 20, LoadingFooter.State.Loading, null);
        assertNull(((HeaderAndFooterRecyclerViewAdapter) shortList.getAdapter()).getFooterView());
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(shortList));

        RecyclerView page = list(activity, 20);
        AtomicInteger retries = new AtomicInteger();
        View.OnClickListener retry = v -> retries.incrementAndGet();
        // 20 items fills a page, so the footer is added and the count becomes 20 + 1 = 21.
        RecyclerViewStateUtils.setFooterViewState(activity, page, 20, LoadingFooter.State.Loading, retry);
        assertEquals(LoadingFooter.State.Loading, RecyclerViewStateUtils.getFooterViewState(page));
        assertEquals(21, page.getAdapter().getItemCount());
        View footer = ((HeaderAndFooterRecyclerViewAdapter) page.getAdapter()).getFooterView();
        // While the state is Loading, a click on the footer must not trigger the retry.
        footer.performClick();
        assertEquals(0, retries.get());

        // The same footer view is reused; in NetWorkError a click runs the retry once.
        RecyclerViewStateUtils.setFooterViewState(activity, page, 20, LoadingFooter.State.NetWorkError, retry);
        footer.performClick();
        assertEquals(1, retries.get());

        // The two-argument form changes only the state. In TheEnd, clicks do nothing and the count
        // stays 21, so no second footer was added.
        RecyclerViewStateUtils.setFooterViewState(page, LoadingFooter.State.TheEnd);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(page));
        footer.performClick();
        assertEquals(1, retries.get());
        assertEquals(21, page.getAdapter().getItemCount());
    }
}
