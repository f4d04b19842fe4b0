/*
 * Lets a doctor look up a person among the contacts held in memory, filtering by phone number, ID
 * type and number, and name, and then open that person's health record. The ID number and name can
 * be typed, read from a Bluetooth ID card reader, or filled from a scanned electronic health card
 * QR code. Contacts arrive through the MyContactManager callback, gain pinyin fields and are
 * sorted into contactDataList; a search filters a copy of that list into adapterDataList, which
 * the RecyclerView shows. Tapping a result posts a medical service request, and when the response
 * says authorization is on, the flow continues through a UHID lookup to QR or SMS authorization;
 * otherwise it opens a web view. The contact callback, card reader callback and clear broadcast
 * are registered in onCreate and removed in onDestroy.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleNewActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.CommonRequestUtil;
import com.ralbedor.healthservicedoctor.utils.IDCardReaderManage;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.StringUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.utils.pinyin.ContactPinyinComparator;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceParam;
import com.ralbedor.healthservicedoctor.vo.MedicalServiceV2Bean;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDBeans;
import com.ralbedor.healthservicedoctor.vo.SearchUHIDParams;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeBean;
import com.ralbedor.healthservicedoctor.vo.SendUHIDSMSCodeParams;
import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.healthcard.GetHealthCardInfoResult;
import com.ralbedor.healthservicedoctor.vo.record.IDCardInfo;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.NoticeDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 健康档案
 */
