/*
 * Shows the contacts as a pinyin-sorted list with a letter side bar, a header of shortcut rows, a
 * text search box and an age/sex/crowd-label filter. Contacts arrive through the MyContactManager
 * callback, and initPeopleData sorts them off the UI thread. It then copies the result into the
 * app-wide list_all_people, cacheDataList, datasWhenSearchEmpty and the adapter's adapterDataList.
 * The filter always starts from cacheDataList and stores its matches in datasWhenSearchEmpty,
 * while the text search always starts from datasWhenSearchEmpty, so a search narrows the filtered
 * set rather than the full list. Both collect hits in searchResultList and only then copy them
 * into adapterDataList before refreshing the adapter.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorVisitAndPatrolActivity;
import com.ralbedor.healthservicedoctor.activity.FocusGroupActivity;
import com.ralbedor.healthservicedoctor.activity.MessageGroupSendActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.group.MyTeamListActivity;
import com.ralbedor.healthservicedoctor.adapter.MySortAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.StringUtil;
import com.ralbedor.healthservicedoctor.utils.SystemUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.utils.pinyin.CharacterParser;
import com.ralbedor.healthservicedoctor.utils.pinyin.ContactPinyinComparator;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.record.CrowdCategory;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChoosePeopleWindow;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Listens for contact loading, search-box events and clicks on the cancel button and header rows.
 * The filter state in startAgeString, endAgeString, sexString and crowdCategorys outlives a single
 * search, so reloads and the cancel button can re-apply it.
 */
public class ContactListFragment extends Fragment implements MyContactManager.ContactsCallback, SearchEditText.OnSearchClickListener, View.OnClickListener {
    /**
     * 侧边栏
     */
    @BindView(R.id.sidebar)
    SideBar sideBar;
    /**
     * 弹出字母提示
     */
    @BindView(R.id.dialog)
    TextView tv_dialog;


    /**
     * Its text and touch callbacks reach this fragment because initViews registers the fragment as
     * its OnSearchClickListener.
     */
    @BindView(R.id.et_searchText)
    SearchEditText et_searchText;

    /**
     * 联系人列表
     */
    @BindView(R.id.listView)
    ListView sortListView;
    /**
     * 适配器
     */
    private MySortAdapter adapter;
    /**
     * 支持CopyOnWriteArrayList，安全遍历。
     * 初始化或数据刷新时使用，排好序的数据
     */
    private CopyOnWriteArrayList<ContactData> adapterDataList = new CopyOnWriteArrayList<>();

    /**
     * 全局变量
     */
    private MyApplication myApplication;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private ContactPinyinComparator pinyinComparator;

    /**
     * Created once by registerUserInfoObserver and kept so onDestroy can unregister the same
     * instance; all it does is refresh the adapter when user info changes.
     */
    private UserInfoObservable.UserInfoObserver userInfoObserver;

    /**
     * 取消按钮
     */
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Loading overlays are looked up by id rather than bound by ButterKnife. contactsDataBack
     * shows them on status 1, and the posted step in initPeopleData hides them once the data is on
     * screen.
     */
    LinearLayout linearLayoutLoadingAlpha;
    LinearLayout linearLayoutLoading;

    /**
     * Close icon of the filter summary; clicking it clears every filter value and rebuilds the
     * list without the filter.
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Shown while no filter is active; tapping it, like tapping llChoiceResult, loads crowd labels
     * from the server and then opens the filter window.
     */
    @BindView(R.id.ll_choice_info)
    LinearLayout llChoiceInfo;
    /**
     * Takes the place of llChoiceInfo while a filter is active.
     */
    @BindView(R.id.ll_choice_result)
    LinearLayout llChoiceResult;
    @BindView(R.id.tv_choice_info)
    TextView tvChoiceInfo;
    /**
     * Holds the filter summary text; the cancel handler treats empty text here as meaning no
     * filter is active.
     */
    @BindView(R.id.tv_choice_text)
    TextView tvChoiceText;

