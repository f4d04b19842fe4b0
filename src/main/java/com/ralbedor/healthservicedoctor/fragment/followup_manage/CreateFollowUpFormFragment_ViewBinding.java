/*
 * Binds the three views of a CreateFollowUpFormFragment layout to the fragment's fields and later
 * releases them. The constructor looks each id up under the source view and stores the result on
 * the target; unbind nulls the same fields and can succeed only once for each binding.
 */
package com.ralbedor.healthservicedoctor.fragment.followup_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class CreateFollowUpFormFragment_ViewBinding implements Unbinder {
  private CreateFollowUpFormFragment target;

  @UiThread
  public CreateFollowUpFormFragment_ViewBinding(CreateFollowUpFormFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFollowUpFormFragment target = this.target;
    // The target reference is dropped first, so a second unbind finds it null and throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.emptyViewLinear = null;
  }
}
