/*
 * Runs the doctor login screen. On start it fills the account and institution name saved in
 * TinyDB, and it keeps the login button disabled until the privacy checkbox is ticked. A tap on
 * the hospital row sends the typed account, AES-encrypted with an MD5 digest, to fetch the
 * matching institutions into orgList. processLogin then turns the chosen institution name back
 * into an ID and passes the credentials to LoginManager. LoginManager answers through callback,
 * which reads the userName, password, mOrgName and mOrgID that processLogin left in the fields.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.AesUtils;
import com.ralbedor.healthservicedoctor.utils.AlgorithmUtil;
import com.ralbedor.healthservicedoctor.utils.LoginManager;
import com.ralbedor.healthservicedoctor.utils.SignUtils;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.TinyDB;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.VersionManager;
import com.ralbedor.healthservicedoctor.vo.DoctorNameModel;
import com.ralbedor.healthservicedoctor.vo.LoginCodeParam;
import com.ralbedor.healthservicedoctor.vo.OrgInfoBean;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.CustomRadioButton;
import com.ralbedor.healthservicedoctor.widget.popwindow.SingleTextWheelView;
import com.netease.nim.demo.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the click listener for the bound views and as the LoginManager result target, so both
 * handlers work on the same field state.
 */
public class LoginActivity extends BaseCompatActivity implements View.OnClickListener, LoginManager.LoginCallback {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.et_login_account)
    ClearEditText et_login_account;//用户名
    @BindView(R.id.et_login_pwd)
    ClearEditText et_login_pwd;//密码
    @BindView(R.id.tv_hospitalName)
    TextView tvHospitalName;//医院名称
    @BindView(R.id.ll_hospital)
    LinearLayout llHospital;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_agree)
    TextView tvAgree;//是否同意
    @BindView(R.id.rb_agree)
    CustomRadioButton rbAgree;
    private String userName = null;//用户名
    private String password = null;//密码
    private String mOrgName = null;//机构名称
    /**
     * Loaded from TinyDB in parseIntent and replaced in processLogin only when an orgList entry's
     * name matches the label; otherwise the saved ID is sent.
     */
    private String mOrgID = null;//机构id

    /**
     * 退出应用
     */
    private boolean isExitApplication = false;
    //是否 获取 机构列表标识
    private boolean isGetOrgList = false;
    /**
     * True while the password text is masked; switchPassword reads it to pick the new mode and
     * then flips it.
     */
    private boolean isPassword = true;

    /**
     * Holds only the latest result of Get_OrgList and starts empty, so before any fetch
     * processLogin finds no match and keeps the saved mOrgID.
     */
    public ArrayList<OrgInfoBean> orgList = new ArrayList<OrgInfoBean>();
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        VersionManager.getInstance().checkNewVersionSimple(this, true);
        parseIntent();

        // Starts gray and disabled; only the checkbox listener below turns it on, so a login
        // cannot begin before the policy is accepted.
        btn_login.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
        btn_login.setEnabled(false);
        tvAgree.setText(Html.fromHtml("同意<font color='#00c46d'>《隐私政策》</font>"));
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewPrivacyActivity.start(LoginActivity.this,"https://www.clinic-portal.example:8241/privacy.html");
            }
        });
        // 同意隐私政策后才能登录
        rbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking disables the button again, so the state always follows the checkbox.
                if (isChecked) {
                    btn_login.setBackgroundResource(R.drawable.rect_solid_and_stroke_blue_corner_5dp);
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                    btn_login.setEnabled(false);
                }
            }
        });

    }

    /**
     * 处理上个页面传入的值
     */
    private void parseIntent() {
        isExitApplication = getIntent().getBooleanExtra("isExitApplication", false);
        TinyDB tiny = new TinyDB(this);
        userName = tiny.getString("userName");// 记住的用户名
        mOrgName = tiny.getString("orgName");// 记住的机构名称
        mOrgID = tiny.getString("orgID");

        if (!TextUtils.isEmpty(userName)) {
            // A saved account that starts with 86 loses those two digits before display, e.g.
            // 8612345 shows as 12345; processLogin then saves the shortened text.
            if (userName.startsWith("86")) {
                userName = userName.substring(2);
            }
            et_login_account.setText(userName);
            // Puts the cursor after the filled-in text so the user can edit from the end.
            et_login_account.setSelection(et_login_account.getText().length());
        }
        if (!TextUtils.isEmpty(mOrgName)) {
            tvHospitalName.setText(mOrgName);
        }
    }

    @OnClick({R.id.iv_eye, R.id.ll_hospital, R.id.btn_login})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye:
                switchPassword();
                break;
            case R.id.ll_hospital://选择医院
                // The lookup sends the typed account as its only input, so it is blocked while the
                // field is empty.
                if (TextUtils.isEmpty(et_login_account.getText().toString())) {
                    ToastUtil.showLongToast("请先输入您的用户名。");
                } else {
                    Get_OrgList();
                }
                break;
            case R.id.btn_login://登录
                processLogin();
                break;
        }
    }

    private void switchPassword() {
        // If the text is currently shown, mask it again and show the hidden-eye icon; otherwise
        // reveal it with the open-eye icon.
        if (!isPassword) {
            ivEye.setBackgroundDrawable(getResources().getDrawable(R.drawable.yincangmima));
            et_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivEye.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_look_new));
            et_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        isPassword = !isPassword;
    }

    private void showHospitalPopWindow() {
        // Names are added in orgList order, so a wheel position matches the same orgList index;
        // the current label text is passed as the starting choice.
        ArrayList<String> strings = new ArrayList<>();
        for (OrgInfoBean infoBean : orgList) {
            strings.add(infoBean.getHOS_NAME());
        }
        SingleTextWheelView singleTextWheelView = new SingleTextWheelView(this, strings, tvHospitalName.getText().toString());
        singleTextWheelView.setOnItemClickListener(new SingleTextWheelView.OnItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                // Only the name is kept; processLogin maps it back to an ID by comparing names
                // with orgList.
                tvHospitalName.setText(item);
                singleTextWheelView.dismiss();
            }
        });
        singleTextWheelView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 入参 医护人员用户名
     * 出参 查出所在医院信息
     */
    private void Get_OrgList() {
        // Stays null if encryption throws, and the request is then sent with a null bizContent.
        String enCryRstData = null;
        showProgressDialog("处理中", null, null);
        String url = Contants.APIURL.POST_ACCOUNTS_ORGLISTV2.getUrl();
        DoctorNameModel model = new DoctorNameModel();
        model.setDocName(et_login_account.getText().toString());
        Gson gsonn = new GsonBuilder().disableHtmlEscaping().create();
        try {
            Log.e("gson.toJson", gsonn.toJson(model));
            String signContent = gsonn.toJson(model);
            enCryRstData = SignUtils.aesEncrypt(signContent, "utf-8", "AES/CBC/PKCS7Padding", "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginCodeParam signModel = new LoginCodeParam();
        signModel.setBizContent(enCryRstData);
        try {
            SystemUtils<DoctorNameModel> systemUtils = new SystemUtils<>();
            // The digest is the uppercase MD5 of the reflected plain model, not of the encrypted
            // text.
            signModel.setDigest(AlgorithmUtil.MD5(systemUtils.reflect(model)).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestEntity<LoginCodeParam> request = new RequestEntity<>();
        // Marked as not needing authentication, because the user has not logged in yet.
        request.setAuthen(false);
        request.setReqData(signModel);

        OkHttpUtils.postString().url(url).headers(request.getHeader()).content(request.getBody()).build().execute(new JsonCallBack<ResponseEntity<String>>() {


            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> response, RequestCall requestCall) {
                // The dialog is closed on both paths before any result is shown.
                dismissProgressDialog();
                if (response.isOK()) {
                    if (response.getRstData() != null) {
                        String aesRstData = null;
                        try {
                            // If decryption throws, aesRstData stays null; Gson returns null for
                            // null input, so the empty-list message follows.
                            aesRstData = AesUtils.decrypt(response.getRstData(), "AES_KEY_PLACEHOLDER");//解密方法
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Gson gsonn = new GsonBuilder().disableHtmlEscaping().create();
                        ArrayList<OrgInfoBean> orgInfo = gsonn.fromJson(aesRstData, new TypeToken<List<OrgInfoBean>>() {
                        }.getType());
                        // Cleared before adding so that names from an earlier account's lookup
                        // cannot match in processLogin.
                        orgList.clear();
                        if (orgInfo != null) {
                            orgList.addAll(orgInfo);
                        }
                        // No entries shows a message, one entry is picked without a popup, and two
                        // or more open the wheel.
                        if (orgList.isEmpty()) {
                            ToastUtil.showLongToast("您的医疗机构不存在");
                        } else if (orgList.size() == 1) {
                            tvHospitalName.setText(orgList.get(0).getHOS_NAME());
                        } else {
                            showHospitalPopWindow();
                        }
                    } else {
                        ToastUtil.showLongToast("您的医疗机构不存在");
                    }

                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }

        });

    }

    /**
     * 处理登录
     */
    private void processLogin() {
        userName = et_login_account.getText().toString().trim();//账号，手机号
        password = et_login_pwd.getText().toString().trim();
        mOrgName = tvHospitalName.getText().toString();//医院名称

        // The first entry with an equal name wins, so duplicate names resolve to the earliest ID.
        for (OrgInfoBean infoBean : orgList) {
            if (infoBean.getHOS_NAME().equals(mOrgName)) {
                mOrgID = infoBean.getORGANIZATION_CODE();
                break;
            }
        }
        // The values are trimmed first, so input made only of spaces counts as empty.
        if (userName.equals("")) {//判断医护人员账号
            ToastUtil.showLongToast(getString(R.string.username_empty_tip));
            return;
        }
        if (password.equals("")) {//判断密码
            ToastUtil.showLongToast(getString(R.string.pwd_empty_tip));
            return;
        }
        // A label that still holds the prompt containing 请选择 counts as no institution chosen.
        if (TextUtils.isEmpty(mOrgName) || mOrgName.contains("请选择")) {//判断所在机构
            ToastUtil.showLongToast(getString(R.string.hospital_empty_tip));
            return;
        }
        showProgressDialog("登录中", null, null);
        // Passes this activity as the callback; the dialog opened above is closed in callback.
        LoginManager.getInstance().login(userName, password, mOrgName, this,mOrgID);

    }

    /**
     * 跳转登录首页
     */
    private void redirectToMainActivity() {
        // finish removes the login screen so Back from the main screen does not return here.
        MainActivity.start(this, null);// 启动云信的主页
        finish();
    }

    @Override
    public void callback(int code, Object value) {
        // Code 0 means success; any other code is a failure, with value optionally holding the
        // message.
        dismissProgressDialog();
        if (code == 0) {
            TinyDB tiny = new TinyDB(LoginActivity.this);
            // Saves the values captured in processLogin so parseIntent can refill the account and
            // institution next time.
            tiny.putString("userName", userName);
            tiny.putString("password", password);
            tiny.putString("orgName", mOrgName);
            // A missing ID is stored as an empty string.
            if (mOrgID == null) {
                mOrgID = "";
            }
            tiny.putString("orgID", mOrgID);
            redirectToMainActivity();
        } else {//失败
            // A String value is shown as the server's message; any other type falls back to a
            // generic text.
            if (value instanceof String) {
                ToastUtil.showLongToast((String) value);
            } else {
                ToastUtil.showLongToast("登录失败");
            }
        }
    }

    private void showPopWindow() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
