/*
 * Shows one resident's detail page for a doctor: contact fields from the ContactData passed in the
 * intent, a horizontal row of module shortcuts, the newest blood sugar, blood pressure and heart
 * rate readings, and label chips. onCreate runs its steps in a fixed order. The intent is parsed
 * first so that contactData, account and uid exist for the header, and the adapter is built before
 * module data is added. Placeholders are drawn before the async readings fetch replaces them, and
 * the UHID lookup runs early so that uhid is ready when health-record authorization needs it.
 * Module taps are dispatched by display name either to other screens or to the health-record
 * request, whose response opens a web view or offers QR or SMS authorization.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfomationActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanListForActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceV2Bean;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.NewestBPAndBSBean;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDBeans;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDParams;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeParams;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.PeopleTag;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ContactDetailDataActivity extends BaseNeedContactActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_head)
    HeadImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_sent_msg_group)
    Button btnSentMsgGroup;
    @BindView(R.id.btn_dialPhone)
    Button btnDialPhone;
    @BindView(R.id.tv_my_archives1)
    TextView tvMyArchives1;
    @BindView(R.id.tv_my_archives2)
    TextView tvMyArchives2;
    @BindView(R.id.tv_my_archives3)
    TextView tvMyArchives3;
    @BindView(R.id.tv_my_archives4)
    TextView tvMyArchives4;
    @BindView(R.id.tv_OrgName)
    TextView tvOrgName;
    @BindView(R.id.llyt_name)
    LinearLayout llytName;
    @BindView(R.id.btn_sent_msg)
    Button btn_sent_msg;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.contact_phone)
    LinearLayout contactPhone;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.btn_dialContactPhone)
    Button btnDialContactPhone;
    @BindView(R.id.tv_main_address)
    TextView tv_main_address;


    /**
     * Contact deserialized from the "extra_contactdata" extra; most methods read it without a null
     * check, so they rely on parseIntent having filled it.
     */
    private ContactData contactData = null;
    /**
     * Raw-typed adapter over moduleDataList; the click listener casts each item back to
     * ModuleData.
     */
    private CommonAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so initModuleData adds to it and then calls
     * notifyDataSetChanged.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();
    /**
     * IM account id taken from getIm_guid; used to load the avatar and to start a one-to-one
     * session.
     */
    private String account = null;
    /**
     * String form of the contact's uid, set in initHeadView; getNewestBPAndBS skips its request
     * while this is empty.
     */
    private String uid = null;
    /**
     * Starts empty and is replaced only when the UHID search answers OK; the QR and SMS
     * authorization paths pass whatever value it holds when the user makes a choice.
     */
    private String uhid = "";
    @BindView(R.id.rlty_tag_group)
    FlexboxLayout rltyTagGroup;


    /**
     * Launches this screen with the contact serialized into the "extra_contactdata" extra that
     * parseIntent reads back; FLAG_ACTIVITY_SINGLE_TOP makes Android reuse an instance already on
     * top of the task instead of stacking a second one.
     */
    public static void start(Context context, ContactData contactData) {
        Intent intent = new Intent(context, ContactDetailDataActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contact_detail_data);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout, and every later step writes to those views.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        // Must run first: initHeadView needs contactData and account, and it sets uid, which
        // getNewestBPAndBS reads.
        parseIntent();
        initHeadView();
        // The adapter has to exist before initModuleData, which ends with
        // adapter.notifyDataSetChanged.
        initAdapter();
        initModuleData();
        // Fills the four reading cells with black "- -" placeholders, so they show something while
        // the request below is in flight or if it never succeeds.
        initNewestBPAndBS();
        getNewestBPAndBS();
        // Fired during creation so that its answer can arrive before the user picks an
        // authorization method in the health-record flow.
        searchUHID();

        //显示标签
        showLabels();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the Serializable contact and its IM id together; the id comes straight from
            // the deserialized object.
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            account = contactData.getIm_guid();
        }
    }

    /**
     * 填充头像和姓名
     */
    private void initHeadView() {
        // The avatar is loaded only when an IM account exists, and the load is keyed by both the
        // ID card and that account.
        if (account != null) {
            ivHead.loadBuddyAvatarByIDCard(contactData.getIdCard(), account);
        }
        if (contactData != null) {
            // Concatenating with "" yields the String that later fills {uid} in the readings URL.
            uid = contactData.getUid() + "";
            toolbarTitle.setText(contactData.getName());
            tvName.setText(contactData.getName());
            tvSex.setText(contactData.getGender());
            // A null or empty mobile hides the dial button with INVISIBLE, which keeps its space;
            // otherwise the number from getNoPrefixPhone is shown, and that same value is what the
            // button dials.
            if (contactData.getMobile() == null || TextUtils.isEmpty(contactData.getMobile().toString())) {
                tvPhone.setText("");
                btnDialPhone.setVisibility(View.INVISIBLE);
            } else {
                tvPhone.setText(contactData.getNoPrefixPhone());
                btnDialPhone.setVisibility(View.VISIBLE);
            }
            // The second contact number row is set to GONE when getLxrdh equals the empty string,
            // so the layout collapses around it; equals("") expects this value to be non-null.
            if (contactData.getLxrdh().equals("")) {
                contactPhone.setVisibility(View.GONE);
            } else {
                contactPhone.setVisibility(View.VISIBLE);
                tvContactPhone.setText(contactData.getLxrdh());
            }

            // The two resource arrays are parallel: the index of the code that matches getHyzk
            // selects the name at the same index. For codes {"A","B"} and names {"x","y"}, a
            // getHyzk of "B" stops at i = 1 and shows "y"; if nothing matches, the view is left
            // empty.
            String[] maritalStatusNames = getResources().getStringArray(R.array.marital_status_name);
            String[] maritalStatusCodes = getResources().getStringArray(R.array.marital_status_code);
            String maritalStatusName = "";
            // The try guards the lookup, so if names is shorter than codes the failed index is
            // caught and the text stays empty.
            try {
                for (int i = 0; i < maritalStatusCodes.length; i++) {
                    if (maritalStatusCodes[i].equals(contactData.getHyzk())) {
                        maritalStatusName = maritalStatusNames[i];
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMaritalStatus.setText(maritalStatusName);


            tvOrgName.setText(contactData.getJdjgmc());
            tv_main_address.setText(contactData.getJzdz());

            // The messaging buttons are enabled only when the global Contants.IsCanSendMessage
            // flag is on and the contact has a non-empty uid. Both disabled cases also apply the
            // gray background; when enabled, the buttons use green and blue.
            if (Contants.IsCanSendMessage == false) {
                btn_sent_msg.setEnabled(false);
                btnSentMsgGroup.setEnabled(false);
                btn_sent_msg.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                btnSentMsgGroup.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
            } else {
                if (TextUtils.isEmpty(contactData.getUid())) {
                    btn_sent_msg.setEnabled(false);
                    btnSentMsgGroup.setEnabled(false);
                    btn_sent_msg.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                    btnSentMsgGroup.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
                } else {
                    btn_sent_msg.setEnabled(true);
                    btnSentMsgGroup.setEnabled(true);
                    btn_sent_msg.setBackgroundResource(R.drawable.rect_solid_and_stroke_green_corner_5dp);
                    btnSentMsgGroup.setBackgroundResource(R.drawable.rect_solid_and_stroke_blue_corner_5dp);
                }
            }


        }


    }

    /**
     * Shows at most the first two names from getLABELSNAMESList in llytName, replacing its
     * children. With five names only indexes 0 and 1 become views; a null or empty list returns
     * before the old views are cleared.
     */
    private void showTags() {
        List<String> tags = contactData.getLABELSNAMESList();
        if (tags == null || tags.size() == 0) {
            return;
        } else {
            llytName.removeAllViews();
            // Margins are given in dp and converted to px for the screen density: 10dp on the
            // left, 3dp above and below.
            int marginHorizontral = DensityUtil.dip2px(this, 10);
            int marginVertical = DensityUtil.dip2px(this, 3);
            int nameCount = 2;
            if (tags.size() <= 2) {
                nameCount = tags.size();
            }
            for (int i = 0; i < nameCount; i++) {
                // Inflated with a null parent, so the layout params are built and set by hand
                // below.
                TextView textFlag = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
                textFlag.setText(tags.get(i));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = marginHorizontral;
                layoutParams.topMargin = marginVertical;

                layoutParams.bottomMargin = marginVertical;
                textFlag.setLayoutParams(layoutParams);
                llytName.addView(textFlag);
            }
        }

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Each row binds a module's name and icon; the adapter calls convert for every visible
        // position.
        adapter = new CommonAdapter<ModuleData>(this, R.layout.listitem_module_contact, moduleDataList) {
            @Override
            protected void convert(ViewHolder holder, ModuleData moduleData, int position) {
                holder.setText(R.id.tv_module_name, moduleData.getName());
                holder.setImageResource(R.id.iv_module_image, moduleData.getImageResourceId());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is looked up in the adapter's data and dispatched by
                // display name, so names added in initModuleData must match the strings compared
                // in processModuleClick exactly.
                ModuleData moduleData = (ModuleData) adapter.getDatas().get(position);
                String name = moduleData.getName();
                processModuleClick(name);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the modules out as one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * A single handler serves five views and switches on the clicked view's id.
     */
    @OnClick({R.id.btn_dialContactPhone, R.id.iv_right_arrow, R.id.btn_dialPhone, R.id.btn_sent_msg, R.id.btn_sent_msg_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right_arrow:
                // The label popup receives the whole contact and is shown centred, anchored to the
                // clicked arrow.
                if (contactData != null) {
                    // 标签弹窗
                    PeopleTag popupWindow = new PeopleTag(this, contactData);
                    // 显示窗口
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                }

                break;
            case R.id.btn_dialPhone:
                // Dials the number returned by getNoPrefixPhone; the contact-phone button dials
                // getLxrdh as stored.
                SystemUtils.callPhone(ContactDetailDataActivity.this, contactData.getNoPrefixPhone());
                break;
            case R.id.btn_dialContactPhone:
                SystemUtils.callPhone(ContactDetailDataActivity.this, contactData.getLxrdh());
                break;
            case R.id.btn_sent_msg:
                // A one-to-one chat needs a non-empty IM account; otherwise a toast is shown and
                // no session opens.
                if (!TextUtils.isEmpty(account)) {
                    SessionHelper.startP2PSession(this, account, null);
                } else {
                    ToastUtil.showLongToast("联系的IM号非法。");
                }
                break;
            case R.id.btn_sent_msg_group:
                // The group session is started with a one-element list that holds only this
                // contact.
                ArrayList<ContactData> list = new ArrayList<>();
                list.add(contactData);
                SessionHelper.startGroupSession(this, list, null);
                break;
        }


    }

    /**
     * Hands the parsed contact to the base class, which obtains the current contact through this
     * override.
     */
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }

    /**
     * 处理模块的点击事件
     *
     * @param moduleName
     */
    private void processModuleClick(String moduleName) {
        // Compares against the module names set in initModuleData; a name that matches no branch
        // does nothing.
        if (moduleName.equals("个人档案")) {
            ViewPersonalRecordActivity.startActivity(ContactDetailDataActivity.this, contactData.getGrdaid());
        } else if (moduleName.equals("健康档案")) {
            // The health-record module reaches makeHealthDocmentRquest only when the session holds
            // a doctor UserInfo; otherwise a toast asks the user to retry.
            if (contactData != null) {
                if (UserSession.getInstance().getUserInfo() != null) {
                    makeHealthDocmentRquest();
                } else {
                    ToastUtil.showLongToast("获取医生信息失败，请稍后重试");
                }

            }
        } else if (moduleName.equals("健康监测")) {
            HealthDataManageActivity.startActivity(ContactDetailDataActivity.this, contactData, 0, false);
        } else if (moduleName.equals("预约挂号")) {
            // Booking requires certificate type "01", the same type searchUHID sends for the ID
            // card, and a card that IdcardUtils does not report as temporary. Either failure shows
            // a toast and returns before the application flag is touched.
            if (!contactData.getZjlx().equals("01")) {
                ToastUtil.showShortToast("您选择的居民证件类型不是身份证，无法进行预约挂号。");
                return;
            } else if (IdcardUtils.isTemporaryIDCard(contactData.getZjhm())) {
                ToastUtil.showShortToast("此居民的证件为临时身份证，暂不支持临时身份证的预约挂号。");
                return;
            }
            // Clears the application-wide isEnterFromChat flag before opening the hospital list.
            MyApplication.newInstance().isEnterFromChat = false;
            AppointmentHospitalListActivity.startActivity(ContactDetailDataActivity.this, contactData);
        } else if (moduleName.equals("服务管理")) {
            FollowUpInfoActivity.startActivity(ContactDetailDataActivity.this, contactData, false);
        } else if (moduleName.equals("管理计划")) {

            ManagerPlanListForActivity.start(ContactDetailDataActivity.this, contactData);
        } else if (moduleName.equals("签约信息")) {
            // The signing-info screen is opened with getLSH instead of the whole contact.
            DoctorSignInfomationActivity.start(ContactDetailDataActivity.this, contactData.getLSH());
        }

    }

    /**
     * 初始化模块数据
     */
    private void initModuleData() {
        // Six modules are appended in display order, and each name doubles as its dispatch key in
        // processModuleClick.
        ModuleData moduleDang = new ModuleData();
        moduleDang.setName("个人档案");
        moduleDang.setImageResourceId(R.drawable.jichudangan);
        moduleDataList.add(moduleDang);

        ModuleData moduleData = new ModuleData();
        moduleData.setName("健康档案");
        moduleData.setImageResourceId(R.drawable.yiliaofuwu);
        moduleDataList.add(moduleData);

        ModuleData moduleJian = new ModuleData();
        moduleJian.setName("健康监测");
        moduleJian.setImageResourceId(R.drawable.jiankangshuju_wo);
        moduleDataList.add(moduleJian);

        ModuleData moduleGuahao = new ModuleData();
        moduleGuahao.setName("预约挂号");
        moduleGuahao.setImageResourceId(R.drawable.yuyueguahao_wo);
        moduleDataList.add(moduleGuahao);

        ModuleData moduleFw = new ModuleData();
        moduleFw.setName("服务管理");
        moduleFw.setImageResourceId(R.drawable.suifang_wo);
        moduleDataList.add(moduleFw);

        ModuleData modulePro = new ModuleData();
        modulePro.setName("签约信息");
        modulePro.setImageResourceId(R.mipmap.viewprotocol);
        moduleDataList.add(modulePro);
        // Tells the adapter that moduleDataList, which it shares, now holds entries.
        adapter.notifyDataSetChanged();
    }

    /**
     * 填充最新的血压和血糖值
     */
    private void initNewestBPAndBS() {
        // The ranks array holds one HTML color per cell, in the order blood sugar, systolic,
        // diastolic, heart rate.
        setupArchivesValues("- -", "- -", "- -", "- -", new String[]{"black", "black", "black", "black"});
    }

    /**
     * 获取最新的血压和血糖值
     */
    private void getNewestBPAndBS() {
        // Without a uid there is nothing to query, and without a network connection the request is
        // skipped; in both cases the placeholders remain.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (NetworkUtil.isNetworkConnected(MyApplication.newInstance()) == false) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        String getBPAndBSUrl = Contants.APIURL.GET_NEWESTBPANDBS.getUrl();
        // Fills the URL template: "{count}" becomes "1" so that only the newest record is
        // requested, and "{uid}" becomes this contact's uid; for example, uid "42" puts 42 where
        // {uid} was.
        getBPAndBSUrl = getBPAndBSUrl.replace("{count}", "1").replace("{uid}", uid);
        OkHttpUtils.get().url(getBPAndBSUrl).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {
            @Override
            public void onResponse(ResponseEntity<NewestBPAndBSBean> response, RequestCall call) {
                // Only an OK response updates the cells; errors and non-OK answers leave the
                // placeholders in place.
                if (response.isOK()) {
                    NewestBPAndBSBean NewestBPAndBSBean = response.getRstData();
                    processNewestData(NewestBPAndBSBean);
                }
            }

            @Override
            public void onError(Call request, Exception e, RequestCall requestCall) {

            }
        });
    }

    /**
     * 新的数据
     *
     * @param data
     */
    private void processNewestData(NewestBPAndBSBean data) {
        // Every value starts as "- -" and every color as black, so an empty list or an empty field
        // keeps the placeholder.
        String bs = "- -";
        String SS = "- -";
        String SZY = "- -";
        String XL = "- -";
        String[] ranks = new String[]{"black", "black", "black", "black"};
        // Only index 0 of each list is read, which is the single newest record given the count of
        // 1 in the request.
        if (data.getBSList().size() != 0) {
            // 有血糖数据
            BSData newestBSData = data.getBSList().get(0);
            // A blood sugar of 0 is treated as no reading and shows "- -". Any trimmed rank other
            // than "0" paints the cell red; for example, rank "2" sets ranks[0] to "red".
            bs = newestBSData.getBs() == 0 ? "- -" : (newestBSData.getBs() + "");
            String bsRank = newestBSData.getBSRank().trim();
            if (!bsRank.equals("0")) {
                ranks[0] = "red";
            }
        }

        if (data.getBPList().size() != 0) {
            // 有血压数据
            BPData newestBPData = data.getBPList().get(0);
            SS = TextUtils.isEmpty(newestBPData.getHigh()) ? "- -" : newestBPData.getHigh();
            SZY = TextUtils.isEmpty(newestBPData.getLow()) ? "- -" : newestBPData.getLow();
            XL = TextUtils.isEmpty(newestBPData.getHeartRate()) ? "- -" : newestBPData.getHeartRate();
            // One blood pressure rank colors both the systolic and diastolic cells, so rank "1"
            // sets ranks[1] and ranks[2] to red, while heart rate has its own rank for ranks[3].
            // Because ranks are trimmed, " 0 " still counts as normal.
            String bpRank = newestBPData.getBPRank().trim();
            if (!bpRank.equals("0")) {
                ranks[1] = "red";
                ranks[2] = "red";
            }
            String hrRank = newestBPData.getHRRank().trim();
            if (!hrRank.equals("0")) {
                ranks[3] = "red";
            }
        }
        setupArchivesValues(bs, SS, SZY, XL, ranks);
    }

    /**
     * 设置档案值和等级
     *
     * @param bs
     * @param SS
     * @param SZY
     * @param XL
     * @param ranks
     */
    private void setupArchivesValues(String bs, String SS, String SZY, String XL, String[] ranks) {
        // Each cell is rendered from HTML: the label, a line break, the value in bold enlarged
        // text colored by its rank, another break, then the unit.
        tvMyArchives1.setText(Html.fromHtml("血糖值<br/><font color='" + ranks[0] + "'><strong><big>" + bs + "</big></strong></font><br/>mmol/L"));
        tvMyArchives2.setText(Html.fromHtml("收缩压<br/><font color='" + ranks[1] + "'><strong><big>" + SS + "</big></strong></font><br/>mmHg"));
        tvMyArchives3.setText(Html.fromHtml("舒张压<br/><font color='" + ranks[2] + "'><strong><big>" + SZY + "</big></strong></font><br/>mmHg"));
        tvMyArchives4.setText(Html.fromHtml("心率<br/><font color='" + ranks[3] + "'><strong><big>" + XL + "</big></strong></font><br/>bpm"));
    }

    /**
     * 搜索UHID，保存这个UHID变量，方便后面发送验证码和生成二维码的请求参数
     */
    private void searchUHID() {
        // The search sends the contact's name plus one certification: the ID card with type "01".
        SearchUHIDParams searchUHIDParams = new SearchUHIDParams();
        searchUHIDParams.setName(contactData.getName());
        ArrayList<SearchUHIDParams.CertificationsBean> certificationsBeans = new ArrayList<>();
        SearchUHIDParams.CertificationsBean certificationsBean = new SearchUHIDParams.CertificationsBean();
        certificationsBean.setCertId(contactData.getIdCard());
        certificationsBean.setCertType("01");
        certificationsBeans.add(certificationsBean);
        searchUHIDParams.setCertifications(certificationsBeans);

        RequestEntity requestEntity = new RequestEntity();
        // setAuthen(true) is set on this request and the SMS request; getNewestBPAndBS,
        // makeHealthDocmentRquest and the label request do not set it.
        requestEntity.setAuthen(true);
        requestEntity.setReqData(searchUHIDParams);
        OkHttpUtils.postString().url(Contants.APIURL.POST_SEARCHUHID.getUrl()).headers(requestEntity.getHeader()).content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<SearchUHIDBeans>>() {
            @Override
            public void onResponse(ResponseEntity<SearchUHIDBeans> response, RequestCall call) {
                if (response.isOK()) {
                    SearchUHIDBeans searchUHIDBeans = response.getRstData();
                    // The found UHID is kept for the QR and SMS branches of
                    // makeHealthDocmentRquest; a failed search leaves uhid as "".
                    uhid = searchUHIDBeans.getUID();
                }
            }

            @Override
            public void onError(Call request, Exception e, RequestCall requestCall) {

            }
        });
    }

    /**
     * 发送短信验证码的接口
     *
     * @param UID
     */
    private void sendUHIDSMSCode(String UID) {
        // The progress dialog is closed in both callbacks, whether the answer is OK, non-OK or an
        // error.
        showProgressDialog("处理中", null, null);
        // Reads the doctor from the session for the operator name; this method is only reached
        // through makeHealthDocmentRquest, after processModuleClick has found the UserInfo
        // non-null.
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        SendUHIDSMSCodeParams sendUHIDSMSCodeParams = new SendUHIDSMSCodeParams();
        // Fixed request values are combined with the resident's UHID and name to build the SMS
        // request.
        sendUHIDSMSCodeParams.setAuthAppName("合川家医");
        sendUHIDSMSCodeParams.setAuthSecond(30);
        sendUHIDSMSCodeParams.setAuthTreatment("其他");
        sendUHIDSMSCodeParams.setUID(UID);
        sendUHIDSMSCodeParams.setName(contactData.getName());
        sendUHIDSMSCodeParams.setOperatorName(userInfo.getName());

        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(sendUHIDSMSCodeParams);
        OkHttpUtils.postString().url(Contants.APIURL.POST_SENDUHIDSMSCODE.getUrl()).headers(requestEntity.getHeader()).content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<SendUHIDSMSCodeBean>>() {
            @Override
            public void onResponse(ResponseEntity<SendUHIDSMSCodeBean> response, RequestCall call) {
                dismissProgressDialog();
                if (response.isOK()) {
                    // On success the returned code data and the contact are passed to
                    // ShortMessageSureActivity; otherwise the server's error message is shown in a
                    // toast.
                    ShortMessageSureActivity.start(ContactDetailDataActivity.this, contactData, response.getRstData());
                } else {
                    ToastUtil.showShortToast(response.getErrorMsg());
                }
            }

            @Override
            public void onError(Call request, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
            }
        });
    }

    /**
     * 市民健康档案的信息请求: 分为市民健康档案授权URL和市民健康档案展示URL两个场景
     */
    private void makeHealthDocmentRquest() {
        // 需要判断是否已登录
        if (!UserSession.getInstance().isLogin()) {
            // Each guard, this one and the contact and network checks below, shows a toast and
            // returns before the progress dialog opens, so no dialog is left showing.
            ToastUtil.showLongToast("你尚未登录");
            return;
        }

        if (contactData == null) {
            ToastUtil.showLongToast("联系人信息不可用");
            return;
        }

        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }

        // Shown only after all guards pass; both the response and error callbacks dismiss it.
        showProgressDialog("处理中", null, null);
        MedicalServiceParam param = new MedicalServiceParam();


        //市民档案id使用UID
        param.setCitizenID(contactData.getUid());


        // The request carries the uid as citizen id, plus the ID card, the name and getGrdaid.
        param.setCitizenIdentity(contactData.getIdCard());
        param.setCitizenName(contactData.getName());

        param.setGrdaid(contactData.getGrdaid());
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setReqData(param);
        OkHttpUtils.postString().url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV2.getUrl()).headers(requestEntity.getHeader()).content(requestEntity.getBody()).build().execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {
            @Override
            public void onResponse(ResponseEntity<MedicalServiceV2Bean> response, RequestCall call) {
                dismissProgressDialog();
                if (response.isOK()) {
                    MedicalServiceV2Bean data = response.getRstData();
                    // When isOpenRoot is false, the returned URL opens in WebViewActivity with a
                    // title built from the contact's name; when it is true, the resident must
                    // first authorize through one of the offered methods.
                    if (data.isOpenRoot() == false) {

                        String url = data.getUrl();
                        String title = "健康档案" + "(" + contactData.getName() + ")";
                        WebViewActivity.start(ContactDetailDataActivity.this, title, url, contactData, false);
                    } else {
                        //需要居民相关授权
                        List<String> lists = new ArrayList<>();
                        // Each method is offered only when its flag equals "1"; with both flags
                        // set, the window lists the QR option first and the SMS option second.
                        if (data.getBarCodeRoot().equals("1")) {
                            lists.add("二维码授权");
                        }
                        if (data.getMsgCodeRoot().equals("1")) {
                            lists.add("短信验证码授权");
                        }
                        ChooseCardWindow chooseCardWindow = new ChooseCardWindow(ContactDetailDataActivity.this, lists);
                        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String itemText) {
                                // The window is dismissed and the background alpha restored to 1
                                // before the choice is acted on.
                                chooseCardWindow.dismiss();
                                chooseCardWindow.backgroundAlpha(1f);
                                // Any text other than the QR option takes the SMS path; both paths
                                // pass the current uhid.
                                if (itemText.equals("二维码授权")) {
                                    //调用二维码授权的接口
                                    QRCodeSureActivity.start(ContactDetailDataActivity.this, uhid, contactData);
                                } else {
                                    sendUHIDSMSCode(uhid);
                                }
                            }
                        });
                        // Anchored to the window's decor view and shown at the bottom of the
                        // screen.
                        chooseCardWindow.showAtLocation(ContactDetailDataActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }

                } else {
                    dismissProgressDialog();
                    ToastUtil.showLongToast("数据异常，请您稍后尝试");
                }
            }

            @Override
            public void onError(Call request, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("网络异常，请您稍后尝试");
            }
        });


    }

    //调用居民标签详情的服务
    private void GET_GETLABELS_BY_ZJHM_ZJLX() {
        RequestEntity requestEntity = new RequestEntity();
        String url = Contants.APIURL.GET_GETLABELS_BY_ZJHM_ZJLX.getUrl();
        // Fills "{ZJHM}" and "{ZJLX}" in the URL template with getZjhm and getZjlx.
        url = url.replace("{ZJHM}", contactData.getZjhm()).replace("{ZJLX}", contactData.getZjlx());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {

            @Override
            public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> response, RequestCall call) {
                if (response.isOK()) {
                    // A non-null label list replaces the contact's labels before they are redrawn;
                    // a non-OK answer redraws the existing labels, and a network error changes
                    // nothing.
                    ArrayList<CrowdCategory> labels = response.getRstData();
                    if (labels != null) {
                        contactData.setLabels(labels);
                        showCitizenLabels();
                    }
                } else {
                    showCitizenLabels();
                }
            }

            @Override
            public void onError(Call request, Exception e, RequestCall requestCall) {
            }
        });
    }

    //显示联系人的人群标签
    private void showCitizenLabels() {
        // Clears the flexbox and adds one chip per CrowdCategory name, each with 5dp left and top
        // margins so that chips wrap into rows.
        rltyTagGroup.removeAllViews();
        int marginPx = DensityUtil.dip2px(this, 5);
        for (CrowdCategory crowdCategory : contactData.getLabels()) {
            TextView textFlag = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            textFlag.setText(crowdCategory.getName());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginPx, marginPx, 0, 0);
            textFlag.setLayoutParams(layoutParams);
            rltyTagGroup.addView(textFlag);
        }
    }
