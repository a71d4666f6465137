/*
 * Collects a license code before login. The next button is green and clickable only while the
 * field has text; this is re-checked on every edit and on each resume, and onResume also refills
 * the field from the code saved in App's login info. On next, a non-blank code is saved through
 * App and LoginActivity is started.
 */
package com.zaldaza.cloudclass_tea.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.lss.teacher.R;

public class LicenseActivity extends BaseActivity {

	public static void start (final Context context) {
		context.startActivity(new Intent(context, LicenseActivity.class));
	}

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.edit_license_code)
	EditText editLicenseCode;
	@BindView(R.id.button_next)
	Button buttonNext;

	@Override
	protected void processExtraData (final Bundle extras) {
	}

	@Override
	protected boolean shouldHideKeyboardOnTouch () {
		return true;
	}

	@Override
	protected void setupToolbar () {
		super.setupToolbar();
	}

	@Override
	protected void initView () {
		editLicenseCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged (final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void afterTextChanged (final Editable s) {
				switchLoginButton();
			}
		});
	}

	private void switchLoginButton () {
		// Length counts spaces, so whitespace alone enables the button; onClick repeats the check
		// on trimmed text.
		if (editLicenseCode.getText().length() > 0) {
			buttonNext.setBackgroundResource(R.drawable.bg_material_button_green);
			buttonNext.setClickable(true);
		} else {
			buttonNext.setBackgroundResource(R.drawable.bg_material_button_gray);
			buttonNext.setClickable(false);
		}
	}

	@Override
	public void notification (final String notifyMessage, final Object arg) {
		super.notification(notifyMessage, arg);
	}

	@Override
	protected void onResume () {
		super.onResume();
		// Runs on every resume, so a saved non-empty code replaces whatever the field holds; the
		// cast expects a String or null under "licenseCode".
		String licenseCode = (String) App.me().getLoginInfo().get("licenseCode");
		if (!TextUtils.isEmpty(licenseCode)) {
			editLicenseCode.setText(licenseCode);
		}
		// Called even when nothing was restored, so an empty field starts with a gray, unclickable
		// button.
		switchLoginButton();
	}

	@Override
	protected void doBusiness () {
	}

	@Override
	protected String getViewTitle () {
		return "登陆";
	}

	@Override
	protected int getLayoutResID () {
		return R.layout.activity_license;
	}

	@OnClick(R.id.button_next)
	public void onClick () {
		KeyboardUtils.hideKeyboard(mActivity);
		String licenseCode = editLicenseCode.getText().toString();
		// Whitespace-only input does nothing; otherwise the untrimmed text is what gets saved.
		if (TextUtils.isEmpty(licenseCode.trim())) {
			return;
		}
		App.me().saveLicenseCode(licenseCode);
		LoginActivity.start(mContext);
	}
}
