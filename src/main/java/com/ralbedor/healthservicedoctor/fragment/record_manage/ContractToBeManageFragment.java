/*
 * Shows a list of personal records fetched from the pending-citizen endpoint. Each row shows a
 * name and an identity number, and tapping a row opens the record viewer. onCreateView binds the
 * views and builds the adapter over datasList. getCitizenPendingApprovalByIdName later refills
 * that same list in place and switches between the list and the empty-state layout. Loading starts
 * 500 ms after the fragment is reported visible, and again on resume when the static
 * isNeedLoadDatas flag has been set.
 */
package com.ralbedor.healthservicedoctor.fragment.record_manage;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.record_manage.ViewPersonalRecordActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.fragment.BaseFragment;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.IdentityNoAndName;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 签约待管理列表界面
 */

public class ContractToBeManageFragment extends BaseFragment {

	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;

	@BindView(R.id.empty_view)
	TextView emptyView;

	@BindView(R.id.empty_view_linear)
	LinearLayout emptyViewLinear;

	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place rather than
	 * replaced, so the adapter keeps reading the same instance.
	 */
	private ArrayList<PersonalRecord> datasList = new ArrayList<PersonalRecord>();

	/**
	 * 为 true 时，onResume 中重新加载列表数据。
	 */
	public static boolean isNeedLoadDatas = false;


	/**
	 * Creates the fragment with an empty arguments bundle; the shown code reads no arguments from
	 * it.
	 */
	public static ContractToBeManageFragment newInstance(){
		ContractToBeManageFragment fragment = new ContractToBeManageFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contract_to_be_audited, container, false);
		ButterKnife.bind(this, view);

		// The inflated layout is the one named for the to-be-audited list; this sets the message
		// shown when no records are displayed.
		emptyView.setText("没有待审核档案");

		initAdapter();

		return view;
	}

	/**
	 * Must run after ButterKnife.bind, because it uses recyclerview and assigns the adapter field
	 * that the network callback later notifies.
	 */
	private void initAdapter(){

		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

		adapter = new CommonAdapter<PersonalRecord>(getActivity(), R.layout.listitem_contract_tobe_manage, datasList) {
			@Override
			protected void convert(ViewHolder holder, PersonalRecord data, int position) {

				// The last row hides its divider. With 3 records, position 2 equals size − 1, so
				// ll_div is hidden there and shown at positions 0 and 1.
				if (position == (datasList.size() - 1)) {
					holder.setVisible(R.id.ll_div, false);
				} else {
					holder.setVisible(R.id.ll_div, true);
				}

				holder.setText(R.id.tv_Name, data.getXm());
				holder.setText(R.id.tv_describe, "身份证：" +(data.getZjhm()));
			}
		};

		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {

				// The position indexes datasList directly, which holds because the adapter was
				// built over that same list. The record's Grdaid and true are passed to the
				// viewer.
				ViewPersonalRecordActivity.startActivity(getActivity(), datasList.get(position).getGrdaid(), true);

			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Returning false leaves long presses unconsumed.
				return false;
			}
		});

		recyclerview.setAdapter(adapter);
	}

	CommonAdapter adapter;

	/**
	 * Posts an empty identity number and an empty name, so neither field narrows the request. The
	 * result replaces the whole list or, on failure, brings up the empty-state layout.
	 */
	private void getCitizenPendingApprovalByIdName(){

		// The dialog is dismissed on every path through both callbacks.
		showProgressDialog("处理中", null, null);

		RequestEntity requestEntity = new RequestEntity();

		IdentityNoAndName requestData = new IdentityNoAndName();
		requestData.setIdentityNo("");
		requestData.setName("");

		requestEntity.setReqData(requestData);

		OkHttpUtils.postString()
				.url(Contants.APIURL.POST_GETCITIZENPENDING.getUrl())
				.headers(requestEntity.getHeader())
				.content(requestEntity.getBody())
				.build()
				.execute(new JsonCallBack<ResponseEntity<List<PersonalRecord>>>() {

					@Override
					public void onError(Call call, Exception e, RequestCall requestCall) {
						dismissProgressDialog();
						ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
						emptyViewLinear.setVisibility(View.VISIBLE);
						recyclerview.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(ResponseEntity<List<PersonalRecord>> response, RequestCall requestCall) {
						dismissProgressDialog();
						if (response.isOK()) {

							// Clearing before addAll makes each successful load replace the rows
							// rather than append to them, so repeated loads do not duplicate
							// entries.
							datasList.clear();
							datasList.addAll(response.getRstData());
							adapter.notifyDataSetChanged();

							// An empty result is displayed the same way as an error: the
							// empty-state layout takes the list's place.
							if (datasList.size() == 0) {
								emptyViewLinear.setVisibility(View.VISIBLE);
								recyclerview.setVisibility(View.GONE);
							} else {
								emptyViewLinear.setVisibility(View.GONE);
								recyclerview.setVisibility(View.VISIBLE);
							}

						} else {
							emptyViewLinear.setVisibility(View.VISIBLE);
							recyclerview.setVisibility(View.GONE);
							dismissProgressDialog();
							ToastUtil.showLongToast(response.getErrorMsg());
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is a one-shot reload request set from outside. It is cleared right after
		// scheduling, so later resumes skip the reload until the flag is set again.
		if(isNeedLoadDatas){
			// The load runs 500 ms later on the thread that created this Handler.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					//execute the task
					getCitizenPendingApprovalByIdName();
				}
			}, 500);

			isNeedLoadDatas = false;
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every change to visible, so the list is fetched again, after 500 ms, each time
		// the fragment is reported visible.
		if(isVisibleToUser){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					//execute the task
					getCitizenPendingApprovalByIdName();
				}
			}, 500);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
