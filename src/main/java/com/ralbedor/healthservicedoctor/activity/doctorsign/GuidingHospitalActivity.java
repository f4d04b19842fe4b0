/*
 * Lets the user pick a supervising hospital from a list the caller passes in, and returns the
 * choice. startForResult puts the list under "data" and starts this activity for a result.
 * onCreate reads the list back, and initAdapter shows each hospital's name and address. Tapping a
 * row sets RESULT_OK with that hospital under "guidhospital" and closes the screen; leaving any
 * other way returns the default cancelled result.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.GuidHospitalBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择指导医院
 */

public class GuidingHospitalActivity extends BaseCompatActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Replaced in onCreate by the list from the intent.
     */
    private ArrayList<GuidHospitalBean> hospitalBeanArrayList = new ArrayList<>();
    private CommonAdapter adapter;

    /**
     * The caller's onActivityResult receives requestCode along with the chosen hospital.
     */
    public static void startForResult(Activity activity, ArrayList<GuidHospitalBean> resData, int requestCode){
        Intent intent=new Intent(activity,GuidingHospitalActivity.class);
        intent.putExtra("data",resData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiding_hospital);
        ButterKnife.bind(this);

        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("选择上级指导医院");

        Intent intent=getIntent();
        if (intent!=null){
            // Read before initAdapter, which passes this same list to the adapter.
            hospitalBeanArrayList= (ArrayList<GuidHospitalBean>) intent.getSerializableExtra("data");
        }

        initAdapter();
    }

    private void initAdapter() {

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        recyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1.5f), getResources().getColor(R.color.color_gray_e5e5e5)));

        adapter = new CommonAdapter<GuidHospitalBean>(this, R.layout.listitem_guidhospital, hospitalBeanArrayList) {

            @Override
            protected void convert(ViewHolder holder, GuidHospitalBean hospitalBean, int position) {
                holder.setText(R.id.tv_hospital_name, hospitalBean.getName() );
                // The four address parts are joined with no separator, in the order province,
                // city, region, street.
                holder.setText(R.id.tv_address1,hospitalBean.getProvinceName() + hospitalBean.getCityName() + hospitalBean.getRegionName() + hospitalBean.getStreetName());

            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent();
                // position indexes hospitalBeanArrayList, the same list the adapter displays, so
                // the returned bean is the tapped row.
                intent.putExtra("guidhospital",(Serializable) hospitalBeanArrayList.get(position));
                // setResult is called before finish so that the result reaches the caller.
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
    }

}
