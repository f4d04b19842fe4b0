/*
 * A centered horizontal row with a small spinner and a gray label that shows the load-more status
 * at the bottom of a list. setState records the state and switches which of the two children are
 * visible and what the label says; the view sets up no click handling of its own.
 */
package com.ralbedor.healthservicedoctor.recyclerviewloadmore;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载状态条（代码构建，不用布局文件）
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        /** 正常，不显示 */
        Normal,
        /** 加载到最底了 */
        TheEnd,
        /** 加载中 */
        Loading,
        /** 网络异常，点击重试 */
        NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams lets the view be used directly as a list item, filling the
        // width and wrapping its height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12dp converted to pixels for the current screen density, used as padding on every side
        // of the label.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView);
        // Starting in Normal hides both children, so a newly added footer shows nothing until
        // another state is set.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText("网络不给力，点击重试");
                break;
            // Normal hides both the spinner and the label.
            default:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setVisibility(View.GONE);
                break;
        }
    }
}
