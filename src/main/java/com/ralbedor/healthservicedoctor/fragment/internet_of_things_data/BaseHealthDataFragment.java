/*
 * Shows the newest reading of one health measurement for the currently selected resident, with its
 * value, unit and a normal/abnormal label. Each subclass only picks a type through getDataType;
 * that type indexes the name, unit and kind tables and decides which endpoint and which list of
 * the response are read. The fragment registers with HealthDataManager in onCreate and unregisters
 * in onDestroy; between the two, each resident change arrives in onFamilyMemberChange, which is
 * the only path to a network query. The response is turned into record arrays by toRecords, and
 * the first record is rendered through showData and showRank.
 */
package com.ralbedor.healthservicedoctor.fragment.internet_of_things_data;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.LoadMoreDataActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.HealthDataManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NewestBPAndBSBean;
import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.vo.healthdata.MeasureData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 健康监测的一项数据：显示当前居民最新的一次测量，切换居民时重新查询
 */
public abstract class BaseHealthDataFragment extends BaseFragment implements HealthDataManager.FamilyMemberChangeCallback {

    /**
     * Type constants double as indexes into DATA_NAMES, DATA_UNITS and DATA_KINDS, so the three
     * arrays must keep this order and length. loadNewestData and toRecords also compare against
     * TYPE_HEART_RATE, so blood pressure, blood sugar and heart rate must stay at 0 to 2.
     */
    public static final int TYPE_BLOOD_PRESSURE = 0;
    public static final int TYPE_BLOOD_SUGAR = 1;
    public static final int TYPE_HEART_RATE = 2;
    public static final int TYPE_BLOOD_OXYGEN = 3;
    public static final int TYPE_RESPIRATORY_RATE = 4;
    public static final int TYPE_TEMPERATURE = 5;
    public static final int TYPE_HEART_SPECTRUM = 6;

    /**
     * Entry i belongs to type i; heart spectrum has no unit, so its unit label is empty.
     */
    public static final String[] DATA_NAMES = {"血压", "血糖", "心率", "血氧", "呼吸率", "体温", "心脏频谱"};
    public static final String[] DATA_UNITS = {"mmHg", "mmol/L", "bpm", "%", "次/分", "℃", ""};
    /**
     * 按种类查询测量数据时的种类；心率在血压数据中
     */
    public static final String[] DATA_KINDS = {"BP", "BS", "BP", "BO", "RR", "TEMP", "HS"};

    private static final String ARG_CONTACT = "extra_contactdata";

    /**
     * Resident whose data is shown. It is first read from the arguments and then replaced on each
     * resident change; while it is null, the "more" link does nothing and no query is made.
     */
    private ContactData mContactData;
    /**
     * The three views are null until onCreateView runs, and the callbacks use tvValue != null to
     * tell that the layout exists.
     */
    private TextView tvValue;
    private TextView tvRank;
    private TextView tvEmpty;

    /**
     * Must return one of the TYPE_ constants; the value is used directly as an array index.
     */
    protected abstract int getDataType();

