/*
 * Fills the activity's annotated view fields from its layout and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * given view. Each findRequiredViewAsType lookup expects its id to exist with the stated type.
 * unbind may run only once: a second call finds target null and throws IllegalStateException.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class VisitHistoryNoSubmitActivity_ViewBinding implements Unbinder {
  private VisitHistoryNoSubmitActivity target;

  @UiThread
  public VisitHistoryNoSubmitActivity_ViewBinding(VisitHistoryNoSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitHistoryNoSubmitActivity_ViewBinding(VisitHistoryNoSubmitActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitHistoryNoSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the null check
    // instead of clearing the fields again.
    this.target = null;

    target.tvTitle = null;
    target.tvTitle2 = null;
    target.toolbar = null;
    target.recyclerview = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
