/*
 * Keeps the doctor's group-message cards as a JSON list in private SharedPreferences, under a key
 * suffixed with the logged-in user's id. initLocalCache reads the list,
 * saveMessageGroup2LocalCache overwrites it, and addMessageGroup2LocalCache does a
 * read-modify-write. That last step uses the position that setUpdatePosition must have set
 * beforehand.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.healthservicedoctor.activity.MessageGroupSendActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的群发消息卡片（每个医生一份，以 JSON 存在 SharedPreferences 中）
 */
public class LocalCacheManager {

    private static final String PREFS_NAME = "local_cache";
    private static final String KEY_MESSAGE_GROUP = "message_group_send";

    /**
     * Built eagerly; preferences are looked up again on every call, so the current user's key is
     * always used.
     */
    private static final LocalCacheManager instance = new LocalCacheManager();

    private final Gson gson = new Gson();

    /**
     * 再次群发的卡片位置，-1 表示新建
     */
    private int updatePosition = -1;

    public static LocalCacheManager getInstance() {
        return instance;
    }

    private LocalCacheManager() {
    }

    /**
     * 读出保存的卡片，没有时为空列表
     */
    public List<MessageGroupSendActivity.CardBean> initLocalCache() {
        String json = getPreferences().getString(getMessageGroupKey(), null);
        List<MessageGroupSendActivity.CardBean> list = null;
        if (json != null) {
            try {
                // The TypeToken keeps the element type for Gson; a parse error leaves list null
                // and yields an empty list.
                list = gson.fromJson(json, new TypeToken<List<MessageGroupSendActivity.CardBean>>() {
                }.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            return new ArrayList<>();
        }
        // 勾选状态只属于当次编辑
        for (MessageGroupSendActivity.CardBean bean : list) {
            bean.setChecked(false);
        }
        return list;
    }

    public void setUpdatePosition(int position) {
        this.updatePosition = position;
    }

    public void saveMessageGroup2LocalCache(List<MessageGroupSendActivity.CardBean> list) {
        List<MessageGroupSendActivity.CardBean> toSave = list == null
                ? new ArrayList<MessageGroupSendActivity.CardBean>() : list;
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a read right after sees the new list.
        getPreferences().edit().putString(getMessageGroupKey(), gson.toJson(toSave)).apply();
    }

    /**
     * 群发后保存卡片：replace 时替换 setUpdatePosition 给出的那张，否则加在最前
     */
    public void addMessageGroup2LocalCache(MessageGroupSendActivity.CardBean bean, boolean replace) {
        List<MessageGroupSendActivity.CardBean> list = initLocalCache();
        // An out-of-range position falls back to inserting at the front: with 3 cards and position
        // 5, the new card goes to index 0.
        if (replace && updatePosition >= 0 && updatePosition < list.size()) {
            list.set(updatePosition, bean);
        } else {
            list.add(0, bean);
        }
        // Reset after every add, so a position set once is used at most once.
        updatePosition = -1;
        saveMessageGroup2LocalCache(list);
    }

    private SharedPreferences getPreferences() {
        return MyApplication.newInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getMessageGroupKey() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // With no user or no id, the shared key "message_group_send" is used.
        return userInfo == null || userInfo.getId() == null ? KEY_MESSAGE_GROUP : KEY_MESSAGE_GROUP + "_" + userInfo.getId();
    }
}
