/*
 * Binds SignaturePadActivity's title, save text, toolbar, clear icon and signature pad from its
 * layout, and nulls those fields again in unbind. Each lookup throws if the id is missing or the
 * view is of another type. No click handlers are attached here; the activity sets its own
 * listeners in onCreate.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.hechuan.mandala.healthservicedoctor.R;

public class SignaturePadActivity_ViewBinding implements Unbinder {
  private SignaturePadActivity target;

  @UiThread
  public SignaturePadActivity_ViewBinding(SignaturePadActivity target) {
    // The window's decor view is the search root, so the whole content layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignaturePadActivity_ViewBinding(SignaturePadActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.mSignaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'mSignaturePad'", SignaturePad.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignaturePadActivity target = this.target;
    // Only the first unbind succeeds; a repeated call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, including the signature
    // pad.
    target.toolbarTitle = null;
    target.tvSave = null;
    target.toolbar = null;
    target.ivClear = null;
    target.mSignaturePad = null;
  }
}
