/*
 * Lists appointment records in a BaseAdapter, inflating one row per record and reusing each row's
 * view holder through the view tag. Each row shows hospital, date, department, price and patient,
 * plus a status derived from the record's success and cancellation flags.
 */
package com.ralbedor.healthservicedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.appointment.AppointmentRecord;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHistoryAdapter extends BaseAdapter {
	private List<AppointmentRecord> arrayList = new ArrayList<>();
	private Context mContext;

	public AppointmentHistoryAdapter(Context mContext,
									 List<AppointmentRecord> arrayList) {
		this.mContext = mContext;
		// The caller's list is kept as given, replacing the empty list the field started with, and
		// getCount and getView read it directly.
		this.arrayList = arrayList;
	}

	private AdapterInterface adapterInterface;

	public void setAdapterInterface(AdapterInterface adapterInterface) {
		this.adapterInterface = adapterInterface;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int i) {
		// getItem always returns null and getItemId always returns 0, so rows cannot be looked up
		// through these methods.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		AppointmentRecord tempAppointmentRecord = arrayList.get(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its holder stored as the tag only when no recycled view is
		// passed in; otherwise the holder is read back from the tag.
		if (v == null) {
			viewHolder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.appointment_history_item, null);

			viewHolder.tv_group_name = (TextView) v.findViewById(R.id.tv_group_name);
			viewHolder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			viewHolder.tv_department = (TextView) v.findViewById(R.id.tv_department);
			viewHolder.tv_price = (TextView) v.findViewById(R.id.tv_price);
			viewHolder.tv_people = (TextView) v.findViewById(R.id.tv_people);
			viewHolder.tv_state = (TextView) v.findViewById(R.id.tv_state);
			viewHolder.tv_FZYY = (TextView) v.findViewById(R.id.tv_FZYY);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		viewHolder.tv_group_name.setText(tempAppointmentRecord.getHospitalName());
		viewHolder.tv_date.setText(tempAppointmentRecord.getBookDate());
		viewHolder.tv_department.setText(tempAppointmentRecord.getDepartmentName());
		// The price is shown with 元 appended, so a pay amount of 25 displays as 25元.
		viewHolder.tv_price.setText(tempAppointmentRecord.getPayMoney()+"元");
		viewHolder.tv_people.setText(tempAppointmentRecord.getPatientName());

		viewHolder.tv_FZYY.setVisibility(View.GONE);

		// A successful and cancelled record shows 已取消 in gray, and a successful one that is not
		// cancelled shows 已预约 in green. An unsuccessful record gets empty text, so a recycled row
		// shows no old status.
		if (tempAppointmentRecord.isSuccessed()) {

			if (tempAppointmentRecord.isCancelled()) {
				viewHolder.tv_state.setText("已取消");
				viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray_item));
			} else {
				viewHolder.tv_state.setText("已预约");
				viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.green_item));
			}
		} else {
			viewHolder.tv_state.setText("");
		}

		return v;
	}

	public interface AdapterInterface {
		void tv_FZYYOnClick(int position);
	}

	public static class ViewHolder {
		TextView tv_group_name;
		TextView tv_date;
		TextView tv_department;
		TextView tv_price;
		TextView tv_people;
		TextView tv_state;
		TextView tv_FZYY;
	}
}
