/*
 * Shows a searchable, paged list of personal records inside a RecyclerView, with the search form
 * placed as the list's header row. A search click validates the form, empties the list, bumps
 * searchVersion and posts page 1. Reaching the list end posts further pages after a 500 ms delay.
 * The ID number and name fields can be filled from a Bluetooth ID card reader callback or from a
 * scanned health card QR code looked up through CommonRequestUtil. A REMOVE_RECORD broadcast drops
 * listed records from the rows. searchVersion is read by the search click, the delayed page
 * request and every response callback, so that answers belonging to an earlier search are dropped.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.IdCardReaderDeviceListActivity;
import com.ralbedor.healthservicedoctor.activity.ScanActivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignInfoActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.CommitteeActivity;
import com.ralbedor.healthservicedoctor.adapter.VisitManagerAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.EndlessRecyclerOnScrollListener;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.HeaderAndFooterRecyclerViewAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.LoadingFooter;
import com.ralbedor.healthservicedoctor.recyclerviewloadmore.RecyclerViewStateUtils;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CommitteeBean;
import com.ralbedor.healthservicedoctor.vo.GetPaggingWaitSignCitizenParams;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignUserBeanPerson;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.ralbedor.healthservicedoctor.widget.popwindow.RecylerViewWithGridLayoutWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as click listener for the header controls, as picker callback for the document type wheel,
 * and as card reader callback for Bluetooth state changes and card data.
 */
