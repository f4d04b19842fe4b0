// Plain stand-in for the IM UI kit's chat screen (the kit is not rebuilt): hosts a message panel for
// the given accounts and hands activity results on to it.
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.session.fragment.MessageFragment;

import java.util.ArrayList;

public class SessionActivity extends AppCompatActivity {
    private static final String EXTRA_ACCOUNTS = "accounts";
    private static final String EXTRA_NAMES = "names";
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String TAG_PANEL = "message_panel";

    /**
     * @param names    display names, index-aligned with accounts
     * @param panel    the panel to show; null for the plain MessageFragment
     */
    public static void start(Context context, ArrayList<String> accounts, ArrayList<String> names,
                             Class<? extends MessageFragment> panel) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putStringArrayListExtra(EXTRA_ACCOUNTS, accounts);
        intent.putStringArrayListExtra(EXTRA_NAMES, names);
        intent.putExtra(EXTRA_FRAGMENT, (panel == null ? MessageFragment.class : panel).getName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Fragment panel;
        try {
            panel = (Fragment) Class.forName(getIntent().getStringExtra(EXTRA_FRAGMENT)).newInstance();
        } catch (Exception e) {
            panel = new MessageFragment();
        }
        panel.setArguments(MessageFragment.makeArguments(getIntent().getStringArrayListExtra(EXTRA_ACCOUNTS),
                getIntent().getStringArrayListExtra(EXTRA_NAMES)));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, TAG_PANEL).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // screens started by the panel through this activity answer here
        Fragment panel = getSupportFragmentManager().findFragmentByTag(TAG_PANEL);
        if ((requestCode >> 16) == 0 && panel != null) {
            panel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
