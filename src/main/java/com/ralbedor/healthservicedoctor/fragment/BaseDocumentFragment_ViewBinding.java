/*
 * Connects the three @BindView fields of BaseDocumentFragment to views in its inflated layout, and
 * clears them again in unbind. The constructor must run on the UI thread after inflation, and
 * unbind may run only once.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class BaseDocumentFragment_ViewBinding implements Unbinder {
  private BaseDocumentFragment target;

  @UiThread
  public BaseDocumentFragment_ViewBinding(BaseDocumentFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDocumentFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
