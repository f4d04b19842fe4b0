/*
 * Binds the six view fields of LoadMoreDataActivity for ButterKnife and clears them again in
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches whatever view it is given. Each binding's target reference is cleared
 * on unbind, so the object cannot be unbound twice.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class LoadMoreDataActivity_ViewBinding implements Unbinder {
  private LoadMoreDataActivity target;

  @UiThread
  public LoadMoreDataActivity_ViewBinding(LoadMoreDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadMoreDataActivity_ViewBinding(LoadMoreDataActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // found has another type, so all six views must exist in the layout.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.llLinear = Utils.findRequiredViewAsType(source, R.id.ll_linear, "field 'llLinear'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMeasure = Utils.findRequiredViewAsType(source, R.id.tv_measure, "field 'tvMeasure'", TextView.class);
    target.tvQushi = Utils.findRequiredViewAsType(source, R.id.tv_qushi, "field 'tvQushi'", TextView.class);
    target.tvXueyaqushi = Utils.findRequiredViewAsType(source, R.id.tv_xueyaqushi, "field 'tvXueyaqushi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreDataActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled here, so they must not be read after unbind.
    target.toolbarTitle = null;
    target.llLinear = null;
    target.tvName = null;
    target.tvMeasure = null;
    target.tvQushi = null;
    target.tvXueyaqushi = null;
  }
}
