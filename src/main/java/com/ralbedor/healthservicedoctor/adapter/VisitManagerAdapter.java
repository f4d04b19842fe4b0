/*
 * Lists resident records with four labelled fields and two footer buttons whose texts come from
 * the constructor. Each labelled field is a sub-layout whose title is set once in the holder and
 * whose detail view is filled on bind. Button taps go to the IVisitManagerInterface: the left
 * button passes the record, and the right one passes the record and its position.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;

/**
 * 居民档案列表（姓名、电话、证件号、住址），每行左右两个按钮
 */
public class VisitManagerAdapter extends RecyclerView.Adapter<VisitManagerAdapter.MyViewHolder> {
    private Activity context;
    /**
     * Kept by reference, so changes the caller makes show up after a notify call. It must not be
     * null.
     */
    private ArrayList<PersonalRecord> dataList;
    private String leftButtonText;
    private String rightButtonText;
    private IVisitManagerInterface iVisitManagerInterface;

    /**
     * 列表按引用保存，调用方修改后 notify 即可
     */
    public VisitManagerAdapter(Activity context, ArrayList<PersonalRecord> dataList, String leftButtonText, String rightButtonText) {
        this.context = context;
        this.dataList = dataList;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
    }

    public void setiVisitManagerInterface(IVisitManagerInterface iVisitManagerInterface) {
        this.iVisitManagerInterface = iVisitManagerInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_visit_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PersonalRecord record = dataList.get(position);
        holder.tvName.setText(record.getXm());
        holder.tvMobile.setText(record.getDhhm());
        // The id number is shown as returned by IdcardUtils.checkTemporaryIDCard rather than as
        // stored.
        holder.tvIdcard.setText(IdcardUtils.checkTemporaryIDCard(record.getZjhm()));
        holder.tvAddress.setText(record.getJzdz());
        holder.tvLeft.setText(leftButtonText);
        holder.tvRight.setText(rightButtonText);
        holder.tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so taps before a listener is set do nothing.
                if (iVisitManagerInterface != null) {
                    iVisitManagerInterface.serviceAvailableClick(record);
                }
            }
        });
        holder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iVisitManagerInterface != null) {
                    iVisitManagerInterface.serviceDoneClick(record, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvIdcard;
        TextView tvAddress;
        TextView tvLeft;
        TextView tvRight;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = title(itemView, R.id.name_layout, "姓名");
            tvMobile = title(itemView, R.id.mobile_layout, "联系电话");
            tvIdcard = title(itemView, R.id.idcard_layout, "证件号码");
            tvAddress = title(itemView, R.id.address_layout, "居住地址");
            tvLeft = itemView.findViewById(R.id.tv_foot_left);
            // The left footer button is made visible here, once per holder.
            tvLeft.setVisibility(View.VISIBLE);
            tvRight = itemView.findViewById(R.id.tv_foot);
        }

        /**
         * 设置一行的标题，返回该行的内容控件
         */
        private static TextView title(View itemView, int layoutId, String title) {
            // Each field sub-layout holds an item_title view and an item_detail view. The title
            // gets the fixed label, and the detail view is returned to be filled on bind.
            View layout = itemView.findViewById(layoutId);
            ((TextView) layout.findViewById(R.id.item_title)).setText(title);
            return layout.findViewById(R.id.item_detail);
        }
    }

    public interface IVisitManagerInterface {
        /**
         * 左边按钮
         */
        void serviceAvailableClick(PersonalRecord record);

        /**
         * 右边按钮，position 为本适配器内的位置
         */
        void serviceDoneClick(PersonalRecord record, int position);
    }
}
