/*
 * Android screen that searches personal health records and returns the one the user picks as a new
 * member for a family record. A header above the result list holds the committee, ID type, ID
 * number and name inputs. The ID number and name can be filled by typing, from a Bluetooth ID card
 * reader callback, or from a scanned health card QR code resolved by `CommonRequestUtil`. The
 * search button validates the inputs and sends a GET request built from `ZJLX`, `JWHCode` and the
 * text fields, then refills `recordInfoList`. Each result row checks the record against
 * `memberGrdaidList` and other rules, then either rejects it with a toast or returns a
 * `FamilyMember` through `setResult`. The reader callback is registered in `onCreate` and removed
 * in `onDestroy`.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CommitteeBean;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.vo.record.RecordSearchInfo;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click handler for the header views, the listener for the ID type picker, and the
 * receiver of Bluetooth state and card data from `IDCardReaderManage`.
 */
public class ChooseFamilyMemberActivity extends BaseCompatActivity implements View.OnClickListener, ItemChooseUtil.OnChooseListener, IDCardReaderManage.IDCardReaderUpdateDataCallback {

    /**
     * Request codes for the screens this activity starts. They are 4, 3, 1210, and 1 for
     * `REQUEST_CODE_CHOOSE_MEMBER`, so each value is distinct and `onActivityResult` can tell them
     * apart.
     */
    private static final int REQUEST_CODE_SCAN = 4;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    private static final int COMMITTEE_VALUE = 1210;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    /**
     * Read from `UserSession` in `parseIntent`; its org id limits which committees the committee
     * picker offers.
     */
    private UserInfo userInfo = null;

    private View serachTypeLayout;       //查询类型
    private TextView tvSerachType, tvIdcardType, tvCommittee;   //证件类型
    private View committeeLayout, idcardTypeLayout; //居委会
    private View idcardNoLayout;       //身份证号输入框
    private ClearEditText etIdcardNo, etName;              //身份证号
    private TextView tv_readcard;       //读卡
    private View nameLayout;           //姓名输入框
    private Button btnSearch;           //查询
    private TextView tvSearchResult;    //查询结果


    /**
     * Backing list shared with the row adapter; every search response clears and refills it in
     * place, so the adapter keeps the same reference.
     */
    private ArrayList<RecordSearchInfo> recordInfoList = new ArrayList<>();
    private CommonAdapter adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headView;
    /**
     * `ZJLX` is the ID type code put into the search URL and `JWHCode` the committee code; an
     * empty string in either is sent as-is, meaning the field is not filtered.
     */
    private String ZJLX = "", JWHCode = "";


    /**
     * Personal record IDs already in the family, copied from the launch intent; used to reject
     * duplicates and handed on to the detail screen.
     */
    private ArrayList<String> memberGrdaidList = new ArrayList<>();

