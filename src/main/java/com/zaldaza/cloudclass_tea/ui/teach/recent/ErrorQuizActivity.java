/*
 * Loads error statistics for one class session and lists the quizzes students answered wrongly,
 * ordered by error rate. Tapping a quiz opens ErrorExamActivity on the whole list at that
 * position. doBusiness drives everything. The reply first fills two maps keyed by question id:
 * error figures and student answers. Then each exam URL is fetched and turned into quizzes.
 * handleQuiz decorates each quiz from the maps or drops it. Because the maps are filled in the
 * flatMap lambda before createQuizObservable is called, they are ready before any quiz reaches
 * handleQuiz.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.CalcQuiz;
import com.zaldaza.android.exam.model.ErrorQuiz;
import com.zaldaza.android.exam.model.ExamUrl;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.QuizType;
import com.zaldaza.android.exam.model.StuAnswer;
import com.zaldaza.android.exam.model.UserAnswer;
import com.zaldaza.cloudclass.AdapterListeners;
import io.reactivex.Observable;
import com.zaldaza.cloudclass.Maybe;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.adapter.ErrorQuizAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.QuizComparator;
import com.zaldaza.lss.teacher.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorQuizActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ErrorQuizAdapter adapter;
    /**
     * Question id to its error count and rate. It is replaced on every reply and written only by
     * handleStuNums.
     */
    private Map<String, ErrorQuiz> errorQuziMap;
    /**
     * Question id to the answers students gave. Answers split out of a JSON array are keyed by the
     * sub-question's id.
     */
    private Map<String, List<StuAnswer>> stuAnswerMap;
    private String planclassesId;
    private String classesId;
    private String scheduleId;

    public static void start(Context context, String planclassesId, String classesId, String scheduleId) {
        Intent intent = new Intent(context, ErrorQuizActivity.class);
        intent.putExtra("planclassesId", planclassesId);
        intent.putExtra("classesId", classesId);
        intent.putExtra("scheduleId", scheduleId);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle savedInstanceState) {
        planclassesId = savedInstanceState.getString("planclassesId");
        classesId = savedInstanceState.getString("classesId");
        scheduleId = savedInstanceState.getString("scheduleId");
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ErrorQuizAdapter();
        recyclerView.setAdapter(adapter);
        // The cast picks the ItemClickListener overload for the lambda. The lambda's parameter
        // named adapter shadows the field, hence this.adapter. The sorted list currently shown is
        // passed on, together with the tapped position.
        adapter.setOnItemClickListener((AdapterListeners.ItemClickListener) (adapter, view, position) -> ErrorExamActivity.start(mContext, this.adapter.getData(), position));
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
    }

    @Override
    protected void doBusiness() {
        // handleQuiz returns null for quizzes with no error record. RxJava 2 forbids null items,
        // so each result is wrapped in Maybe, and the empty ones are filtered out before
        // unwrapping. toSortedList waits for every exam fetch to complete and emits one list, so
        // onNext runs once per load.
        TeacherApi.getInstance().getErrorQuesRank(planclassesId, classesId, scheduleId)
                .flatMap(errorInfo -> {
                    handleStuNums(errorInfo.getStuNums());
                    handleStuAnswers(errorInfo.getStudents());
                    return createQuizObservable(errorInfo.getExams());
                })
                .map(quiz -> Maybe.of(handleQuiz(quiz)))
                .filter(quizMaybe -> !quizMaybe.isEmpty())
                .map(Maybe::get)
                .toSortedList(QuizComparator::compareByErrorRate).toObservable()
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> showLoadingView())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // The single item is the sorted list from toSortedList, which is why the
                        // cast holds.
                        showQuizzes((List<Quiz>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is logged and the adapter keeps its previous data,
                        // or shows its empty view.
                        CommonUtils.logEvent(TAG, "onError: " + e.getMessage());
                        dismissLoadingView();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingView();
                    }

                    public void showQuizzes(List<Quiz> quizzes) {
                        adapter.setNewData(quizzes);
                    }
                });
    }

    private Quiz handleQuiz(Quiz quiz) {
        // A quiz missing from errorQuziMap makes this return null, and the quiz is dropped
        // upstream. The answer lookup may also give null when no student answered.
        ErrorQuiz errorQuiz = errorQuziMap.get(quiz.getQueId());
        List<StuAnswer> stuAnswers = stuAnswerMap.get(quiz.getQueId());
        if (errorQuiz != null) {
            quiz.setShowAnswer(true);
            quiz.setTeacher(true);
            quiz.setErrorCount(errorQuiz.getErrorCount());
            quiz.setErrorRate(errorQuiz.getErrorRate());
            // Calculation quizzes get answers per sub-quiz, looked up by each sub-quiz's own id.
            // This matches how handleStuAnswers keys split answers. The parent quiz's own answer
            // list is left unset.
            if (quiz.getType().equals(QuizType.CALCULATE)) {
                for (Quiz subQuiz : ((CalcQuiz) quiz).getSubQuizList()) {
                    subQuiz.setStuAnswers(stuAnswerMap.get(subQuiz.getQueId()));
                }
            } else {
                quiz.setStuAnswers(stuAnswers);
            }
        } else {
            return null;
        }
        return quiz;
    }

    private void handleStuAnswers(List<StuAnswer> stuAnswers) {
        // The map is built locally and assigned at the end, so the field is swapped in one step.
        Map<String, List<StuAnswer>> tmpMap = new HashMap<>();
        for (StuAnswer stuAnswer : stuAnswers) {
            String userAnswer = stuAnswer.getUserAnswer();
            // A JSON array of typed answers holds the answers to several sub-questions
            if (userAnswer.startsWith("[{") && userAnswer.contains("type")) {
                List<UserAnswer> userAnswers = null;
                try {
                    userAnswers = new Gson().fromJson(userAnswer, new TypeToken<List<UserAnswer>>() {}.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A parse error or a JSON null leaves userAnswers null. That student's whole entry
                // is then skipped and adds nothing to the map.
                if (userAnswers == null) {
                    continue;
                }
                for (UserAnswer ua : userAnswers) {
                    String type = ua.getType();
                    // Only these answer types are split into per-question answers
                    switch (type) {
                        case "8":
                        case "3":
                        case "4":
                        case "5":
                            StuAnswer sa = new StuAnswer();
                            sa.setQueId(ua.getId());
                            sa.setStuId(stuAnswer.getStuId());
                            sa.setStuName(stuAnswer.getStuName());
                            sa.setUserAnswer(ua.getStringAnswer());
                            // Example: two students whose arrays both contain sub-question "q7"
                            // with a matching type produce one list under "q7" with two entries.
                            // Each entry carries that student's id, name and string answer.
                            List<StuAnswer> answers = tmpMap.get(ua.getId());
                            if (answers == null) {
                                answers = new ArrayList<>();
                            }
                            answers.add(sa);
                            tmpMap.put(ua.getId(), answers);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Plain answers are grouped under their own question id. Repeated answers from one
                // student are all kept.
                List<StuAnswer> answers = tmpMap.get(stuAnswer.getQueId());
                if (answers == null) {
                    answers = new ArrayList<>();
                }
                answers.add(stuAnswer);
                tmpMap.put(stuAnswer.getQueId(), answers);
            }
        }

        this.stuAnswerMap = tmpMap;
    }

    private void handleStuNums(List<ErrorQuiz> stuNums) {
        // Runs on the reply's thread, where no lifecycle can be bound; the map is built at once.
        Observable.fromIterable(stuNums)
                .toMap(ErrorQuiz::getQueId)
                .subscribe(errorQuizMap -> this.errorQuziMap = errorQuizMap);
    }

    private Observable<Quiz> createQuizObservable(List<ExamUrl> urls) {
        // Each exam is fetched by its URL plus its backup URL. flatMap merges the fetches, so
        // quizzes can arrive in any order; the later sort puts them in order.
        return Observable.fromIterable(urls)
                .flatMap(examUrl -> TeacherApi.getInstance().fetchExamData(examUrl.getUrl(), examUrl.getBackUpUrl()))
                .flatMap(o -> QuizHelper.createExamQuizzes(null, o, null));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_error_quiz;
    }

    @Override
    protected String getViewTitle() {
        return "错题排行";
    }
}
