/*
 * Binds ChoosePeopleNewActivity's view fields to the views in its layout and later clears them.
 * Each field is filled by Utils.findRequiredViewAsType, which fails with an exception when the id
 * is absent or the view has another type. The binding owns a reference to the activity until
 * unbind runs, and unbind must run at most once after construction.
 */
package com.ralbedor.healthservicedoctor.activity.choose_contact;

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

public class ChoosePeopleNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; a null value doubles as the marker that unbind has already run.
   */
  private ChoosePeopleNewActivity target;

  @UiThread
  public ChoosePeopleNewActivity_ViewBinding(ChoosePeopleNewActivity target) {
    // The decor view is the window's root, so every id in the activity's content can be found;
    // setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePeopleNewActivity_ViewBinding(ChoosePeopleNewActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.et_searchText = Utils.findRequiredViewAsType(source, R.id.et_searchText, "field 'et_searchText'", SearchEditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // The ids R.id.listView and R.id.dialog differ from the field names they fill, so a layout
    // rename has to follow the id, not the field.
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'sortListView'", ListView.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tv_dialog'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
    target.tvChoiceInfo = Utils.findRequiredViewAsType(source, R.id.tv_choice_info, "field 'tvChoiceInfo'", TextView.class);
    target.llChoiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_choice_info, "field 'llChoiceInfo'", LinearLayout.class);
    target.tvChoiceText = Utils.findRequiredViewAsType(source, R.id.tv_choice_text, "field 'tvChoiceText'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llChoiceResult = Utils.findRequiredViewAsType(source, R.id.ll_choice_result, "field 'llChoiceResult'", LinearLayout.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePeopleNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped first, so any later call is stopped by the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.et_searchText = null;
    target.tv_cancel = null;
    target.sortListView = null;
    target.tv_dialog = null;
    target.sideBar = null;
    target.tvChoiceInfo = null;
    target.llChoiceInfo = null;
    target.tvChoiceText = null;
    target.ivClose = null;
    target.llChoiceResult = null;
  }
}
