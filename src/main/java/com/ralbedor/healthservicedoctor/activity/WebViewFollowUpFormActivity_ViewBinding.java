/*
 * Finds the activity's four @BindView views in a root view and assigns them to its fields;
 * Utils.findRequiredViewAsType throws if an id is missing or has the wrong type. unbind nulls
 * those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class WebViewFollowUpFormActivity_ViewBinding implements Unbinder {
  private WebViewFollowUpFormActivity target;

  @UiThread
  public WebViewFollowUpFormActivity_ViewBinding(WebViewFollowUpFormActivity target) {
    // With no root given, the lookup uses the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewFollowUpFormActivity_ViewBinding(WebViewFollowUpFormActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.llty_pbar = Utils.findRequiredViewAsType(source, R.id.llty_pbar, "field 'llty_pbar'", LinearLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFollowUpFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.webView = null;
    target.llty_pbar = null;
    target.tvSave = null;
  }
}
