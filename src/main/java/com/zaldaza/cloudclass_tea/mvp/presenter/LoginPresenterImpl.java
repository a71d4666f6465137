/*
 * Logs a teacher in: login sends the account, password and license code to TeacherApi and calls
 * view.onLogin when the request is subscribed. On success the user is stored in App, the account
 * and password are saved, and the view is told; on error, after the base observer's handling, the
 * stored user is cleared to null and the view is told.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LoginContract;

public class LoginPresenterImpl extends AbsBasePresenter<LoginContract.LoginView>
    implements LoginContract.Presenter {

  @Override
  public void doBusiness() {

  }

  @Override
  public void notification(String name, Object object) {

  }

  @Override
  public void processExtraData(Bundle bundle) {

  }

  @Override
  public void login(final String account, final String password, String licenseCode) {
    TeacherApi.getInstance()
        .login(account, password, licenseCode)
        .doOnSubscribe(disposable -> view.onLogin())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<UserVO>(view) {
          @Override
          public void onNext(UserVO response) {
            // The user is stored and the credentials saved before onLoginSuccess, so the view can
            // already read them from App.
            App.me()
                .setUser(response);
            App.me()
                .saveAccount(account, password);
            view.onLoginSuccess(response);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Clearing the user means a failed attempt leaves no logged-in user in App, even if
            // one was set before.
            App.me()
                .setUser(null);
            view.onLoginError();
          }
        });
  }

}