    /* 启动选择家庭成员页面，传入当前家庭中已有成员的个人档案ID列表。*/
    public static void startActivityForResult(Activity activity, ArrayList<String> memberGrdaidList, int requestCode) {
        // The list travels under the key "data", which `parseIntent` reads back.
        Intent intent = new Intent(activity, ChooseFamilyMemberActivity.class);
        intent.putStringArrayListExtra("data", memberGrdaidList);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_family_member);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        //解析Intent
        parseIntent();
        initRecyclerViewAdapter();
        //初始化完成以后，向读卡器管理类中增加Activity并实现接口。
        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);
    }

    /**
     * Also sets the title and empty-view text. The member list is cleared before copying so the
     * field holds only what this launch intent carried.
     */
    private void parseIntent() {
        userInfo = UserSession.getInstance().getUserInfo();
        toolbarTitle.setText("选择家庭成员");

        emptyView.setText(R.string.empty_record_manage_info);

        memberGrdaidList.clear();
        Intent intent = getIntent();
        if (intent != null) {
            // This local variable shadows the field; the intent's list is copied into the field
            // rather than kept, and a missing extra leaves the field empty.
            ArrayList<String> memberGrdaidList = intent.getStringArrayListExtra("data");
            if (memberGrdaidList != null) {
                this.memberGrdaidList.addAll(memberGrdaidList);
            }
        }
    }

    private void initRecyclerViewAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // `convert` binds one search result to a row: it labels the reused title/detail
        // sub-layouts and fills them from the row's `PersonalRecord`. It also wires the two bottom
        // buttons to that same record.
        adapter = new CommonAdapter<RecordSearchInfo>(this, R.layout.record_manage_info_item, recordInfoList) {
            @Override
            protected void convert(ViewHolder holder, final RecordSearchInfo recordSearchInfo, int position) {

                View nameLayout = holder.getView(R.id.name_layout);
                ((TextView) nameLayout.findViewById(R.id.item_title)).setText("姓名");
                TextView nameTv = (TextView) nameLayout.findViewById(R.id.item_detail);

                View idcardLayout = holder.getView(R.id.idcard_layout);
                TextView idcardTypeTv = (TextView) idcardLayout.findViewById(R.id.item_title);
                TextView idcardTv = (TextView) idcardLayout.findViewById(R.id.item_detail);

                View recordTypeLayout = holder.getView(R.id.record_type_layout);    //档案类型
                ((TextView) recordTypeLayout.findViewById(R.id.item_title)).setText("档案类型");
                TextView recordTypeTv = (TextView) recordTypeLayout.findViewById(R.id.item_detail);

                View mobileLayout = holder.getView(R.id.mobile_layout);
                ((TextView) mobileLayout.findViewById(R.id.item_title)).setText("电话号码");
                TextView mobileTv = (TextView) mobileLayout.findViewById(R.id.item_detail);

                View addressLayout = holder.getView(R.id.address_layout);
                ((TextView) addressLayout.findViewById(R.id.item_title)).setText("地址");
                TextView addressTv = (TextView) addressLayout.findViewById(R.id.item_detail);


                // The record-type and relationship rows are hidden even though `recordTypeTv` is
                // still filled below. Only the left/right button bar is shown.
                holder.setVisibleOrGone(R.id.record_type_layout, false);            //档案类型
                holder.setVisibleOrGone(R.id.relationship_layout, false);           //与户主之间的关系
                holder.setVisibleOrGone(R.id.tv_foot, false);                        //点击查看详情
                holder.setVisibleOrGone(R.id.ll_bottom_left_right_button, true);   //左右按钮

                holder.setText(R.id.tv_left_button, "查看详情");
                holder.setText(R.id.tv_right_button, "选为成员");

                final PersonalRecord personalRecord = recordSearchInfo.getPersonalRecord();

                // Turns the record's ID type code into its display label using the same lookup the
                // ID type picker uses.
                String idcardType = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, personalRecord.getZjlx());

                //不是临时档案，则没有标志
                nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, personalRecord.getDAZT().equals("1") ? R.drawable.record_temporary_mark : 0, 0);

                nameTv.setText(personalRecord.getXm());
                idcardTypeTv.setText(idcardType);
                idcardTv.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
                recordTypeTv.setText("个人档案");
                mobileTv.setText(personalRecord.getDhhm());
                addressTv.setText(personalRecord.getJzdz());

                //查看详情
                holder.setOnClickListener(R.id.tv_left_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full record with the current member list so the detail screen
                        // can apply the same membership rules; whatever it returns under
                        // `REQUEST_CODE_CHOOSE_MEMBER` is forwarded to this screen's caller.
                        ViewPersonalRecordFromFamilyRecordActivity.startActivityForResult(ChooseFamilyMemberActivity.this, personalRecord.getGrdaid(), 2,  memberGrdaidList, REQUEST_CODE_CHOOSE_MEMBER);
                    }
                });

                //选为成员
                holder.setOnClickListener(R.id.tv_right_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //临时档案不能选为家庭成员
                        if (personalRecord.getDAZT().equals("1")) {
                            ToastUtil.showLongToast("临时档案需要完善后才能选为家庭成员，请先编辑完善此档案。");
                            return;
                        }
                        //已有家庭档案ID的居民不能再加入其他家庭
                        if (!TextUtils.isEmpty(personalRecord.getJtdaid())) {
                            ToastUtil.showLongToast("居民已存在家庭，不允许加入家庭。");
                            return;
                        }
                        //签约状态为1或3时不允许加入家庭
                        if (personalRecord.getQyzt().equals("1") || personalRecord.getQyzt().equals("3")) {
                            ToastUtil.showLongToast("居民已签约，不允许加入家庭。");
                            return;
                        }

                        //如果memberGrdaidList中有这个人的GRDAID，则这个人已经存在与当前的家庭中，不需要再添加进来
                        if (memberGrdaidList.contains(personalRecord.getGrdaid())) {
                            ToastUtil.showLongToast("居民已在此家庭中，不能重复加入。");
                            return;
                        }

                        // Copies the identity, phone, signing state and every address level (each
                        // name with its code) from the personal record into the member object
                        // handed back to the caller.
                        FamilyRecord.FamilyMember member = new FamilyRecord.FamilyMember();
                        member.setZjlx(personalRecord.getZjlx());
                        member.setZjhm(personalRecord.getZjhm());
                        member.setXm(personalRecord.getXm());
                        member.setGrdaid(personalRecord.getGrdaid());
                        member.setDhhm(personalRecord.getDhhm());
                        member.setJzdShe(personalRecord.getJzdShe());
                        member.setJzdShebm(personalRecord.getJzdShebm());
                        member.setJzdShi(personalRecord.getJzdShi());
                        member.setJzdShibm(personalRecord.getJzdShibm());
                        member.setJzdXia(personalRecord.getJzdXia());
                        member.setJzdXiabm(personalRecord.getJzdXiabm());
                        member.setJzdXng(personalRecord.getJzdXng());
                        member.setJzdXngbm(personalRecord.getJzdXngbm());
                        member.setJzdJw(personalRecord.getJzdJw());
                        member.setJzdJwbm(personalRecord.getJzdJwbm());
                        member.setJzdCun(personalRecord.getJzdCun());
                        member.setJzdLh(personalRecord.getJzdLh());
                        member.setJzdMph(personalRecord.getJzdMph());
                        member.setJzdz(personalRecord.getJzdz());
                        member.setQyzt(personalRecord.getQyzt());

                        // The chosen member goes back under the same "data" key the launch intent
                        // used for the ID list; the activity then closes.
                        Intent intent = new Intent();
                        intent.putExtra("data", member);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                });
            }
        };
        // The wrapper lets the search form scroll as a header above the result rows.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<RecordSearchInfo>(adapter);

        // Creates the header views and sets up their listeners; fields such as `tvIdcardType` and
        // `etIdcardNo` stay null until this has run.
        addHeadAndFootView();

        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    private void addHeadAndFootView() {


        // Inflated against the RecyclerView with attach set to false, so it gets RecyclerView
        // layout params but is added only through the wrapper.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.record_manage_head, mRecyclerView, false);

        committeeLayout = headView.findViewById(R.id.committee_layout);     //居委会
        ((TextView) committeeLayout.findViewById(R.id.item_title)).setText("居委会");
        tvCommittee = (TextView) committeeLayout.findViewById(R.id.item_detail);
        tvCommittee.setHint("请选择");

        serachTypeLayout = headView.findViewById(R.id.serach_type_layout);  //查询类型
        ((TextView) serachTypeLayout.findViewById(R.id.item_title)).setText("查询类型");
        tvSerachType = (TextView) serachTypeLayout.findViewById(R.id.item_detail);
        // The search type row shows a fixed label with its arrow drawable removed; the URL always
        // sends DAType "1".
        tvSerachType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvSerachType.setText("个人档案");

        idcardTypeLayout = headView.findViewById(R.id.idcard_type_layout);
        ((TextView) idcardTypeLayout.findViewById(R.id.item_title)).setText("证件类型");
        tvIdcardType = (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        tvIdcardType.setHint("请选择");
        // The default ID type label and the code "01" are set as a pair; card reads restore this
        // same pair.
        tvIdcardType.setText("居民身份证");
        ZJLX = "01";

        idcardNoLayout = headView.findViewById(R.id.idcard_no_layout);
        ((TextView) idcardNoLayout.findViewById(R.id.tv_title)).setText("证件号码");
        etIdcardNo = (ClearEditText) idcardNoLayout.findViewById(R.id.et_id_card);
        etIdcardNo.setHint("请输入或读取卡信息");
        tv_readcard = (TextView) idcardNoLayout.findViewById(R.id.tv_readcard);

        nameLayout = headView.findViewById(R.id.name_layout);
        ((TextView) nameLayout.findViewById(R.id.item_title)).setText("姓名");
        etName = (ClearEditText) nameLayout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");

        btnSearch = (Button) headView.findViewById(R.id.btn_search);
        tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
        tvSearchResult.setVisibility(View.GONE);
        //相同的事件全部集成到这里
        serachTypeLayout.setOnClickListener(this);
        committeeLayout.setOnClickListener(this);
        idcardTypeLayout.setOnClickListener(this);

        tv_readcard.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.committee_layout:
                // The committee list is requested for the logged-in user's org; the choice comes
                // back in `onActivityResult` under `COMMITTEE_VALUE`.
                CommitteeActivity.startForResult(ChooseFamilyMemberActivity.this, userInfo.getOrgId(), COMMITTEE_VALUE);
                break;
            case R.id.idcard_type_layout:
                // The clicked view's id is passed so `onChooseListener` receives it back and knows
                // which field to update.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(ChooseFamilyMemberActivity.this, ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, ChooseFamilyMemberActivity.this, v.getId(), tvIdcardType);
                break;
            case R.id.btn_search:       //点击查询按钮
                if (isParamValid()) {
                    processGetInfoByIdNameType();
                }
                break;
            case R.id.tv_readcard://点击“读卡”
                // The listener below compares the tapped text with these exact labels, so any
                // change here must be made in both places.
                final List<String> strings = new ArrayList<>();
                strings.add("身份证读卡器");
                strings.add("扫描电子健康卡二维码");
                final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, strings);

                chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String content) {
                        chooseCardWindow.dismiss();
                        // Restores full window brightness after the popup, which dims the
                        // background, is dismissed.
                        chooseCardWindow.backgroundAlpha(1f);
                        if (content.equals("身份证读卡器")) {
                            processReadCard();
                        } else if (content.equals("扫描电子健康卡二维码")) {
                            // On Android 6.0 and above the camera permission is checked at
                            // runtime. If it is missing, the request is made and this tap returns
                            // without opening the scanner.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //6.0以上版本
                                if (!SystemUtils.checkPermission(ChooseFamilyMemberActivity.this, Manifest.permission.CAMERA)) {
                                    //还需要申请权限
                                    SystemUtils systemUtils = new SystemUtils();
                                    systemUtils.requestPermission(ChooseFamilyMemberActivity.this, Manifest.permission.CAMERA);
                                    return;
                                }
                            } else {//6.0以下版本
                                // Below 6.0 there are no runtime permissions, so the camera is
                                // probed directly and a permission dialog is shown if it cannot be
                                // opened.
                                boolean isCameraCanUse = SystemUtils.isCameraCanUse();
                                if (!isCameraCanUse) {//弹出没有权限的对话框
                                    SystemUtils.showPermissionDialog(ChooseFamilyMemberActivity.this, "相机");
                                    return;
                                }
                            }
                            ScanActivity.startActivityForResult(ChooseFamilyMemberActivity.this, REQUEST_CODE_SCAN, "扫描电子健康卡二维码");
                        }
                    }
                });
                chooseCardWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 准备开始读卡
     */
    private void processReadCard() {

        // A null default adapter means the device has no Bluetooth hardware, so no reader can be
        // used.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtil.showLongToast("蓝牙不可用");
            return;
        }


        // Without a connected reader the user is offered the connection flow. Otherwise a read
        // starts and its result arrives asynchronously in `setIDCardInfoCallBack`.
        if (!IDCardReaderManage.getInstance().getConnectState()) {
            showNODeviceDialog();
        } else {
            //读取卡信息之前，将按钮置灰，防止用户多点。
            tv_readcard.setEnabled(false);
            IDCardReaderManage.getInstance().readCard();
        }
    }

    private void showNODeviceDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("未检测到蓝牙设备");
        noticeDialog.setNoticeContent("未检测到蓝牙设备，是否前往连接？");
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("前往连接");
        noticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                // If Bluetooth is off it is switched on first; the device list is then opened from
                // `setBluetoothState` once `STATE_ON` arrives, rather than here.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {//蓝牙没有开启
                    IDCardReaderManage.getInstance().openBluetooth();//这里开启蓝牙
                } else {
                    //跳转到蓝牙连接列表。
                    IdCardReaderDeviceListActivity.startActivityForResult(ChooseFamilyMemberActivity.this, REQUEST_CONNECT_DEVICE);
                }
            }
        });
        noticeDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Shown when the reader reports a null card; it has a single acknowledge button instead of the
     * usual cancel/submit pair.
     */
    private void showReadFaileDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("无法读取信息");
        noticeDialog.setNoticeContent("无法读取身份证信息，请确认卡牌无误");

        noticeDialog.setBottomButtonLayoutVisible(false);
        noticeDialog.setTvSureContentVisible(true);
        noticeDialog.setSureButtonText("我知道了");
        noticeDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });

        noticeDialog.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void onChooseListener(SingleChooseWheelData data, int id) {
        // The "不选择" entry clears both the label and the code. With an empty label, `isParamValid`
        // skips all checks and the search sends an empty ID type.
        if (data == null) {
            return;
        }
        switch (id) {
            case R.id.idcard_type_layout:
                if (data.getName().contains("不选择")) {
                    tvIdcardType.setText("");
                    ZJLX = "";
                } else {
                    tvIdcardType.setText(data.getName());
                    ZJLX = data.getNo();
                }

                break;
        }

    }

    /**
     * 蓝牙状态回调
     */
    @Override
    public void setBluetoothState(int connect_state) {
        // Only the transition to on is acted on; it continues the connect flow started in
        // `showNODeviceDialog`.
        switch (connect_state) {
            case BluetoothAdapter.STATE_ON:
                //蓝牙已开启，跳转到蓝牙连接列表
                IdCardReaderDeviceListActivity.startActivityForResult(ChooseFamilyMemberActivity.this, REQUEST_CONNECT_DEVICE);
                break;
            default:
                break;
        }
    }

    /**
     * 身份证读卡结果回调
     */
    @Override
    public void setIDCardInfoCallBack(IDCardInfo idCardInfo) {

        //读取卡信息完成，使读取卡按钮恢复正常状态
        tv_readcard.setEnabled(true);

        // The button is re-enabled before the null check, so both a failed and a successful read
        // leave it clickable again.
        if (idCardInfo == null) {
            showReadFaileDialog();
            return;
        }

        // A physical card reader yields a resident ID card, so the type is reset to that label and
        // code whatever was chosen before.
        tvIdcardType.setText("居民身份证");
        ZJLX = "01";

        // Only non-empty card fields overwrite the inputs, so a card without a name keeps any name
        // the user already typed.
        if (!TextUtils.isEmpty(idCardInfo.getCardNo())) {
            etIdcardNo.setText(idCardInfo.getCardNo());
        }
        if (!TextUtils.isEmpty(idCardInfo.getName())) {
            etName.setText(idCardInfo.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A connection result needs no handling beyond ignoring a cancel; connection state is
            // later read from `IDCardReaderManage` when reading.
            case REQUEST_CONNECT_DEVICE: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
            }
            break;
            case REQUEST_CODE_SCAN: {
                if (data != null) {
                    // The scanner returns the QR text under "extra_data". The success callback is
                    // registered before the lookup starts so the response can fill the ID type,
                    // number and name.
                    String getQrcodeResult = data.getStringExtra("extra_data");
                    CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil.GetChqHealthCardInfoCallback() {
                        @Override
                        public void success(GetHealthCardInfoResult result) {
                            tv_readcard.setEnabled(true);
                            // The card's type code is stored as `ZJLX` and also mapped to its
                            // display label, keeping label and code in step.
                            tvIdcardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, result.getZjlb()));
                            ZJLX = result.getZjlb();

                            if (!TextUtils.isEmpty(result.getZjhm())) {
                                etIdcardNo.setText(result.getZjhm());
                            }
                            if (!TextUtils.isEmpty(result.getAac003())) {
                                etName.setText(result.getAac003());
                            }
                        }
                    });
                    CommonRequestUtil.getInstance().getChqHealthCardInfo(this, getQrcodeResult);
                }
            }
            break;
            // The detail screen's result intent already carries the chosen member, so it is passed
            // straight back to this screen's caller. This gives the same outcome as the "选为成员"
            // button.
            case REQUEST_CODE_CHOOSE_MEMBER: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                if (data != null) {
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
            break;
            case COMMITTEE_VALUE://居委会选择结果
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                // A non-cancel result is expected to carry a `CommitteeBean` under "committee".
                CommitteeBean committeeBean = (CommitteeBean) data.getSerializableExtra("committee");
                // A code containing "-1" is treated as "no committee": the name is shown but
                // `JWHCode` stays empty, so the search does not filter by committee.
                if (committeeBean.getCode().contains("-1")) {
                    tvCommittee.setText(committeeBean.getName());
                    JWHCode = "";
                } else {
                    tvCommittee.setText(committeeBean.getName());
                    JWHCode = committeeBean.getCode();
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton manager so card and Bluetooth callbacks stop reaching
        // this finished activity and its views.
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
    }

    /**
     * Returns true without checks when no ID type is chosen. With a type chosen, at least one of
     * name or number is required. For example, type "居民身份证" with both fields empty fails. The same
     * type with name "张三" and no number passes, and an ID number is checked with
     * `isValidIdNoForYuanYou` only when the type label contains "身份证".
     */
    private boolean isParamValid() {
        //------------根据证件类型选择框中的证件类型的不同，选择相应的有效性判断------------------------------------------------------
        //判断所选择的证件类型是否为空：为空的话不需要对证件号码进行判断
        if (!TextUtils.isEmpty(tvIdcardType.getText())) {
            if (TextUtils.isEmpty(etName.getText()) && TextUtils.isEmpty(etIdcardNo.getText())) {
                ToastUtil.showLongToast("请输入证件号码");
                return false;
            }
            if (tvIdcardType.getText().toString().contains("身份证") && etIdcardNo.getText().length() > 0) {
                if (!IdcardUtils.isValidIdNoForYuanYou(etIdcardNo.getText().toString())) {
                    ToastUtil.showLongToast("您输入的证件号码格式不正确，请重新输入");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 检索档案，以身份证号、姓名进行搜索
     */
    private void processGetInfoByIdNameType() {
        // The progress dialog is dismissed in both the error and the response callback, so every
        // request ends with it closed.
        showProgressDialog("加载中", null, null);
        RequestEntity requestEntity = new RequestEntity();
        // Each placeholder in the endpoint template is replaced by plain text substitution. DAType
        // is fixed to "1", and empty inputs become empty strings rather than being dropped.
        String url = Contants.APIURL.GET_ARCHIVES_GETINFOBYIDNAMETYPE.getUrl()
                .replace("{DAType}", "1")
                .replace("{ZJLX}", ZJLX)
                .replace("{ZJHM}", TextUtils.isEmpty(etIdcardNo.getText()) ? "" : etIdcardNo.getText().toString())
                .replace("{Name}", TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString())
                .replace("{JWHCode}", JWHCode);

        // Request headers come from a fresh `RequestEntity`. The callback parses the body as a
        // list of `RecordSearchInfo` wrapped in `ResponseEntity`.
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<RecordSearchInfo>>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<RecordSearchInfo>> responseEntity, RequestCall requestCall) {
                dismissProgressDialog();
                // On success the list is replaced, not appended. A non-empty result hides the
                // empty view and shows the result label, while an empty one does the reverse and
                // shows a toast.
                if (responseEntity.isOK()) {
                    recordInfoList.clear();
                    if (responseEntity.getRstData() != null && responseEntity.getRstData().size() > 0) {
                        recordInfoList.addAll(responseEntity.getRstData());
                        emptyViewLinear.setVisibility(View.GONE);
                        tvSearchResult.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showLongToast("未查询到数据");
                        emptyViewLinear.setVisibility(View.VISIBLE);
                        tvSearchResult.setVisibility(View.GONE);
                    }
                    // Both the inner adapter and the header wrapper are notified so the wrapper's
                    // item count and positions follow the new list.
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                } else {
                    // A server-side failure shows the server's message and clears old results, so
                    // rows from an earlier search are not shown under a failed one.
                    ToastUtil.showLongToast(responseEntity.getErrorMsg());
                    recordInfoList.clear();
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    tvSearchResult.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Request code used with the record detail screen; its value 1 does not clash with the other
     * codes above.
     */
    public static final int REQUEST_CODE_CHOOSE_MEMBER = 1;

}