//----------------------显示标签--------------------------------

    /**
     * 显示标签
     */
    private void showLabels() {
        // Rebuilds the flexbox chips from the comma-separated getLABELSNAMES string rather than
        // from the label list.
        rltyTagGroup.removeAllViews();
        int marginPx = DensityUtil.dip2px(this, 5);
        ArrayList<String> names = new ArrayList<>();

        // An empty string adds no chips, and a string without commas becomes a single chip.
        // Otherwise split(",") yields one chip per piece, so "A,B,C" gives A, B and C; Java's
        // split drops trailing empty pieces, so "A,B," gives only A and B.
        if (!contactData.getLABELSNAMES().equals("")) {
            if (!contactData.getLABELSNAMES().contains(",")) {
                names.add(contactData.getLABELSNAMES());
            } else {
                for (int i = 0; i < contactData.getLABELSNAMES().split(",").length; i++) {
                    names.add(contactData.getLABELSNAMES().split(",")[i]);
                }
            }
        }
        // Uses the same chip layout as showCitizenLabels: an inflated text_flag view at
        // wrap-content size with 5dp left and top margins.
        for (String crowdCategory : names) {
            TextView textFlag = (TextView) LayoutInflater.from(this).inflate(R.layout.text_flag, null);
            textFlag.setText(crowdCategory);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginPx, marginPx, 0, 0);
            textFlag.setLayoutParams(layoutParams);
            rltyTagGroup.addView(textFlag);
        }
    }

}
