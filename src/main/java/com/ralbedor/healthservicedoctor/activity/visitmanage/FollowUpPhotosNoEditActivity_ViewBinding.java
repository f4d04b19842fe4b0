/*
 * Finds five views in a FollowUpPhotosNoEditActivity's layout, stores them in the activity's
 * fields, and clears those fields again in unbind. The one-argument constructor searches the
 * activity's window decor view, while the two-argument form accepts any root that contains the
 * views. Each lookup fails at once if an id is absent or its view has a different type, so the
 * layout must hold all five.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class FollowUpPhotosNoEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value here marks the bindings as cleared.
     */
    private FollowUpPhotosNoEditActivity target;

    @UiThread
    public FollowUpPhotosNoEditActivity_ViewBinding(FollowUpPhotosNoEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FollowUpPhotosNoEditActivity_ViewBinding(FollowUpPhotosNoEditActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivSignature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'ivSignature'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowUpPhotosNoEditActivity target = this.target;
        // A second call to unbind throws here instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.ivRight = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.ivSignature = null;
    }
}
