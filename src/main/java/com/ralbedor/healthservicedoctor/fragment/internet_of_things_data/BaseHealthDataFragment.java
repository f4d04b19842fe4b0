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

import okhttp3.Call;

/**
 * 健康监测的一项数据：显示当前居民最新的一次测量，切换居民时重新查询
 */
public abstract class BaseHealthDataFragment extends BaseFragment implements HealthDataManager.FamilyMemberChangeCallback {

    public static final int TYPE_BLOOD_PRESSURE = 0;
    public static final int TYPE_BLOOD_SUGAR = 1;
    public static final int TYPE_HEART_RATE = 2;
    public static final int TYPE_BLOOD_OXYGEN = 3;
    public static final int TYPE_RESPIRATORY_RATE = 4;
    public static final int TYPE_TEMPERATURE = 5;
    public static final int TYPE_HEART_SPECTRUM = 6;

    public static final String[] DATA_NAMES = {"血压", "血糖", "心率", "血氧", "呼吸率", "体温", "心脏频谱"};
    public static final String[] DATA_UNITS = {"mmHg", "mmol/L", "bpm", "%", "次/分", "℃", ""};

    private static final String ARG_CONTACT = "extra_contactdata";

    private ContactData mContactData;
    private TextView tvValue;
    private TextView tvRank;
    private TextView tvEmpty;

    protected abstract int getDataType();

    protected static Bundle contactArgs(ContactData contactData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTACT, contactData);
        return args;
    }

    /**
     * 血压、血糖、心率由平台的最新数据接口提供，其余几项没有查询接口
     */
    public static boolean hasDataSource(int type) {
        return type == TYPE_BLOOD_PRESSURE || type == TYPE_BLOOD_SUGAR || type == TYPE_HEART_RATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContactData = (ContactData) getArguments().getSerializable(ARG_CONTACT);
        }
        HealthDataManager.getInstance().addCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_data, container, false);
        final int type = getDataType();
        ((TextView) view.findViewById(R.id.tv_data_title)).setText("最新" + DATA_NAMES[type]);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(DATA_UNITS[type]);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvRank = (TextView) view.findViewById(R.id.tv_rank);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        View tvMore = view.findViewById(R.id.tv_more);
        tvMore.setVisibility(hasDataSource(type) ? View.VISIBLE : View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactData != null) {
                    LoadMoreDataActivity.start(getActivity(), mContactData, type);
                }
            }
        });
        showData(null, null);
        return view;
    }

    @Override
    public void onDestroy() {
        HealthDataManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onFamilyMemberChange(ContactData contactData) {
        mContactData = contactData;
        if (getUserVisibleHint() && tvValue != null) {
            loadNewestData();
        }
    }

    private void loadNewestData() {
        if (!hasDataSource(getDataType()) || mContactData == null || TextUtils.isEmpty(mContactData.getUid())) {
            showData(null, null);
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        String url = Contants.APIURL.GET_NEWESTBPANDBS.getUrl().replace("{count}", "1").replace("{uid}", mContactData.getUid());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<NewestBPAndBSBean> response, RequestCall requestCall) {
                if (tvValue == null) {
                    return;
                }
                if (response.isOK()) {
                    NewestBPAndBSBean data = response.getRstData();
                    if (data == null) {
                        showData(null, null);
                    } else if (getDataType() == TYPE_BLOOD_SUGAR) {
                        BSData bs = data.getBSList().isEmpty() ? null : data.getBSList().get(0);
                        showData(bs == null ? null : valueOf(bs), bs == null ? null : bs.getBSRank());
                    } else {
                        BPData bp = data.getBPList().isEmpty() ? null : data.getBPList().get(0);
                        boolean isBP = getDataType() == TYPE_BLOOD_PRESSURE;
                        showData(bp == null ? null : (isBP ? valueOf(bp) : bp.getHeartRate()),
                                bp == null ? null : (isBP ? bp.getBPRank() : bp.getHRRank()));
                    }
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }

    public static String valueOf(BPData bp) {
        return bp.getHigh() + "/" + bp.getLow();
    }

    public static String valueOf(BSData bs) {
        return String.valueOf(bs.getBs());
    }

    /**
     * 等级 "0" 为正常，其余为异常
     */
    public static void showRank(TextView tvRank, String rank) {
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