    //搜索结果列表
    private ArrayList<ContactData> searchResultList = new ArrayList<>();
    //搜索文本为空时实际所用的数据集合，避免大量查询时直接对全局变量进行操作。
    private ArrayList<ContactData> datasWhenSearchEmpty = new ArrayList<>();

    //用于通过年龄段，性别，标签进行二次查询的队列。
    private ArrayList<ContactData> cacheDataList = new ArrayList<>();
    //初始年龄段
    private String startAgeString = "";
    //结束年龄段
    private String endAgeString = "";
    //性别
    private String sexString = "";
    //人群标签
    private List<CrowdCategory> crowdCategorys = new ArrayList<>();


    /**
     * Left empty; searching is driven by afterTextChanged instead.
     */
    @Override
    public void onSearchClick(View view) {

    }

    @Override
    public void afterTextChanged(String text) {
        // Non-empty text reveals the cancel button and searches on the trimmed text.
        if (!TextUtils.isEmpty(text)) {
            tv_cancel.setVisibility(View.VISIBLE);
            searchProcess(text.trim());
        } else {
            // Empty text puts datasWhenSearchEmpty back on screen, which is the filtered set while
            // a filter is active and all contacts otherwise; the cancel button is left as it is.
            adapterDataList.clear();
            adapterDataList.addAll(datasWhenSearchEmpty);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void beforeTextChanged(String text) {

    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void viewClick() {
        // Touching the search box shows the cancel button even before anything is typed.
        if (tv_cancel.getVisibility() != View.VISIBLE) {
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; values go
     * in through the arguments Bundle set by newInstance.
     */
    public ContactListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ContactListFragment.
     */
    public static ContactListFragment newInstance(String param1, String param2) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // myApplication owns list_all_people, the shared sorted list this fragment fills and falls
        // back to whenever a search or filter is reset.
        myApplication = MyApplication.newInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Binding has to happen before initViews, which uses the bound views straight away.
        ButterKnife.bind(this, mRootView);
        linearLayoutLoadingAlpha = (LinearLayout) mRootView.findViewById(R.id.ll_loading_alpha);
        linearLayoutLoading = (LinearLayout) mRootView.findViewById(R.id.ll_loading);
        ImageView iv_gif = (ImageView) mRootView.findViewById(R.id.iv_gif);
        // Plays the animated loading image inside the loading overlay.
        Glide.with(getActivity()).asGif().load(R.drawable.loading).into(iv_gif);
        initViews();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration waits until the views and adapter exist, because the callback writes into
        // them; onDestroy removes both registrations.
        MyContactManager.getInstance().addContactsCallback(this);
        registerUserInfoObserver();
    }

    /**
     * Wires the listeners, adds the header and attaches the adapter. AddHeadView runs before
     * setAdapter, so the header becomes list position 0, and the side bar and item-click code
     * below rely on that offset.
     */
    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new ContactPinyinComparator();

        et_searchText.setOnSearchClickListener(this);
        tv_cancel.setOnClickListener(this);
        sideBar.setTextView(tv_dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });


        AddHeadView();
        adapter = new MySortAdapter(getActivity(), adapterDataList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so clicks there are ignored and every other
                // position is shifted down by one to index the adapter.
                if (position == 0) {
                    return;
                }
                ContactData phoneInfo = (ContactData) adapter.getItem(position - 1);
                ContactDetailDataActivity.start(getActivity(), phoneInfo);
            }
        });


        // Both the empty summary and the filled summary open the filter the same way, by fetching
        // the labels first.
        llChoiceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllCitizenLabels();
            }
        });

        llChoiceResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllCitizenLabels();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the filter and its summary. datasWhenSearchEmpty goes back to all people
                // first, so any pending text search then runs over everyone instead of the old
                // filtered set.
                llChoiceInfo.setVisibility(View.VISIBLE);
                llChoiceResult.setVisibility(View.INVISIBLE);
                tvChoiceText.setText("");
                startAgeString = "";
                endAgeString = "";
                sexString = "";
                crowdCategorys.clear();


                if (!et_searchText.getText().toString().equals("")){
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    searchProcess(et_searchText.getText().toString().trim());
                }else {
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    adapterDataList.clear();
                    adapterDataList.addAll(myApplication.list_all_people);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    //添加头部控件
    private View rlty_head;

    /**
     * Inflates the shortcut header with the ListView as parent but unattached, and routes the
     * clicks of its five rows to onClick.
     */
    private void AddHeadView() {
        rlty_head = LayoutInflater.from(getActivity()).inflate(R.layout.contact_list_headview, sortListView, false);

        RelativeLayout rlty_group = (RelativeLayout) rlty_head.findViewById(R.id.rlty_group);
        rlty_group.setOnClickListener(this);

        RelativeLayout rlty_mass = (RelativeLayout) rlty_head.findViewById(R.id.rlty_mass);
        rlty_mass.setOnClickListener(this);

        //重点人员
        RelativeLayout rlty_focus_group = (RelativeLayout) rlty_head.findViewById(R.id.rlty_focus_group);
        rlty_focus_group.setOnClickListener(this);
        //家庭医生巡诊
        RelativeLayout rlty_family_doctor_patrol = (RelativeLayout) rlty_head.findViewById(R.id.rlty_family_doctor_patrol);
        rlty_family_doctor_patrol.setOnClickListener(this);

        RelativeLayout rlty_family_doctor_visits = (RelativeLayout) rlty_head.findViewById(R.id.rlty_family_doctor_visits);
        rlty_family_doctor_visits.setOnClickListener(this);

        sortListView.addHeaderView(rlty_head);
    }

    @Override
    public void contactsDataBack(int status, List<ContactData> contacts) {

        // Status 1 shows the loading overlays; status 0 with a non-null list starts processing.
        // Any other status, or status 0 with a null list, is ignored and leaves the overlays as
        // they are.
        if (1 == status) {
            linearLayoutLoading.setVisibility(View.VISIBLE);
            linearLayoutLoadingAlpha.setVisibility(View.VISIBLE);
        }

        if (0 == status && contacts != null) {

            initPeopleData(contacts);
        }


    }

    /**
     * Fills the pinyin fields and sorts on a background thread. Back on the UI thread it copies
     * the sorted order into every list this screen reads, refreshes and re-applies any active
     * search or filter.
     */
    private void initPeopleData(List<ContactData> list) {

        Log.i("contacts_process", "size=" + list.size() + "  start time=" + new Date());

        // A single-thread pool with an unbounded queue runs the pinyin work off the UI thread.
        // Calling shutdown right after execute still lets the queued task finish, then lets the
        // thread end, so each call uses and discards its own pool.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Pinyin, sort letters and all-alpha values are stored on the ContactData objects
                // themselves, so the elements of the passed-in list change even though the sort
                // works on a copy.
                for (ContactData data : list) {
                    String pinyin = characterParser.getSelling(data.getName());

                    String sortString = characterParser.getAlpha(pinyin);

                    String allAlpha = characterParser.getAllAlpha(pinyin);

                    data.setSortLetters(sortString);
                    data.setAllAlpha(allAlpha);
                    data.setPinyin(pinyin);
                }

                Log.i("contacts_process", "end time=" + new Date());

                //根据a-z进行排序源数据
                ArrayList<ContactData> sortedList = new ArrayList<>(list);
                // Sorting a copy leaves the order of the caller's list untouched.
                Collections.sort(sortedList, pinyinComparator);


                Log.i("contacts_process", "sort time=" + new Date());

                // Posting to the ListView moves the list and view updates back onto the UI thread,
                // where the adapter and views must be changed.
                sortListView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterDataList.clear();
                        adapterDataList.addAll(sortedList);

                        // list_all_people and cacheDataList both receive the full sorted set; they
                        // are the sources used when a filter is cleared or run again.
                        myApplication.list_all_people.clear();
                        myApplication.list_all_people.addAll(sortedList);
                        cacheDataList.clear();
                        cacheDataList.addAll(sortedList);

                        datasWhenSearchEmpty.clear();
                        datasWhenSearchEmpty.addAll(sortedList);
                        adapter.notifyDataSetChanged();
                        linearLayoutLoading.setVisibility(View.GONE);
                        linearLayoutLoadingAlpha.setVisibility(View.GONE);
                        Log.i("contacts_process", "show time=" + new Date());
                        // The text search runs first and the filter second. The filter ends by
                        // re-running the text search on its own result when the box has text, so
                        // the screen ends up showing both applied together.
                        if (!et_searchText.getText().toString().equals("")){
                            searchProcess(et_searchText.getText().toString().trim());
                        }
                        if (!startAgeString.equals("") || !endAgeString.equals("") ||!sexString.equals("") || crowdCategorys.size() !=0){
                            searchProcessWithAgeSexCrowdCategory(startAgeString,endAgeString,sexString,crowdCategorys);
                        }
                    }
                });
            }
        });
        threadPoolExecutor.shutdown();
    }

    @Override
    public void onClick(View view) {
        // Handles the header rows and the cancel button; any other id does nothing.
        switch (view.getId()) {
            case R.id.rlty_mass:
                MessageGroupSendActivity.startActivity(getActivity());
                break;
            case R.id.rlty_group:
                MyTeamListActivity.start(getActivity(), 131074);
                break;
            //重点人员
            case R.id.rlty_focus_group:
                FocusGroupActivity.startActivity(getActivity(), null);
                break;
            //家庭医生巡诊
            case R.id.rlty_family_doctor_patrol:
                // The same activity opens with 0 from the patrol row and 1 from the visits row.
                FamilyDoctorVisitAndPatrolActivity.start(getActivity(), 0);
                break;
            case R.id.rlty_family_doctor_visits:
                FamilyDoctorVisitAndPatrolActivity.start(getActivity(), 1);
                break;
            //取消搜索
            case R.id.tv_cancel:
                // Cancel hides itself and the keyboard and resets the search box. With no filter
                // summary, all people go back on screen and old hits are dropped; otherwise the
                // filter runs again, rebuilding datasWhenSearchEmpty and showing it.
                tv_cancel.setVisibility(View.GONE);
                SystemUtils.hideSoftInputFromWindow(et_searchText, getActivity());
                et_searchText.setDefault();
                //判断是否有筛选条件。
                if (tvChoiceText.getText().toString().equals("")){
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    adapterDataList.clear();
                    adapterDataList.addAll(datasWhenSearchEmpty);
                    searchResultList.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    searchProcessWithAgeSexCrowdCategory(startAgeString,endAgeString,sexString,crowdCategorys);
                }
                break;
        }

    }

    /**
     * 搜索框输入过程各种情况的处理。
     *
     * @param searchKey
     */
    private void searchProcess(String searchKey) {

        Log.i("contacts_process", "search start" + new Date().getTime());
        // Exactly one matching rule is picked from the form of the key. Hits are gathered in
        // searchResultList and copied to adapterDataList only at the end, so the adapter changes
        // once per search.
        searchResultList.clear();
        // Input that StringUtil.isChinese accepts is matched against names as a substring anywhere
        // in the name.
        if (StringUtil.isChinese(searchKey)) {
            //当输入中文，一般是检索姓名（暂不考虑身份证检索字母X的情况）。
            for (ContactData data : datasWhenSearchEmpty) {
                if (data.getName().contains(searchKey)) {
                    searchResultList.add(data);
                }
            }

        } else if (searchKey.toUpperCase().trim().equals("X")) {

            //当用户搜索的是X的时候，有可能是身份证检索也可能是姓名检索
            for (ContactData data : datasWhenSearchEmpty) {
                // A lone X or x may be the letter in an ID card number or the start of a name. A
                // contact whose ID card contains it is added once, and only the remaining contacts
                // are tried against name, all-alpha and space-free pinyin prefixes.
                boolean isIdCardAdd = false;
                if (data.getIdCard().toUpperCase().contains(searchKey.toUpperCase())) {
                    searchResultList.add(data);
                    isIdCardAdd = true;
                }
                if (!isIdCardAdd) {
                    String name = data.getName();
                    String pinyin = data.getPinyin();
                    String all_alpha = data.getAllAlpha();
                    pinyin = pinyin.replace(" ","");
                    pinyin = pinyin.toLowerCase();

                    // Each continue stops at the first prefix that matches, so one contact is
                    // never added twice.
                    if (name.toLowerCase().startsWith(searchKey.toLowerCase())) {
                        searchResultList.add(data);
                        continue;
                    }

                    if (all_alpha.toLowerCase().startsWith(searchKey.toLowerCase())) {
                        searchResultList.add(data);
                        continue;
                    }

                    if (pinyin.startsWith(searchKey.toLowerCase())) {
                        searchResultList.add(data);
                        continue;
                    }


                }
            }
        } else if (StringUtil.isNumeric(searchKey)) {
            // Numeric input is matched as a substring anywhere in the ID card number.
            for (ContactData data : datasWhenSearchEmpty) {
                if (data.getIdCard().toUpperCase().contains(searchKey.toUpperCase())) {
                    searchResultList.add(data);
                }
            }
        } else {
            //当输入的是其他字母，包括A-Z大小写，一般是检索拼音。
            for (ContactData data : datasWhenSearchEmpty) {
                // Other input is matched by prefix, ignoring case, against the name, the all-alpha
                // value and the pinyin with its spaces removed. For example, a pinyin of "zhang
                // san" becomes "zhangsan", so the key "ZhangS" matches it. The continue after each
                // hit keeps a contact from being added more than once.
                String name = data.getName();
                String pinyin = data.getPinyin();
                String all_alpha = data.getAllAlpha();

                //不需要大小写对比。直接转换成同一规格即可。
                pinyin = pinyin.replace(" ","");
                pinyin = pinyin.toLowerCase();

                if (name.toLowerCase().startsWith(searchKey.toLowerCase())) {
                    searchResultList.add(data);
                    continue;
                }

                if (all_alpha.toLowerCase().startsWith(searchKey.toLowerCase())) {
                    searchResultList.add(data);
                    continue;
                }

                if (pinyin.startsWith(searchKey.toLowerCase())) {
                    searchResultList.add(data);
                    continue;
                }
            }
        }

        Log.i("contacts_process", "search end" + new Date().getTime());

        adapterDataList.clear();
        adapterDataList.addAll(searchResultList);
        adapter.notifyDataSetChanged();

    }

    /**
     * 年龄段，性别，标签综合查询。
     * @param star_age 开始年龄
     * @param end_age 结束年龄
     * @param sex 性别
     * @param catList 标签列表
     */
    private void searchProcessWithAgeSexCrowdCategory(String star_age,String end_age,String sex,List<CrowdCategory> catList){
        Log.i("contacts_process", "search start" + new Date().getTime());
        // Always scans cacheDataList, the full sorted set, so a new filter replaces an older
        // filtered result instead of narrowing it.
        searchResultList.clear();
        // The four branches differ only in the age test: both bounds, lower bound only, upper
        // bound only, or neither, with each bound inclusive. Bounds go through Integer.parseInt,
        // so they must be numeric strings. For example, bounds 20 and 40 keep an age of 40 but
        // drop 41.
        if (!star_age.equals("") && !end_age.equals("")){
            for (ContactData data : cacheDataList){
                // A contact with an empty birthday skips the age test and goes straight to the sex
                // and label check. With no sex and no labels chosen, that check adds nothing, so
                // such contacts drop out of an age-only filter.
                if (data.getBirthday().equals("")){
                    //若无出生日期，则筛选可能为空，
                    // 但是只要性别与人群标签吻合则认为
                    // 其合格
                    chooseWithSexAndCategory(sex,data,catList);
                }else {
                    int age = IdcardUtils.getAgeByBirthDay(data.getBirthday());
                    if (age>=Integer.parseInt(star_age) && age <=Integer.parseInt(end_age)){
                        //继续进行下一个层级的筛选，性别与人群标签。
                        if (!sex.equals("") || catList.size() != 0){
                            chooseWithSexAndCategory(sex,data,catList);
                        }else {
                            searchResultList.add(data);
                        }
                    }
                }
            }
        }else if (!star_age.equals("") && end_age.equals("")){
            for (ContactData data : cacheDataList){
                if (data.getBirthday().equals("")){
                    //若无出生日期，则筛选可能为空，
                    // 但是只要性别与人群标签吻合则认为
                    // 其合格
                    chooseWithSexAndCategory(sex,data,catList);
                }else {
                    int age = IdcardUtils.getAgeByBirthDay(data.getBirthday());
                    if (age>=Integer.parseInt(star_age)){
                        //继续进行下一个层级的筛选，性别与人群标签。
                        if (!sex.equals("") || catList.size() != 0){
                            chooseWithSexAndCategory(sex,data,catList);
                        }else {
                            searchResultList.add(data);
                        }
                    }
                }
            }
        }else if (star_age.equals("") && !end_age.equals("")){
            for (ContactData data : cacheDataList){
                if (data.getBirthday().equals("")){
                    //若无出生日期，则筛选可能为空，
                    // 但是只要性别与人群标签吻合则认为
                    // 其合格
                    chooseWithSexAndCategory(sex,data,catList);
                }else {
                    int age = IdcardUtils.getAgeByBirthDay(data.getBirthday());
                    if (age<=Integer.parseInt(end_age)){
                        //继续进行下一个层级的筛选，性别与人群标签。
                        if (!sex.equals("") || catList.size() != 0){
                            chooseWithSexAndCategory(sex,data,catList);
                        }else {
                            searchResultList.add(data);
                        }
                    }
                }
            }
        }else {
            // Without age bounds, sex and labels decide on their own.
            for (ContactData data : cacheDataList){
                //若年龄都为空，直接判断性别与标签是否合格
                chooseWithSexAndCategory(sex,data,catList);
            }
        }

        Log.i("contacts_process", "search end" + new Date().getTime());

        // The filter result becomes the base for the text search. The search then runs over it
        // when the box has text; otherwise the result is shown as it stands.
        datasWhenSearchEmpty.clear();
        datasWhenSearchEmpty.addAll(searchResultList);

        if (!et_searchText.getText().toString().equals("")){
            searchProcess(et_searchText.getText().toString().trim());
        }else {
            adapterDataList.clear();
            adapterDataList.addAll(searchResultList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 通过性别标签过滤。
     * @param sex
     * @param data
     * @param catList
     */
    private void chooseWithSexAndCategory(String sex,ContactData data,List<CrowdCategory> catList){
        // Sex is matched as a substring of getGender. Labels work as OR: a contact qualifies when
        // its LABELSNAMES contains the name of any category in catList, and the contains check
        // keeps it from being added once per matching label. An empty sex together with an empty
        // catList adds nothing.
        if (!sex.equals("")){
            if (data.getGender().contains(sex)){
                //再判断标签是否符合
                if (catList.size() == 0){
                    // With a sex set and no labels, a sex match alone qualifies.
                    searchResultList.add(data);
                }else {
                    for (CrowdCategory category : catList){
                        if (data.getLABELSNAMES().contains(category.getName()) && !searchResultList.contains(data)){
                            searchResultList.add(data);
                        }
                    }
                }
            }
        }else {
            for (CrowdCategory category : catList){
                if (data.getLABELSNAMES().contains(category.getName()) && !searchResultList.contains(data)){
                    searchResultList.add(data);
                }
            }
        }
    }

    private void registerUserInfoObserver() {
        // An existing observer is reused, so repeated calls register the same instance.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }

    // 注销
    private void unregisterUserInfoObserver() {
        // Unregisters only if registration has created an observer.
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops MyContactManager from calling into this fragment and its
        // views after destruction.
        MyContactManager.getInstance().removeContactsCallback(this);
        unregisterUserInfoObserver();
    }

    /**
     * 显示选择窗口。
     *
     * @param list 人群标签链表
     */
    private void showChooseWindow(List<CrowdCategory> list) {
        // Hands the window the current filter values along with the fetched label list.
        ChoosePeopleWindow window = new ChoosePeopleWindow<>(getActivity(), list,startAgeString,endAgeString,sexString,crowdCategorys);
        window.setRecylerviewOperation(new ChoosePeopleWindow.IRecylerviewOperation() {
            @Override
            public void onSubmitButtonClick(String start_age, String end_age, String sex, List crowd) {
                // Submitting with nothing chosen clears the filter state and shows all people
                // again. datasWhenSearchEmpty is reset too, so a later text search covers
                // everyone.
                if (start_age.equals("") && end_age.equals("") && sex.equals("") && crowd.size() == 0){
                    //当用户点击确定，并且是什么都没有选。
                    tvChoiceText.setText("");
                    llChoiceInfo.setVisibility(View.VISIBLE);
                    llChoiceResult.setVisibility(View.GONE);
                    startAgeString = "";
                    endAgeString = "";
                    sexString = "";
                    crowdCategorys.clear();
                    //如果什么都没有选的话，代表恢复当前
                    //已有的全部联系人数据。
                    datasWhenSearchEmpty.clear();
                    datasWhenSearchEmpty.addAll(myApplication.list_all_people);
                    adapterDataList.clear();
                    adapterDataList.addAll(myApplication.list_all_people);
                    adapter.notifyDataSetChanged();
                }else {
                    llChoiceInfo.setVisibility(View.INVISIBLE);
                    llChoiceResult.setVisibility(View.VISIBLE);
                    tvChoiceText.setText("");
                    // Builds the summary from the age range, the sex and each label whose isCheck
                    // is true, each part ending in a separator. For example, bounds 20 and 40 with
                    // no sex or labels give "20—40岁，", and deleting the last character leaves
                    // "20—40岁".
                    StringBuilder chooseResult = new StringBuilder();
                    if (!start_age.equals("") && !end_age.equals("")){
                        chooseResult.append(start_age+"—"+end_age+"岁，");
                    }else if (!start_age.equals("") && end_age.equals("")){
                        chooseResult.append(start_age+"岁以上，");
                    }else if (start_age.equals("") && !end_age.equals("")){
                        chooseResult.append(end_age+"岁以内，");
                    }

                    if (!sex.equals("")){
                        chooseResult.append(sex+"性，");
                    }
                    for (Object obj : crowd){
                        if (((CrowdCategory)obj).isCheck()){
                            chooseResult.append(((CrowdCategory)obj).getName());
                            chooseResult.append(";");
                        }
                    }
                    //将最后一个分隔符去掉
                    chooseResult.deleteCharAt(chooseResult.length()-1);
                    tvChoiceText.setText(chooseResult);
                    // The saved values are what initPeopleData and the cancel button re-apply
                    // later. crowdCategorys takes every item in crowd, not only the checked ones,
                    // and that is the list the filter matches labels against.
                    startAgeString = start_age;
                    endAgeString = end_age;
                    sexString = sex;
                    crowdCategorys.clear();
                    crowdCategorys.addAll(crowd);
                    searchProcessWithAgeSexCrowdCategory(start_age,end_age,sex,crowd);
                }
            }
        });
        // Shown at the top of the activity's decor view.
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * 获取人群分类标签接口
     */
    private void getAllCitizenLabels() {
        RequestEntity entity = new RequestEntity();
        // The progress dialog is dismissed on both the error path and the response path.
        DialogMaker.showProgressDialog(getActivity(), "处理中....");

        // GET request carrying the headers of a fresh RequestEntity. The filter window opens only
        // when the response is OK and carries a non-null label list; otherwise a toast reports the
        // error or the empty result.
        OkHttpUtils.get()
                .url(Contants.APIURL.GET_SIGNED_GETALLCITIZENLABELS.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<CrowdCategory>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                        DialogMaker.dismissProgressDialog();

                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<CrowdCategory>> response, RequestCall requestCall) {
                        DialogMaker.dismissProgressDialog();
                        if (response.isOK()) {
                            if (response.getRstData() != null){
                                showChooseWindow(response.getRstData());
                            }else {
                                ToastUtil.showShortToast("未查询到人群分类");
                            }
                        } else {
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

}
