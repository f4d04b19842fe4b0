/*
 * Binds the four view fields of SignContractActivity by id. findRequiredViewAsType fails when a
 * view is missing or has the wrong type. unbind clears the fields.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class SignContractActivity_ViewBinding implements Unbinder {
  private SignContractActivity target;

  @UiThread
  public SignContractActivity_ViewBinding(SignContractActivity target) {
    // Without an explicit source view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignContractActivity_ViewBinding(SignContractActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignContractActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.webView = null;
    target.btn_submit = null;
  }
}
