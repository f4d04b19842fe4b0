/*
 * Wires MergedMeFragment's page. It looks up required views in the source layout and stores seven
 * of them in fragment fields. Clicks on ten views go to the fragment's single onClick(View)
 * through debouncing listeners. Views that only need click handling (head, chat template,
 * unsubmitted visits, appointment history, settings, help, location) are held only in this
 * binding, so unbind can detach their listeners. unbind may run once. Afterwards the fragment
 * fields and every kept view reference are null.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class MergedMeFragment_ViewBinding implements Unbinder {
  private MergedMeFragment target;

  /**
   * Each view* field keeps one clicked view so unbind can remove its listener later. There are ten
   * in all.
   */
  private View viewRltyHead;

  private View viewIvGenerateQRCode;

  private View viewRltyChatTemplet;

  private View viewRltyVisitNosubmitHistory;

  private View viewRltyAppointmentHistory;

  private View viewRltySet;

  private View viewRltyHelp;

  private View viewRltyDown;

  private View viewRltyLocation;

  private View viewRltyPrimacy;

  @UiThread
  public MergedMeFragment_ViewBinding(final MergedMeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a view of the wrong type fails here with the
    // quoted field description.
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headImageView'", HeadImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    // signCount is filled from the view with id tv_address, so the field name and layout id
    // differ.
    target.signCount = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'signCount'", TextView.class);
    // findRequiredView followed by castView: the same view gets the click listener and is also
    // stored, typed, in the fragment field.
    view = Utils.findRequiredView(source, R.id.iv_generate_QRCode, "field 'iv_generate_QRCode' and method 'onClick'");
    target.iv_generate_QRCode = Utils.castView(view, R.id.iv_generate_QRCode, "field 'iv_generate_QRCode'", ImageView.class);
    viewIvGenerateQRCode = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same target.onClick. The fragment tells them apart only by
        // the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_primacy, "field 'rltyPrimacy' and method 'onClick'");
    target.rltyPrimacy = Utils.castView(view, R.id.rlty_primacy, "field 'rltyPrimacy'", RelativeLayout.class);
    viewRltyPrimacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_down, "field 'rltyDown' and method 'onClick'");
    target.rltyDown = Utils.castView(view, R.id.rlty_down, "field 'rltyDown'", RelativeLayout.class);
    viewRltyDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // recyclerview is bound as a field only and gets no click handling.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The head row has a click handler but no fragment field. Its view is kept only in
    // viewRltyHead.
    view = Utils.findRequiredView(source, R.id.rlty_head, "method 'onClick'");
    viewRltyHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_chat_templet, "method 'onClick'");
    viewRltyChatTemplet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_visit_nosubmit_history, "method 'onClick'");
    viewRltyVisitNosubmitHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_appointment_history, "method 'onClick'");
    viewRltyAppointmentHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_set, "method 'onClick'");
    viewRltySet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_help, "method 'onClick'");
    viewRltyHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlty_location, "method 'onClick'");
    viewRltyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MergedMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws before touching fields that are already
    // null.
    this.target = null;

    // Fragment fields are nulled so the fragment keeps no views after its view is destroyed.
    target.headImageView = null;
    target.nameTv = null;
    target.signCount = null;
    target.iv_generate_QRCode = null;
    target.rltyPrimacy = null;
    target.rltyDown = null;
    target.recyclerview = null;

    // Each listener captures the fragment. Removing the listeners before dropping the references
    // means the views no longer hold the fragment.
    viewIvGenerateQRCode.setOnClickListener(null);
    viewIvGenerateQRCode = null;
    viewRltyPrimacy.setOnClickListener(null);
    viewRltyPrimacy = null;
    viewRltyDown.setOnClickListener(null);
    viewRltyDown = null;
    viewRltyHead.setOnClickListener(null);
    viewRltyHead = null;
    viewRltyChatTemplet.setOnClickListener(null);
    viewRltyChatTemplet = null;
    viewRltyVisitNosubmitHistory.setOnClickListener(null);
    viewRltyVisitNosubmitHistory = null;
    viewRltyAppointmentHistory.setOnClickListener(null);
    viewRltyAppointmentHistory = null;
    viewRltySet.setOnClickListener(null);
    viewRltySet = null;
    viewRltyHelp.setOnClickListener(null);
    viewRltyHelp = null;
    viewRltyLocation.setOnClickListener(null);
    viewRltyLocation = null;
  }
}
