/*
 * Binds ClassMembersActivity's swipeRefreshLayout field to the R.id.swipe_refresh_layout view and
 * clears the field again on unbind.
 */
package com.zaldaza.cloudclass_tea.ui.teach.sign;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class ClassMembersActivity_ViewBinding implements Unbinder {
	private ClassMembersActivity activity;

	public ClassMembersActivity_ViewBinding(ClassMembersActivity activity, View view) {
		this.activity = activity;
		// findRequiredViewAsType throws if the layout has no view with this id or if that view has
		// a different type.
		activity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		ClassMembersActivity activity = this.activity;
		// A second unbind throws, because the first one drops the activity reference.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.activity = null;

		activity.swipeRefreshLayout = null;
	}
}
