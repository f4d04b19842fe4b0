/*
 * Shows one tab of base-document data as a list of name/value rows, or an empty-state message when
 * there are no rows. newInstance packs the tab name and rows into the arguments, and onCreate
 * copies them into childItems. onCreateView binds views with ButterKnife, then runs initAdapter
 * before initView, because initView needs the adapter for notifyDataSetChanged.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.vo.BaseDocumentData;

import java.util.ArrayList;

public class BaseDocumentFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;//无内容
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;//无内容

    private String tabName;

    private CommonAdapter adapter;//基础资料的adapter
    /**
     * Created once and only ever cleared and refilled, so the adapter built in initAdapter keeps
     * the same list instance it was given.
     */
    private ArrayList<BaseDocumentData.ChildItem> childItems = new ArrayList<>();

    public BaseDocumentFragment() {

    }

    public static BaseDocumentFragment newInstance(String tabName, ArrayList<BaseDocumentData.ChildItem> childItems) {
        BaseDocumentFragment fragment = new BaseDocumentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tabName);
        args.putSerializable(ARG_PARAM2, childItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabName = getArguments().getString(ARG_PARAM1);
            // A null or empty list from the arguments leaves childItems as it was.
            ArrayList<BaseDocumentData.ChildItem> late = (ArrayList<BaseDocumentData.ChildItem>) getArguments().getSerializable(ARG_PARAM2);
            if (late != null && late.size() > 0) {
                childItems.clear();
                childItems.addAll(late);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_document, container, false);
        // Fills the @BindView fields; every later step reads them, so this must come first.
        ButterKnife.bind(this, view);
        initAdapter();
        initView();
        return view;
    }

    private void initView() {
        // The message embeds tabName in fixed text, so it names which kind of information is
        // missing.
        emptyView.setText("没有" + tabName + "信息");
        // Exactly one of the list and the empty-state container is visible, chosen by whether
        // childItems has any rows.
        if (childItems.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyViewLinear.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row uses basic_info_divider_item, with the item's name in item_title and its value
        // in item_detail.
        adapter = new CommonAdapter<BaseDocumentData.ChildItem>(getActivity(), R.layout.basic_info_divider_item, childItems) {
            @Override
            protected void convert(ViewHolder holder, BaseDocumentData.ChildItem item, int position) {
                holder.setText(R.id.item_title, item.getName());
                holder.setText(R.id.item_detail, item.getValue());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

}
