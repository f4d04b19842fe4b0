/*
 * Hosts SpecialArchivesFragment to list one resident's archives within a single special-disease
 * category, taking the resident and the category from the start intent. The resident is also kept
 * in a field and exposed through getContactData for code running in this activity, such as the
 * hosted fragment.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.SpecialArchivesFragment;
import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 专病档案：居民某一专病分类下的档案列表（SpecialArchivesFragment），点击打开随访表单
 */
public class SpecialArchivesActivity extends BaseCompatActivity {

    private ContactData contactData;

    /**
     * @param classif 专病分类
     */
    public static void start(Context context, ContactData contactData, String classif) {
        Intent intent = new Intent(context, SpecialArchivesActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra("classif", classif);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_archives);
        setToolBar(R.id.toolbar, true);
        contactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        String classif = getIntent().getStringExtra("classif");
        ((TextView) findViewById(R.id.toolbar_title)).setText("专病档案");

        // Adding the fragment only on first creation avoids a duplicate after recreation, because
        // the fragment manager restores the earlier one. With no resident, nothing is added and
        // the container stays empty; a null category is passed as an empty string.
        if (savedInstanceState == null && contactData != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.special_archives_container, SpecialArchivesFragment.newInstance(
                            contactData.getIdCard(), classif == null ? "" : classif, contactData.getName()))
                    .commit();
        }
    }

    public ContactData getContactData() {
        return contactData;
    }
}
