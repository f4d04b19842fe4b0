/*
 * Connects ManagerPlanListForActivity's title, right-hand icon, tab layout and view pager to the
 * views under a root view, and sends taps on the icon to the activity's onClick. unbind nulls
 * those fields and removes the listener, and a second call throws.
 */
package com.ralbedor.healthservicedoctor.activity.manager_plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.ViewPagerEx;

public class ManagerPlanListForActivity_ViewBinding implements Unbinder {
  private ManagerPlanListForActivity target;

  /**
   * This is kept so that unbind can remove the icon's listener after the activity's ivRight field
   * has been nulled.
   */
  private View ivRightClickView;

  @UiThread
  public ManagerPlanListForActivity_ViewBinding(ManagerPlanListForActivity target) {
    // The window's decor view is the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerPlanListForActivity_ViewBinding(final ManagerPlanListForActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightClickView = view;
    // Debouncing drops a rapid repeat tap, so one double tap does not open the detail screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerPlanListForActivity target = this.target;
    // A cleared target marks an earlier unbind, and the repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivRight = null;
    target.tabLayout = null;
    target.viewpager = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    ivRightClickView.setOnClickListener(null);
    ivRightClickView = null;
  }
}
