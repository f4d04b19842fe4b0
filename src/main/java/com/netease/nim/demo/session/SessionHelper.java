/*
 * Opens SessionActivity with parallel lists of accounts and display names: one entry for a single
 * chat, or many deduplicated entries with MessageForGroupFragment for a send to many.
 */
package com.netease.nim.demo.session;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.session.activity.SessionActivity;
import com.ralbedor.healthservicedoctor.fragment.MessageForGroupFragment;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;

/**
 * 打开聊天界面
 */
public class SessionHelper {

    /**
     * 单聊
     *
     * @param anchor 定位的消息，不定位时为 null
     */
    public static void startP2PSession(Context context, String account, Object anchor) {
        ArrayList<String> accounts = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ContactData contact = MyContactManager.getInstance().getContactByIm(account);
        accounts.add(account);
        // Uses the contact's name when the account is found in MyContactManager, and the account
        // itself otherwise.
        names.add(contact == null ? account : contact.getName());
        SessionActivity.start(context, accounts, names, null);
    }

    /**
     * 群发：给每个联系人各发一份；contacts 为 null 时在群发界面中添加接收人
     */
    public static void startGroupSession(Context context, ArrayList<ContactData> contacts, Object anchor) {
        ArrayList<String> accounts = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        if (contacts != null) {
            for (ContactData contact : contacts) {
                // Skips null contacts, empty IM ids and repeated ids, keeping names aligned with
                // accounts by index; for example, contacts A(x), B(x), C("") give accounts [x] and
                // names [A].
                if (contact != null && !TextUtils.isEmpty(contact.getIm_guid()) && !accounts.contains(contact.getIm_guid())) {
                    accounts.add(contact.getIm_guid());
                    names.add(contact.getName());
                }
            }
        }
        // With null contacts both lists are empty, and the recipients are chosen later in the
        // group screen.
        SessionActivity.start(context, accounts, names, MessageForGroupFragment.class);
    }
}
