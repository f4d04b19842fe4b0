/*
 * Connects BaseEditPersonalRecordActivity's annotated fields and its onClick handler to views
 * inside a given root. The constructor finds each required view and attaches debounced click
 * listeners to the two buttons. unbind clears those fields and listeners and may succeed only once
 * per binding.
 */
package com.ralbedor.healthservicedoctor.activity.record_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class BaseEditPersonalRecordActivity_ViewBinding implements Unbinder {
  private BaseEditPersonalRecordActivity target;

  /**
   * Keeps the left button view so unbind can detach its click listener after the activity's field
   * has been cleared.
   */
  private View view2131297597;

  /**
   * Keeps the right button view for the same reason.
   */
  private View view2131297687;

  @UiThread
  public BaseEditPersonalRecordActivity_ViewBinding(BaseEditPersonalRecordActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEditPersonalRecordActivity_ViewBinding(final BaseEditPersonalRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing or wrongly typed view fails here, and the quoted field
    // name appears in the error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_button, "field 'tvLeftButton' and method 'onClick'");
    target.tvLeftButton = Utils.castView(view, R.id.tv_left_button, "field 'tvLeftButton'", TextView.class);
    view2131297597 = view;
    // Both buttons route to the same onClick, which branches on the view id. The debouncing
    // listener drops a click that follows too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tvRightButton' and method 'onClick'");
    target.tvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
    view2131297687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEditPersonalRecordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivName = null;
    target.tvLeftButton = null;
    target.tvRightButton = null;
    target.ivRight = null;

    view2131297597.setOnClickListener(null);
    view2131297597 = null;
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
  }
}
