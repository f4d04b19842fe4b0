/*
 * Shows a popup where a signed family member's labels can be toggled, starting with the labels the
 * member already has. The constructor first marks matching dictionary entries as checked, then
 * builds the adapter over the same list, so the rows open in the right state. Each tap flips one
 * entry's flag. Submit only notifies the listener, while getCheckMemberTypes turns every checked
 * entry into an update record tied to the member. Building the window dims the host activity until
 * it is dismissed.
 */
package com.ralbedor.healthservicedoctor.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.ListUserLabelDict;
import com.ralbedor.healthservicedoctor.vo.SignFamilyMember;
import com.ralbedor.healthservicedoctor.vo.UpdateSignedUserLable;

import java.util.ArrayList;
import java.util.List;

public class SignFamilyMemberTypeWindow extends PopupWindow {

    private SignFamilyMember signFamilyMember;
    private Activity mContext;
    private View mMainView;
    private RecyclerView mRecyclerView;
    private CommonAdapter adapter;
    private Button btn_submit, btn_cancel;
    private TextView textViewTitle;
    /**
     * Replaced by the caller's list in the constructor, so the check flags set in this class land
     * on the caller's own entry objects.
     */
    private List<ListUserLabelDict> listUserLabelDict = new ArrayList<>();
    private OnButtonClickListener onButtonClickListener;


    public SignFamilyMemberTypeWindow(Activity context, List<ListUserLabelDict> listUserLabelDict, SignFamilyMember signFamilyMember) {
        super(context);
        mContext = context;
        this.listUserLabelDict = listUserLabelDict;
        this.signFamilyMember = signFamilyMember;
        initView();
        // Matches by exact name: each entry whose name equals any of the member's label strings is
        // checked. With member labels A and C and entries A, B and C, entries A and C start
        // checked. Flags already set on the passed entries are never cleared here.
        if (signFamilyMember.getUserLables() != null) {
            for (int i = 0; i < signFamilyMember.getUserLables().size(); i++) {
                for (ListUserLabelDict label : listUserLabelDict) {
                    if (label.getDictName().equals(signFamilyMember.getUserLables().get(i))) {
                        label.setCheck(true);
                    }
                }
            }
        }
        // Runs after the marking loop so the first binding already shows the preset flags.
        initAdapter();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = inflater.inflate(R.layout.sign_family_member_type, null);
        btn_submit = (Button) mMainView.findViewById(R.id.submit);
        btn_cancel = (Button) mMainView.findViewById(R.id.cancel);
        textViewTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview);
        setContentView(mMainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundAlpha(0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The title is the name followed by the relationship in parentheses, so name X with
        // relationship Y gives X(Y).
        textViewTitle.setText(signFamilyMember.getName() + "(" + signFamilyMember.getRelationship() + ")");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Submit neither collects the selection nor closes the window; it only calls the listener
        // when one is set.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onSubmitButtonClick();
                }

            }
        });


    }


    private void initAdapter() {
        adapter = new CommonAdapter<ListUserLabelDict>(mContext, R.layout.item_sign_family_member_type, listUserLabelDict) {
            @Override
            protected void convert(ViewHolder holder, ListUserLabelDict listUserLabelDict, int i) {
                TextView textView = holder.getView(R.id.tv_signMemType);
                textView.setText(listUserLabelDict.getDictName());
                View view = holder.getView(R.id.view_linear);
                // The underline is hidden with INVISIBLE rather than GONE, so checked and
                // unchecked rows keep the same size.
                if (listUserLabelDict.isCheck()) {
                    view.setVisibility(View.VISIBLE);
                    textView
                            .setTextColor(mContext.getResources().getColor(R.color.green_item));
                } else {
                    view.setVisibility(View.INVISIBLE);
                    textView
                            .setTextColor(mContext.getResources().getColor(R.color.gray_item));
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ListUserLabelDict userLabel = listUserLabelDict.get(position);
                // Toggles rather than selects, so any number of labels can be checked at once; the
                // whole list is rebound after each tap.
                userLabel.setCheck(!userLabel.isCheck());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Applies the alpha to the host activity's window; exactly 1 clears FLAG_DIM_BEHIND and any
     * other value sets it.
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

    /**
     * Builds a fresh list on each call with one record per checked entry, in list order. Each
     * record carries the entry's name and code plus the member's sign id. With nothing checked it
     * returns an empty list, never null.
     */
    public List<UpdateSignedUserLable> getCheckMemberTypes() {
        List<UpdateSignedUserLable> labels = new ArrayList<>();
        for (int i = 0; i < listUserLabelDict.size(); i++) {
            if (listUserLabelDict.get(i).isCheck()) {
                UpdateSignedUserLable updateSignedUserLable = new UpdateSignedUserLable();
                updateSignedUserLable.setLabelName(listUserLabelDict.get(i).getDictName());
                updateSignedUserLable.setLableCode(listUserLabelDict.get(i).getDictCode());
                updateSignedUserLable.setSignMemberId(signFamilyMember.getSignMemberId());
                labels.add(updateSignedUserLable);
            }
        }
        return labels;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onSubmitButtonClick();
    }

}
