// Replacement for the IM UI kit's team announcement codec. A team's announcement field holds a JSON
// array of {id, creator, title, time, content}, oldest first.
package com.netease.nim.uikit.team.helper;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.team.model.Announcement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AnnouncementHelper {
    private static final String ID = "id";
    private static final String CREATOR = "creator";
    private static final String TITLE = "title";
    private static final String TIME = "time";
    private static final String CONTENT = "content";

    /** the newest first, at most limit of them; empty if the text is not such an array */
    public static List<Announcement> getAnnouncements(String teamId, String announce, int limit) {
        List<Announcement> announcements = new ArrayList<>();
        JSONArray array = parse(announce);
        for (int i = array.length() - 1; i >= 0 && announcements.size() < limit; i--) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                announcements.add(new Announcement(item.optString(ID), item.optString(CREATOR),
                        item.optString(TITLE), item.optLong(TIME), item.optString(CONTENT)));
            }
        }
        return announcements;
    }

    /** the announcement text with a new entry by the current account added */
    public static String makeAnnounceJson(String announce, String title, String content) {
        JSONArray array = parse(announce);
        try {
            JSONObject item = new JSONObject();
            item.put(ID, UUID.randomUUID().toString().replace("-", ""));
            item.put(CREATOR, NimUIKit.getAccount());
            item.put(TITLE, title);
            item.put(TIME, System.currentTimeMillis());
            item.put(CONTENT, content);
            array.put(item);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    /** the announcement text without the entry whose id is deleteId */
    public static String makeAnnounceJsonForDelete(String announce, String deleteId) {
        JSONArray array = parse(announce);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && !deleteId.equals(item.optString(ID))) {
                kept.put(item);
            }
        }
        return kept.toString();
    }

    private static JSONArray parse(String announce) {
        try {
            return announce == null ? new JSONArray() : new JSONArray(announce);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
