/*
 * Connects ExamRoomActivity's recyclerView and swipeRefreshLayout fields to the views found in the
 * source view, failing if either is missing; unbind clears them again.
 */
package com.zaldaza.cloudclass_tea.ui.face.examsite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ExamRoomActivity_ViewBinding implements Unbinder {
    private ExamRoomActivity target;

    public ExamRoomActivity_ViewBinding(ExamRoomActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ExamRoomActivity target = this.target;
        // A second unbind throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
