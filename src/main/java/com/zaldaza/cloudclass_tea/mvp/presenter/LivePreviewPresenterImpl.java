/*
 * Backs the live preview screen: doBusiness asks the view to load its web content, and getResDatas
 * opens a resource picked from that content by a string type code. The dispatch matches the
 * details presenter, but the fetched topic is passed on unchanged, with no room ids or preview
 * flag, so no room info has to be loaded first. The document, video and topic loaders fetch data
 * and navigate in onNext; exam and case-analysis items navigate at once with the two URLs; the two
 * message codes only show a dialog.
 */
package com.zaldaza.cloudclass_tea.mvp.presenter;

import android.os.Bundle;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.ResUrl;
import com.zaldaza.android.model.TopicUrl;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.mvp.contract.LivePreviewContract;
import com.zaldaza.cloudclass_tea.util.DialogUtil;

public class LivePreviewPresenterImpl extends SBasePresenter<LivePreviewContract.LivePreviewView>
    implements LivePreviewContract.Presenter {

  public static LivePreviewContract.Presenter create() {
    return new LivePreviewPresenterImpl();
  }

  @Override
  public void registerNotification() {

  }

  @Override
  public void notification(String name, Object object) {

  }

  @Override
  public void processExtraData(Bundle bundle) {

  }

  @Override
  public void doBusiness() {
    // The only work on start is asking the view to load its web page.
    view.loadWebData();
  }

  @Override
  public void getResDatas(String type, String resId, String resource) {
    // "1"/"2" fetch a document or video, "4" opens an exam, "5" fetches a topic, "6" opens case
    // analysis, "3" and "9" show a fixed message, and any other code is ignored.
    switch (type) {
      case "1":
      case "2":
        //文档和视频资源
        loadOssResData(type, resId, resource);
        break;
      case "3":
        showMessageDialog("\u60f3\u8981\u67e5\u770b\u8be5\u7c7b\u578b\u8d44\u6e90\u5185\u5bb9\u8bf7\u524d\u5f80\u4e50\u79c1\u587e\u5b66\u751f\u7aef");
        break;
      case "4":
        loadOssExamData(resId, resource);
        break;
      case "5":
        loadOssTopicData(resId, resource);
        break;
      case "6":
        loadOssCaseAnalysis(resId, resource);
        break;
      case "9":
        showMessageDialog("\u60f3\u8981\u67e5\u770b\u8be5\u7c7b\u578b\u8d44\u6e90\u5185\u5bb9\u8bf7\u524d\u5f80\u4e50\u79c1\u587ePC\u7aef");
        break;
      default:
        break;
    }
  }

  //案例解析资源(oss)
  private void loadOssCaseAnalysis(final String resourceUrl, final String backup) {
    // Makes no request; the main and backup URLs are wrapped in a TopicVO for the case-analysis
    // screen.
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
        .subscribe(new LoadingObserver<TopicVO>(view.getContext()) {
          @Override
          public void onNext(TopicVO data) {
            // Unlike the details screen, the topic goes to the view exactly as fetched, without
            // plan-class ids or a preview flag.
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
        .subscribe(new LoadingObserver<ResData>(view.getContext()) {
          @Override
          public void onNext(ResData resData) {
            // Only codes "1" and "2" get here: "1" opens the document screen, "2" the video
            // screen.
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
    // The caller passes resId first, so it becomes the exam's main URL and the second argument
    // becomes the backup.
    exam.setUrl(resource);
    exam.setBackUpUrl(resId);
    view.goToNewExamActivity(exam);
  }
}
