/*
 * Pairs a presenter that opens or ends a live activity for a LiveInfoVO with a view that is called
 * back once the activity has opened or ended.
 */
package com.zaldaza.cloudclass_tea.mvp.contract;

import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;

public interface LivePushContract {
    abstract class Presenter extends AbsBasePresenter<LivePushView> {
        public abstract void openMyActivity(LiveInfoVO liveInfo);

        public abstract void endMyActivity(LiveInfoVO liveInfo);
    }

    interface LivePushView extends MvpView {

        void onMyActivityOpened();

        void onMyActivityEnded();

    }
}
