/*
 * Binds the toolbar, license field and next button to the activity and sends the button's clicks
 * to onClick through a debouncing listener. The button view is kept so unbind can remove that
 * listener.
 */
package com.zaldaza.cloudclass_tea.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

public class LicenseActivity_ViewBinding implements Unbinder {
	private LicenseActivity target;

	private View viewButtonNext;

	public LicenseActivity_ViewBinding (final LicenseActivity target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.editLicenseCode = Utils.findRequiredViewAsType(source, R.id.edit_license_code, "field 'editLicenseCode'", EditText.class);
		// One lookup serves both the field assignment and the listener that is removed later.
		view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onClick'");
		target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
		viewButtonNext = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View v) {
				target.onClick();
			}
		});
	}

	@Override
	public void unbind () {
		LicenseActivity target = this.target;
		// A second unbind throws because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.editLicenseCode = null;
		target.buttonNext = null;

		// Detaching the listener releases the button's hold on the activity.
		viewButtonNext.setOnClickListener(null);
		viewButtonNext = null;
	}
}
