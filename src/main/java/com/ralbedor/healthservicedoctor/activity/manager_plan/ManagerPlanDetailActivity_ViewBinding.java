/*
 * Connects ManagerPlanDetailActivity's view fields to the views under a root view, and sends
 * clicks on six of them (plan type, name, date, time, notification target and save) to the
 * activity's single onClick. The constructor fills every field in one pass, so the layout must
 * already be set. unbind undoes the wiring: it nulls the fields, removes the listeners, and throws
 * if it is called a second time.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;

public class ManagerPlanDetailActivity_ViewBinding implements Unbinder {
  private ManagerPlanDetailActivity target;

  /**
   * These hold the clickable views only so that unbind can remove their listeners later, because
   * by then the matching activity fields have already been set to null.
   */
  private View rltyPlanTypeClickView;
  private View tvPlanNameClickView;
  private View rltyPlanDateClickView;
  private View rltyPlanTimeClickView;
  private View rltyNotificationTargetClickView;
  private View btnSaveClickView;

  @UiThread
  public ManagerPlanDetailActivity_ViewBinding(ManagerPlanDetailActivity target) {
    // The decor view is used as the lookup root, so this must run after setContentView; otherwise
    // the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerPlanDetailActivity_ViewBinding(final ManagerPlanDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout or the view is not of the
    // given class. A failure partway through leaves the earlier fields assigned and the later ones
    // unset.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivPlanType = Utils.findRequiredViewAsType(source, R.id.iv_planType, "field 'ivPlanType'", ImageView.class);
    target.tvPlanType = Utils.findRequiredViewAsType(source, R.id.tv_planType, "field 'tvPlanType'", TextView.class);
    // Views that are both fields and click targets are found once and then cast. The description
    // string names the field and the method, so a failure message points at both.
    view = Utils.findRequiredView(source, R.id.rlty_planType, "field 'rltyPlanType' and method 'onClick'");
    target.rltyPlanType = Utils.castView(view, R.id.rlty_planType, "field 'rltyPlanType'", RelativeLayout.class);
    rltyPlanTypeClickView = view;
    // The debouncing listener swallows a rapid second tap, so onClick is not run twice for one
    // double tap. All six listeners call the same target.onClick, so the activity must branch on
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPlanName = Utils.findRequiredViewAsType(source, R.id.iv_planName, "field 'ivPlanName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_planName, "field 'tvPlanName' and method 'onClick'");
    // Although the field is named like a text view, it is cast to EditText, so the layout element
    // with this id must be an EditText or a subclass of it. It also receives clicks.
    target.tvPlanName = Utils.castView(view, R.id.tv_planName, "field 'tvPlanName'", EditText.class);
    tvPlanNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rltyPlanName = Utils.findRequiredViewAsType(source, R.id.rlty_planName, "field 'rltyPlanName'", LinearLayout.class);
    target.ivPlanDate = Utils.findRequiredViewAsType(source, R.id.iv_planDate, "field 'ivPlanDate'", ImageView.class);
    target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_planDate, "field 'tvPlanDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_planDate, "field 'rltyPlanDate' and method 'onClick'");
    target.rltyPlanDate = Utils.castView(view, R.id.rlty_planDate, "field 'rltyPlanDate'", RelativeLayout.class);
    rltyPlanDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPlanTime = Utils.findRequiredViewAsType(source, R.id.iv_planTime, "field 'ivPlanTime'", ImageView.class);
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_planTime, "field 'tvPlanTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_planTime, "field 'rltyPlanTime' and method 'onClick'");
    target.rltyPlanTime = Utils.castView(view, R.id.rlty_planTime, "field 'rltyPlanTime'", RelativeLayout.class);
    rltyPlanTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivNotificationTarget = Utils.findRequiredViewAsType(source, R.id.iv_notification_target, "field 'ivNotificationTarget'", ImageView.class);
    target.tvNotificationTarget = Utils.findRequiredViewAsType(source, R.id.tv_notification_target, "field 'tvNotificationTarget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlty_notification_target, "field 'rltyNotificationTarget' and method 'onClick'");
    target.rltyNotificationTarget = Utils.castView(view, R.id.rlty_notification_target, "field 'rltyNotificationTarget'", RelativeLayout.class);
    rltyNotificationTargetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rltyState = Utils.findRequiredViewAsType(source, R.id.rlty_state, "field 'rltyState'", RelativeLayout.class);
    // The layout element with this id must be the project's ClearEditText widget, or the cast
    // inside the lookup fails.
    target.etPlanDetail = Utils.findRequiredViewAsType(source, R.id.et_plan_detail, "field 'etPlanDetail'", ClearEditText.class);
    target.tvPlanDetail = Utils.findRequiredViewAsType(source, R.id.tv_plan_detail, "field 'tvPlanDetail'", TextView.class);
    target.lltyPlanDetail = Utils.findRequiredViewAsType(source, R.id.llty_plan_detail, "field 'lltyPlanDetail'", LinearLayout.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scroll view and toolbar are bound last but need no listeners; they are only made
    // available as fields.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerPlanDetailActivity target = this.target;
    // A null target means unbind has already run. The second call fails fast instead of
    // dereferencing click views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.ivPlanType = null;
    target.tvPlanType = null;
    target.rltyPlanType = null;
    target.ivPlanName = null;
    target.tvPlanName = null;
    target.rltyPlanName = null;
    target.ivPlanDate = null;
    target.tvPlanDate = null;
    target.rltyPlanDate = null;
    target.ivPlanTime = null;
    target.tvPlanTime = null;
    target.rltyPlanTime = null;
    target.ivNotificationTarget = null;
    target.tvNotificationTarget = null;
    target.rltyNotificationTarget = null;
    target.ivState = null;
    target.tvState = null;
    target.rltyState = null;
    target.etPlanDetail = null;
    target.tvPlanDetail = null;
    target.lltyPlanDetail = null;
    target.tvNote = null;
    target.btnSave = null;
    target.scrollview = null;
    target.toolbar = null;

    // The anonymous listeners capture the activity. Detaching them stops the views from keeping
    // the activity reachable after unbind.
    rltyPlanTypeClickView.setOnClickListener(null);
    rltyPlanTypeClickView = null;
    tvPlanNameClickView.setOnClickListener(null);
    tvPlanNameClickView = null;
    rltyPlanDateClickView.setOnClickListener(null);
    rltyPlanDateClickView = null;
    rltyPlanTimeClickView.setOnClickListener(null);
    rltyPlanTimeClickView = null;
    rltyNotificationTargetClickView.setOnClickListener(null);
    rltyNotificationTargetClickView = null;
    btnSaveClickView.setOnClickListener(null);
    btnSaveClickView = null;
  }
}
