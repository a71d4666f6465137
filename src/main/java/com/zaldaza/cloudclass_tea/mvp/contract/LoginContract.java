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
         * The school id, username and password are all passed as strings.
         */
        public void login(String school_id, String username, String password);
    }
}
