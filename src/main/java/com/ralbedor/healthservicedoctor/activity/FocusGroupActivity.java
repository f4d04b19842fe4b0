/*
 * Hosts the focus-group screen: startActivity passes a type string through the Intent, and
 * onCreate hands it unchanged to a ContactWithTagFragment placed in fl_focus_group.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.fragment.ContactWithTagFragment;

/**
 * 重点人群：居民按人群标签分组显示。type 决定点击居民后的去向（null 为居民详情，"健康监测"、"健康档案"）。
 */
public class FocusGroupActivity extends BaseCompatActivity {

    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, FocusGroupActivity.class);
        intent.putExtra("type", type);
        // SINGLE_TOP reuses an instance that is already at the top of the stack instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_group);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("重点人群");
        // After recreation the fragment manager restores the earlier fragment, so adding one only
        // on a fresh start avoids two stacked lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_focus_group, ContactWithTagFragment.newInstance(getIntent().getStringExtra("type")))
                    .commit();
        }
    }
}
