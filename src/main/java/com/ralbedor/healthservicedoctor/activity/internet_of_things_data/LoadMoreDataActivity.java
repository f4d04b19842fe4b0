/*
 * Shows the measurement history of one health data type for a contact: a summary line, trend text
 * from the two newest records, and one row per record. start packs the contact and a type index,
 * and onCreate reads them and draws the empty state. loadDatas then fetches up to MORE_COUNT
 * records and passes them to showRecords through BaseHealthDataFragment.toRecords. dataType
 * indexes DATA_NAMES, DATA_UNITS and DATA_KINDS, so it must be a valid index into all three. In
 * each record, slot 0 is the display value, slot 1 goes to showRank, and slots 2 and 3 hold the
 * numbers the trend compares.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.internet_of_things_data.BaseHealthDataFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NewestBPAndBSBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 一项健康数据的历史测量（最新在前）与变化趋势
 */
public class LoadMoreDataActivity extends BaseCompatActivity {

    /**
     * Number of records requested; it replaces {count} in the URL.
     */
    private static final int MORE_COUNT = 30;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ll_linear)
    LinearLayout llLinear;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_measure)
    TextView tvMeasure;
    @BindView(R.id.tv_qushi)
    TextView tvQushi;
    @BindView(R.id.tv_xueyaqushi)
    TextView tvXueyaqushi;

    private ContactData mContactData;
    private int dataType;

    /**
     * dataType 为 BaseHealthDataFragment 的 TYPE_BLOOD_PRESSURE … TYPE_HEART_SPECTRUM
     */
    public static void start(Context context, ContactData contactData, int dataType) {
        Intent intent = new Intent(context, LoadMoreDataActivity.class);
        intent.putExtra("extra_contactdata", contactData);
        intent.putExtra("data", dataType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more_data);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);

        mContactData = (ContactData) getIntent().getSerializableExtra("extra_contactdata");
        // Falls back to blood pressure when the extra is missing.
        dataType = getIntent().getIntExtra("data", BaseHealthDataFragment.TYPE_BLOOD_PRESSURE);
        toolbarTitle.setText(BaseHealthDataFragment.DATA_NAMES[dataType] + "数据");
        tvName.setText(mContactData == null ? "" : mContactData.getName());
        // The second trend line is only for blood pressure, which compares two slots.
        tvXueyaqushi.setVisibility(dataType == BaseHealthDataFragment.TYPE_BLOOD_PRESSURE ? View.VISIBLE : View.GONE);
        // The empty state is drawn first, so the screen has content if the request is skipped or
        // fails.
        showRecords(new ArrayList<String[]>());
        loadDatas();
    }

    private void loadDatas() {
        // Without a contact uid no request is sent and the empty state stays.
        if (mContactData == null || TextUtils.isEmpty(mContactData.getUid())) {
            return;
        }
        showProgressDialog("加载中", null, null);
        RequestEntity requestEntity = new RequestEntity();
        // The {kind}, {count} and {uid} placeholders are filled from the type's DATA_KINDS entry,
        // MORE_COUNT and the contact's uid.
        String url = Contants.APIURL.GET_DATAS_MEASUREMENTS.getUrl().replace("{kind}", BaseHealthDataFragment.DATA_KINDS[dataType])
                .replace("{count}", String.valueOf(MORE_COUNT)).replace("{uid}", mContactData.getUid());
        OkHttpUtils.get().url(url).headers(requestEntity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<NewestBPAndBSBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<NewestBPAndBSBean> response, RequestCall requestCall) {
                dismissProgressDialog();
                // A successful response with no data keeps the empty state; a failed one shows the
                // server's error message.
                if (response.isOK()) {
                    if (response.getRstData() != null) {
                        showRecords(BaseHealthDataFragment.toRecords(response.getRstData(), dataType));
                    }
                } else {
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }
        });
    }

    private void showRecords(List<String[]> records) {
        String name = BaseHealthDataFragment.DATA_NAMES[dataType];
        String unit = BaseHealthDataFragment.DATA_UNITS[dataType];
        // Cleared first, so each call replaces the rows instead of appending to them.
        llLinear.removeAllViews();
        if (records.isEmpty()) {
            tvMeasure.setText("暂无" + name + "数据");
            tvQushi.setText("");
            tvXueyaqushi.setText("");
            return;
        }
        // records.get(0) is the newest record. For example, 5 records whose newest value is 98
        // give 最近5次测量，最新：98 followed by the unit.
        tvMeasure.setText("最近" + records.size() + "次测量，最新：" + records.get(0)[0] + " " + unit);
        if (dataType == BaseHealthDataFragment.TYPE_BLOOD_PRESSURE) {
            // Blood pressure compares slot 2 and slot 3 separately; every other type uses slot 2
            // only.
            tvQushi.setText("收缩压趋势：" + trend(records, 2));
            tvXueyaqushi.setText("舒张压趋势：" + trend(records, 3));
        } else {
            tvQushi.setText(name + "趋势：" + trend(records, 2));
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Rows are numbered from 1 in list order, so 第1次 is the newest record.
        for (int i = 0; i < records.size(); i++) {
            View row = inflater.inflate(R.layout.listitem_health_data_record, llLinear, false);
            ((TextView) row.findViewById(R.id.tv_index)).setText("第" + (i + 1) + "次");
            ((TextView) row.findViewById(R.id.tv_value)).setText(records.get(i)[0] + " " + unit);
            BaseHealthDataFragment.showRank((TextView) row.findViewById(R.id.tv_rank), records.get(i)[1]);
            llLinear.addView(row);
        }
    }

    /**
     * 最新一次与上一次比较
     */
    private String trend(List<String[]> records, int index) {
        // Compares the newest record (index 0) with the one before it (index 1) in the given slot;
        // fewer than two records cannot show a change.
        if (records.size() < 2) {
            return "数据不足";
        }
        try {
            // For example, newest 130 and previous 125 give 上升, and equal values give 持平.
            double newest = Double.parseDouble(records.get(0)[index]);
            double previous = Double.parseDouble(records.get(1)[index]);
            if (newest > previous) {
                return "上升";
            } else if (newest < previous) {
                return "下降";
            }
            return "持平";
        } catch (Exception e) {
            return "数据不足";
        }
    }
}
