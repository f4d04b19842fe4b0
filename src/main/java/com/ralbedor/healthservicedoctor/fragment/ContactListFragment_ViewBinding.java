/*
 * Connects ten view fields of ContactListFragment to the views in its inflated layout, and clears
 * them in unbind. The constructor fills the fields from the given root view, so it has to run
 * after inflation and before the fragment reads them. unbind may be called once per binding, after
 * which the fields are null.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.widget.SearchEditText;
import com.ralbedor.healthservicedoctor.widget.SideBar;

public class ContactListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the binding as already cleared.
   */
  private ContactListFragment target;

  @UiThread
  public ContactListFragment_ViewBinding(ContactListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the stated class;
    // the quoted text names the field in that error.
    target.tvChoiceInfo = Utils.findRequiredViewAsType(source, R.id.tv_choice_info, "field 'tvChoiceInfo'", TextView.class);
    target.tvChoiceText = Utils.findRequiredViewAsType(source, R.id.tv_choice_text, "field 'tvChoiceText'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llChoiceResult = Utils.findRequiredViewAsType(source, R.id.ll_choice_result, "field 'llChoiceResult'", LinearLayout.class);
    target.llChoiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_choice_info, "field 'llChoiceInfo'", LinearLayout.class);
    target.et_searchText = Utils.findRequiredViewAsType(source, R.id.et_searchText, "field 'et_searchText'", SearchEditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // Field names differ from the ids here and below: sortListView uses listView, tv_dialog uses
    // dialog, and sideBar uses sidebar, so renaming a layout id means editing the matching line.
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'sortListView'", ListView.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tv_dialog'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListFragment target = this.target;
    // Calling unbind twice throws rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChoiceInfo = null;
    target.tvChoiceText = null;
    target.ivClose = null;
    target.llChoiceResult = null;
    target.llChoiceInfo = null;
    target.et_searchText = null;
    target.tv_cancel = null;
    target.sortListView = null;
    target.tv_dialog = null;
    target.sideBar = null;
  }
}
