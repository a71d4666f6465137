/*
 * Binds VideoActivity's videoContainer field to the R.id.videoContainer view and clears the field
 * again on unbind.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class VideoActivity_ViewBinding implements Unbinder {
	private VideoActivity activity;

	public VideoActivity_ViewBinding(VideoActivity activity, View view) {
		this.activity = activity;
		activity.videoContainer = Utils.findRequiredViewAsType(view, R.id.videoContainer, "field 'videoContainer'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		VideoActivity activity = this.activity;
		// A second unbind throws, because the first one drops the activity reference.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.activity = null;

		activity.videoContainer = null;
	}
}
