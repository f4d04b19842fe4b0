/*
 * Connects AlreadySignFragment's mRecyclerView to the recyclerview view inside the given root, and
 * nulls it again on unbind. The lookup is required, so a layout without that id fails when binding
 * instead of leaving a null field.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class AlreadySignFragment_ViewBinding implements Unbinder {
  private AlreadySignFragment target;

  @UiThread
  public AlreadySignFragment_ViewBinding(AlreadySignFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadySignFragment target = this.target;
    // unbind works only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
