package com.zaldaza.cloudclass_tea.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.mvp.PresenterImpl;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LoginContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.LoginPresenterImpl;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.cloudclass_tea.widget.AgreementLinkHelper;
import com.zaldaza.lss.teacher.R;

import java.util.Map;

@PresenterImpl(presenter = LoginPresenterImpl.class)
public class LoginActivity extends AbsMvpActivity<LoginContract.Presenter> implements LoginContract
		.LoginView {

	public static void start (final Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@BindView(R.id.edit_account)
	EditText editAccount;
	@BindView(R.id.edit_password)
	EditText editPassword;
	@BindView(R.id.button_login)
	Button buttonLogin;
	@BindView(R.id.text_conceal)
	TextView textConceal;

	private String account;
	/**
	 * Holds the saved hash from doBusiness; login() replaces it with the hash of the typed
	 * password.
	 */
	private String md5Pass;
	private String licenseCode;
	private boolean autoLogin;
	/**
	 * True only while the password field still shows the 8-character prefix of md5Pass; the
	 * password watcher clears it once the text differs.
	 */
	private boolean isMD5 = false;//是否为md5密码

	@Override
	protected void initView () {
		editAccount.addTextChangedListener(new TextWatcher() {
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
		editPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged (final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void afterTextChanged (final Editable s) {
				// Any edit that makes the field differ from md5Pass's first 8 characters switches
				// to hashing the typed text on the next click. substring(0, 8) needs md5Pass to
				// have at least 8 characters.
				if (!TextUtils.isEmpty(md5Pass) && !md5Pass.substring(0, 8).equals(editPassword.getText().toString())) {
					isMD5 = false;
				}
				switchLoginButton();
			}
		});
		// The keyboard's Done key takes the same path as the button; returning true consumes every
		// editor action, not only Done.
		editPassword.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				onClick();
			}
			return true;
		});

		AgreementLinkHelper.bindAgreementLinks(textConceal);
	}


	private void switchLoginButton () {
		// Both account and password must be non-empty before the button is clickable.
		if (editAccount.getText().length() > 0 && editPassword.getText().length() > 0) {
			buttonLogin.setBackgroundResource(R.drawable.bg_material_button_green);
			buttonLogin.setClickable(true);
		} else {
			buttonLogin.setBackgroundResource(R.drawable.bg_material_button_gray);
			buttonLogin.setClickable(false);
		}
	}

	private void login () {
		String account = editAccount.getText().toString();
		// Overwrites md5Pass, so later edits are compared against this new hash's prefix.
		md5Pass = CommonUtils.md5(editPassword.getText().toString());
		presenter.login(account, md5Pass, licenseCode);
	}

	@Override
	public void onLogin () {
		// The button stays unclickable while the request runs; onLoginError restores it.
		buttonLogin.setText("登陆中...");
		buttonLogin.setClickable(false);
	}

	@Override
	public void onLoginError () {
		buttonLogin.setClickable(true);
		buttonLogin.setText("登陆");
	}

	@Override
	protected void doBusiness () {
		Map<String, Object> map = App.me().getLoginInfo();
		account = (String) map.get("telphone");
		md5Pass = (String) map.get("pass");
		// Unboxing requires the map to hold a non-null "autoLogin" entry.
		autoLogin = (Boolean) map.get("autoLogin");
		licenseCode = (String) map.get("licenseCode");
		if (!TextUtils.isEmpty(account)) {
			editAccount.setText(account);
			if (!TextUtils.isEmpty(md5Pass)) {
				// isMD5 and md5Pass are set before setText, so the password watcher it triggers
				// sees matching text and keeps isMD5 true.
				isMD5 = true;
				editPassword.setText(md5Pass.substring(0, 8));
				if (autoLogin) {
					// Auto-login sends the stored hash without waiting for a click.
					presenter.login(account, md5Pass, licenseCode);
				}
			}
		}
	}

	@Override
	protected String getViewTitle () {
		return "登陆";
	}

	@Override
	protected boolean shouldHideKeyboardOnTouch () {
		return true;
	}

	@Override
	protected int getLayoutResID () {
		return R.layout.activity_login;
	}

	@Override
	public void onLoginSuccess (UserVO userVO) {
		MainActivity.start(mContext);
	}

	@OnClick(R.id.button_login)
	public void onClick () {
		KeyboardUtils.hideKeyboard(mActivity);
		// The saved hash is reused only while the field still shows its prefix; any other text
		// goes through login() and is hashed first.
		if (isMD5) {
			String account = editAccount.getText().toString();
			presenter.login(account, md5Pass, licenseCode);
		} else {
			login();
		}
	}
}
