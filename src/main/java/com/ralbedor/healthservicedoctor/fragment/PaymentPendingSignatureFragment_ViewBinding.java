/*
 * Links the fragment's recycler view to its field, looked up by id in the given source view, and
 * drops that link again on unbind. Each binding can be unbound only once.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class PaymentPendingSignatureFragment_ViewBinding implements Unbinder {
  private PaymentPendingSignatureFragment target;

  @UiThread
  public PaymentPendingSignatureFragment_ViewBinding(PaymentPendingSignatureFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPendingSignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so that a second unbind call hits the null check above and throws.
    this.target = null;

    target.recyclerview = null;
  }
}
