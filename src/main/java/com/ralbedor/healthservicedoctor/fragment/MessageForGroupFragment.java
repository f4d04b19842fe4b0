/*
 * A group-send chat screen built on MessageFragment. A header button adds recipients chosen in
 * ChoosePeopleNewActivity. The first message sent saves the current recipient names and IM ids as
 * a card in LocalCacheManager. After that single save the card is fixed: later sends add nothing
 * and the add button is hidden. The static repalceMessageToLocal flag decides whether that save
 * replaces a card or adds a new one. It is reset after the save and on destroy.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.ralbedor.healthservicedoctor.activity.MessageGroupSendActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import java.util.ArrayList;

/**
 * 群发消息：发出第一条消息时把接收人保存为群发卡片
 */
public class MessageForGroupFragment extends MessageFragment {

    /**
     * true：替换 LocalCacheManager.setUpdatePosition 指定的卡片（再次群发），false：新建卡片
     */
    public static boolean repalceMessageToLocal = false;

    /**
     * Request code for the recipient picker, checked again in onActivityResult.
     */
    private static final int REQUEST_ADD_RECEIVER = 1;

    /**
     * Per-instance flag. Once true, the recipient list of the card is frozen.
     */
    private boolean cardSaved = false;

    private Button btnAddReceiver;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddReceiver = addHeaderButton("添加接收人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePeopleNewActivity.startForResult(getActivity(), REQUEST_ADD_RECEIVER);
            }
        });
        // When the view is recreated, the button's visibility is restored from cardSaved, so it
        // stays hidden once a card exists.
        btnAddReceiver.setVisibility(cardSaved ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing result data are ignored.
        if (requestCode == REQUEST_ADD_RECEIVER && resultCode == Activity.RESULT_OK && data != null) {
            ContactData contact = (ContactData) data.getSerializableExtra("contactData");
            if (contact != null) {
                addRecipient(contact.getIm_guid(), contact.getName());
            }
        }
    }

    @Override
    protected void onMessageSent(String text) {
        if (cardSaved) {
            return;
        }
        MessageGroupSendActivity.CardBean card = new MessageGroupSendActivity.CardBean();
        // New lists are built from getNames() and getAccounts(), so later changes to the
        // fragment's recipients do not alter the stored card.
        card.setContactNames(new ArrayList<>(getNames()));
        card.setContactIM_IDs(new ArrayList<>(getAccounts()));
        LocalCacheManager.getInstance().addMessageGroup2LocalCache(card, repalceMessageToLocal);
        // Reset immediately after use so the next group send adds a new card unless the flag is
        // set again.
        repalceMessageToLocal = false;
        cardSaved = true;
        // 卡片的接收人以第一次发送时为准
        btnAddReceiver.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also reset on destroy, which covers leaving the screen without sending anything.
        repalceMessageToLocal = false;
    }
}
