package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.BasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.UserVO;

/**
 * Contract for signing in. The view gets onLogin, then either onLoginSuccess with the user or
 * onLoginError.
 */
public interface LoginContract {
    interface LoginView extends MvpView {
        void onLoginSuccess(UserVO userVo);

        void onLoginError();

        void onLogin();
    }

    interface Presenter extends BasePresenter<LoginView> {

        /**
         * The account, the password's hash and the licence code are all passed as strings.
         */
        public void login(String account, String password, String licenseCode);
    }
}
