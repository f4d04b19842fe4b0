/*
 * Binds completed sign-up records to RecyclerView rows built from listitem_visit_manage, showing
 * name, sign-up type and agreement date range. A footer button appears only when the adapter is
 * built with isDoctorLeader true, and the constructor's button text can replace the footer's text.
 * Clicks on that footer go to the optional ICompleteSignInterface along with the record and its
 * position.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.doctorsign.CompleteSignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成签约
 */

public class CompleteSignAdapter extends RecyclerView.Adapter<CompleteSignAdapter.MyViewHolder>{
    //数据集合
    private List<CompleteSignBean> dataList;
    //上下文对象
    private Activity context;
    /**
     * 是否是责任医生
     */
    private boolean isDoctorLeader=false;

    /**
     * 右边文字内容
     */
    private String rightButtonText="";
    /**
     * May stay null, in which case footer clicks are ignored.
     */
    private ICompleteSignInterface iCompleteSignInterface;

    /**
     * Each labelled row is the same sub-layout with item_title and item_detail, so its label is
     * set once here and only the detail text changes on bind. The address row is hidden at
     * creation, and nothing fills tvAddress.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        /*姓名*/
        private View name_layout;
        private TextView tvName;
        /*签约类型*/
        private View mobile_layout;
        private TextView tvMobile;
        /*协议日期*/
        private View idcard_layout;
        private TextView tvIdcard;
        /*地址*/
        private View address_layout;
        private TextView tvAddress;
        /*卡类型*/
        private TextView tvCardType;
        private TextView tvServiceDone;
        MyViewHolder(View itemView) {
            super(itemView);
            name_layout=itemView.findViewById(R.id.name_layout);
            TextView tvTitle_name=(TextView)name_layout.findViewById(R.id.item_title);
            tvTitle_name.setText("姓名");
            tvName=(TextView)name_layout.findViewById(R.id.item_detail);

            mobile_layout=itemView.findViewById(R.id.mobile_layout);
            TextView tvTitle_mobile=(TextView)mobile_layout.findViewById(R.id.item_title);
            tvTitle_mobile.setText("签约类型");
            tvMobile=(TextView)mobile_layout.findViewById(R.id.item_detail);

            idcard_layout=itemView.findViewById(R.id.idcard_layout);
            TextView tvTitle_idcard=(TextView)idcard_layout.findViewById(R.id.item_title);
            tvTitle_idcard.setText("协议日期");
            tvIdcard=(TextView)idcard_layout.findViewById(R.id.item_detail);

            address_layout=itemView.findViewById(R.id.address_layout);
            TextView tvTitle_address=(TextView)address_layout.findViewById(R.id.item_title);
            tvTitle_address.setText("地址");
            tvAddress=(TextView)address_layout.findViewById(R.id.item_detail);
            address_layout.setVisibility(View.GONE);

            tvServiceDone=(TextView)itemView.findViewById(R.id.tv_foot);
        }
    }
    /**
     * The list is held by reference, so changes the caller makes show up after a notify. With this
     * constructor isDoctorLeader stays false and the footer stays hidden.
     */
    public CompleteSignAdapter(Activity context,List<CompleteSignBean> dataList) {
        this.dataList = dataList;
        this.context=context;
    }
    public CompleteSignAdapter(Activity context,ArrayList<CompleteSignBean> bean,boolean isDoctorLeader,String buttonText){
        this(context,bean);
        this.isDoctorLeader=isDoctorLeader;
        rightButtonText=buttonText;

    }
    public void setiCompleteSignInterface(ICompleteSignInterface iCompleteSignInterface) {
        this.iCompleteSignInterface = iCompleteSignInterface;
    }
    @NonNull
    @Override
    public CompleteSignAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // while RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_visit_manage,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final CompleteSignBean bean= dataList.get(position);
        // An empty or null button text keeps whatever footer text the layout defines.
        if(!TextUtils.isEmpty(rightButtonText)){
            holder.tvServiceDone.setText(rightButtonText);
        }
        /*姓名*/
        holder.tvName.setText(bean.getXm());
        /*签约类型*/
        String qylxName="个人签约";
        // JTQYID takes precedence: any non-null JTQYID gives 家庭签约. Otherwise the label is 个人签约,
        // which is also the default when both ids are null.
        if(bean.getJTQYID()!=null){
            qylxName="家庭签约";
        }else if(bean.getGrdaid()!=null){
            qylxName="个人签约";
        }
        holder.tvMobile.setText(qylxName);
        /*协议日期*/
        holder.tvIdcard.setText(bean.getXYKSRQ()+"-"+bean.getXYJSRQ());
        // Visibility is set in both branches because holders are recycled between rows.
        if(isDoctorLeader){
            holder.tvServiceDone.setVisibility(View.VISIBLE);
        }else{
            holder.tvServiceDone.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, capturing this row's bean and the position it
        // was bound at.
        holder.tvServiceDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iCompleteSignInterface!=null){
                    iCompleteSignInterface.serviceDoneClick(bean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ICompleteSignInterface{
        void serviceDoneClick(CompleteSignBean bean,int position);
    }
}
