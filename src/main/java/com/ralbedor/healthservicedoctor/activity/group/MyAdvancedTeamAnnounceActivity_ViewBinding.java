/*
 * Binds MyAdvancedTeamAnnounceActivity's emptyView and emptyViewLinear from the given root view,
 * failing if either id is missing or has another type. unbind sets both fields back to null and
 * works once; a second call throws because target is already null.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hechuan.mandala.healthservicedoctor.R;

public class MyAdvancedTeamAnnounceActivity_ViewBinding implements Unbinder {
    private MyAdvancedTeamAnnounceActivity target;

    @UiThread
    public MyAdvancedTeamAnnounceActivity_ViewBinding(MyAdvancedTeamAnnounceActivity target) {
        // The decor view is the default search root, so both ids must be in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAdvancedTeamAnnounceActivity_ViewBinding(MyAdvancedTeamAnnounceActivity target, View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.emptyViewLinear = Utils.findRequiredViewAsType(source, R.id.empty_view_linear, "field 'emptyViewLinear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAdvancedTeamAnnounceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
        target.emptyViewLinear = null;
    }
}