    /**
     * Shared by every subclass's newInstance so that onCreate finds the resident under
     * ARG_CONTACT.
     */
    protected static Bundle contactArgs(ContactData contactData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTACT, contactData);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_CONTACT);
        }
        // Registration lasts until onDestroy, so resident changes can arrive before the view is
        // created or after it is gone.
        HealthDataManager.getInstance().addCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_data, container, false);
        // Final so the click listener below can pass the same type to the detail screen.
        final int type = getDataType();
        ((TextView) view.findViewById(R.id.tv_data_title)).setText("最新" + DATA_NAMES[type]);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(DATA_UNITS[type]);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvRank = (TextView) view.findViewById(R.id.tv_rank);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactData != null) {
                    LoadMoreDataActivity.start(getActivity(), mContactData, type);
                }
            }
        });
        // The layout starts in the empty state; onCreateView itself never queries, so real data
        // appears only after onFamilyMemberChange.
        showData(null, null);
        return view;
    }

    @Override
    public void onDestroy() {
        HealthDataManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    /**
     * 显示中的页面重新查询；换了居民时每一页都重新查询
     */
    @Override
    public void onFamilyMemberChange(ContactData contactData) {
        // Counts as a change whenever either side is null or the uids differ. For example, the
        // same uid arriving again gives false, and a null contact gives true.
        boolean isChanged = mContactData == null || contactData == null || !mContactData.getUid().equals(contactData.getUid());
        mContactData = contactData;
        // Every page reloads when the resident changes, but for the same resident only the page
        // the user is looking at reloads. Nothing loads before the layout exists.
        if ((isChanged || getUserVisibleHint()) && tvValue != null) {
            loadNewestData();
        }
    }

    private void loadNewestData() {
        // Without a uid, the empty state is shown and no request is sent.
        if (mContactData == null || TextUtils.isEmpty(mContactData.getUid())) {
            showData(null, null);
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        //血压、血糖、心率取平台的最新数据，其余按种类查询
        Contants.APIURL api = getDataType() <= TYPE_HEART_RATE ? Contants.APIURL.GET_NEWESTBPANDBS : Contants.APIURL.GET_DATAS_MEASUREMENTS;
        // For temperature this substitutes kind "TEMP", count "1" and the uid. String.replace
        // leaves the template unchanged for any placeholder it lacks, so one chain serves both
        // endpoints.
        String url = api.getUrl().replace("{kind}", DATA_KINDS[getDataType()]).replace("{count}", "1").replace("{uid}", mContactData.getUid());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<NewestBPAndBSBean> response, RequestCall requestCall) {
                // The request is asynchronous, so the layout is checked again before it is
                // touched.
                if (tvValue == null) {
                    return;
                }
                if (response.isOK()) {
                    // A null RstData counts as no measurements and ends in the empty state.
                    List<String[]> records = response.getRstData() == null ? new ArrayList<String[]>() : toRecords(response.getRstData(), getDataType());
                    // Only the newest record is shown: element 0 is the display text and element 1
                    // is the rank.
                    showData(records.isEmpty() ? null : records.get(0)[0], records.isEmpty() ? null : records.get(0)[1]);
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }

    /**
     * 一种数据的各次测量（最新在前），每条为 {显示值, 等级, 主值, 舒张压}
     */
    public static List<String[]> toRecords(NewestBPAndBSBean data, int type) {
        // Public and static so other screens can build the same records from a response.
        List<String[]> records = new ArrayList<>();
        if (type == TYPE_BLOOD_SUGAR) {
            for (BSData bs : data.getBSList()) {
                String value = String.valueOf(bs.getBs());
                records.add(new String[]{value, bs.getBSRank(), value, null});
            }
        } else if (type > TYPE_HEART_RATE) {
            for (MeasureData measure : data.getDataList()) {
                records.add(new String[]{measure.getValue(), measure.getRank(), measure.getValue(), null});
            }
        } else {
            for (BPData bp : data.getBPList()) {
                if (type == TYPE_BLOOD_PRESSURE) {
                    // For example, high "130" and low "85" give {"130/85", rank, "130", "85"}.
                    records.add(new String[]{bp.getHigh() + "/" + bp.getLow(), bp.getBPRank(), bp.getHigh(), bp.getLow()});
                } else if (!TextUtils.isEmpty(bp.getHeartRate())) {
                    records.add(new String[]{bp.getHeartRate(), bp.getHRRank(), bp.getHeartRate(), null});
                }
            }
        }
        return records;
    }

    /**
     * 等级 "0" 为正常，其余为异常
     */
    public static void showRank(TextView tvRank, String rank) {
        // An empty rank clears the text but leaves the previous colour as it was.
        if (TextUtils.isEmpty(rank)) {
            tvRank.setText("");
        } else if (rank.trim().equals("0")) {
            tvRank.setText("正常");
            tvRank.setTextColor(Color.parseColor("#15CC82"));
        } else {
            tvRank.setText("异常");
            tvRank.setTextColor(Color.parseColor("#E64240"));
        }
    }

    private void showData(String value, String rank) {
        // Null and "" are both treated as no reading.
        if (TextUtils.isEmpty(value)) {
            tvValue.setText("- -");
            tvRank.setText("");
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无" + DATA_NAMES[getDataType()] + "数据");
        } else {
            tvValue.setText(value);
            showRank(tvRank, rank);
            tvEmpty.setVisibility(View.GONE);
        }
    }
}
