/*
 * Base for these presenters: the current user is read from App once, at construction, into userVO.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.UserVO;

public abstract class SBasePresenter<V extends MvpView> extends AbsBasePresenter<V> {
    protected UserVO userVO;

    public SBasePresenter(){
        this.userVO = App.me().getUser();
    }
}
