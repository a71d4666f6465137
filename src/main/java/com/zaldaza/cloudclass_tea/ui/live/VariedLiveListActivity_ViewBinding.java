/*
 * Finds the activity's recycler view and header layout in the inflated view, assigns them to its
 * fields, and clears them again on unbind. findRequiredViewAsType fails if either id is absent or
 * has the wrong type.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zaldaza.lss.teacher.R;

public class VariedLiveListActivity_ViewBinding implements Unbinder {
	private VariedLiveListActivity target;

	public VariedLiveListActivity_ViewBinding (VariedLiveListActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pull_load_recycler_view, "field 'recyclerView'", PullLoadMoreRecyclerView.class);
		target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", LinearLayout.class);
	}

	@Override
	public void unbind () {
		VariedLiveListActivity target = this.target;
		// unbind may run only once; a second call throws because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.layoutHead = null;
	}
}
