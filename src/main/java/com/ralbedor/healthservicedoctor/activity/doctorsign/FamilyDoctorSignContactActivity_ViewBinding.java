/*
 * Connects seven fields of FamilyDoctorSignContactActivity to views found by id under a root view,
 * and releases them in unbind. The one-argument constructor uses the window's decor view as that
 * root. A missing id or a view of the wrong type makes the lookup throw. Four of the fields are
 * plain View containers; the activity itself looks up the title and detail text views inside them.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class FamilyDoctorSignContactActivity_ViewBinding implements Unbinder {
  private FamilyDoctorSignContactActivity target;

  @UiThread
  public FamilyDoctorSignContactActivity_ViewBinding(FamilyDoctorSignContactActivity target) {
    // Searches from the decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyDoctorSignContactActivity_ViewBinding(FamilyDoctorSignContactActivity target,
      View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Looked up as a plain View with no type check, because the activity only searches inside it.
    target.service_content_layout = Utils.findRequiredView(source, R.id.service_content_layout, "field 'service_content_layout'");
    target.expert_team_layout = Utils.findRequiredView(source, R.id.expert_team_layout, "field 'expert_team_layout'");
    target.community_layout = Utils.findRequiredView(source, R.id.community_layout, "field 'community_layout'");
    target.signed_num_layout = Utils.findRequiredView(source, R.id.signed_num_layout, "field 'signed_num_layout'");
    target.tv_serviceContent = Utils.findRequiredViewAsType(source, R.id.tv_serviceContent, "field 'tv_serviceContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_doctors_member, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyDoctorSignContactActivity target = this.target;
    // target is set to null on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null.
    target.toolbarTitle = null;
    target.service_content_layout = null;
    target.expert_team_layout = null;
    target.community_layout = null;
    target.signed_num_layout = null;
    target.tv_serviceContent = null;
    target.mRecyclerView = null;
  }
}
