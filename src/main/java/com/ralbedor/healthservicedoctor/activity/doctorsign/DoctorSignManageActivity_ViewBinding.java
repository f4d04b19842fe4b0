/*
 * Connects the three view fields of DoctorSignManageActivity to views found by id under a root
 * view, and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup throws if the id is missing or the view has a different type.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.CustomPagerSlidingTabStrip;

public class DoctorSignManageActivity_ViewBinding implements Unbinder {
  private DoctorSignManageActivity target;

  @UiThread
  public DoctorSignManageActivity_ViewBinding(DoctorSignManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorSignManageActivity_ViewBinding(DoctorSignManageActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", CustomPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorSignManageActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.toolbarTitle = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
