/*
 * Edits a list of phrases kept on the device as one JSON array under "phrases" in the
 * "common_language" preferences. The list is loaded once in onCreate, and each add or delete
 * rewrites the whole array, refreshes the list view and shows or hides the empty view.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语设置：添加，长按删除（保存在本机）
 */
public class CommonLanguageActivity extends BaseCompatActivity {

    private static final String PREFS_NAME = "common_language";
    private static final String KEY_PHRASES = "phrases";

    /**
     * The ArrayAdapter wraps this same list, so changes to it appear once notifyDataSetChanged is
     * called.
     */
    private final List<String> phrases = new ArrayList<>();
    private final Gson gson = new Gson();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_language);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("常用语设置");
        emptyView = (TextView) findViewById(R.id.empty_view);
        ListView listView = (ListView) findViewById(R.id.listView);
        // Loads before the adapter is built, so the first draw already has the saved phrases.
        loadPhrases();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, phrases);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(CommonLanguageActivity.this)
                        .setMessage("删除这条常用语？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by the long-pressed position captured when the dialog
                                // opened, then saves and refreshes.
                                phrases.remove(position);
                                savePhrases();
                            }
                        })
                        .show();
                return true;
            }
        });
        final EditText etPhrase = (EditText) findViewById(R.id.et_phrase);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the checks, so "  ok " is stored as "ok", and a blank entry is
                // refused; the duplicate check is an exact, case-sensitive match.
                String phrase = etPhrase.getText().toString().trim();
                if (TextUtils.isEmpty(phrase)) {
                    ToastUtil.showShortToast("请输入常用语");
                    return;
                }
                if (phrases.contains(phrase)) {
                    ToastUtil.showShortToast("该常用语已存在");
                    return;
                }
                // The field is cleared only after a successful add, so a refused phrase stays in
                // place for editing.
                phrases.add(phrase);
                etPhrase.setText("");
                savePhrases();
            }
        });
        updateEmptyView();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void loadPhrases() {
        String json = getPreferences().getString(KEY_PHRASES, null);
        if (json != null) {
            // TypeToken keeps the List<String> element type that Gson needs to build the list.
            List<String> saved = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (saved != null) {
                phrases.addAll(saved);
            }
        }
    }

    private void savePhrases() {
        // Saves first, then redraws the list and the empty view from the same in-memory list.
        getPreferences().edit().putString(KEY_PHRASES, gson.toJson(phrases)).apply();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        emptyView.setVisibility(phrases.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
