/*
 * Shows an exam's quizzes to the teacher one per page, with answers visible. start passes the
 * ExamInfo as an extra. doBusiness fetches the exam JSON from the primary and backup URLs, builds
 * quizzes, flags them for the teacher, and collects them into one list that becomes a
 * QuizPagerAdapter. The toolbar title tracks the current page, and tapping relativeLayout opens a
 * question index dialog that jumps the pager to the chosen quiz. Both updatePage and the dialog
 * depend on adapter, which stays null until a load succeeds.
 */
package com.zaldaza.cloudclass_tea.ui.teach.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.view.AbsQuizView;
import com.zaldaza.android.exam.view.QuizConfirmDialog;
import com.zaldaza.android.exam.view.QuizPagerAdapter;
import com.zaldaza.android.exam.view.QuizSolvedListener;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.lss.teacher.R;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class NewExamActivity extends BaseActivity {

    public static final String IGNORE = "ignoreStartDialog";

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.showAnalyseIcon)
    ImageView showAnalyseIcon;
    @BindView(R.id.answerInfo)
    TextView answerInfo;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.imageView14)
    ImageView imageView14;
    @BindView(R.id.extBtn)
    Button extBtn;

    private ExamInfo examInfo;
    /**
     * Null until the quiz list arrives. showConfirmDialog checks for that, and onPageSelected can
     * fire only once the pager holds this adapter.
     */
    private QuizPagerAdapter adapter;

    public static void start(Activity activity, ExamInfo examInfo) {
        Intent intent = new Intent(activity, NewExamActivity.class);
        // ExamInfo travels as a Parcelable extra under "examInfo", matching the key
        // processExtraData reads.
        intent.putExtra("examInfo", examInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_exam;
    }

    @Override
    protected String getViewTitle() {
        return "查看试卷";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        examInfo = bundle.getParcelable("examInfo");
    }

    @Override
    protected void initView() {
        // This label names the jump-to-question action; the container that holds it opens the
        // index dialog.
        answerInfo.setText("题目定位");
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updatePage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updatePage() {
        // The title is 1-based: at item 0 of 12 quizzes it reads "第1题，共12题". It needs adapter to
        // be set, so it runs only after showQuizzes.
        toolbar.setTitle("第" + (viewPager.getCurrentItem() + 1) + "题，共" + adapter.getCount() + "题");
    }

    @Override
    protected void doBusiness() {
        // createExamQuizzes builds quizzes from the ExamInfo together with the JSON, and each quiz
        // is then flagged for the teacher. toList waits for every quiz and emits them as one list,
        // so the pager is built once with the full set instead of item by item.
        TeacherApi.getInstance().fetchExamData(examInfo.getUrl(),examInfo.getBackUpUrl())
                .flatMap(new Function<JSONObject, Observable<Quiz>>() {
                    @Override
                    public Observable<Quiz> apply(JSONObject jsonObject) throws Exception {
                        return QuizHelper.createExamQuizzes(examInfo,jsonObject,null);
                    }
                })
                .map(new Function<Quiz, Quiz>() {
                    @Override
                    public Quiz apply(Quiz quiz) throws Exception {
                        return toTeacherQuiz(quiz);
                    }

                    private Quiz toTeacherQuiz(Quiz value) {
                        value.setShowAnswer(true);
                        value.setTeacher(true);
                        return value;
                    }
                })
                .toList()
                .toObservable()
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        showLoadingView();
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<Quiz>>(mContext) {
                    @Override
                    public void onNext(List<Quiz> value) {
                        showQuizzes(value);
                    }

                    private void showQuizzes(List<Quiz> value) {
                        // A new adapter is built for each list received. Setting it on the pager
                        // and then calling updatePage makes the title show page 1 of the total
                        // straight away.
                        adapter = new QuizPagerAdapter(mContext, value,true);
                        adapter.setListener(new QuizSolvedListener() {
                            @Override
                            public void onQuizChange(Quiz quiz) {

                            }

                            @Override
                            public void onViewAnswer(AbsQuizView view) {

                            }

                            @Override
                            public void onSolved() {
                            }
                        });
                        viewPager.setAdapter(adapter);
                        updatePage();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only the loading view is dismissed. adapter stays null, so
                        // the index dialog will not open.
                        dismissLoadingView();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_rank is consumed by returning true with no other effect; every other item goes to
        // the base class.
        switch (item.getItemId()) {
            case R.id.action_rank:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showConfirmDialog() {
        // Before the quizzes load, or when the exam has none, there is nothing to index, so no
        // dialog is shown.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The dialog lists the adapter's quizzes with the commit button hidden. Its remark tells
        // the user that tapping a question number returns to that question.
        new QuizConfirmDialog(mContext)
                .setRemarkText("*点击题号可回到该题")
                .setShowCommit(false)
                .setData(adapter.getQuizzes(), true)
                .setOnConfirmClick(new QuizConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // pos is used directly as the pager index, so it must match the order of
                        // adapter.getQuizzes().
                        viewPager.setCurrentItem(pos);
                    }

                    @Override
                    public void onConfirm() {

                    }
                })
                .show();
    }
}
