/*
 * Lets the user edit one text property of a team (its name, introduction or extension), chosen by
 * the field in the intent. The text is then either saved on the server through the NIM TeamService
 * or, without a team id, handed back to the caller as an activity result. onCreate binds views,
 * runs findViews, then parseIntent, which calls initData to show the right input and wire its
 * listeners. The save button and the keyboard's Done action both lead to complete(), which checks
 * the text and then picks saved() or saveTeamProperty(). These steps share the fields filed,
 * teamId, initialValue and editText.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.netease.nim.uikit.common.util.string.StringTextWatcher;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

public class MyTeamPropertySettingActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Points at whichever input initData picked for the field, teamNameEdit or introduceEdit.
     * Every later read of the text goes through it, so it stays null until initData assigns it.
     */
    private EditText editText;
    private EditText teamNameEdit;// 群名称
    private EditText introduceEdit;// 群介绍
    private LinearLayout llty_introduce;
    private LinearLayout llty_name;

    private static final String EXTRA_TID = "EXTRA_TID";
    private static final String EXTRA_FIELD = "EXTRA_FIELD";
    /**
     * Public because it carries both the initial text into the screen and the edited text back out
     * in the result.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    /** the request code of a start from an activity without a team id, whose result carries the text */
    public static final int REQUEST_CODE = 1;

    private String teamId;
    /**
     * The field being edited, read back from the serialized enum extra. It picks the layout in
     * initData and decides in complete() whether the name rules apply.
     */
    private TeamFieldEnum filed;
    /**
     * complete() compares the text against this value, so an introduction or extension left
     * unchanged finishes without any save.
     */
    private String initialValue;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * teamId may be null or empty; the edited text is then returned with setResult under
     * EXTRA_DATA and not sent to the server, to an activity that started the screen with
     * REQUEST_CODE.
     */
    public static void start(Context context, String teamId, TeamFieldEnum selectedField, String initialValue) {
        Intent intent = new Intent();
        intent.setClass(context, MyTeamPropertySettingActivity.class);
        intent.putExtra(EXTRA_TID, teamId);
        intent.putExtra(EXTRA_DATA, initialValue);
        intent.putExtra(EXTRA_FIELD, selectedField);
        // With an empty id and an Activity context, the screen is started for a result so that
        // saved() can reach the caller. A non-Activity context can only start it plainly, so no
        // result comes back.
        if (TextUtils.isEmpty(teamId) && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_property_setting);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.detail_data);
        tvSave.setVisibility(View.VISIBLE);
        // Default label; initData replaces it for the name and introduction fields.
        tvSave.setText("保存");
        // findViews needs tvSave already bound by ButterKnife, and parseIntent needs the views
        // that findViews looks up, so these calls must keep this order.
        findViews();
        parseIntent();
    }

    private void parseIntent() {
        teamId = getIntent().getStringExtra(EXTRA_TID);
        // Cast back to the enum that start() put in; initData switches on it.
        filed = (TeamFieldEnum) getIntent().getSerializableExtra(EXTRA_FIELD);
        initialValue = getIntent().getStringExtra(EXTRA_DATA);
        initData();
    }

    private void initData() {
        // Limit handed to StringTextWatcher: 25 for the name, 512 for the introduction, 65535 for
        // the extension.
        int maxLength = 0;
        switch (filed) {
            case Name:
                llty_name.setVisibility(View.VISIBLE);
                llty_introduce.setVisibility(View.GONE);
                editText = teamNameEdit;
                teamNameEdit.setHint("请输入群名称，25字以内");
                teamNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});//过滤器，可限制输入框中输入字符的数量（可以是全英，也可以是汉字，无论是汉字，还是英文，都只算一个字符）
                toolbarTitle.setText(R.string.group_settings_name);
                tvSave.setText(R.string.save);
                maxLength = 25;
                break;
            case Introduce:
                llty_name.setVisibility(View.GONE);
                llty_introduce.setVisibility(View.VISIBLE);
                editText = introduceEdit;
                introduceEdit.setHint(R.string.team_introduce_hint);
                toolbarTitle.setText(R.string.group_introduce);
                tvSave.setText(R.string.complete);
                maxLength = 512;
                break;
            case Extension:
                llty_name.setVisibility(View.GONE);
                llty_introduce.setVisibility(View.VISIBLE);
                // The extension shares the introduction layout and input. It sets the activity
                // title instead of toolbarTitle and keeps the save label from onCreate.
                editText = introduceEdit;
                setTitle(R.string.team_extension);
                editText.setHint(R.string.team_extension_hint);
                maxLength = 65535;
                break;
            default:
                break;
        }
        // Puts the cursor after the prefilled text; for example, an initial value of 10 characters
        // leaves the selection at 10.
        if (!TextUtils.isEmpty(initialValue)) {
            editText.setText(initialValue);
            editText.setSelection(initialValue.length());
        }
        editText.addTextChangedListener(new StringTextWatcher(maxLength, editText));
        // Consuming the Enter release keeps the view from handling it itself; every other key
        // passes through.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //回车键事件
                    return true;
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event can be null for IME actions, so it is checked before its key code is read.
                // Either Done or a hardware Enter runs complete().
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    complete();
                    return true;
                } else {
                    return false;
                }
            }
        });
        showKeyboardDelayed(editText);
    }

    private void findViews() {
        tvSave.setOnClickListener(this);
        // These views are looked up by id rather than bound by ButterKnife. initData uses them, so
        // this method must run before parseIntent.
        llty_name = (LinearLayout) findViewById(R.id.llty_name);
        llty_introduce = (LinearLayout) findViewById(R.id.llty_introduce);
        teamNameEdit = (EditText) findViewById(R.id.et_team_name);
        introduceEdit = (EditText) findViewById(R.id.et_introduce);
        LinearLayout llbackground = (LinearLayout) findViewById(R.id.background);
        // Tapping the page background only hides the keyboard.
        llbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Hides the keyboard before complete(), because some paths through it, such as a
            // rejected name or a failed update, leave the screen open.
            showKeyboard(false);
            complete();
        }
    }

    // 点击完成或者"→"按钮触发
    private void complete() {
        // The name is checked on every save, even when unchanged. Empty text or any space blocks
        // the save with a toast, and the screen stays open.
        if (filed == TeamFieldEnum.Name) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                char[] charss = editText.getText().toString().toCharArray();//输入的文本
                int i;
                // The loop stops at the first space, so i equals the length only when none was
                // found. For example, "Ab c" stops at i = 2 of 4 and is not saved, while "Abc"
                // ends at i = 3 and is saved.
                for (i = 0; i < charss.length; i++) {
                    if (String.valueOf(charss[i]).equals(" ")) {
                        Toast.makeText(MyTeamPropertySettingActivity.this, R.string.now_allow_space, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (i == charss.length) {
                    saveTeamProperty();
                }
            } else {
                Toast.makeText(this, R.string.not_allow_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The input text is never null, so a null initial value counts as changed even when
            // the box is empty. Only equal strings finish without a result.
            if (TextUtils.equals(editText.getText().toString(), initialValue)) {
                showKeyboard(false);
                finish();
            } else {
                // Without a team id, the text goes back to the caller as a result and is not sent
                // to the server.
                if (TextUtils.isEmpty(teamId)) {
                    saved();
                } else {
                    saveTeamProperty();
                }
            }
        }
    }

    private void saved() {
        // Returns the current text under EXTRA_DATA with RESULT_OK, hides the keyboard and closes.
        // The server success callback also ends here.
        Intent data = new Intent();
        data.putExtra(EXTRA_DATA, editText.getText().toString());
        setResult(Activity.RESULT_OK, data);
        showKeyboard(false);
        finish();
    }

    /**
     * A null or empty teamId returns the text as the result and finishes without hiding the keyboard.
     * Otherwise the update goes to the server. Success toasts and returns the text through
     * saved(); failure toasts and keeps the screen open.
     */
    private void saveTeamProperty() {
        if (TextUtils.isEmpty(teamId)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_DATA, editText.getText().toString());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // updateTeam is asynchronous; the callbacks below run later and decide whether the
            // screen closes.
            NIMClient.getService(TeamService.class).updateTeam(teamId, filed, editText.getText().toString())
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Toast.makeText(MyTeamPropertySettingActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                            saved();
                        }

                        @Override
                        public void onFailed(int code) {
                            // 802: 无权限
                            if (code == 802) {
                                Toast.makeText(MyTeamPropertySettingActivity.this, R.string.no_permission, Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other code is formatted into the update_failed string.
                                Toast.makeText(MyTeamPropertySettingActivity.this, String.format(getString(R.string.update_failed), code), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                            // An exception shows a fixed message and also leaves the screen open.
                            Toast.makeText(MyTeamPropertySettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the screen.
        showKeyboard(false);
        super.onBackPressed();
    }
}
