/*
 * Tests the focus-group screen, which shows the doctor's residents grouped by crowd label.
 * tapPregnantResident() opens it from a screen's header, waits for the groups, expands the 孕产妇
 * group and taps its one resident. What that tap starts depends on where the group screen came
 * from: the contacts tab opens the resident's detail, and the health-record chooser opens the
 * record page. A last test binds one row holder twice to check that the labels of an earlier
 * resident are cleared.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.FocusGroupActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.adapter.focuspeople.ContactItemViewHolder;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 重点人群: the doctor's residents grouped by crowd label; a resident opens what the group screen was opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactWithTagFragmentTest {

    @Rule
    public TestServer rule = new TestServer();

    /** opens the focus groups from the given screen's header, expands the 孕产妇 group and taps its resident */
    private static Intent tapPregnantResident(Activity from) {
        click(from.findViewById(R.id.rlty_focus_group));
        // next() builds the group screen that the header click started.
        FocusGroupActivity focus = next(from, FocusGroupActivity.class);
        RecyclerView groups = focus.findViewById(R.id.recyclerview);
        // Groups arrive from the server, so wait until the adapter has items, then lay them out so
        // view holders exist.
        TestServer.waitFor(() -> groups.getAdapter().getItemCount() > 0);
        layout(groups);
        for (int row = 0; row < groups.getAdapter().getItemCount(); row++) {
            // Rows without a group-name view give null and are skipped.
            TextView name = groups.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_group_name);
            if (name != null && name.getText().toString().startsWith("孕产妇")) {
                // The heading carries the member count of the group.
                assertEquals("孕产妇（ 1人 ）", name.getText().toString());
                // The first click expands the group, which puts its resident at row + 1; the
                // second click taps that resident.
                clickRow(groups, row);
                clickRow(groups, row + 1);
            }
        }
        // The intent started by the resident tap.
        return shadowOf(focus).getNextStartedActivity();
    }

    @Test
    public void aResidentOfALabelGroupOpensTheDetail() {
        Intent detail = tapPregnantResident(ContactScreens.contactsTab());
        assertEquals(ContactDetailDataActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("赵敏", ((ContactData) detail.getSerializableExtra("extra_contactdata")).getName());
    }

    @Test
    public void aResidentOfAHealthRecordGroupOpensTheRecord() {
        Intent web = tapPregnantResident(ContactScreens.homeModule("健康档案", ChoosePeopleNewActivity.class));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The record page URL ends with the resident's record id.
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000003", web.getStringExtra(WebViewActivity.WEBVIEW_URL));
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnResidentsLabels() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated without a parent, so the holder is tested outside any RecyclerView.
        ContactItemViewHolder row = new ContactItemViewHolder(context,
                LayoutInflater.from(context).inflate(R.layout.listitem_contacts_with_tag, null));
        ContactData labelled = new ContactData();
        // A comma-separated list gives one label view each: two names, two children.
        labelled.setLABELSNAMES("孕产妇,高血压患者");
        row.bind(labelled);
        ViewGroup labels = row.itemView.findViewById(R.id.llyt_name);
        assertEquals(2, labels.getChildCount());
        // Rebinding with no labels must empty the container rather than keep the earlier ones.
        row.bind(new ContactData());
        assertEquals(0, labels.getChildCount());
    }
}
