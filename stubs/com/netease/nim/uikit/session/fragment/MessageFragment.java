// Plain stand-in for the IM UI kit's message panel (the kit is not rebuilt): shows the session's
// accounts, sends typed text to each of them through the IM service and lists the texts that the
// service delivers for these accounts.
package com.netease.nim.uikit.session.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    private static final String ARG_ACCOUNTS = "accounts";
    private static final String ARG_NAMES = "names";

    private final ArrayList<String> accounts = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();

    private TextView receiversView;
    private LinearLayout headerBar;
    private EditText inputView;
    private ArrayAdapter<String> adapter;

    private final Observer<CustomNotification> observer = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            onMessage(notification);
        }
    };

    public static Bundle makeArguments(ArrayList<String> accounts, ArrayList<String> names) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ACCOUNTS, accounts == null ? new ArrayList<String>() : accounts);
        args.putStringArrayList(ARG_NAMES, names == null ? new ArrayList<String>() : names);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            List<String> a = args.getStringArrayList(ARG_ACCOUNTS);
            List<String> n = args.getStringArrayList(ARG_NAMES);
            for (int i = 0; a != null && i < a.size(); i++) {
                accounts.add(a.get(i));
                names.add(n != null && i < n.size() && !TextUtils.isEmpty(n.get(i)) ? n.get(i) : a.get(i));
            }
        }
        // Listens only for custom notifications, where the kit's panel observes incoming IM
        // messages, so chat messages sent as ordinary messages are never listed here.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(ARG_ACCOUNTS, accounts);
        outState.putStringArrayList(ARG_NAMES, names);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        headerBar = new LinearLayout(getActivity());
        headerBar.setOrientation(LinearLayout.HORIZONTAL);
        headerBar.setBackgroundColor(0xFF1E88E5);
        headerBar.setPadding(pad, pad, pad, pad);
        receiversView = new TextView(getActivity());
        receiversView.setTextColor(0xFFFFFFFF);
        receiversView.setTextSize(16);
        headerBar.addView(receiversView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(headerBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setBackgroundColor(0xFFFFFFFF);
        inputBar.setPadding(pad, pad, pad, pad);
        inputView = new EditText(getActivity());
        inputView.setHint("输入消息");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(getActivity());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showReceivers();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
    }

    protected List<String> getAccounts() {
        return accounts;
    }

    protected List<String> getNames() {
        return names;
    }

    /** adds a receiver to the session; an account already in it is ignored */
    protected void addRecipient(String account, String name) {
        if (TextUtils.isEmpty(account) || accounts.contains(account)) {
            return;
        }
        accounts.add(account);
        names.add(TextUtils.isEmpty(name) ? account : name);
        showReceivers();
    }

    /** a button at the right of the title bar */
    protected Button addHeaderButton(String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        headerBar.addView(button);
        return button;
    }

    /** called after the text was handed to the IM service for every account */
    protected void onMessageSent(String text) {
    }

    private void showReceivers() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < accounts.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(names.get(i)).append('(').append(accounts.get(i)).append(')');
        }
        receiversView.setText(accounts.isEmpty() ? "暂无接收人" : "接收人(" + accounts.size() + "人)：" + sb);
    }

    private void send() {
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (accounts.isEmpty()) {
            Toast.makeText(getActivity(), "请先添加接收人", Toast.LENGTH_SHORT).show();
            return;
        }
        MsgService msgService = NIMClient.getService(MsgService.class);
        for (String account : accounts) {
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(account);
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setFromAccount(NimUIKit.getAccount());
            notification.setTime(System.currentTimeMillis());
            notification.setContent(text);
            // Sends the text as a separate P2P custom notification to each account in turn, where
            // the kit's panel sends one IMMessage to its single session through sendMessage.
            msgService.sendCustomNotification(notification);
        }
        inputView.setText("");
        onMessageSent(text);
    }

    private void onMessage(CustomNotification notification) {
        String me = NimUIKit.getAccount();
        int to = accounts.indexOf(notification.getSessionId());
        int from = accounts.indexOf(notification.getFromAccount());
        if (to >= 0 && TextUtils.equals(me, notification.getFromAccount())) {
            lines.add("我 → " + names.get(to) + "：" + notification.getContent());
        } else if (from >= 0) {
            lines.add(names.get(from) + "：" + notification.getContent());
        } else {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
