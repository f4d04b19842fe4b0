/*
 * Connects the views of MessageGroupSendActivity's layout to its annotated fields and routes
 * clicks on the save, delete, select-all and cancel views to its onClick method. The constructor
 * looks up each view under the given root and assigns it to the activity. It keeps the clickable
 * views so that unbind can detach their listeners after it clears the activity's fields.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class MessageGroupSendActivity_ViewBinding implements Unbinder {
    private MessageGroupSendActivity target;

    private View tvSaveView;
    private View tvDeleteView;
    private View tvChooseAllView;
    private View tvCancelView;

    @UiThread
    public MessageGroupSendActivity_ViewBinding(MessageGroupSendActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageGroupSendActivity_ViewBinding(final MessageGroupSendActivity target, View source) {
        this.target = target;

        // Required lookups: if a view is missing or is not of the expected type, ButterKnife
        // throws an exception with the given field description instead of leaving the field null.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so a
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llty_footer_edit = Utils.findRequiredViewAsType(source, R.id.llty_footer_edit, "field 'llty_footer_edit'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chooseAll, "field 'tv_chooseAll' and method 'onClick'");
        target.tv_chooseAll = Utils.castView(view, R.id.tv_chooseAll, "field 'tv_chooseAll'", TextView.class);
        tvChooseAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
        // The cancel view has no field on the activity; only its listener is wired, and the view
        // is kept here so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageGroupSendActivity target = this.target;
        // Calling unbind a second time fails fast, because target was set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.tvSave = null;
        target.llty_footer_edit = null;
        target.tv_delete = null;
        target.tv_chooseAll = null;
        target.mRecyclerView = null;
        target.emptyView = null;
        target.emptyViewLinear = null;

        // Removing the listeners stops the views from keeping references to the activity after
        // unbind.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        tvChooseAllView.setOnClickListener(null);
        tvChooseAllView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
