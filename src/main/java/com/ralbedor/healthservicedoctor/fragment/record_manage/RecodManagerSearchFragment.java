/*
 * Runs a record search screen: a list header holds the filters (neighbourhood committee, search
 * type, ID type, ID number, name) and the list below it shows the matching personal or family
 * records. The filters are filled by typing, by picker popups, by a Bluetooth ID card reader
 * through the IDCardReaderManage singleton, or by scanning a health card QR code that is resolved
 * through CommonRequestUtil. Pickers and child activities write their choice into ZJLX, DAType and
 * JWHCode, which processGetInfoByIdNameType later substitutes into a GET URL template. The
 * fragment registers as the reader callback in onCreateView and unregisters in onDestroy. Results
 * replace recordInfoList, and both adapters are then refreshed.
 */
package com.ralbedor.healthservicedoctor.fragment.record_manage;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewFamilyRecordRecordActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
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
 * Acts as the click handler for every header control, as the receiver of picker choices, and as
 * the listener for the card reader's Bluetooth state and card data.
 */
public class RecodManagerSearchFragment extends BaseFragment implements View.OnClickListener,
        ItemChooseUtil.OnChooseListener, IDCardReaderManage.IDCardReaderUpdateDataCallback {
    private static final String TAG = "RecordManageActivity";

    /**
     * ButterKnife fills these three views in onCreateView, so they are null before that call.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    /**
     * Shown when a successful search returns no rows; hidden (INVISIBLE) when rows arrive.
     */
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    private View committeeLayout;
    private View idcardTypeLayout;
    private View idcardNoLayout;
    private TextView tv_readcard;
    private View nameLayout;
    private View serachTypeLayout;
    private LinearLayout headView;
    private TextView tvCommittee;
    private TextView tvIdcardType;
    private TextView tvSerachType;
    private ClearEditText etIdcardNo;
    private ClearEditText etName;
    private Button btnSearch;
    private TextView tvSearchResult;

    /**
     * Holds a reference to recordInfoList itself, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    private CommonAdapter adapter;
    /**
     * Wraps adapter to put headView in front of the records; the RecyclerView is given this
     * wrapper, not adapter.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private UserInfo userInfo = null;
    /**
     * Owned by this fragment; only the search response handler clears or fills it.
     */
    private ArrayList<RecordSearchInfo> recordInfoList = new ArrayList<>();

    /**
     * Request codes that onActivityResult uses to tell results apart: committee picker, device
     * list and QR scanner.
     */
    private static final int COMMITTEE_VALUE = 1210;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_CODE_SCAN = 4;

    /**
     * Query values for the URL placeholders {ZJLX}, {DAType} and {JWHCode}; an empty string makes
     * the placeholder vanish from the URL.
     */
    private String ZJLX = "";
    private String DAType = "";
    private String JWHCode = "";
    public static boolean isNeedLoadDatas = false;

    /**
     * Passes an empty Bundle; the fragment reads no arguments.
     */
    public static RecodManagerSearchFragment newInstance() {
        Bundle args = new Bundle();
        RecodManagerSearchFragment fragment = new RecodManagerSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //加载布局
        View rootView = inflater.inflate(R.layout.fragment_record_manage, container, false);
        // Must run before emptyView or mRecyclerView are touched below.
        ButterKnife.bind(this, rootView);

        //初始化数据
        emptyView.setText(R.string.empty_record_manage_info);

        // Read once here; its org id is passed to the committee picker later.
        userInfo = UserSession.getInstance().getUserInfo();
        // Also builds the header, so every header field exists before the reader callback can
        // write to it.
        initRecyclerViewAdapter();

        // Adds this fragment as a listener on the singleton so setBluetoothState and
        // setIDCardInfoCallBack get called; onDestroy removes it again.
        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);

        return rootView;
    }

    private void initRecyclerViewAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommonAdapter<RecordSearchInfo>(getActivity(), R.layout.record_manage_info_item,
                recordInfoList) {
            @Override
            protected void convert(ViewHolder holder, final RecordSearchInfo recordSearchInfo, int position) {
                View nameLayout = holder.getView(R.id.name_layout);
                View idcardLayout = holder.getView(R.id.idcard_layout);
                View recordTypeLayout = holder.getView(R.id.record_type_layout);
                View mobileLayout = holder.getView(R.id.mobile_layout);
                View addressLayout = holder.getView(R.id.address_layout);

                TextView itemTitle = (TextView) nameLayout.findViewById(R.id.item_title);
                TextView itemDetail = (TextView) nameLayout.findViewById(R.id.item_detail);
                itemTitle.setText("姓名");

                TextView idcardType = (TextView) idcardLayout.findViewById(R.id.item_title);
                TextView idcardNo = (TextView) idcardLayout.findViewById(R.id.item_detail);

                TextView recordType = (TextView) recordTypeLayout.findViewById(R.id.item_title);
                TextView recordTypeDetail = (TextView) recordTypeLayout.findViewById(R.id.item_detail);
                recordType.setText("档案类型");

                TextView mobileType = (TextView) mobileLayout.findViewById(R.id.item_title);
                TextView mobileDetail = (TextView) mobileLayout.findViewById(R.id.item_detail);
                mobileType.setText("电话号码");

                TextView addressType = (TextView) addressLayout.findViewById(R.id.item_title);
                TextView addressDetail = (TextView) addressLayout.findViewById(R.id.item_detail);
                addressType.setText("地址");

                // DaType "1" with a personal record opens the personal view by its grdaid; "2"
                // passes the whole family record; any other value does nothing.
                holder.setOnClickListener(R.id.tv_foot, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recordSearchInfo.getDaType().equals("1") && recordSearchInfo.getPersonalRecord() != null) {
                            ViewPersonalRecordActivity.startActivity(getActivity(),
                                    recordSearchInfo.getPersonalRecord().getGrdaid());
                        } else if (recordSearchInfo.getDaType().equals("2")) {
                            ViewFamilyRecordRecordActivity.startActivity(getActivity(),
                                    recordSearchInfo.getFamilyRecord());
                        }
                    }
                });

                // Each row reuses one item_title/item_detail layout per field, so the views are
                // looked up inside each sub-layout rather than by unique ids.
                if (recordSearchInfo.getDaType().equals("1")) {
                    PersonalRecord personalRecord = recordSearchInfo.getPersonalRecord();
                    // A missing personal record clears the row's texts so a reused row shows
                    // nothing from its previous item.
                    if (personalRecord == null) {
                        itemDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        itemDetail.setText("");
                        idcardType.setText("");
                        idcardNo.setText("");
                        recordTypeDetail.setText("个人档案");
                        mobileDetail.setText("");
                        addressDetail.setText("");
                        return;
                    }
                    // Maps the stored ID type number to its display name through the shared item
                    // table.
                    String idcardTypeName = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType
                            .ITEM_IDCARD_TYPE, personalRecord.getZjlx());

                    //没有个人档案，不显示档案图标
                    itemDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, personalRecord.getDAZT().equals("1") ? R.drawable.record_temporary_mark : 0, 0);

                    // A DAZT value of "1" puts the temporary-record mark at the right end of the
                    // name; any other value removes it.
                    itemDetail.setText(personalRecord.getXm());
                    idcardType.setText(idcardTypeName);
                    // Only personal rows pass the number through checkTemporaryIDCard; family rows
                    // show getZjhm unchanged.
                    idcardNo.setText(IdcardUtils.checkTemporaryIDCard(personalRecord.getZjhm()));
                    recordTypeDetail.setText("个人档案");

                    mobileDetail.setText(personalRecord.getDhhm());
                    addressDetail.setText(personalRecord.getJzdz());
                } else if (recordSearchInfo.getDaType().equals("2")) {
                    FamilyRecord familyRecord = recordSearchInfo.getFamilyRecord();
                    if (familyRecord == null) {
                        return;
                    }
                    String idcardTypeName = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType
                            .ITEM_IDCARD_TYPE, familyRecord.getZjlx());

                    // Clears any temporary mark a reused row may carry from an earlier personal
                    // item.
                    itemDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    itemDetail.setText(familyRecord.getXm());
                    idcardType.setText(idcardTypeName);
                    idcardNo.setText(familyRecord.getZjhm());
                    recordTypeDetail.setText("家庭档案");

                    mobileDetail.setText(familyRecord.getJtdh());
                    addressDetail.setText(familyRecord.getJtxxdz());
                }
            }
        };

        // The header must be added before the wrapper is set on the RecyclerView.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * 添加头布局和脚布局
     */
    private void addHeadAndFootView() {
        // Inflated against mRecyclerView only for layout params (attach false); the wrapper adds
        // it as a list item.
        headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.record_manage_head, mRecyclerView, false);

        //初始化头布局的控件
        committeeLayout = headView.findViewById(R.id.committee_layout);
        ((TextView) committeeLayout.findViewById(R.id.item_title)).setText("居委会");
        tvCommittee = (TextView) committeeLayout.findViewById(R.id.item_detail);
        tvCommittee.setHint("请选择");

        serachTypeLayout = headView.findViewById(R.id.serach_type_layout);
        ((TextView) serachTypeLayout.findViewById(R.id.item_title)).setText("查询类型");
        tvSerachType = (TextView) serachTypeLayout.findViewById(R.id.item_detail);
        tvSerachType.setText("个人档案");
        // The default search type pairs the text "个人档案" with DAType "1", the same code the row
        // binder treats as personal.
        DAType = "1";

        idcardTypeLayout = headView.findViewById(R.id.idcard_type_layout);
        ((TextView) idcardTypeLayout.findViewById(R.id.item_title)).setText("证件类型");
        tvIdcardType = (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        tvIdcardType.setHint("请选择");
        tvIdcardType.setText("居民身份证");
        // The default ID type pairs "居民身份证" with ZJLX "01"; the card reader callback sets the same
        // pair.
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
        // Stays hidden until a search returns at least one row.
        tvSearchResult.setVisibility(View.GONE);


        //头布局控件监听
        serachTypeLayout.setOnClickListener(this);
        committeeLayout.setOnClickListener(this);
        idcardTypeLayout.setOnClickListener(this);
        tv_readcard.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        //添加头布局
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    /**
     * Dispatches by view id; each header control registered above sends its click here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // A search runs only if isParamValid accepts the current inputs.
                if (isParamValid()) {
                    processGetInfoByIdNameType();
                }
                break;

            case R.id.idcard_type_layout:
                // Passes the view id as forID so onChooseListener knows which field the choice
                // belongs to.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(getActivity(), ItemChooseUtil.ItemType
                        .ITEM_IDCARD_TYPE, this, v.getId(), tvIdcardType);
                break;

            case R.id.committee_layout:
                // The chosen committee is handled in onActivityResult under COMMITTEE_VALUE.
                CommitteeActivity.startForResult(getActivity(), userInfo.getOrgId(), COMMITTEE_VALUE);
                break;

            case R.id.serach_type_layout:
                ItemChooseUtil.getInstance().showChooseItemPopWindow(getActivity(), ItemChooseUtil.ItemType
                        .ITEM_RECORD_SEARCH_TYPE, this, v.getId(), tvSerachType);
                break;

            // The choice is matched by its exact text, so the two strings added here must stay
            // equal to those compared in onItemClick.
            case R.id.tv_readcard:
                List<String> items = new ArrayList<>();
                items.add("身份证读卡器");
                items.add("扫描电子健康卡二维码");

                final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(getActivity(), items);
                chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String itemName) {
                        // Resets the background alpha to 1f when the popup closes after a choice.
                        chooseCardWindow.dismiss();
                        chooseCardWindow.backgroundAlpha(1f);

                        if (itemName.equals("身份证读卡器")) {
                            processReadCard();
                        } else if (itemName.equals("扫描电子健康卡二维码")) {
                            // On API 23+ a missing camera permission is requested and the tap
                            // ends, so the user has to choose scanning again after granting it;
                            // older versions probe the camera and show a dialog if it fails.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (!SystemUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                                    new SystemUtils().requestPermission(getActivity(), Manifest.permission.CAMERA);
                                    return;
                                }
                            } else {
                                if (!SystemUtils.isCameraCanUse()) {
                                    SystemUtils.showPermissionDialog(getActivity(), "相机");
                                    return;
                                }
                            }


                            // The scanned text comes back under REQUEST_CODE_SCAN in
                            // onActivityResult.
                            ScanActivity.startActivityForResult(getActivity(), REQUEST_CODE_SCAN,
                                    "扫描电子健康卡二维码");
                        }
                    }
                });
                chooseCardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 处理身份证读卡操作
     */
    private void processReadCard() {
        // A null default adapter means the device has no Bluetooth at all.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            //设备不支持蓝牙
            ToastUtil.showLongToast("蓝牙不可用");
            return;
        }

        // With no connected reader the user is offered a connection; otherwise the button is
        // disabled until setIDCardInfoCallBack turns it back on, which blocks a second read while
        // one is pending.
        if (!IDCardReaderManage.getInstance().getConnectState()) {
            showNODeviceDialog();
        } else {
            tv_readcard.setEnabled(false);
            IDCardReaderManage.getInstance().readCard();
        }
    }

    /**
     * 展示未检测到蓝牙设备的提示
     */
    private void showNODeviceDialog() {
        // Submit either asks the reader manager to switch Bluetooth on, in which case
        // setBluetoothState opens the device list once the state is STATE_ON, or opens the device
        // list directly if Bluetooth is already on.
        final NoticeDialog noticeDialog = new NoticeDialog(getActivity());
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("未检测到蓝牙设备");
        noticeDialog.setNoticeContent("未检测到蓝牙设备，是否前往连接？");
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("前往连接");
        noticeDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                if (!(BluetoothAdapter.getDefaultAdapter().isEnabled())) {
                    IDCardReaderManage.getInstance().openBluetooth();
                } else {
                    // 已打开蓝牙，扫描设备
                    IdCardReaderDeviceListActivity.startActivityForResult(getActivity(), REQUEST_CONNECT_DEVICE);
                }
            }
        });

        noticeDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 展示读取身份证信息失败的提示窗口
     */
    private void showReadFaileDialog() {
        // A single acknowledgement button replaces the usual cancel/submit pair.
        final NoticeDialog noticeDialog = new NoticeDialog(getActivity());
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

        noticeDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * A null choice means nothing was picked, and the fields stay unchanged.
     */
    @Override
    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int forID) {
        if (singleChooseWheelData == null) {
            return;
        }

        switch (forID) {
            case R.id.idcard_type_layout:
                // Any option whose name contains "不选择" empties both the text and ZJLX; with the
                // text empty, isParamValid skips all its checks.
                if (singleChooseWheelData.getName().contains("不选择")) {
                    tvIdcardType.setText("");
                    ZJLX = "";
                } else {
                    tvIdcardType.setText(singleChooseWheelData.getName());
                    ZJLX = singleChooseWheelData.getNo();
                }
                break;

            case R.id.serach_type_layout:
                // The search type has no "none" case; the chosen name and number are always
                // stored.
                tvSerachType.setText(singleChooseWheelData.getName());
                DAType = singleChooseWheelData.getNo();
                break;
        }
    }

    /**
     * Only STATE_ON triggers anything; other states are ignored.
     */
    @Override
    public void setBluetoothState(int blueTooth_State) {
        if (blueTooth_State == BluetoothAdapter.STATE_ON) {
            IdCardReaderDeviceListActivity.startActivityForResult(getActivity(), REQUEST_CONNECT_DEVICE);
        }
    }

    @Override
    public void setIDCardInfoCallBack(IDCardInfo idCardInfo) {
        // Re-enabled before the null check so that both a failed and a successful read unlock the
        // button disabled in processReadCard.
        tv_readcard.setEnabled(true);
        if (idCardInfo == null) {
            showReadFaileDialog();
            return;
        }

        //读出的身份证信息设置到界面
        tvIdcardType.setText("居民身份证");
        ZJLX = "01";

        // Empty fields from the card leave whatever the user had already typed.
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
            case REQUEST_CONNECT_DEVICE:
                // Both a cancelled and a completed device search end here; nothing else is done
                // with this result.
                if (resultCode == Activity.RESULT_CANCELED) {
                    // 取消搜索返回
                    return;
                }
                break;

            case COMMITTEE_VALUE:
                if(resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                // A code containing "-1" still shows the chosen name but clears JWHCode, so the
                // search is not limited by committee; e.g. code "-1" gives JWHCode "".
                CommitteeBean committee = (CommitteeBean) data.getSerializableExtra("committee");
                if(committee.getCode().contains("-1")) {
                    tvCommittee.setText(committee.getName());
                    JWHCode = "";
                } else {
                    tvCommittee.setText(committee.getName());
                    JWHCode = committee.getCode();
                }
                break;

            case REQUEST_CODE_SCAN:
                if (data != null) {
                    // The scanner returns its text under "extra_data"; the callback is set before
                    // the request so the answer has somewhere to go.
                    String code = data.getStringExtra("extra_data");
                    CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil
                            .GetChqHealthCardInfoCallback() {
                        @Override
                        public void success(GetHealthCardInfoResult result) {
                            tv_readcard.setEnabled(true);
                            // ZJLX and the shown type name both come from the card's zjlb,
                            // replacing the current ID type.
                            tvIdcardType.setText(ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType
                                    .ITEM_IDCARD_TYPE, result.getZjlb()));
                            ZJLX = result.getZjlb();

                            if (!TextUtils.isEmpty(result.getZjhm())) {
                                etIdcardNo.setText(result.getZjhm());
                            }
                            if (!TextUtils.isEmpty(result.getAac003())) {
                                etName.setText(result.getAac003());
                            }
                        }
                    });
                    CommonRequestUtil.getInstance().getChqHealthCardInfo(getActivity(), code);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the singleton from calling into this fragment's views after it is destroyed.
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
    }

    //判断输入项是否合法
    private boolean isParamValid() {
        // All checks apply only when an ID type is shown. Example: type "居民身份证", name and number
        // empty gives a toast and false; with the type cleared, the same empty inputs pass.
        if (!TextUtils.isEmpty(tvIdcardType.getText())) {
            if (TextUtils.isEmpty(etName.getText()) && TextUtils.isEmpty(etIdcardNo.getText())) {
                ToastUtil.showLongToast("请输入证件号码");
                return false;
            }

            // The ID number format is checked only when the type text contains "身份证" and a number
            // was entered; a name alone is accepted.
            if (tvIdcardType.getText().toString().contains("身份证") && etIdcardNo.getText().length() > 0 &&
                    !IdcardUtils.isValidIdNoForYuanYou(etIdcardNo.getText().toString())) {
                ToastUtil.showLongToast("您输入的证件号码格式不正确，请重新输入");
                return false;
            }
        }
        return true;
    }

    // 根据档案查询类型，证件类型，证件号码，姓名查询档案信息
    private void processGetInfoByIdNameType() {
        // The progress dialog is dismissed in both onError and onResponse.
        showProgressDialog("加载中", null, null);

        RequestEntity requestEntity = new RequestEntity<>();
        // Every placeholder in the URL template is replaced; empty inputs become "", so a search
        // with only DAType set still forms a complete URL.
        String url = Contants.APIURL.GET_ARCHIVES_GETINFOBYIDNAMETYPE.getUrl()
                .replace("{DAType}", DAType)
                .replace("{ZJLX}", ZJLX)
                .replace("{ZJHM}", TextUtils.isEmpty(etIdcardNo.getText()) ? "" : etIdcardNo.getText().toString())
                .replace("{Name}", TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString())
                .replace("{JWHCode}", JWHCode);

        // RequestEntity is used here only to supply the request headers.
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<RecordSearchInfo>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall request) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<RecordSearchInfo>> response, RequestCall request) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Old results are cleared first, so an empty answer leaves no stale
                            // rows.
                            recordInfoList.clear();

                            // A null data list and an empty one are treated the same way.
                            if (response.getRstData() == null || response.getRstData().size() <= 0) {
                                ToastUtil.showLongToast("未查询到数据");
                                emptyViewLinear.setVisibility(View.VISIBLE);
                                tvSearchResult.setVisibility(View.GONE);
                            } else {
                                recordInfoList.addAll(response.getRstData());
                                // INVISIBLE hides the empty view but keeps its layout space,
                                // unlike GONE.
                                emptyViewLinear.setVisibility(View.INVISIBLE);
                                tvSearchResult.setVisibility(View.VISIBLE);
                            }

                            // Both notifications are needed: the list rows come from adapter, but
                            // the RecyclerView watches the wrapper.
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            // On a server-side error the server's message is shown and previous
                            // results are dropped; the empty view's visibility is left as it was.
                            ToastUtil.showLongToast(response.getErrorMsg());
                            recordInfoList.clear();
                            adapter.notifyDataSetChanged();
                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                            tvSearchResult.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
