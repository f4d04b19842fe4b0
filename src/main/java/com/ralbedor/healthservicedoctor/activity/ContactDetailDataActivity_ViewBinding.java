/*
 * Connects ContactDetailDataActivity's 21 view fields to the views that carry matching IDs, and
 * routes taps on five views to the activity's single onClick method. For each ID the constructor
 * finds the view, checks its type and stores it on the activity. Each clickable view is also kept
 * in a private field and given a debouncing listener. unbind reverses this by clearing the
 * activity's fields and detaching those five listeners. Binding must happen after the layout is
 * set, and unbind may be called only once.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class ContactDetailDataActivity_ViewBinding implements Unbinder {
  private ContactDetailDataActivity target;

  /**
   * Each of the five View fields below holds a view that received a click listener. They are kept
   * only so unbind can detach those listeners. The iv_right_arrow view is held here even though
   * the activity has no field for it.
   */
  private View btnSentMsgGroupView;

  private View btnDialPhoneView;

  private View btnSentMsgView;

  private View btnDialContactPhoneView;

  private View ivRightArrowView;

  /**
   * Searches from the window's decor view, so every ID is looked up across the whole activity
   * layout. setContentView must already have run, because a required view that is absent makes the
   * lookup throw.
   */
  @UiThread
  public ContactDetailDataActivity_ViewBinding(ContactDetailDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailDataActivity_ViewBinding(final ContactDetailDataActivity target, View source) {
    this.target = target;

    // view is reused for each clickable widget: it is found once, cast into the activity field,
    // stored for unbind and then given a listener.
    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", HeadImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sent_msg_group, "field 'btnSentMsgGroup' and method 'onClick'");
    target.btnSentMsgGroup = Utils.castView(view, R.id.btn_sent_msg_group, "field 'btnSentMsgGroup'", Button.class);
    btnSentMsgGroupView = view;
    // All five listeners forward to the same target.onClick, so that method must tell the widgets
    // apart by the clicked view. The debouncing listener ignores further taps until the main
    // thread has run the re-enable step it posts after each click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialPhone, "field 'btnDialPhone' and method 'onClick'");
    target.btnDialPhone = Utils.castView(view, R.id.btn_dialPhone, "field 'btnDialPhone'", Button.class);
    btnDialPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyArchives1 = Utils.findRequiredViewAsType(source, R.id.tv_my_archives1, "field 'tvMyArchives1'", TextView.class);
    target.tvMyArchives2 = Utils.findRequiredViewAsType(source, R.id.tv_my_archives2, "field 'tvMyArchives2'", TextView.class);
    target.tvMyArchives3 = Utils.findRequiredViewAsType(source, R.id.tv_my_archives3, "field 'tvMyArchives3'", TextView.class);
    target.tvMyArchives4 = Utils.findRequiredViewAsType(source, R.id.tv_my_archives4, "field 'tvMyArchives4'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_OrgName, "field 'tvOrgName'", TextView.class);
    target.llytName = Utils.findRequiredViewAsType(source, R.id.llyt_name, "field 'llytName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sent_msg, "field 'btn_sent_msg' and method 'onClick'");
    target.btn_sent_msg = Utils.castView(view, R.id.btn_sent_msg, "field 'btn_sent_msg'", Button.class);
    btnSentMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tv_marital_status, "field 'tvMaritalStatus'", TextView.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", LinearLayout.class);
    target.tvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialContactPhone, "field 'btnDialContactPhone' and method 'onClick'");
    target.btnDialContactPhone = Utils.castView(view, R.id.btn_dialContactPhone, "field 'btnDialContactPhone'", Button.class);
    btnDialContactPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_main_address = Utils.findRequiredViewAsType(source, R.id.tv_main_address, "field 'tv_main_address'", TextView.class);
    target.rltyTagGroup = Utils.findRequiredViewAsType(source, R.id.rlty_tag_group, "field 'rltyTagGroup'", FlexboxLayout.class);
    // The arrow gets only a click binding and no activity field, so unbind clears nothing for it
    // on the target, only its listener.
    view = Utils.findRequiredView(source, R.id.iv_right_arrow, "method 'onClick'");
    ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Takes this.target and sets it to null first, so a second call throws instead of touching the
   * activity again. It then drops every view field and detaches the five click listeners, so the
   * views no longer reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContactDetailDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.recyclerview = null;
    target.btnSentMsgGroup = null;
    target.btnDialPhone = null;
    target.tvMyArchives1 = null;
    target.tvMyArchives2 = null;
    target.tvMyArchives3 = null;
    target.tvMyArchives4 = null;
    target.tvOrgName = null;
    target.llytName = null;
    target.btn_sent_msg = null;
    target.tvMaritalStatus = null;
    target.contactPhone = null;
    target.tvContactPhone = null;
    target.btnDialContactPhone = null;
    target.tv_main_address = null;
    target.rltyTagGroup = null;

    btnSentMsgGroupView.setOnClickListener(null);
    btnSentMsgGroupView = null;
    btnDialPhoneView.setOnClickListener(null);
    btnDialPhoneView = null;
    btnSentMsgView.setOnClickListener(null);
    btnSentMsgView = null;
    btnDialContactPhoneView.setOnClickListener(null);
    btnDialContactPhoneView = null;
    ivRightArrowView.setOnClickListener(null);
    ivRightArrowView = null;
  }
}
