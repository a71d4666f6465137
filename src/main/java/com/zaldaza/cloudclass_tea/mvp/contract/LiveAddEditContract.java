/*
 * Pairs a presenter for creating, editing and deleting lives with its view. The presenter saves or
 * deletes either a LiveInfoVO or a ClassVO. The view gets untyped Object results through two
 * callbacks, one for saves and one for deletes.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;

public interface LiveAddEditContract {
    abstract class Presenter extends AbsBasePresenter<LiveAddEditView> {
        public abstract void saveLive(LiveInfoVO liveInfo);

        public abstract void saveLiveClasses(ClassVO liveInfo);

        public abstract void delLiveClasses(ClassVO liveInfo);

        public abstract void delLive(LiveInfoVO liveInfo);
    }

    interface LiveAddEditView extends MvpView{
        void showSucess(Object obj);

        void showDelSucess(Object obj);
    }
}