public class PendingResidentsFragment extends BaseFragment implements
        View.OnClickListener, ItemChooseUtil.OnChooseListener,
        IDCardReaderManage.IDCardReaderUpdateDataCallback{
    private static final String TAG = "PendingResidentsFragmen";
    private VisitManagerAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterWrapper;
    /**
     * Rows shown by the adapter, which receives this same list; it is only changed in place
     * (cleared, appended, refilled) and then notified. Its size also decides the next page index.
     */
    private ArrayList<PersonalRecord> datasList = new ArrayList<>();
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Broadcast action handled by mReceiver; the intent must carry an ArrayList of record ids
     * under the extra "data".
     */
    public static final String ACTION_REMOVE_RECORD = "com.ralbedor.adapter.action.REMOVE_RECORD";

    private LinearLayout headView;
    //头布局中的控件
    private View committeeLayout;                 //居委会选择布局
    private TextView tvCommittee;
    private View idcardTypeLayout;                //证件类型
    private TextView tvIdcardType;
    private View idcardNoLayout;                  //证件号码
    private TextView tv_readcard;                 //读取证件信息按钮
    private ClearEditText etIdcardNo;
    private View nameLayout;                      //姓名
    private ClearEditText etName;
    private View crowdClassificationLayout;       //人群分类
    private FlexboxLayout rlty_tag_group;
    private Button btnSearch;                     //查询按钮
    private TextView tvSearchResult;              //查询结果

    private UserInfo userInfo;                    //当前医生账号信息
    private CommitteeBean committeeBean = null;   //居委会
    /**
     * One instance reused for every sign click; each click overwrites its number, type, name,
     * labels and record id before it is passed on.
     */
    private SignUserBeanPerson userBean = new SignUserBeanPerson();
    /**
     * Document type code sent with the search. It is set to "01" together with the label "居民身份证"
     * when the header is built and after a card read, and set to an empty string when the picker's
     * "不选择" entry is chosen.
     */
    private String ZJLX = "";          //证件类型
    /**
     * Source of the request's labelCodes and of the checked state shown in the crowd popup.
     */
    private List<String> selectTagCodes = new ArrayList<>();  //选中的标签
    /**
     * Rebuilt by showTags from selectTagCodes, holding only names whose code was found in
     * categoryArrayList.
     */
    private List<String> selectTagNames = new ArrayList<>();  //选中的标签名称
    //人群分类列表
    private ArrayList<CrowdCategory> categoryArrayList = new ArrayList<>();
    /**
     * Set once a page returns fewer than REQUEST_COUNT rows or no rows after others; while true,
     * scrolling to the end requests nothing more. Reset by each new search.
     */
    private boolean isLoadFinish = false;
    /**
     * Bumped on every search click; requests and callbacks capture it and stop when it has changed
     * since, so replies to an older search are ignored.
     */
    private int searchVersion = 0;
    /**
     * Saved as the clicked position plus one, the wrapper having one header row ahead of the data
     * rows. The broadcast receiver scrolls back there.
     */
    private int curPosition = -1;

    /**
     * Request code passed to CommitteeActivity and matched in onActivityResult.
     */
    private static final int COMMITTEE_VALUE = 1210;          //居委会
    /**
     * Page size of the list request; a page shorter than this is taken as the last one.
     */
    private static final int REQUEST_COUNT = 10;
    private static final int REQUEST_CONNECT_DEVICE = 1;      //请求连接设备
    private static final int REQUEST_CODE_SCAN = 4;           //扫描二维码

    public static PendingResidentsFragment newInstance() {
        return new PendingResidentsFragment();
    }

    /**
     * The reader callback and the broadcast receiver are registered here and released in
     * onDestroy, so they live for the whole fragment, not just its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);
        registerBroadcastReceiver();
    }

    /**
     * Must mirror onCreate: without the removal the reader singleton would keep calling into this
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * User info is read before the list is built because the search and the committee click both
     * use its org id and name. The label request is asynchronous; until it answers, the crowd
     * popup does nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_residents, container, false);
        ButterKnife.bind(this, view);
        userInfo = UserSession.getInstance().getUserInfo();

        initAdapterAndRecyleView();
        getAllCitizenLabels();     //获取人群标签
        return view;
    }

    /**
     * 初始化RecylerView和Adapter
     */
    private void initAdapterAndRecyleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VisitManagerAdapter(getActivity(), datasList, "家医签约", "查看档案");
        adapter.setiVisitManagerInterface(new VisitManagerAdapter.IVisitManagerInterface() {
            @Override
            public void serviceAvailableClick(PersonalRecord record) {
                userBean.setZJHM(record.getZjhm());
                userBean.setZJLX(record.getZjlx());
                userBean.setXM(record.getXm());
                userBean.setLabels(record.getLabels());
                userBean.setGrdaid(record.getGrdaid());
                DoctorSignInfoActivity.startActivity(getActivity(), userBean, record, null, true);
            }

            @Override
            public void serviceDoneClick(PersonalRecord record, int position) {
                curPosition = position + 1;
                ViewPersonalRecordActivity.startActivity(getActivity(), record.getGrdaid());
            }
        });
        mHeaderAndFooterWrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        addHeadAndFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 添加HeadAndFootView
     */
    private void addHeadAndFootView() {
        headView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.visit_manage_head, mRecyclerView, false);

        committeeLayout = headView.findViewById(R.id.committee_layout);
        TextView tvCommitteeTitle = (TextView) committeeLayout.findViewById(R.id.item_title);
        tvCommitteeTitle.setText("居委会");
        tvCommittee = (TextView) committeeLayout.findViewById(R.id.item_detail);
        tvCommittee.setHint("请选择");

        idcardTypeLayout = headView.findViewById(R.id.idcard_type_layout);
        ((TextView) idcardTypeLayout.findViewById(R.id.item_title)).setText("证件类型");
        tvIdcardType = (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        tvIdcardType.setHint("请选择");
        // Label and code are set together, so isParamValid sees a non-empty type and the first
        // search applies its checks.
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

        crowdClassificationLayout = headView.findViewById(R.id.crowd_classification_layout);
        ((TextView)crowdClassificationLayout.findViewById(R.id.item_title)).setText("人群分类");
        rlty_tag_group = (FlexboxLayout) crowdClassificationLayout.findViewById(R.id.rlty_tag_group);

        btnSearch = (Button) headView.findViewById(R.id.btn_search);
        tvSearchResult = (TextView) headView.findViewById(R.id.tv_search_result);
        // Stays hidden until a page with rows arrives.
        tvSearchResult.setVisibility(View.GONE);

        committeeLayout.setOnClickListener(this);
        idcardTypeLayout.setOnClickListener(this);
        tv_readcard.setOnClickListener(this);
        crowdClassificationLayout.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        mHeaderAndFooterWrapper.addHeaderView(headView);
    }

    /**
     * 控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:       //查询
                if (isParamValid()) {
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Order matters. Rows are emptied so the page index computes to 1. The footer
                    // is reset so paging is allowed again. searchVersion is bumped before the
                    // request so that a pending delayed request or callback of the previous search
                    // is discarded.
                    datasList.clear();
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                    isLoadFinish = false;
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    searchVersion++;
                    processGetPaggingWaitSignCitizen(true);
                }
                break;
            case R.id.committee_layout:
                // The result comes back under COMMITTEE_VALUE in onActivityResult.
                CommitteeActivity.startForResult(getActivity(), userInfo.getOrgId(), COMMITTEE_VALUE);
                break;
            case R.id.crowd_classification_layout:      //显示人群分类布局
                showCrowdClassificationPopWindow();
                break;
            case R.id.idcard_type_layout:               //证件类型
                ItemChooseUtil.getInstance().showChooseItemPopWindow(getActivity(),
                        ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, this, v.getId(), tvIdcardType);
                break;
            case R.id.tv_readcard:                      //选择读卡方式
                // These two labels are compared with equals in the click handler below, so any
                // change must be made in both places.
                final List<String> cardTypes = new ArrayList<>();
                cardTypes.add("身份证读卡器");
                cardTypes.add("扫描电子健康卡二维码");
                final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(getActivity(), cardTypes);
                chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String content) {
                        chooseCardWindow.dismiss();
                        chooseCardWindow.backgroundAlpha(1f);
                        if (content.equals("身份证读卡器")) {
                            processReadCard();
                        } else if (content.equals("扫描电子健康卡二维码")) {          //扫描二维码
                            // From Android M on, a missing camera permission only triggers the
                            // request and returns, so the user must choose scanning again after
                            // granting. Older versions instead test whether the camera can be
                            // opened.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                            ScanActivity.startActivityForResult(getActivity(), REQUEST_CODE_SCAN, "扫描电子健康卡二维码");
                        }
                    }
                });
                chooseCardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                break;
        }
    }

    /**
     * ItemChooseUtil事件回调
     * @param singleChooseWheelData
     * @param tag
     */
    @Override
    public void onChooseListener(SingleChooseWheelData singleChooseWheelData, int tag) {
        if (singleChooseWheelData == null) {
            return;
        }
        switch (tag) {
            case R.id.idcard_type_layout:         //证件类型
                if (singleChooseWheelData.getName().contains("不选择")) {
                    tvIdcardType.setText("");
                    this.ZJLX = "";
                } else {
                    tvIdcardType.setText(singleChooseWheelData.getName());
                    this.ZJLX = singleChooseWheelData.getNo();
                }
                break;
        }

    }

    /**
     * 选择人群分类
     */
    private void showCrowdClassificationPopWindow() {
        if (categoryArrayList == null || categoryArrayList.size() == 0) {
            return;
        }
        //根据已经选择的标签code设置状态
        for (CrowdCategory category : categoryArrayList) {
            if (!TextUtils.isEmpty(category.getName()) && !selectTagCodes.isEmpty() && selectTagCodes.contains(category.getLabelCode())) {
                category.setCheck(true);
            }
        }

        RecylerViewWithGridLayoutWindow<CrowdCategory> window = new RecylerViewWithGridLayoutWindow<CrowdCategory>(getActivity(), categoryArrayList, "人群分类");
        window.setRecylerviewOperation(new RecylerViewWithGridLayoutWindow.IRecylerviewOperation() {
            @Override
            public void onSubmitButtonClick(List list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                selectTagCodes.clear();
                for (Object item : list) {
                    CrowdCategory category = (CrowdCategory) item;
                    if (category.isCheck()) {
                        selectTagCodes.add(category.getLabelCode());
                    }
                }
                showTags();
            }
        });
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示人群分类
     */
    private void showTags() {
        if (selectTagCodes == null || selectTagCodes.isEmpty()) {
            rlty_tag_group.removeAllViews();
            return;
        }
        selectTagNames.clear();
        rlty_tag_group.removeAllViews();   //移除所有子view
        for (String selectTagsCode : selectTagCodes) {
            String selectTagName = "";
            for (CrowdCategory datum : categoryArrayList) {
                if (datum.getLabelCode().equals(selectTagsCode)) {
                    selectTagName = datum.getName();
                    selectTagNames.add(selectTagName);
                    break;
                }
            }
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.text_flag, null);
            tv.setText(selectTagName);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 5 dp left and top margin, converted to pixels for the current screen density.
            int margin = DensityUtil.dip2px(getActivity(), 5);
            lp.setMargins(margin, margin, 0, 0);
            tv.setLayoutParams(lp);
            rlty_tag_group.addView(tv);
        }
    }

    /**
     * 读取身份证信息
     */
    private void processReadCard() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtil.showLongToast("蓝牙不可用");
            return;
        }
        if (!IDCardReaderManage.getInstance().getConnectState()) {
            showNODeviceDialog();
        } else {
            tv_readcard.setEnabled(false);
            IDCardReaderManage.getInstance().readCard();
        }

    }

    /**
     * 显示没有连接读卡设备的dialog
     */
    private void showNODeviceDialog() {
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
                //判断蓝牙开启没有
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    IDCardReaderManage.getInstance().openBluetooth();
                } else {
                    IdCardReaderDeviceListActivity.startActivityForResult(getActivity(), REQUEST_CONNECT_DEVICE);
                }
            }
        });
        noticeDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 读取卡信息失败
     */
    private void showReadFaileDialog() {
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
     * 蓝牙状态回调，蓝牙开启后前往选择读卡设备
     * @param connectionState
     */
    @Override
    public void setBluetoothState(int connectionState) {
        if (connectionState == BluetoothAdapter.STATE_ON) {
            IdCardReaderDeviceListActivity.startActivityForResult(getActivity(), REQUEST_CONNECT_DEVICE);
        }
    }

    /**
     * 读卡回调
     * @param cardInfo
     */
    @Override
    public void setIDCardInfoCallBack(IDCardInfo cardInfo) {
        tv_readcard.setEnabled(true);
        if (cardInfo == null) {
            showReadFaileDialog();
            return;
        }
        tvIdcardType.setText("居民身份证");
        ZJLX = "01";
        if (!TextUtils.isEmpty(cardInfo.getCardNo())) {
            etIdcardNo.setText(cardInfo.getCardNo());
        }
        if (!TextUtils.isEmpty(cardInfo.getName())) {
            etName.setText(cardInfo.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCAN:               //扫描二维码
                if (data != null) {
                    // The callback is set on the shared CommonRequestUtil before the lookup is
                    // started, so the success answer is delivered to it. On success the type label
                    // is looked up from the returned type code, and number and name are filled
                    // only when present.
                    String qrCode = data.getStringExtra("extra_data");
                    CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil.GetChqHealthCardInfoCallback() {
                        @Override
                        public void success(GetHealthCardInfoResult result) {
                            tv_readcard.setEnabled(true);
                            tvIdcardType.setText(ItemChooseUtil.getInstance().getNameByNO(
                                    ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, result.getZjlb()));
                            ZJLX = result.getZjlb();
                            if (!TextUtils.isEmpty(result.getZjhm())) {
                                etIdcardNo.setText(result.getZjhm());
                            }
                            if (!TextUtils.isEmpty(result.getAac003())) {
                                etName.setText(result.getAac003());
                            }
                        }
                    });
                    CommonRequestUtil.getInstance().getChqHealthCardInfo(getActivity(), qrCode);
                }
                break;
            case COMMITTEE_VALUE:        //居委会
                // A cancelled pick keeps the previous committee. Any other result code expects the
                // "committee" extra to be present.
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                committeeBean = (CommitteeBean) data.getSerializableExtra("committee");
                //全部
                if (this.committeeBean.getCode().contains("-1")) {
                    tvCommittee.setText(this.committeeBean.getName());
                } else {            //单个居委会
                    tvCommittee.setText(this.committeeBean.getName());
                }
                break;
        }
    }

    /**
     * 请求列表数据
     */
    private void requestData() {
        showLoadMore();

        final int version = searchVersion;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (version == searchVersion) {
                    processGetPaggingWaitSignCitizen(false);
                }
            }
        }, 500);
    }

    /**
     * 校验参数是否合法
     */
    private boolean isParamValid() {
        if (!TextUtils.isEmpty(tvIdcardType.getText())) {
            if (TextUtils.isEmpty(etIdcardNo.getText()) && TextUtils.isEmpty(etName.getText().toString().trim()) && selectTagCodes.size() == 0) {
                ToastUtil.showLongToast("请输入证件号码");
                return false;
            }

            //证件号码
            if (tvIdcardType.getText().toString().contains("身份证") && (etIdcardNo.getText().length() > 0 && !IdcardUtils.isValidIdNoForYuanYou(etIdcardNo.getText().toString()))) {
                ToastUtil.showLongToast("您输入的证件号码格式不正确，请重新输入");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取待签约居民人群列表
     */
    private void processGetPaggingWaitSignCitizen(final boolean isShowProcessDialog) {
        if (isShowProcessDialog) {
            showProgressDialog("处理中", null, null);
        }
        final int version = searchVersion;
        GetPaggingWaitSignCitizenParams params = new GetPaggingWaitSignCitizenParams();
        params.setHospitalId(userInfo.getOrgId());
        params.setHospitalName(userInfo.getOrgName());
        // A null committee or the "-1" (all) entry sends no committee filter.
        if (committeeBean != null && !committeeBean.getCode().contains("-1")) {
            params.setCommmitteeCode(committeeBean.getCode());
            params.setCommmitteeName(committeeBean.getName());
        }
        params.setZjlx(ZJLX);
        params.setIdentityNo(TextUtils.isEmpty(etIdcardNo.getText()) ? "" : etIdcardNo.getText().toString());
        params.setName(TextUtils.isEmpty(etName.getText()) ? "" : etName.getText().toString());
        // onResponse treats fewer than REQUEST_COUNT rows as the last page, and the page index below
        // divides by it.
        params.setPageSize(REQUEST_COUNT);
        // Page number comes from the rows already loaded, e.g. 0 rows → page 1, 20 rows → page 3.
        // This only holds while every page before the last holds exactly REQUEST_COUNT rows. A
        // shorter page sets isLoadFinish, so no further page is asked for after it.
        params.setPageIndex((datasList.size()/REQUEST_COUNT + 1));
        // Joins the label codes with commas and drops the trailing one, for example [A, B] gives
        // "A,B". With no labels, labelCodes is not set at all.
        StringBuilder sb = new StringBuilder();
        for (String labelCode : selectTagCodes) {
            sb.append(labelCode).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            params.setLabelCodes(sb.toString());
        }
        RequestEntity<GetPaggingWaitSignCitizenParams> entity = new RequestEntity<>();
        entity.setReqData(params);

        // Headers and body both come from the RequestEntity wrapping the params.
        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_GETPAGGINGWAITSIGNCITIZEN.getUrl())
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<PersonalRecord>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // The dialog is dismissed before the version check, so a stale reply still
                        // closes the dialog it opened.
                        if (isShowProcessDialog) {
                            dismissProgressDialog();
                        }
                        if (version != searchVersion) {
                            return;
                        }
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        showLoadError();
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<PersonalRecord>> entity, RequestCall requestCall) {
                        if (isShowProcessDialog) {
                            dismissProgressDialog();
                        }
                        if (version != searchVersion) {
                            return;
                        }
                        // On a non-OK answer the rows already shown stay in place; the result
                        // line is hidden and the footer offers a retry.
                        if (entity.isOK()) {
                            if (entity.getRstData() != null && entity.getRstData().size() > 0) {
                                datasList.addAll(entity.getRstData());
                                adapter.notifyDataSetChanged();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                                tvSearchResult.setVisibility(View.VISIBLE);

                                // For example, a page of 7 rows marks the end and shows the end
                                // footer. A full page of 10 sets the footer back to Normal so the
                                // next scroll to the end can load more.
                                if (entity.getRstData().size() < REQUEST_COUNT) {
                                    isLoadFinish = true;
                                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                                } else {
                                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                                }
                            } else {
                                // An empty page on a fresh search hides the result line. After
                                // earlier pages it marks the list complete instead.
                                ToastUtil.showLongToast("未查询到数据");
                                if (datasList.size() == 0) {
                                    tvSearchResult.setVisibility(View.GONE);
                                } else {
                                    showLoadComplete();
                                }
                            }
                        } else {
                            ToastUtil.showLongToast(entity.getErrorMsg());
                            tvSearchResult.setVisibility(View.GONE);
                            showLoadError();
                        }
                    }
                });
    }

    /**
     * 获取所有的人群标签
     */
    private void getAllCitizenLabels() {
        RequestEntity<Object> entity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> entity, RequestCall requestCall) {
                        if (entity.isOK()) {
                            categoryArrayList.clear();
                            if (entity.getRstData() != null) {
                                categoryArrayList.addAll(entity.getRstData());
                            }
                        }
                    }
                });
    }

    /**
     * Fires when the list is scrolled to its end. Loading and TheEnd footers block it. Any other
     * state, including a network error footer, requests the next page unless isLoadFinish is set.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 获取底部加载View的状态
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d(TAG, "the state is Loading, just wait..");
                return;
            }
            if (state == LoadingFooter.State.TheEnd) {
                Log.d(TAG, "the state is Complete.");
                return;
            }
            // 未加载完则请求下一页
            if (!isLoadFinish) {
                requestData();
            }
        }
    };

    /**
     * Attached to the error footer by showLoadError. Since a failed page adds no rows, a tap asks
     * for the same page index again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();
        }
    };

    /**
     * For each id, only the first matching row is removed. The loop walks datasList while removing
     * from a copy, which avoids changing the list it iterates. The copy is then written back into
     * the same list instance the adapter holds.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_REMOVE_RECORD.equals(action)) {
                ArrayList<String> removedGrdaids = intent.getStringArrayListExtra("data");
                if (removedGrdaids == null) {
                    return;
                }

                ArrayList<PersonalRecord> tmpDatas = (ArrayList<PersonalRecord>)datasList.clone();
                for (String grdaid : removedGrdaids) {
                    for (PersonalRecord entity : datasList) {
                        if (grdaid.equals(entity.getGrdaid())) {
                            tmpDatas.remove(entity);
                            break;
                        }
                    }
                }
                datasList.clear();
                datasList.addAll(tmpDatas);
                adapter.notifyDataSetChanged();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                // Returns to the row last opened, but no further than the list size; for example,
                // with curPosition 6 and 4 rows left it scrolls to 4.
                mRecyclerView.scrollToPosition(curPosition > datasList.size() ? datasList.size() : curPosition);
            }
        }
    };

    /**
     * Registered on the hosting activity, which is attached by onCreate; onDestroy unregisters it
     * from the same activity.
     */
    private void registerBroadcastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REMOVE_RECORD);
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Footer helpers. They pass REQUEST_COUNT to RecyclerViewStateUtils together with the new
     * footer state.
     */
    private void showLoadMore() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                REQUEST_COUNT, LoadingFooter.State.Loading, null);
    }
    /**
     * Besides showing the end footer, this sets isLoadFinish, which stops any further paging until
     * the next search.
     */
    private void showLoadComplete() {
        isLoadFinish = true;
        ToastUtil.showLongToast("没有更多数据了");
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
    }
    /**
     * The footer click listener attached here is what makes the error footer retry the request.
     */
    private void showLoadError() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView,
                REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
    }
}
