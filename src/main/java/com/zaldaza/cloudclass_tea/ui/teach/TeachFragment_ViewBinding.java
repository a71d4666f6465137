/*
 * Connects TeachFragment's annotated fields and its click handler to the views under a given root.
 * The constructor finds each required view by id, casts it and assigns it to the fragment, then
 * puts a click listener on the recent schedule layout that forwards to target.onClick. unbind
 * reverses all of this exactly once.
 */
package com.zaldaza.cloudclass_tea.ui.teach;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class TeachFragment_ViewBinding implements Unbinder {
    private TeachFragment target;

    /**
     * Kept so that unbind can still detach the click listener after the fragment's own field has
     * been nulled.
     */
    private View recentScheduleView;

    public TeachFragment_ViewBinding(final TeachFragment target, View source) {
        this.target = target;

        View view;
        target.teachClassList = Utils.findRequiredViewAsType(source, R.id.teach_class_list, "field 'teachClassList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.layout_recent_schedule, "field 'layoutRecentSchedule' and method 'onClick'");
        target.layoutRecentSchedule = Utils.castView(view, R.id.layout_recent_schedule, "field 'layoutRecentSchedule'", RelativeLayout.class);
        recentScheduleView = view;
        // The debouncing listener ignores a repeat click that arrives before the first one has
        // been handled, so a fast double tap starts RecentScheduleActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TeachFragment target = this.target;
        // A null target means unbind has already run; a second call throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teachClassList = null;
        target.refreshLayout = null;
        target.scrollView = null;
        target.layoutRecentSchedule = null;

        recentScheduleView.setOnClickListener(null);
        recentScheduleView = null;
    }
}
