/*
 * Backs the live-room details screen: it loads room info, keeps it for later calls, opens attached
 * resources by type, and reacts to status broadcasts. getMyActivityInfo copies share, push,
 * preview and plan-class fields from the response into the caller's LiveInfoVO and caches that
 * object in liveData. getLiveInfo and the topic loader read the cache, so they depend on that call
 * having succeeded first. getResDatas dispatches on a string type code: some codes fetch content
 * before navigating, others navigate at once with the two URLs, and some only show a fixed
 * message. Room status changes arrive as "live_status_update", which LivePushPresenterImpl posts.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.ResUrl;
import com.zaldaza.android.model.TopicUrl;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveDetailsContract;
import com.zaldaza.cloudclass_tea.util.DialogUtil;

public class LiveDetailsPresenterImpl extends SBasePresenter<LiveDetailsContract.LiveDetailsView>
    implements LiveDetailsContract.Presenter {

  /**
   * Assigned only in a successful getMyActivityInfo, so it stays null until that request succeeds.
   */
  private LiveInfoVO liveData;

  public static LiveDetailsContract.Presenter create() {
    return new LiveDetailsPresenterImpl();
  }

  @Override
  public void registerNotification() {
    // Subscribes this presenter to room status changes; the payload is the LiveInfoVO posted after
    // a broadcast is opened or ended.
    NotificationCenter.getInstance()
        .addObserver("live_status_update", this);
  }


  @Override
  public void doBusiness() {

  }

  @Override
  public void processExtraData(Bundle bundle) {

  }

  @Override
  public void notification(String name, Object object) {
    switch (name) {
      case "live_status_update":
        // A null payload is ignored; any other payload is passed to the view unchanged.
        if (object == null) {
          return;
        }
        view.updateLiveStatus(object);
        break;
    }
  }

  //查询直播间信息
  @Override
  public void getMyActivityInfo(LiveInfoVO l) {
    TeacherApi.getInstance()
        .getMyActivityInfo(l.getId())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<LiveInfoVO>(view.getContext()) {
          @Override
          public void onNext(LiveInfoVO liveInfoVO) {
            // Only these six fields are copied from the response; id, classesId and any other
            // fields of l keep the values the caller passed.
            l.setShareUrl(liveInfoVO.getShareUrl());
            l.setShareTitle(liveInfoVO.getShareTitle());
            l.setShareDesc(liveInfoVO.getShareDesc());
            l.setPushUrl(liveInfoVO.getPushUrl());
            l.setPreviewUrl(liveInfoVO.getPreviewUrl());
            l.setPlanclassesId(liveInfoVO.getPlanclassesId());
            liveData = l;
            // The preview player and the push button are both driven by the fresh response, not by
            // l.
            view.loadPreview(liveInfoVO.getPreviewUrl());
            view.updatePushBtn(liveInfoVO.getActivityStatus());
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // After the base observer's error handling, the push button is hidden, because pushUrl
            // was never filled in from the server.
            view.hidePushBtn();
          }
        });

  }

  @Override
  public LiveInfoVO getLiveInfo() {
    return liveData;
  }

  @Override
  public void getResDatas(String type, String resId, String resSource) {
    // Codes "1" and "2" share one loader that branches again later; "4", "5" and "6" each have
    // their own loader; "3" and "9" only show a fixed message; any other code does nothing. A null
    // type throws NullPointerException, because a switch on a String calls its hashCode.
    switch (type) {
      case "1":
      case "2":
        //文档和视频资源
        loadOssResData(type, resId, resSource);
        break;
      case "3":
        showMessageDialog("\u60f3\u8981\u67e5\u770b\u8be5\u7c7b\u578b\u8d44\u6e90\u5185\u5bb9\u8bf7\u524d\u5f80\u4e50\u79c1\u587e\u5b66\u751f\u7aef");
        break;
      case "4":
        loadOssExamData(resId, resSource);
        break;
      case "5":
        loadOssTopicData(resId, resSource);
        break;
      case "6":
        loadOssCaseAnalysis(resId, resSource);
        break;
      case "9":
        showMessageDialog("\u60f3\u8981\u67e5\u770b\u8be5\u7c7b\u578b\u8d44\u6e90\u5185\u5bb9\u8bf7\u524d\u5f80\u4e50\u79c1\u587ePC\u7aef");
        break;
      default:
        break;
    }
  }

  //获取直播助手链接
  @Override
  public String getLiveHelper() {
    // The path is appended directly to the API host, so the host must end with a separator; for
    // host "H/", user 7 and token "t" the result is
    // "H/teachingApi.html?liveHelper&stuId=7&token=t". The user id and token come from the userVO
    // held by the base presenter.
    return String.format("%steachingApi.html?liveHelper&stuId=%s&token=%s",
        App.me().getApiHost(), userVO.getUserId(), userVO.getToken());
  }

  //案例解析资源(oss)
  private void loadOssCaseAnalysis(final String resourceUrl, final String backup) {
    // Makes no request: the view receives a TopicVO that carries only the main and backup URLs.
    TopicVO current = new TopicVO();
    current.setUrl(resourceUrl);
    current.setBackUpUrl(backup);
    view.goToCaseAnalysisActivity(current);
  }

  //弹出消息对话框
  private void showMessageDialog(String message) {
    DialogUtil.showMessage(message);
  }

  //讨论资源(oss)
  private void loadOssTopicData(String resId, String resource) {
    final TopicUrl topicUrl = new TopicUrl();
    topicUrl.setUrl(resId);
    topicUrl.setBackUpUrl(resource);
    TeacherApi.getInstance()
        .fetchTopic(topicUrl)
        .compose(RxTransformers.applySchedulers())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<TopicVO>(view) {
          @Override
          public void onNext(TopicVO data) {
            // Reads the cached liveData, so getMyActivityInfo must have succeeded first; the topic
            // is tagged with the room's plan-class and class ids and marked as a preview ("Y")
            // before navigating.
            data.setPlanclassesId(liveData.getPlanclassesId());
            data.setClassesId(liveData.getClassesId());
            data.setIsPreview("Y");
            view.goToTopicDetailActivity(data);
          }
        });
  }

  //文档和视频资源(oss)
  private void loadOssResData(final String type, String resId, String resource) {
    final ResUrl resUrl = new ResUrl();
    resUrl.setUrl(resId);
    resUrl.setBackUpUrl(resource);
    TeacherApi.getInstance()
        .fetchResData(resUrl)
        .compose(RxTransformers.applySchedulers())
        .as(bindLifecycle())
        .subscribe(new LoadingObserver<ResData>(view) {
          @Override
          public void onNext(ResData resData) {
            // Only codes "1" and "2" reach this loader, so "1" opens the document screen and "2"
            // opens the video screen.
            if ("1".equals(type)) {
              view.goToDocActivity(resData);
            } else {
              view.goToVideoActivity(resData);
            }
          }
        });
  }

  //刷题(oss)
  private void loadOssExamData(String resource, String resId) {
    ExamInfo exam = new ExamInfo();
    // The first argument becomes the URL; getResDatas passes resId first, so resId is the main URL
    // and resSource the backup.
    exam.setUrl(resource);
    exam.setBackUpUrl(resId);
    view.goToNewExamActivity(exam);
  }

}
