/*
 * Opens a case-analysis topic in teacher mode and renders each quiz from the topic's exam data
 * with its answers shown. start packs the TopicVO into the intent and processExtraData reads it
 * back. initView closes the screen if the topic is missing and locks the orientation to portrait.
 * doBusiness fetches the exam JSON, turns it into quizzes, converts each quiz into a view and
 * appends it to rootView.
 */
package com.zaldaza.cloudclass_tea.ui.teach.exam;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.view.AbsQuizView;
import com.zaldaza.android.model.TopicVO;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.lss.teacher.R;
import com.alibaba.fastjson.JSONObject;

public class CaseAnalysisQuizActivity extends BaseActivity {

    private TopicVO topicVO;

    @BindView(R.id.layout_root_view)
    LinearLayout rootView;

    public static void start(Context context, TopicVO topicVO){
        Intent intent=new Intent(context,CaseAnalysisQuizActivity.class);
        // TopicVO travels as a Parcelable extra under "topicVO", the same key processExtraData
        // reads.
        intent.putExtra("topicVO",topicVO);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        topicVO=bundle.getParcelable("topicVO");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_case_analysis_quiz;
    }

    @Override
    protected String getViewTitle() {
        return "查看案例";
    }

    @Override
    protected void initView() {
        // Without a topic there is nothing to load, so the screen closes before the orientation is
        // set.
        if (topicVO==null) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void doBusiness() {
        // The primary URL and the backup URL are both passed to fetchExamData. Each JSON object it
        // emits is expanded by the flatMap into a stream of Quiz objects.
        TeacherApi.getInstance().fetchExamData(topicVO.getUrl(),topicVO.getBackUpUrl())
                .flatMap(new Function<JSONObject, Observable<Quiz>>() {
                    @Override
                    public Observable<Quiz> apply(JSONObject jsonObject) throws Exception {
                        return QuizHelper.getInstance()
                                .createQuizzesWithAnswers(jsonObject,null)
                                .map(new Function<Quiz, Quiz>() {
                                    @Override
                                    public Quiz apply(Quiz quiz) throws Exception {
                                        // Each quiz is flagged for the teacher role with answers
                                        // visible before any view is built from it.
                                        quiz.setTeacher(true);
                                        quiz.setShowAnswer(true);
                                        return quiz;
                                    }
                                });
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .map(new Function<Quiz, AbsQuizView>() {
                    @Override
                    public AbsQuizView apply(Quiz quiz) throws Exception {
                        // This map sits after applySchedulers, so view creation runs wherever that
                        // transformer directs the later stages, not in the fetch step.
                        return QuizHelper.createQuizView(mContext,quiz);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<AbsQuizView>(mContext) {
                    @Override
                    public void onNext(AbsQuizView value) {
                        addQuizView(value);
                    }

                    private void addQuizView(AbsQuizView value) {
                        // -1 is MATCH_PARENT, so each quiz view fills the root in width and
                        // height; every quiz emitted adds one more child.
                        rootView.addView(value,new LinearLayout.LayoutParams(-1,-1));
                    }
                });
    }
}
