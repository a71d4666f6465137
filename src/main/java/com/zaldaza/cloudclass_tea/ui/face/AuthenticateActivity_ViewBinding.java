/*
 * Looks up the RecyclerView and SwipeRefreshLayout by id in the given root view and assigns them
 * to the activity's fields; unbind clears them again.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class AuthenticateActivity_ViewBinding implements Unbinder {
    private AuthenticateActivity target;

    public AuthenticateActivity_ViewBinding(AuthenticateActivity target, View v) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(v, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(v, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        AuthenticateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