public class HealthRecordsActivity extends BaseCompatActivity implements View.OnClickListener,
        MyContactManager.ContactsCallback, IDCardReaderManage.IDCardReaderUpdateDataCallback, ItemChooseUtil.OnChooseListener{


    private TextView tv_readcard;
    private View mobileLayout;
    private View idcardTypeLayout;
    private View idcardNoLayout;
    private View nameLayout;
    private ClearEditText etMobile;
    private ClearEditText etIdcardNo;
    private ClearEditText etName;
    private TextView tvIdcardType;
    private TextView tvSearchResult;
    /**
     * Has the same value, 1, as REQUEST_CONNECT_DEVICE.
     */
    public final static int CHOOSE_CONTACT = 1;
    /**
     * Built over adapterDataList itself, so that list must be changed in place and followed by
     * notifyDataSetChanged for the rows to update.
     */
    private CommonAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    //搜索结果
    private ArrayList<ContactData> adapterDataList = new ArrayList<>();
    /**
     * The parser and comparator are used only in initPeopleData, which fills the pinyin fields
     * that the non-Chinese branch of the name search reads.
     */
    private CharacterParser characterParser;
    private ContactPinyinComparator pinyinComparator;
    //所有的通讯录
    private ArrayList<ContactData> contactDataList = new ArrayList<>();
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 请求CODE
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    /**
     * Public so that other components can broadcast this action to reset this screen's form and
     * results.
     */
    public static final String ACTION_CLEAR_RECORD = "com.ralbedor.action.CLEAR_RECORD";
    /**
     * Puts the form back to the state addHeadAndFootView leaves it in, with the type text reset to
     * 居民身份证, and empties the results. The recycler view's visibility is left unchanged, but its
     * list is now empty.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CLEAR_RECORD.equals(action)) {
                //清空查询条件和结果
                etMobile.setText("");
                etIdcardNo.setText("");
                etName.setText("");
                tvIdcardType.setText("居民身份证");
                adapterDataList.clear();
                adapter.notifyDataSetChanged();
                emptyViewLinear.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);
        // Binding must come before any use of the @BindView fields, such as toolbarTitle and
        // recyclerview below.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        toolbarTitle.setText("健康档案");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.contacts);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar icon opens the contact picker, passing this screen's title as
                // the type.
                ChoosePeopleNewActivity.startWithType(HealthRecordsActivity.this, "健康档案");
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ContactPinyinComparator();

        // Must run before registerBroadcastReceiver, because the receiver writes to etMobile,
        // etIdcardNo, etName and tvIdcardType, which are assigned here.
        addHeadAndFootView();

        initAdapterAndRecyleView();

        // Until this callback delivers data, contactDataList stays empty and every search shows
        // the empty view.
        MyContactManager.getInstance().addContactsCallback(this);
        IDCardReaderManage.getInstance().addIDCardReaderUpdateDataCallback(this);

        registerBroadcastReceiver();
    }

    private void initAdapterAndRecyleView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows an avatar, the name and getJzdz; the adapter keeps a reference to
        // adapterDataList rather than a snapshot.
        adapter = new CommonAdapter<ContactData>(this, R.layout.listitem_health_record, adapterDataList) {
            @Override
            protected void convert(ViewHolder viewHolder, final ContactData dataBean, int pos) {
                HeadImageView headerView = (HeadImageView) viewHolder.getView(R.id.iv_head);
                headerView.loadBuddyAvatarByIDCard(dataBean.getIdCard(),dataBean.getIm_guid());
                TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
                tvName.setText(dataBean.getName());
                TextView tvAddress = (TextView) viewHolder.getView(R.id.tv_address);
                tvAddress.setText(dataBean.getJzdz());

                // The listener is set again on every bind and captures that row's dataBean, so a
                // recycled view always opens the person it now shows.
                viewHolder.getView(R.id.item_view_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeHealthDocmentRquest(dataBean);
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);

    }

    /**
     * Fills the form rows included in the layout. The rows reuse the ids item_title and
     * item_detail, so each lookup is scoped to its own row root; the ID number row uses tv_title,
     * et_id_card and tv_readcard instead.
     */
    private void addHeadAndFootView() {
        mobileLayout = findViewById(R.id.mobile_layout);
        TextView itemTitle = (TextView) mobileLayout.findViewById(R.id.item_title);
        itemTitle.setText("手机号码");
        etMobile = (ClearEditText) mobileLayout.findViewById(R.id.item_detail);
        etMobile.setHint("请输入手机号码");
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);

        idcardTypeLayout = findViewById(R.id.idcard_type_layout);
        TextView itemTitleIdCardType = (TextView) idcardTypeLayout.findViewById(R.id.item_title);
        itemTitleIdCardType.setText("证件类型");
        tvIdcardType = (TextView) idcardTypeLayout.findViewById(R.id.item_detail);
        tvIdcardType.setHint("请选择");
        // This default matters: isParamValid applies the ID format check only when the type text
        // contains 身份证, and searchProcess maps the text to a type code.
        tvIdcardType.setText("居民身份证");

        idcardNoLayout = findViewById(R.id.idcard_no_layout);
        TextView itemTitleIdCardNo = (TextView) idcardNoLayout.findViewById(R.id.tv_title);
        itemTitleIdCardNo.setText("证件号码");
        etIdcardNo = (ClearEditText) idcardNoLayout.findViewById(R.id.et_id_card);
        etIdcardNo.setHint("请输入或读取卡信息");

        tv_readcard = (TextView) idcardNoLayout.findViewById(R.id.tv_readcard);


        nameLayout = findViewById(R.id.name_layout);
        TextView itemTitleName = (TextView) nameLayout.findViewById(R.id.item_title);
        itemTitleName.setText("姓名");
        etName = (ClearEditText) nameLayout.findViewById(R.id.item_detail);
        etName.setHint("请输入姓名");
        View dividerLine = nameLayout.findViewById(R.id.divider_line);
        dividerLine.setVisibility(View.INVISIBLE);

        Button btnSearch = (Button) findViewById(R.id.btn_search);
        tvSearchResult = (TextView) findViewById(R.id.tv_search_result);
        tvSearchResult.setVisibility(View.GONE);


        // All three clicks go to this activity's onClick, which dispatches on the view id.
        idcardTypeLayout.setOnClickListener(this);
        tv_readcard.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcard_type_layout:

                // The picked item comes back through onChooseListener with resId set to this row's
                // id.
                ItemChooseUtil.getInstance().showChooseItemPopWindow(HealthRecordsActivity.this, ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE,
                        HealthRecordsActivity.this, v.getId(), tvIdcardType);
                break;
            case R.id.tv_readcard://读取卡信息
                // The item listener compares the chosen text with these same literals, so a label
                // changed here must also be changed in the comparisons below.
                List<String> typeWay = new ArrayList<String>();
                typeWay.add("身份证读卡器");
                typeWay.add("扫描电子健康卡二维码");
                final ChooseCardWindow window = new ChooseCardWindow(HealthRecordsActivity.this, typeWay);
                window.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String msg) {
                        window.dismiss();
                        // Restores full background opacity after the popup closes.
                        window.backgroundAlpha(1.0f);

                        if (msg.equals("身份证读卡器")) {
                            processReadCard();
                        }else if(msg.equals("扫描电子健康卡二维码")){
                            // Above API 22 (LOLLIPOP_MR1), the camera permission is checked at run
                            // time; below that, the code instead probes whether the camera can be
                            // opened.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                boolean checkResult = SystemUtils.checkPermission(HealthRecordsActivity.this, Manifest.permission.CAMERA);
                                if (!checkResult) {
                                    SystemUtils permissionUtils = new SystemUtils();
                                    // When the permission is granted, the scanner is launched from
                                    // this callback; the return below keeps the scanner from
                                    // starting before the user answers.
                                    permissionUtils.setiPermissionGranted(() ->
                                            ScanActivity.startActivityForResult(HealthRecordsActivity.this, REQUEST_CODE_SCAN, "扫描电子健康卡二维码"));
                                    permissionUtils.requestPermission(HealthRecordsActivity.this, Manifest.permission.CAMERA);
                                    return;
                                }
                            } else {
                                boolean isCanAccessCamera = SystemUtils.isCameraCanUse();
                                if (!isCanAccessCamera) {
                                    SystemUtils.showPermissionDialog(HealthRecordsActivity.this, "相机");
                                    return;
                                }
                            }

                            // The scan result comes back to onActivityResult under
                            // REQUEST_CODE_SCAN.
                            ScanActivity.startActivityForResult(HealthRecordsActivity.this, REQUEST_CODE_SCAN, "扫描电子健康卡二维码");

                        }
                    }
                });
                window.showAtLocation(HealthRecordsActivity.this.getWindow()
                        .getDecorView(), Gravity.BOTTOM, 0, 0);


                break;
            case R.id.btn_search:
                if(isParamValid()){
                    //隐藏软键盘
                    View view = getWindow().peekDecorView();
                    // peekDecorView returns null if the window has no decor view yet; the keyboard
                    // step is then skipped and the search still runs.
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // The ID type is passed as its display text and untrimmed; searchProcess turns
                    // it into a code.
                    searchProcess(etMobile.getText().toString().trim(), tvIdcardType.getText().toString(),
                            etIdcardNo.getText().toString().trim(), etName.getText().toString().trim());

                }

                break;
        }
    }

    @Override
    public void contactsDataBack(int errCode, List<ContactData> baseList) {
        // A nonzero error code or a null list leaves the previous contacts in place.
        if (errCode == 0 && baseList != null) {
            initPeopleData(baseList);
        }
    }

    /**
     * ArrayList.addAll copies references, so the setters below change the same ContactData objects
     * the caller passed in. The list is then sorted by the pinyin comparator.
     */
    private void initPeopleData(List<ContactData> baseList) {
        contactDataList.clear();
        contactDataList.addAll(baseList);
        for (ContactData itemBean : contactDataList) {
            String pinyin = characterParser.getSelling(itemBean.getName());
            String sortString = characterParser.getAlpha(pinyin);
            String allAlpha = characterParser.getAllAlpha(pinyin);
            itemBean.setSortLetters(sortString);
            itemBean.setAllAlpha(allAlpha);
            itemBean.setPinyin(pinyin);
        }
        Collections.sort(contactDataList, pinyinComparator);
    }

    /**
     * 搜索
     */
    private void searchProcess(String strMobile, String strIdCardType, String strIdCardNo,
                               String strContactName) {
        // Each active filter narrows searchList for the next filter and replaces resultList with
        // its own matches. For example, mobile "138" with name "zs" keeps only 138 numbers, and
        // the name test then runs on those alone. With every field blank, resultList stays empty.
        List<ContactData> resultList = new ArrayList<>();
        List<ContactData> searchList = new ArrayList<>();
        //复制一份数据，防止外部改变原始数据
        searchList.addAll(contactDataList);

        //根据手机号码来查
        if (!strMobile.trim().equals("")) {
            List<ContactData> mobileList = new ArrayList<>();
            for (ContactData item : searchList) {
                // Substring match on the trimmed input. For example, "138" matches
                // "13812345678" and also any number with 138 in the middle.
                if (item.getMobile().contains(strMobile)) {
                    mobileList.add(item);
                }
            }
            searchList.clear();
            searchList.addAll(mobileList);
            resultList.clear();
            resultList.addAll(mobileList);
        }

        //根据证件号来查
        if (!strIdCardNo.trim().equals("")) {
            List<ContactData> idcardlList = new ArrayList<>();
            // With an empty type text, contains("") is true at index 0, so idcardType takes the
            // first code, but the equals("") test below makes the code irrelevant. A type text
            // that no name contains leaves idcardType as "", so only items whose zjlx equals ""
            // can match.
            String[] idcardNameList = getResources().getStringArray(R.array.idcard_type_name);
            String[] idcardCodeList = getResources().getStringArray(R.array.idcard_type_code);
            String idcardType = "";
            // The display text is mapped to a code by position, so idcard_type_name and
            // idcard_type_code must stay the same length and order. Matching uses contains. An
            // empty type text ("不选择") filters by number only.
            for (int i = 0; i < idcardNameList.length; i++) {
                if (idcardNameList[i].contains(strIdCardType)) {
                    idcardType = idcardCodeList[i];
                    break;
                }
            }
            for (ContactData item : searchList) {
                // The number is also a substring match, so "1234" finds every ID number containing
                // 1234.
                if ((strIdCardType.equals("") || item.getZjlx().equals(idcardType)) && item.getZjhm().contains(strIdCardNo)) {
                    idcardlList.add(item);
                }
            }
            searchList.clear();
            searchList.addAll(idcardlList);
            resultList.clear();
            resultList.addAll(idcardlList);
        }

        //根据姓名来查
        if (!strContactName.trim().equals("")) {
            List<ContactData> nameList = new ArrayList<>();
            for (ContactData item : searchList) {
                // Input that passes isChinese is matched anywhere in the name. Any other input
                // must be a case-insensitive prefix of the name, of getAllAlpha, or of the pinyin
                // with spaces removed. For example, a pinyin of "zhang san" becomes "zhangsan", so
                // "zhangs" matches through the last branch.
                if (StringUtil.isChinese(strContactName)) {
                    // 汉字直接包含匹配
                    String contactName = item.getName();
                    if (contactName.contains(strContactName)) {
                        nameList.add(item);
                    }
                } else {
                    String contactName = item.getName();
                    String allPinYin = item.getPinyin();
                    String allFristPY = item.getAllAlpha();
                    String subStr = allPinYin.replace(" ", "").toLowerCase();
                    // 输入的条件在名字里面的时候
                    if (contactName.toLowerCase().startsWith(strContactName.toLowerCase())) {
                        nameList.add(item);
                    }
                    // 条件是输入的在每个拼音的首字母
                    else if (allFristPY.toLowerCase().startsWith(
                            strContactName.toLowerCase())) {
                        nameList.add(item);
                    }
                    // 输入的条件在全拼
                    else if (subStr.startsWith(strContactName.toLowerCase())) {
                        nameList.add(item);
                    }
                }
            }
            // The name filter is the last one, so only resultList needs updating and searchList is
            // left as it is.
            resultList.clear();
            resultList.addAll(nameList);
        }

        // Updated in place because the adapter holds this list; the empty view and the list swap
        // visibility depending on whether anything matched.
        adapterDataList.clear();
        adapterDataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        if(adapterDataList.size()==0){
            emptyViewLinear.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }else{
            emptyViewLinear.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fails when an ID-card type has a non-empty number that IdcardUtils rejects, or when number,
     * name and mobile are all blank. An ID type on its own never counts as a search condition.
     */
    private boolean isParamValid() {
        if(tvIdcardType.getText().toString().contains("身份证")&&etIdcardNo.getText().length()>0&&!IdcardUtils.isValidIdNoForYuanYou(etIdcardNo.getText().toString())){
            ToastUtil.showLongToast("您输入的证件号码格式不正确，请重新输入");
            return false;
        }
        // Fields are trimmed here, and searchProcess also receives the trimmed text.
        if(TextUtils.isEmpty(etIdcardNo.getText().toString().trim())&&TextUtils.isEmpty(etName.getText().toString().trim())&&TextUtils.isEmpty(etMobile.getText().toString().trim())){
            ToastUtil.showLongToast("请输入查询条件");
            return false;
        }
        return true;
    }

    /**
     * 蓝牙状态变化，打开后进入设备列表
     */
    @Override
    public void setBluetoothState(int state) {
        // 开启蓝牙
        if (state == BluetoothAdapter.STATE_ON) {
            // 开启了搜索设备
            IdCardReaderDeviceListActivity.startActivityForResult(this, REQUEST_CONNECT_DEVICE);
        }
    }

    @Override
    public void setIDCardInfoCallBack(IDCardInfo info) {
        // Re-enables the read button that processReadCard disabled, on both success and failure.
        tv_readcard.setEnabled(true);
        if(info==null){
            showReadFaileDialog();
            return;
        }
        // Only non-empty card values overwrite the fields, so anything already typed stays when
        // the card lacks it.
        tvIdcardType.setText("居民身份证");
        if(!TextUtils.isEmpty(info.getCardNo())){
            etIdcardNo.setText(info.getCardNo());
        }
        if(!TextUtils.isEmpty(info.getName())){
            etName.setText(info.getName());
        }
    }

    /**
     * getDefaultAdapter returns null when the device has no Bluetooth. With a connected reader,
     * the button stays disabled until setIDCardInfoCallBack delivers the result.
     */
    final void processReadCard() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.showLongToast("蓝牙不可用");
            return;
        }

        IDCardReaderManage manage = IDCardReaderManage.getInstance();
        boolean isconnect = manage.getConnectState();
        if (!isconnect) {
            // 显示未检测到连接弹窗，跳转连接页面
            showNODeviceDialog();
        } else {
            // 读卡期间禁用按钮
            tv_readcard.setEnabled(false);
            manage.readCard();
        }
    }

    /**
     * Offers to connect a reader. If Bluetooth is off, it is switched on first; otherwise the
     * device list opens at once.
     */
    private void showNODeviceDialog(){
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("未检测到蓝牙设备");
        noticeDialog.setNoticeContent("未检测到蓝牙设备，是否前往连接？");
        noticeDialog.setCancelButtonText("取消");
        noticeDialog.setSubmitButtonText("前往连接");
        noticeDialog.setSubmitListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
                // 如果蓝牙没有打开
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    // Once the adapter reports STATE_ON, setBluetoothState opens the device list.
                    IDCardReaderManage.getInstance().openBluetooth();
                }else{

                    // 开启了搜索设备
                    IdCardReaderDeviceListActivity.startActivityForResult(HealthRecordsActivity.this, REQUEST_CONNECT_DEVICE);
                }
            }
        });
        noticeDialog.showAtLocation(this.getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);
    }
    /**
     * A single-button notice that only dismisses itself; setIDCardInfoCallBack shows it when the
     * reader returns no data.
     */
    private void showReadFaileDialog(){
        final NoticeDialog noticeDialog = new NoticeDialog(this);
        noticeDialog.setTitleVisible(true);
        noticeDialog.setTitle("无法读取信息");
        noticeDialog.setNoticeContent("无法读取身份证信息，请确认卡牌无误");
        noticeDialog.setBottomButtonLayoutVisible(false);
        noticeDialog.setTvSureContentVisible(true);
        noticeDialog.setSureButtonText("我知道了");
        noticeDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeDialog.dismiss();
            }
        });
        noticeDialog.showAtLocation(this.getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onChooseListener(SingleChooseWheelData item,int resId) {
        // A null item, such as a closed picker, leaves the current type unchanged.
        if(item==null){
            return;
        }
        if(resId==R.id.idcard_type_layout){
            // Choosing the "不选择" entry clears the type, so searchProcess filters by number only.
            if (item.getName().contains("不选择")) {
                tvIdcardType.setText("");
            }else{
                tvIdcardType.setText(item.getName());
            }
        }
    }
    /**
     * Checked in onActivityResult; its value differs from REQUEST_CONNECT_DEVICE, so the two
     * results are not confused.
     */
    private static final int REQUEST_CODE_SCAN = 0x04;
    /**
     * 请求健康档案，需授权时查询UHID
     */
    private void makeHealthDocmentRquest(final ContactData contactData) {

        // Checked before the progress dialog is shown, so no dialog is left open when there is no
        // network.
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }

        // Every later path must dismiss this dialog: the error, a failed response, and the direct
        // web view path do it here, and the authorization path leaves it to searchUHID's
        // callbacks.
        showProgressDialog("处理中", null, null);
        MedicalServiceParam entity = new MedicalServiceParam();
        // The contact's uid, ID card, name and grdaid are sent as the citizen fields.
        entity.setCitizenID(contactData.getUid());
        entity.setCitizenIdentity(contactData.getIdCard());
        entity.setCitizenName(contactData.getName());
        entity.setGrdaid(contactData.getGrdaid());
        RequestEntity<MedicalServiceParam> requestEntity = new RequestEntity<>();
        requestEntity.setReqData(entity);

        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_DATAS_MEDICALSERVICEV1.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<MedicalServiceV2Bean>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("网络异常，请您稍后尝试");
            }

            @Override
            public void onResponse(ResponseEntity<MedicalServiceV2Bean> response, RequestCall requestCall) {

                if (response.isOK()) {
                    // isOpenRoot false means no authorization step, so the returned URL opens
                    // directly in the web view together with the contact.
                    if(!response.getRstData().isOpenRoot()){
                        dismissProgressDialog();
                        String urlResult = response.getRstData().getUrl();
                        String title = contactData.getName() + "的健康档案";
                        WebViewActivity.start(HealthRecordsActivity.this, title, urlResult,contactData,true);
                    }else{
                        //开启了授权才会弹出来。
                        searchUHID(response.getRstData().getBarCodeRoot(), response.getRstData().getMsgCodeRoot(), contactData);
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtil.showLongToast("数据异常，请您稍后尝试");
                }
            }
        });
    }

    /**
     * Looks up the person's UID by name and ID card, then lets the doctor pick an authorization
     * method from those the first response enabled.
     */
    private void searchUHID(String barCodeRoot, String msgCodeRoot, ContactData contactData) {
        SearchUHIDParams params = new SearchUHIDParams();
        params.setName(contactData.getName());
        ArrayList<SearchUHIDParams.CertificationsBean> certificationsBeans = new ArrayList<>();
        SearchUHIDParams.CertificationsBean bean = new SearchUHIDParams.CertificationsBean();
        bean.setCertId(contactData.getIdCard());
        bean.setCertType("01");
        certificationsBeans.add(bean);
        params.setCertifications(certificationsBeans);
        RequestEntity<SearchUHIDParams> requestEntity = new RequestEntity<>();
        // Unlike the first request, this one and sendUHIDSMSCode set the authen flag on the
        // request entity.
        requestEntity.setAuthen(true);
        requestEntity.setReqData(params);

        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_SEARCHUHID.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<SearchUHIDBeans>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SearchUHIDBeans> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    String UID = response.getRstData().getUID();
                    List<String> typeWay = new ArrayList<String>();
                    // Only flags equal to "1" add an option; with neither set, the window opens
                    // with an empty list.
                    if (barCodeRoot.equals("1"))
                        typeWay.add("二维码授权");
                    if (msgCodeRoot.equals("1"))
                        typeWay.add("短信验证码授权");

                    final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(HealthRecordsActivity.this, typeWay);
                    chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(String msg) {
                            chooseCardWindow.dismiss();
                            chooseCardWindow.backgroundAlpha(1.0f);
                            // Any choice other than the QR option goes to the SMS path, which
                            // sends UID and contact.
                            if (msg.equals("二维码授权")) {
                                QRCodeSureActivity.start(HealthRecordsActivity.this, UID, contactData);
                            } else {
                                sendUHIDSMSCode(UID, contactData);
                            }
                        }
                    });
                    chooseCardWindow.showAtLocation(HealthRecordsActivity.this.getWindow()
                            .getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(response.getErrorMsg());
                }
            }
        });
    }

    /**
     * Shows its own progress dialog, since searchUHID dismissed the previous one before the method
     * was chosen. On success, the returned bean goes with the contact to ShortMessageSureActivity.
     */
    private void sendUHIDSMSCode(String UID, ContactData contactData) {
        showProgressDialog("处理中", null, null);
        UserInfo userSession = UserSession.getInstance().getUserInfo();
        SendUHIDSMSCodeParams smsCodeParams = new SendUHIDSMSCodeParams();
        smsCodeParams.setAuthAppName("合川家医");
        smsCodeParams.setAuthSecond(30);
        smsCodeParams.setAuthTreatment("其他");
        smsCodeParams.setUID(UID);
        smsCodeParams.setName(contactData.getName());
        smsCodeParams.setOperatorName(userSession.getName());
        RequestEntity<SendUHIDSMSCodeParams> requestEntity = new RequestEntity<>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(smsCodeParams);

        OkHttpUtils.postString()
                .url(Contants.APIURL.POST_SENDUHIDSMSCODE.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<SendUHIDSMSCodeBean>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<SendUHIDSMSCodeBean> response, RequestCall requestCall) {
                dismissProgressDialog();
                if (response.isOK()) {
                    ShortMessageSureActivity.start(HealthRecordsActivity.this, contactData, response.getRstData());
                } else {
                    ToastUtil.showShortToast(response.getErrorMsg());
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registrations made in onCreate, so neither the contact manager, the card
        // reader nor the broadcast can reach a destroyed activity.
        MyContactManager.getInstance().removeContactsCallback(this);
        IDCardReaderManage.getInstance().removeIDCardReaderUpdateDataCallback(this);
        unregisterReceiver(mReceiver);
    }
    /**
     * Registers mReceiver for ACTION_CLEAR_RECORD only; the matching unregisterReceiver is in
     * onDestroy.
     */
    private void registerBroadcastReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        /** 接收清空记录的广播 */
        theFilter.addAction(ACTION_CLEAR_RECORD);

        this.registerReceiver(this.mReceiver, theFilter);

    }
    /**
     * 扫码返回后查询电子健康卡信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan result that carries data is handled here; the result code is not checked,
        // and other request codes reach only the superclass.
        if (requestCode == REQUEST_CODE_SCAN&&data!=null) {
            // The key must match the one the scanner uses to return the code text.
            String cardStr = data.getStringExtra("extra_data");
            // The callback is set on the shared CommonRequestUtil instance before the request, so
            // the reply fills this screen's fields, and only non-empty ID number and name values
            // overwrite them.
            CommonRequestUtil.getInstance().setGetChqHealthCardInfoCallback(new CommonRequestUtil.GetChqHealthCardInfoCallback() {
                @Override
                public void success(GetHealthCardInfoResult body) {
                    tv_readcard.setEnabled(true);
                    if(!TextUtils.isEmpty(body.getZjhm())){
                        etIdcardNo.setText(body.getZjhm());
                    }
                    if(!TextUtils.isEmpty(body.getAac003())){
                        etName.setText(body.getAac003());
                    };
                }
            });
            CommonRequestUtil.getInstance().getChqHealthCardInfo(this,cardStr);
        }

    }
}
