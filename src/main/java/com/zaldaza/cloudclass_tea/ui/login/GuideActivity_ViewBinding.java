/*
 * Looks up the guide screen's views by id, assigns them to the activity's fields, and routes
 * login-button clicks to onClick through a debouncing listener. The button view is kept separately
 * so unbind can detach its listener after the fields are nulled.
 */
package com.zaldaza.cloudclass_tea.ui.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
	private GuideActivity target;

	private View viewButtonLogin;

	public GuideActivity_ViewBinding (final GuideActivity target, View source) {
		this.target = target;

		View view;
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
		// The button is fetched as a plain View once, so the same reference is cast into the field
		// and kept for removing the listener later.
		view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onClick'");
		target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
		viewButtonLogin = view;
		// DebouncingOnClickListener drops taps that come in quick succession, so one burst of taps
		// calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View v) {
				target.onClick();
			}
		});
		target.textConceal = Utils.findRequiredViewAsType(source, R.id.text_conceal, "field 'textConceal'", TextView.class);
		target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ViewGroup.class);
	}

	@Override
	public void unbind () {
		GuideActivity target = this.target;
		// Bindings can be cleared only once; a repeat call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.circleIndicator = null;
		target.buttonLogin = null;
		target.textConceal = null;
		target.layoutBottom = null;

		// Removing the listener drops the view's reference to the activity held by the anonymous
		// listener.
		viewButtonLogin.setOnClickListener(null);
		viewButtonLogin = null;
	}
}
