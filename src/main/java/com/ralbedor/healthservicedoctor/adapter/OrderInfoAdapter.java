/*
 * Lists signed-up orders in a RecyclerView, one row per order, showing the id, payment state and
 * price from the nested order info. Clicks on a row go to the IOrderInfoInterface set through
 * setiOrderInfo, and only for orders that carry order info.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.ORDERSBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约订单列表，每个订单一行：订单编号、支付状态（待支付为红色）、金额；点击看订单详情
 */
public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.MyViewHolder> {
    private Activity context;
    private List<ORDERSBean> dataList;
    private IOrderInfoInterface iOrderInfo;

    public OrderInfoAdapter(Activity context, List<ORDERSBean> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0; a non-null list is kept by
        // reference.
        this.dataList = dataList == null ? new ArrayList<ORDERSBean>() : dataList;
    }

    public void setiOrderInfo(IOrderInfoInterface iOrderInfo) {
        this.iOrderInfo = iOrderInfo;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_order_info, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ORDERSBean bean = dataList.get(position);
        ORDERSBean.OrderinfoBean info = bean.getOrderinfo();
        if (info != null) {
            holder.tvOrderId.setText(info.getT_SP_ID());
            holder.tvPayState.setText(info.getPayState());
            // State "0" is shown in red and every other state, including null, in gray. Writing
            // "0".equals keeps a null state from throwing.
            holder.tvPayState.setTextColor(context.getResources().getColor(
                    "0".equals(info.getT_STATE()) ? R.color.red_item : R.color.color_gray_999999));
            holder.tvPrice.setText(info.getPrice());
        } else {
            holder.tvOrderId.setText("");
            holder.tvPayState.setText("");
            holder.tvPrice.setText("");
        }
        // A new listener is set on each bind so that it refers to this row's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the order info are checked at click time, so a listener set
                // after binding still receives clicks.
                if (iOrderInfo != null && bean.getOrderinfo() != null) {
                    iOrderInfo.itemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId;
        TextView tvPayState;
        TextView tvPrice;

        MyViewHolder(View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.tv_orderId);
            tvPayState = itemView.findViewById(R.id.tv_pay_state);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    public interface IOrderInfoInterface {
        void itemClick(ORDERSBean ordersBean);
    }
}
