package com.ralbedor.healthservicedoctor.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.AppointmentHistoryAdapter;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;

import java.util.ArrayList;

/**
 * 预约记录。平台接口（Contants.APIURL）中没有预约记录的查询，列表没有数据来源，显示空页面。
 */
public class AppointmentHistoryListActivity extends BaseCompatActivity {

    private ArrayList<AppointmentRecord> records = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppointmentHistoryListActivity.class);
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
        listView.setEmptyView(findViewById(R.id.empty_view_linear));
        listView.setAdapter(new AppointmentHistoryAdapter(this, records));
    }
}
