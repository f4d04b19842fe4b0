/*
 * Binds the four view fields of HealthDataManageActivity for ButterKnife and clears them again in
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches whatever view it is given. Each binding's target reference is cleared
 * on unbind, so the object cannot be unbound twice.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class HealthDataManageActivity_ViewBinding implements Unbinder {
  private HealthDataManageActivity target;

  @UiThread
  public HealthDataManageActivity_ViewBinding(HealthDataManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthDataManageActivity_ViewBinding(HealthDataManageActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // found has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthDataManageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar_title = null;
    target.ivRight = null;
  }
}
