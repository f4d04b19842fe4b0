/*
 * Lists notification sounds for new messages and marks the one saved in UserPreferences. A tap
 * saves the chosen URI and returns it to the caller. titles and uris are parallel lists: row i
 * shows titles[i] and selects uris[i].
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择新消息提示音，结果以 "extra_notify_voice_uri" 返回（空串表示跟随系统）
 */
public class NotifyVoiceSelectActivity extends BaseCompatActivity {

    public static final String EXTRA_NOTIFY_VOICE_URI = "extra_notify_voice_uri";

    private final List<String> titles = new ArrayList<>();
    private final List<String> uris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_voice_select);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("新消息提示音");

        // Row 0 is the follow-system entry, stored as an empty URI string.
        titles.add("跟随系统");
        uris.add("");
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Uri uri = ringtoneManager.getRingtoneUri(cursor.getPosition());
                // A title is added only together with a non-null URI, which keeps both lists the
                // same length and aligned by index.
                if (uri != null) {
                    titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                    uris.add(uri.toString());
                }
            }
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        String current = UserPreferences.getRingVoiceUri();
        // A null preference, or a saved URI that is no longer listed (such as a deleted ringtone,
        // for which indexOf gives -1), leaves row 0 checked.
        int checked = current == null ? 0 : uris.indexOf(current);
        listView.setItemChecked(checked < 0 ? 0 : checked, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uri = uris.get(position);
                // The choice is saved before returning, so it takes effect even if the caller
                // ignores the result.
                UserPreferences.setRingVoiceUri(uri);
                Intent data = new Intent();
                data.putExtra(EXTRA_NOTIFY_VOICE_URI, uri);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
