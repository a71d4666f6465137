/*
 * Shows one class's chapter and knowledge-point tree and lets a teacher run the current lesson:
 * take attendance, start a lesson, publish lesson resources or an exam, and publish a preview for
 * a chosen knowledge point. loadDatas fills the tree on first load and on pull-to-refresh.
 * onResume fetches the latest schedule each time the screen returns and derives LESSON_STATE and
 * scheduleId from it. The lesson and exam actions fetch the schedule again through getLastSchedule
 * and act only when its id equals the cached scheduleId. The sign-up action fetches it too but
 * checks permission and status instead.
 */
package com.zaldaza.cloudclass_tea.ui.teach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.ChapterVo;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.cloudclass.BitmapCallback;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.CommonUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.adapter.ChapterKnowAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.Schedule;
import com.zaldaza.cloudclass_tea.ui.teach.res.ResourcePublishActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.SelectKnowActivity;
import com.zaldaza.cloudclass_tea.ui.teach.sign.ClassMembersActivity;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailActivity extends BaseActivity implements ChapterKnowAdapter.OnKnowSelectListener {
    /**
     * Current lesson phase, one of the three constants below. onResume and startLesson set it, and
     * lessonAction reads it to choose between the start dialog and resource publishing.
     */
    private int LESSON_STATE = 0;
    private final int LESSON_UNSTART = 0;
    private final int LESSON_START = 1;
    private final int LESSON_END = 2;

    public static void start(Context context, ClassVO item) {
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.putExtra("classVO", item);
        context.startActivity(intent);
    }

    private ClassVO classVO;

    @Override
    protected void processExtraData(Bundle extras) {
        // The extras must carry a ClassVO under "classVO", as start puts it there; every later
        // request and the title read their ids from it.
        classVO = extras.getParcelable("classVO");

    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.text_subTitle)
    TextView tvSignDate;
    @BindView(R.id.ivLessonIcon)
    ImageView ivLessonIcon;
    private ChapterKnowAdapter adapter;
    /**
     * Last chapter list received; an empty response replaces this field but not what the adapter
     * shows.
     */
    private List<ChapterVo> ChapterVos = new ArrayList<>();

    @Override
    protected String getViewTitle() {
        return classVO.getClassesName();
    }

    @Override
    protected void initView() {
        // The adapter gets the class id and this activity as its selection listener, so choosing a
        // knowledge point calls select and then publishPreview.
        adapter = new ChapterKnowAdapter(classVO.getClassesId(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });

    }

    @OnClick({R.id.layoutSignUp, R.id.layoutLesson, R.id.layoutLessonExam})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutSignUp:
                signUpList();
                break;
            case R.id.layoutLesson:
                lessonAction();
                break;
            case R.id.layoutLessonExam:
                publishLessonExam();
                break;
        }
    }

    private void signUpList() {
        getLastSchedule(result -> {
            Schedule schedule = (Schedule) result;
            String scheduleId = schedule.getScheduleId();
            // Teacher type "1" is refused before the schedule status is checked. Otherwise a
            // status of "0" or a schedule without an id means no lesson is running. Only when
            // neither holds does the members screen open for attendance with the fetched schedule
            // id.
            if ("1".equals(classVO.getTeacherType())) {
                SnackbarHelper.showSnackbarWithColor(mContext, "抱歉，没有权限帮忙签到", SnackbarHelper.colorGreen);
            } else if ("0".equals(schedule.getStatus())
                    || TextUtils.isEmpty(scheduleId)) {
                SnackbarHelper.showSnackbarWithColor(mContext, "当前无课次进行，无法进行签到", SnackbarHelper.colorGreen);
            } else {
                ClassMembersActivity.start(mContext, classVO.getPlanclassesId(), classVO.getClassesId(), scheduleId, classVO.getTeacherType());
            }
        }, null);
    }

    private void publishPreview(KnowVO knowVO) {
        // Mode "1" with no schedule id publishes a preview tied to the knowledge point and its
        // status rather than to a lesson.
        ResourcePublishActivity.start(mContext, classVO.getPlanclassesId(), classVO.getClassesId(), null,
                knowVO.getStatus(), knowVO.getKnowId(), "1", classVO.getTeacherType());
    }

    private void publishLessonExam() {
        getLastSchedule(result -> {
            String scheduleId = ((Schedule) result).getScheduleId();
            // Goes on only when the server's latest schedule has the id cached by onResume or
            // startLesson; otherwise the tap does nothing. Mode "3" opens knowledge-point
            // selection for the exam.
            if (!TextUtils.isEmpty(scheduleId) && scheduleId.equals(this.scheduleId)) {
                SelectKnowActivity.start(mContext, classVO.getPlanclassesId(), classVO.getClassesId(), "3", classVO.getTeacherType());
            }
        }, null);
    }

    private void lessonAction() {
        // When the lesson is unstarted, this asks for confirmation and then calls startLesson.
        // When it is started, it re-checks the latest schedule as publishLessonExam does and opens
        // resource publishing in mode "2" with the cached schedule id. Any other state leaves the
        // tap without effect.
        if (LESSON_STATE == LESSON_UNSTART) {
            DialogUtil.showMessageWithCallback("是否开始上课？", new Callback() {
                @Override
                public void callBack() {
                    startLesson();
                }
            });
        } else if (LESSON_STATE == LESSON_START) {
            getLastSchedule(result -> {
                String scheduleId = ((Schedule) result).getScheduleId();
                if (!TextUtils.isEmpty(scheduleId) && scheduleId.equals(this.scheduleId)) {
                    ResourcePublishActivity.start(mContext, classVO.getPlanclassesId(), classVO.getClassesId(), this.scheduleId, "", null,
                            "2", classVO.getTeacherType());
                }

            }, null);
        }
    }

    /**
     * Id of the lesson the screen treats as current, compared with freshly fetched schedules
     * before the lesson and exam actions.
     */
    private String scheduleId;

    private void startLesson() {
        TeacherApi.getInstance().startLesson(classVO.getClassesId())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleSchedule((Schedule) o);
                    }

                    // The server's new schedule becomes the current one and the state moves to
                    // started, so the next lesson tap publishes resources instead of asking again.
                    public void handleSchedule(Schedule schedule) {
                        scheduleId = schedule.getScheduleId();
                        LESSON_STATE = LESSON_START;
                        tvSignDate.setText("开课时间：" + TimeUtils.formatChineseDate(schedule.getPlayDate()));

                    }
                });
    }

    /**
     * Calls success with the Schedule from the response and fail on error; either may be null, and
     * the click actions pass no fail callback. Completion also stops the refresh spinner.
     */
    private void getLastSchedule(BitmapCallback success, Callback fail) {
        TeacherApi.getInstance().getLastSchedule(classVO.getPlanclassesId(), classVO.getClassesId())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleSchedule((Schedule) o);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (fail != null) {
                            fail.callBack();
                        }
                    }

                    public void handleSchedule(Schedule schedule) {
                        if (success != null) {
                            success.onResult(schedule);
                        }
                    }
                });
    }

    public void loadDatas() {
        TeacherApi.getInstance().getChapterTree(classVO.getPlanclassesId(), classVO.getClassesId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        // Turns the spinner on as the request is subscribed, which also covers the
                        // first load from doBusiness, where no pull gesture started it.
                        startRefreshing(o);
                    }

                    public void startRefreshing(Disposable disposable) throws Exception {
                        refreshLayout.setRefreshing(true);

                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleChapters((List) o);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorPink);
                        refreshLayout.setRefreshing(false);
                    }

                    public void handleChapters(List<ChapterVo> chapters) {
                        // The spinner is stopped on data, on completion and on error, so any of
                        // them ends the refresh. Chapters reach the adapter only when the list is
                        // non-empty, so an empty response keeps the previous tree on screen.
                        refreshLayout.setRefreshing(false);
                        ClassDetailActivity.this.ChapterVos = chapters;
                        if (ClassDetailActivity.this.ChapterVos.size() > 0) {
                            adapter.setChapters(chapters);
                        }
                    }
                });
    }

    private String playDate;

    @Override
    protected void doBusiness() {
        loadDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLastSchedule(result -> {
            Schedule schedule = (Schedule) result;
            ClassDetailActivity.this.scheduleId = schedule.getScheduleId();
            ClassDetailActivity.this.playDate = schedule.getPlayDate();
            // Status "0" or an empty id means unstarted and anything else means started. For
            // example, status "1" with id "s9" gives LESSON_START.
            LESSON_STATE = "0".equals(schedule.getStatus()) || TextUtils.isEmpty(scheduleId) ? LESSON_UNSTART : LESSON_START;
            String date = TimeUtils.formatChineseDate(playDate);
            // When formatting the play date yields empty text, a fixed placeholder is shown
            // instead of a bare label.
            tvSignDate.setText("开课时间：" + (TextUtils.isEmpty(date) ? "未知" : date));

        }, new Callback() {
            @Override
            public void callBack() {
                SnackbarHelper.showSnackbarWithColor(mContext, "加载最新课次失败", SnackbarHelper.colorPink);
            }
        });

    }

    @Override
    public void select(KnowVO v) {
        publishPreview(v);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_detail;
    }
}
