/*
 * Lists the doctor's appointment records. onCreate binds the adapter to the records list, then
 * loadRecords fetches the records and replaces the list's contents in place. Because the adapter
 * holds that same list, notifying it is enough to redraw. The ListView's empty view appears
 * whenever the list has no rows.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.AppointmentHistoryAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 医生的预约记录（最新在前）
 */
public class AppointmentHistoryListActivity extends BaseCompatActivity {

    /**
     * Shared with the adapter; it is cleared and refilled but never reassigned, so the adapter
     * keeps reading the same object.
     */
    private ArrayList<AppointmentRecord> records = new ArrayList<>();
    private AppointmentHistoryAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppointmentHistoryListActivity.class);
        // SINGLE_TOP reuses this screen if it is already on top instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history_list);
        setToolBar(R.id.toolbar, true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("预约记录");
        ((TextView) findViewById(R.id.empty_view)).setText("暂无预约记录");

        ListView listView = (ListView) findViewById(R.id.listview);
        // The ListView shows this view by itself whenever the adapter is empty, including before
        // loading finishes.
        listView.setEmptyView(findViewById(R.id.empty_view_linear));
        adapter = new AppointmentHistoryAdapter(this, records);
        listView.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        RequestEntity requestEntity = new RequestEntity();
        OkHttpUtils.get().url(Contants.APIURL.GET_APPOINTMENT_HISTORY.getUrl()).headers(requestEntity.getHeader()).build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<AppointmentRecord>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<AppointmentRecord>> response, RequestCall requestCall) {
                        // On a failed reply the current list is kept and only the error message is
                        // shown.
                        if (!response.isOK()) {
                            ToastUtil.showLongToast(response.getErrorMsg());
                            return;
                        }
                        // Cleared before filling so a reload does not duplicate rows; a null body
                        // leaves the list empty, which brings up the empty view.
                        records.clear();
                        if (response.getRstData() != null) {
                            records.addAll(response.getRstData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
