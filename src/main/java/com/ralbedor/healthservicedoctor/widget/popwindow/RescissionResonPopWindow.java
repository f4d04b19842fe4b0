/*
 * Shows a popup that lists reasons fetched from the server, lets the user mark one, and reports
 * the choice through a callback. The constructor builds the views, binds an adapter to the shared
 * reason list, then starts the request. The response fills that same list in place, so the adapter
 * shows the new rows after notifyDataSetChanged. One selected-position field is read by both row
 * binding and submit. Picking the entry with the fixed free-text name reveals a message box whose
 * text joins the submitted reason, and building the window dims the host activity until it is
 * dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.BreakSignReasonDicBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.MarginDecoration;

import java.util.ArrayList;

import okhttp3.Call;

public class RescissionResonPopWindow extends PopupWindow {

    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private Button buttonSubmit, buttonCancel;

    /**
     * Shared with the adapter by reference, so the rows come from whatever this list holds; it
     * starts empty and is filled only by the request callback.
     */
    private ArrayList<BreakSignReasonDicBean> dicBeanArrayList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Starts at 0, so the first reason is drawn as checked as soon as the list loads, even before
     * any tap.
     */
    private int selectedIndex = 0;

    /**
     * Repaints every row so the checked icon moves to the new position. It does not touch the
     * message box, whose visibility only the item click handler changes. An index past the end of
     * the list is accepted and leaves no row checked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the chosen reason's name, its code and the free text on submit; with no callback
     * set, submit does nothing.
     */
    private IRescissionReason iRescissionReason;
    private String reason="";
    private EditText editText;


    /**
     * Order matters: the adapter needs the views from initView, and the request callback calls
     * adapter.notifyDataSetChanged, so the adapter must exist before the fetch starts.
     */
    public RescissionResonPopWindow(Activity context) {
        super(context);
        mContext= context;
        initView();
        initAdapter();
        GET_BREAKSIGNREASONDIC();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.popupwindow_rescission, null);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview);
        editText= (EditText) mMainView.findViewById(R.id.editTextMessage);
        buttonSubmit = (Button) mMainView.findViewById(R.id.submit);
        buttonCancel = (Button) mMainView.findViewById(R.id.cancel);
        setContentView(mMainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the host activity when the window is built, not when it is shown; the dismiss
        // listener below undoes it.
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        buttonCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Submit hands the choice to the callback but leaves the window open, so closing it is
        // left to the code behind the callback.
        buttonSubmit.setOnClickListener(v -> {
            if (iRescissionReason!=null && selectedIndex < dicBeanArrayList.size()){
                // The text is read only while the box is shown; a hidden box sends an empty reason.
                reason=editText.getVisibility()==View.VISIBLE?editText.getText().toString():"";
                // Indexes the list directly, so submit does nothing until the list holds the selected item.
                iRescissionReason.onSubmit(dicBeanArrayList.get(selectedIndex).getName(),dicBeanArrayList.get(selectedIndex).getCode(),reason);
            }


        });

    }

    private void initAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<BreakSignReasonDicBean>(mContext, R.layout.listitem_rescission_reson, dicBeanArrayList) {

            @Override
            protected void convert(ViewHolder holder, final BreakSignReasonDicBean bean, final int position) {
                holder.setText(R.id.tv_reson, bean.getName());
                ImageView imageView = holder.getView(R.id.iv_reson);
                // Checked state is derived from the position alone, so at most one row shows the
                // checked icon at a time.
                imageView.setBackgroundResource(selectedIndex == position ? R.drawable.circle_checked : R.drawable.circle_uncheck);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                setSelectedIndex(position);
                // Compares the chosen name with a fixed label. Only that entry shows the message
                // box, and any other choice hides it, so the submitted reason falls back to empty.
                if (dicBeanArrayList.get(selectedIndex).getName().equals("其他")) {
                    editText.setVisibility(View.VISIBLE);
                }else {
                    editText.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.addItemDecoration(new MarginDecoration(mContext, R.dimen.item_margin));
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Sets the alpha of the activity's whole window. Any value other than exactly 1 adds
     * FLAG_DIM_BEHIND and 1 clears it, so 0.5 dims the activity and 1 restores it.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = alpha; //0.0-1.0
        if (alpha == 1) {
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    public void setiRescissionReason(IRescissionReason iRescissionReason) {
        this.iRescissionReason = iRescissionReason;
    }

    public interface IRescissionReason {
        void onSubmit(String title,String code, String reason);
    }


    /**
     * Loads the reason list with the shared request headers; results are appended to the existing
     * list, so running it twice would show every row twice.
     */
    private void GET_BREAKSIGNREASONDIC() {
        String url = Contants.APIURL.GET_BREAKSIGNREASONDIC.getUrl();
        RequestEntity<String> requestEntity=new RequestEntity<>();
        GetBuilder getBuilder=OkHttpUtils.get().url(url);
        getBuilder.headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<BreakSignReasonDicBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {

                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<BreakSignReasonDicBean>> responseEntity, RequestCall requestCall) {
                        if (responseEntity.isOK()){
                            dicBeanArrayList.addAll(responseEntity.getRstData());
                            adapter.notifyDataSetChanged();
                        }else {
                            // A reply that is not OK shows the server's message and adds nothing,
                            // so the list stays empty and submit stays inert.
                            ToastUtil.showLongToast(responseEntity.getErrorMsg());
                        }
                    }
                });
    }


}
