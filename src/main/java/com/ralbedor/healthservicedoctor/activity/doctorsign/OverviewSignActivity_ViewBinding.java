/*
 * Fills the four view fields of OverviewSignActivity with required views found in a root view, by
 * default the window's decor view, and sets them back to null on unbind.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class OverviewSignActivity_ViewBinding implements Unbinder {
  private OverviewSignActivity target;

  @UiThread
  public OverviewSignActivity_ViewBinding(OverviewSignActivity target) {
    // Looks views up in the whole window, so it only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverviewSignActivity_ViewBinding(OverviewSignActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvPeopleSignTotal = Utils.findRequiredViewAsType(source, R.id.tv_people_sign_total, "field 'tvPeopleSignTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewSignActivity target = this.target;
    // A second unbind call throws, since the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.recyclerview = null;
    target.tvPeopleSignTotal = null;
  }
}
