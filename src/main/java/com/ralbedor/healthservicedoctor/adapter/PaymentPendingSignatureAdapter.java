/*
 * Shows signing orders awaiting payment, one card per SignOrderBean, with name, certificate type
 * and number, address, pay state and price. A tap on view details passes the bound bean to the
 * host through IPaymentPendingSignatureInterface. The adapter holds the caller's list reference,
 * so the caller changes that list and then notifies the adapter.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.utils.IdcardUtils;
import com.ralbedor.healthservicedoctor.utils.ItemChooseUtil;
import com.ralbedor.healthservicedoctor.vo.doctorsign.SignOrderBean;

import java.util.List;

/**
 * @Description 待支付的签约订单列表
 */
public class PaymentPendingSignatureAdapter extends RecyclerView.Adapter<PaymentPendingSignatureAdapter.MyViewHolder> {
    /**
     * Held as given and read directly by getItemCount, so it must be non-null before the
     * RecyclerView asks for a count.
     */
    private List<SignOrderBean> dataList;
    private Activity context;
    private IPaymentPendingSignatureInterface iPaymentPendingSignatureInterface;

    public PaymentPendingSignatureAdapter(Activity context, List<SignOrderBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.listitem_payment_pending, parent, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final SignOrderBean signOrderBean = dataList.get(position);
        // Clears every compound drawable on the name view, so a recycled view shows none.
        holder.tvName.setCompoundDrawables(null,null,null,null);
        holder.tvSigningInfoShow.setText(signOrderBean.getT_TITLE());
        holder.tvSigningInfo.setVisibility(View.GONE);
        holder.tvName.setText(signOrderBean.getXM());
        // Converts the certificate-type code into its display name through ItemChooseUtil's idcard
        // type table.
        String idcardName = ItemChooseUtil.getInstance().getNameByNO(ItemChooseUtil.ItemType.ITEM_IDCARD_TYPE, signOrderBean.getZJLX());
        holder.tvPassportShow.setText(idcardName);
        // The ID number is passed through IdcardUtils.checkTemporaryIDCard before it is shown.
        holder.tvPassport.setText(IdcardUtils.checkTemporaryIDCard(signOrderBean.getZJHM()));
        holder.tvAddress1.setText(signOrderBean.getJZDZ());
        holder.tvPayState.setText(signOrderBean.getPayState());
        // A T_STATE of "0" shows the pay state in red; any other value, null included, shows it in
        // gray, and "0".equals avoids a null check.
        if ("0".equals(signOrderBean.getT_STATE())) {
            holder.tvPayState.setTextColor(context.getResources().getColor(com.lzy.imagepicker.R.color.red_item));
        } else {
            holder.tvPayState.setTextColor(context.getResources().getColor(R.color.color_gray_999999));
        }
        holder.tvPayMoney.setText(signOrderBean.getPrice());

        // The bean is captured at bind time, and the tap does nothing until a listener has been
        // set.
        holder.tvViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iPaymentPendingSignatureInterface != null) {
                    iPaymentPendingSignatureInterface.tvViewDetailsClick(signOrderBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSigningInfoShow;
        private TextView tvSigningInfo;
        private TextView tvName;
        private TextView tvPassport;
        private TextView tvPassportShow;
        private TextView tvAddress1;
        private TextView tvPayState;
        private TextView tvPayMoney;
        private TextView tvAgreementdate;
        private TextView tvViewDetails;

        MyViewHolder(View itemView) {
            super(itemView);
            tvSigningInfoShow = itemView.findViewById(R.id.tv_signing_info_show);
            tvSigningInfo = itemView.findViewById(R.id.tv_signing_info);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPassport = itemView.findViewById(R.id.tv_passport);
            tvPassportShow = itemView.findViewById(R.id.tv_passport_show);
            tvAddress1 = itemView.findViewById(R.id.tv_address1);
            tvPayState = itemView.findViewById(R.id.tv_pay_state);
            tvPayMoney = itemView.findViewById(R.id.tv_pay_money);
            tvAgreementdate = itemView.findViewById(R.id.tv_agreementdate);
            tvViewDetails = itemView.findViewById(R.id.tv_view_details);
        }
    }

    public void setiPaymentPendingSignatureInterface(IPaymentPendingSignatureInterface iPaymentPendingSignatureInterface) {
        this.iPaymentPendingSignatureInterface = iPaymentPendingSignatureInterface;
    }

    /**
     * Host hook for opening the details of a tapped order.
     */
    public interface IPaymentPendingSignatureInterface {
        void tvViewDetailsClick(SignOrderBean signOrderBean);
    }
}
