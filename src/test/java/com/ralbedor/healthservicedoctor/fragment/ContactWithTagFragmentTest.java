package com.ralbedor.healthservicedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.FocusGroupActivity;
import com.ralbedor.healthservicedoctor.activity.WebViewActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        FocusGroupActivity focus = next(from, FocusGroupActivity.class);
        RecyclerView groups = focus.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> groups.getAdapter().getItemCount() > 0);
        layout(groups);
        for (int row = 0; row < groups.getAdapter().getItemCount(); row++) {
            TextView name = groups.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_group_name);
            if (name != null && name.getText().toString().startsWith("孕产妇")) {
                assertEquals("孕产妇（ 1人 ）", name.getText().toString());
                clickRow(groups, row);
                clickRow(groups, row + 1);
            }
        }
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
        assertEquals(rule.server.baseUrl() + "page/healthrecord/500117000000003", web.getStringExtra(WebViewActivity.WEBVIEW_URL));
    }
}
