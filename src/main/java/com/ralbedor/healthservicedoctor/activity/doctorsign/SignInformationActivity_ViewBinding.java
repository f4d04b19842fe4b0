/*
 * Wires SignInformationActivity's layout views into the activity's fields and routes clicks on
 * three views to the activity's onClick, then undoes both in unbind. The one-argument constructor
 * passes the window's decor view to the two-argument one, which does every lookup. Each lookup
 * throws if the id is missing or the view has another type. The three clickable views are also
 * held here so unbind can detach their listeners after clearing the activity's fields. unbind may
 * run only once per binding.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class SignInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind, so it also marks whether the binding is
   * still live.
   */
  private SignInformationActivity target;

  /**
   * Same view object as target.cbSelectAll, kept here so unbind can remove its click listener
   * after the activity's field is nulled.
   */
  private View cbSelectAllView;

  private View tvConfirmView;

  /**
   * tv_calculate_price gets only a click handler and no activity field, so this reference is the
   * only handle unbind has to detach it.
   */
  private View tvCalculatePriceView;

  @UiThread
  public SignInformationActivity_ViewBinding(SignInformationActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInformationActivity_ViewBinding(final SignInformationActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.llSignHead = Utils.findRequiredViewAsType(source, R.id.ll_sign_head, "field 'llSignHead'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcardType = Utils.findRequiredViewAsType(source, R.id.tv_idcard_type, "field 'tvIdcardType'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_sign_info, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
    target.llCheckAllAndPrice = Utils.findRequiredViewAsType(source, R.id.ll_checkAllAndPrice, "field 'llCheckAllAndPrice'", LinearLayout.class);
    // The description string is only used in the exception message if the id is absent, naming
    // both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.cb_selectAll, "field 'cbSelectAll' and method 'onClick'");
    target.cbSelectAll = Utils.castView(view, R.id.cb_selectAll, "field 'cbSelectAll'", CheckBox.class);
    cbSelectAllView = view;
    // ButterKnife's debouncing listener drops a click that arrives before it re-enables itself on
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has a handler but no field, so it is found with findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.tv_calculate_price, "method 'onClick'");
    tvCalculatePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInformationActivity target = this.target;
    // A second call throws here instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.llSignHead = null;
    target.tvName = null;
    target.tvIdcardType = null;
    target.tvIdcard = null;
    target.tvRelationship = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
    target.llCheckAllAndPrice = null;
    target.cbSelectAll = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so the views no
    // longer reference it after unbind.
    cbSelectAllView.setOnClickListener(null);
    cbSelectAllView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvCalculatePriceView.setOnClickListener(null);
    tvCalculatePriceView = null;
  }
}
