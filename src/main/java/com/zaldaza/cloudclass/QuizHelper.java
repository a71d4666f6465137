/*
 * Keeps one shared cache of subjects grouped by parent code, and turns exam JSON into quiz
 * objects, views and answer charts. syncSubjects may refresh the subject table through a
 * DataLoader and then rebuilds the map from the database. The lookup methods read that map and
 * also work on an empty one before any sync. createExamQuizzes and createQuizzesWithAnswers parse
 * quizzes with parseQuiz on each subscription and apply stored user answers keyed by question id
 * before emitting them. The private parsers turn stored answer text into the list shapes the quiz
 * types take.
 */
package com.zaldaza.cloudclass;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zaldaza.android.exam.db.ExamDB;
import com.zaldaza.android.exam.db.SubjectDao;
import com.zaldaza.android.exam.model.BankOption;
import com.zaldaza.android.exam.model.BankQuiz;
import com.zaldaza.android.exam.model.BlankAnswer;
import com.zaldaza.android.exam.model.CalcQuiz;
import com.zaldaza.android.exam.model.DropDownQuiz;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.exam.model.JudgeQuiz;
import com.zaldaza.android.exam.model.MateQuiz;
import com.zaldaza.android.exam.model.MultiBlankQuiz;
import com.zaldaza.android.exam.model.MultiSelectQuiz;
import com.zaldaza.android.exam.model.OrderQuiz;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.QuizType;
import com.zaldaza.android.exam.model.SelectItemQuiz;
import com.zaldaza.android.exam.model.ShortQuiz;
import com.zaldaza.android.exam.model.StuAnswer;
import com.zaldaza.android.exam.model.Subject;
import com.zaldaza.android.exam.model.UserAnswer;
import com.zaldaza.android.exam.view.AbsQuizView;
import com.zaldaza.android.exam.view.BankQuizView;
import com.zaldaza.android.exam.view.CalcQuizView;
import com.zaldaza.android.exam.view.DropDownQuizView;
import com.zaldaza.android.exam.view.JudgeView;
import com.zaldaza.android.exam.view.MateQuizView;
import com.zaldaza.android.exam.view.MultiBlankView;
import com.zaldaza.android.exam.view.MultiSelectView;
import com.zaldaza.android.exam.view.OrderQuizView;
import com.zaldaza.android.exam.view.SelectItemView;
import com.zaldaza.android.exam.view.ShortQuizView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizHelper {
    /**
     * Optional subject loader. While it is null, syncSubjects skips the fetch and only rebuilds
     * the map from the existing table.
     */
    private DataLoader<List<Subject>, Boolean> subjectSource;
    /**
     * Subjects keyed by parent code, with roots under "0". buildSubjectMap replaces the whole map,
     * and getSubjectsByParent adds empty lists for unknown parents.
     */
    private Map<String, List<Subject>> subjectsByParent;

    private static QuizHelper instance;

    private QuizHelper() {}

    /**
     * Creates the instance on the first call, checking for null again inside the class lock before
     * creating it.
     */
    public static QuizHelper getInstance() {
        if (instance == null) {
            synchronized (QuizHelper.class) {
                if (instance == null) {
                    instance = new QuizHelper();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void syncSubjects(Context context) {
        // A map with more than one parent key counts as loaded and stops a new sync. An empty map,
        // or one holding a single key such as only the roots, is fetched again. Lookups through
        // getSubjectsByParent register empty lists, so they can also push the key count past one.
        if (subjectsByParent != null && subjectsByParent.size() > 1) {
            return;
        }
        // The fetch runs on the RxTransformers schedulers and is bound to the context's lifecycle. When
        // it completes, the map is always rebuilt from the database.
        SubjectDao subjectDao = ExamDB.getInstance().subjectDao();
        Completable.create(emitter -> fetchSubjects(subjectDao, emitter))
                .compose(RxTransformers.completableSchedulers())
                .as(RxTransformers.bindToLifecycle(context))
                .subscribe(() -> cacheSubjectsFromDb(subjectDao));
    }

    private void fetchSubjects(SubjectDao subjectDao, CompletableEmitter emitter) throws Exception {
        // With no loader set, completing at once still triggers the rebuild from whatever rows the
        // table already holds.
        if (subjectSource == null) {
            emitter.onComplete();
            return;
        }
        List<Subject> subjects = subjectDao.getAll();
        // The loader is passed true when the local table is null or empty, and false when it
        // already has rows.
        subjectSource
                .load(subjects == null || subjects.isEmpty())
                .subscribe(s -> saveSubjects(subjectDao, emitter, s), e -> finishOnError(emitter, e));
    }

    private static void saveSubjects(SubjectDao subjectDao, CompletableEmitter emitter, List<Subject> subjects) throws Exception {
        // Rows are deleted before the new list is inserted, so the table ends up holding exactly
        // the loaded subjects. Completion comes after the insert, so the rebuild reads the new
        // rows.
        subjectDao.deleteAll();
        subjectDao.insert(subjects.toArray(new Subject[0]));
        emitter.onComplete();
    }

    /**
     * Loader errors are dropped and the Completable still completes, so the subscriber rebuilds
     * from the table. The table is unchanged in that case because rows are only deleted in
     * saveSubjects.
     */
    private static void finishOnError(CompletableEmitter emitter, Throwable e) throws Exception {
        emitter.onComplete();
    }

    private void cacheSubjectsFromDb(SubjectDao subjectDao) throws Exception {
        List<Subject> subjects = subjectDao.getAll();
        buildSubjectMap(subjects);
    }

    private void buildSubjectMap(List<Subject> subjectList) {
        // A new map is built on each call. A null list leaves it empty, so the next syncSubjects
        // call fetches again.
        subjectsByParent = new HashMap<>();
        if (subjectList == null) {
            return;
        }
        for (Subject subject : subjectList) {
            // A subject whose code equals its own parent code is a root and goes under "0". For
            // example, code "10" with parent "10" goes under "0", and code "1001" with parent "10"
            // goes under "10".
            String parent = subject.getCode().equals(subject.getParentCode()) // root subject
                    ? "0"
                    : subject.getParentCode();
            List<Subject> children = subjectsByParent.get(parent);
            if (children == null) {
                children = new ArrayList<>();
            }
            // Within each parent, children keep the order of the database list.
            children.add(subject);
            subjectsByParent.put(parent, children);
        }
    }

    private Map<String, List<Subject>> getSubjectMap() {
        // Created lazily, so lookups made before any sync see an empty map rather than null.
        if (subjectsByParent == null) {
            subjectsByParent = new HashMap<>();
        }
        return subjectsByParent;
    }

    public List<Subject> getRootSubjects() {
        return getSubjectsByParent("0");
    }

    public int indexOfRootSubject(String subjectCode) {
        return indexOfSubject("0", subjectCode);
    }

    public int indexOfSubject(String parentCode, String code) {
        List<Subject> subjects = getSubjectsByParent(parentCode);
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).getCode().equals(code)) {
                return i;
            }
        }
        // A missing code also yields 0, the same result as a match at the first position.
        return 0;
    }

    public List<Subject> getSubjectsByParent(String parentCode) {
        List<Subject> subjects = getSubjectMap().get(parentCode);
        // never hand out null, register an empty list instead
        if (subjects == null) {
            subjects = new ArrayList<>();
            getSubjectMap().put(parentCode, subjects);
        }
        // The list returned is the one stored in the map, so changes a caller makes to it change
        // the cache.
        return subjects;
    }

    public String getRootSubjectName(String code) {
        return getSubjectName("0", code);
    }

    /**
     * Unlike getSubjectsByParent, this reads the map directly and registers nothing for an unknown
     * parent. An empty code, a missing or empty parent list, no matching code or a null name all
     * give an empty string.
     */
    public String getSubjectName(String parentCode, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        List<Subject> subjects = getSubjectMap().get(parentCode);
        if (subjects == null || subjects.size() <= 0) {
            return "";
        }

        for (int i = 0; i < subjects.size(); i++) {
            Subject subject = subjects.get(i);
            if (subject.getCode().equals(code)) {
                return subject.getName() == null
                        ? ""
                        : subject.getName();
            }
        }
        return "";
    }

    /**
     * Builds "root name / subType-subject name". For example, type "10" named Math with subType
     * "1001" named Algebra under it gives "Math / 1001-Algebra". Unknown codes leave their name
     * parts empty, as in " / 1001-".
     */
    public String describeBankOption(BankOption bankOption) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRootSubjectName(bankOption.getType()));
        sb.append(" / ");
        sb.append(bankOption.getSubType())
                .append("-")
                .append(getSubjectName(bankOption.getType(), bankOption.getSubType()));
        return sb.toString();
    }

    public static Observable<Quiz> createExamQuizzes(ExamInfo exam, JSONObject quizInfo, Map<String, UserAnswer> userAnswers) {
        // Observable.create defers the work, so fillExamQuizzes runs again on each subscription,
        // and exceptions it throws reach subscribers as errors.
        return Observable.create(emitter -> fillExamQuizzes(quizInfo, exam, userAnswers, emitter));
    }

    private static void fillExamQuizzes(JSONObject quizInfo, ExamInfo exam, Map userAnswers, ObservableEmitter emitter) throws Exception {
        String id = quizInfo.getString("id");

        String chapterId = quizInfo.getString("chapterId");
        String chapterName = quizInfo.getString("chapterName");
        String knowId = quizInfo.getString("knowId");
        String knowName = quizInfo.getString("knowName");
        // The chapter and know fields are copied onto the exam before the list is read, even if
        // the list then turns out to be empty.
        if (exam != null) {
            exam.setChapterId(chapterId);
            exam.setChapterName(chapterName);
            exam.setKnowId(knowId);
            exam.setKnowName(knowName);
        }


        JSONArray list = quizInfo.getJSONArray("list");
        // An absent or empty list ends the stream with an error and no quizzes.
        if (list == null || list.size() == 0) {
            emitter.onError(new Throwable("试卷内容异常，题目数为0。"));
            return;
        }

        // 分值信息
        JSONArray quesTypeList = quizInfo.getJSONArray("quesTypeList");
        Map<String, Integer> preScores = new HashMap<>();
        // Builds a score for each question type code from quesTypeList. Entries whose type or
        // preScore is empty are skipped, and a repeated type keeps the last entry's score.
        if (quesTypeList != null && quesTypeList.size() > 0) {
            for (int i = 0; i < quesTypeList.size(); i++) {
                JSONObject typeItem = quesTypeList.getJSONObject(i);
                String type = typeItem.getString("type");
                String preScore = typeItem.getString("preScore");
                if (CommonUtils.isAnyEmpty(type, preScore)) {
                    continue;
                }
                preScores.put(type, CommonUtils.parseInt(preScore, 0));
            }
        }

        int index = 1;
        for (int i = 0; i < list.size(); i++) {
            JSONObject quizInfo2 = list.getJSONObject(i);
            // Items with an empty or unrecognised type parse to nothing and are skipped without
            // using an index number.
            Maybe<Quiz> quiz = parseQuiz(id, quizInfo2);
            Quiz q = quiz.orNull();
            if (q == null) {
                continue;
            }
            if (exam != null) {
                q.setShowScore(exam.isShowScore());
                q.setExamType(exam.getType());
            }
            // Stored answers are applied only when the answer map has at least one key.
            if (userAnswers != null && userAnswers.keySet().size() > 0) {
                applyUserAnswers(q, userAnswers);
            }
            q.setChapterName(chapterName);
            q.setKnowName(knowName);
            // When any type scores were given, each quiz gets its type's score, or 0 if its type
            // is not listed. When none were given, the quiz keeps the score it was created with.
            if (preScores.size() > 0) {
                Integer preScore = preScores.get(q.getType().getTypeCode());
                if (preScore == null) {
                    preScore = 0;
                }
                q.setScore(preScore);
            }

            // Indices start at 1 and count only emitted quizzes. With three items where the second
            // has an unknown type, the other two get 1 and 2.
            q.setIndex(index++);
            emitter.onNext(q);
        }
        emitter.onComplete();
    }

    public Observable<Quiz> createQuizzesWithAnswers(JSONObject aInfo, Map<String, UserAnswer> userAnswers) {
        return Observable.create(s -> fillQuizzesWithAnswers(aInfo, userAnswers, s));
    }

    /**
     * Parses quizInfo itself as a single quiz, using its own id as the quiz id, so at most one
     * quiz is emitted. The list field is only checked, never parsed.
     */
    private static void fillQuizzesWithAnswers(JSONObject quizInfo, Map userAnswers, ObservableEmitter emitter) throws Exception {
        String id = quizInfo.getString("id");

        JSONArray list = quizInfo.getJSONArray("list");
        if (list == null || list.size() == 0) {
            emitter.onError(new Throwable("试卷内容异常，题目数为0。"));
        }

        Maybe<Quiz> q = parseQuiz(id, quizInfo);
        Quiz q2 = q.orNull();
        if (q2 != null) {
            // Answers are applied to the quiz before it is emitted.
            if (userAnswers != null && userAnswers.keySet().size() > 0) {
                applyUserAnswers(q2, userAnswers);
            }
            emitter.onNext(q2);
        }

        emitter.onComplete();
    }

    /**
     * Chooses the quiz class from the type code string. An empty or unrecognised code gives an
     * empty Maybe, which orNull turns into null for the callers here.
     */
    public static Maybe<Quiz> parseQuiz(String quizId, JSONObject qInfo) {
        String type = qInfo.getString("type");
        if (TextUtils.isEmpty(type)) {
            return Maybe.empty();
        }

        Quiz quiz;
        switch (type) {
            case "1": // 单选
                quiz = SelectItemQuiz.create(qInfo, quizId);
                break;
            case "2": // 多选
                quiz = MultiSelectQuiz.create(qInfo, quizId);
                break;
            case "3": // 判断
                quiz = JudgeQuiz.create(qInfo, quizId);
                break;
            case "4": // 填空
                quiz = MultiBlankQuiz.create(qInfo, quizId);
                break;
            // Codes "5" and "14" both use CalcQuiz and differ only in the boolean passed to
            // create.
            case "5": // 计算
                quiz = CalcQuiz.create(qInfo, quizId, false);
                break;
            case "14": // 综合
                quiz = CalcQuiz.create(qInfo, quizId, true);
                break;
            case "6": // 排序
                quiz = OrderQuiz.create(qInfo, quizId);
                break;
            case "7": // 连接
                quiz = MateQuiz.create(qInfo, quizId);
                break;
            case "8":
                quiz = BankQuiz.create(qInfo, quizId);
                break;
            case "9":
                quiz = DropDownQuiz.create(qInfo, quizId);
                break;
            case "13":
                quiz = ShortQuiz.create(qInfo, quizId);
                break;
            default:
                quiz = null;
        }
        return Maybe.of(quiz);
    }

    /**
     * Chooses the view for the quiz's QuizType and casts the quiz to the matching class. The quiz
     * must therefore be the class parseQuiz builds for that type, and other types give null.
     */
    public static AbsQuizView createQuizView(Context context, Quiz quiz) {
        AbsQuizView quizView;
        switch (quiz.getType()) {
            case SINGLE_SELECT:
                quizView = new SelectItemView(context, (SelectItemQuiz) quiz);
                break;
            case JUDGE:
                quizView = new JudgeView(context, (JudgeQuiz) quiz);
                break;
            case MULTI_SELECT:
                quizView = new MultiSelectView(context, (MultiSelectQuiz) quiz);
                break;
            case CALCULATE:
                quizView = new CalcQuizView(context, (CalcQuiz) quiz);
                break;
            case COMPCASE:
                quizView = new CalcQuizView(context, (CalcQuiz) quiz);
                break;
            case MULTI_BLANK:
                quizView = new MultiBlankView(context, (MultiBlankQuiz) quiz);
                break;
            case ORDER:
                quizView = new OrderQuizView(context, (OrderQuiz) quiz);
                break;
            case MATE:
                quizView = new MateQuizView(context, (MateQuiz) quiz);
                break;
            case BANK:
                quizView = new BankQuizView(context, (BankQuiz) quiz);
                break;
            case DROPDOWN:
                quizView = new DropDownQuizView(context, (DropDownQuiz) quiz);
                break;
            case SHORT:
                quizView = new ShortQuizView(context, (ShortQuiz) quiz);
                break;
            default:
                quizView = null;
        }
        return quizView;
    }

    /**
     * Applies the answer stored under the quiz's question id. For CALCULATE and COMPCASE quizzes,
     * it also applies each sub-quiz's own stored answer.
     */
    public static Quiz applyUserAnswers(Quiz quiz, Map<String, UserAnswer> userAnswers) {
        UserAnswer userAnswer = userAnswers.get(quiz.getQueId());
        applyUserAnswer(quiz, userAnswer);
        if (quiz.getType().equals(QuizType.CALCULATE) || quiz.getType().equals(QuizType.COMPCASE)) {
            boolean solved = false;
            List<Quiz> subQuizList = ((CalcQuiz) quiz).getSubQuizList();
            for (Quiz q : subQuizList) {
                userAnswer = userAnswers.get(q.getQueId());
                applyUserAnswer(q, userAnswer);
                if (q.isSolved()) {
                    solved = true;
                }
            }
            // The parent's solved flag is overwritten with whether any sub-quiz is solved. With
            // three sub-quizzes of which one was answered it becomes true. With none answered it
            // becomes false, even if the parent had an answer of its own.
            quiz.setSolved(solved);
        }
        return quiz;
    }

    private static void applyUserAnswer(Quiz quiz, UserAnswer userAnswer) {
        if (quiz == null) {
            return;
        }
        // With no quiz or no stored answer, the quiz is left untouched, including its solved flag.
        if (userAnswer == null) {
            return;
        }
        switch (quiz.getType()) {
            // Single select, judge, dropdown and short quizzes take the raw answer string, and the
            // listed list-based types convert it first.
            case SINGLE_SELECT:
            case JUDGE:
            case DROPDOWN:
            case SHORT:
                quiz.setAnswer(userAnswer.getAnswer());
                break;
            case MULTI_SELECT:
                quiz.setAnswer(parseStringAnswers(userAnswer.getAnswer()));
                break;
            case MULTI_BLANK:
                quiz.setAnswer(parseBlankAnswers(userAnswer.getAnswer()));
                break;
            case BANK:
                quiz.setAnswer(parseBankOptions(userAnswer.getAnswer()));
                break;
            case ORDER:
                quiz.setAnswer(parseStringAnswers(userAnswer.getAnswer()));
                break;
            case MATE:
                quiz.setAnswer(parseStringAnswers(userAnswer.getAnswer()));
                break;
            // Other types, such as CALCULATE and COMPCASE, get no answer set but are still marked
            // solved below.
            default:
        }
        quiz.setSolved(true);
    }

    /**
     * Returns null when there are no student answers or the quiz type gets no chart. Otherwise it
     * returns one bar per distinct answer item with its vote count.
     */
    public static BarData createAnswerChart(Quiz quiz) {
        List<StuAnswer> stuAnswers = quiz.getStuAnswers();
        if (stuAnswers == null) {
            return null;
        }

        Map<String, Integer> votes = new HashMap<>();
        // only these quiz types get an answer chart
        switch (quiz.getType()) {
            case SINGLE_SELECT:
            case MULTI_SELECT:
            case JUDGE:
                break;
            case DROPDOWN:
                break;
            default:
                return null;
        }

        // Each student answer is split on commas and every item counts as one vote, so answers
        // "A,B" and "B" give A=1 and B=2.
        for (StuAnswer stuAnswer : stuAnswers) {
            String[] items = stuAnswer.getUserAnswer().split(",");
            for (String item : items) {
                Integer vs = votes.get(item);
                if (vs == null) {
                    vs = 0;
                }
                votes.put(item, vs + 1);
            }
        }

        Object[] keys = votes.keySet().toArray();
        // Keys are sorted as strings, so bars follow lexicographic order; for example, "10" comes
        // before "2".
        Arrays.sort(keys);
        List<String> labels = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            // Keys "T" and "F" get fixed Chinese labels, and any other key is used as its own
            // label.
            if (key.equals("T")) {
                labels.add("正确");
            } else if (key.equals("F")) {
                labels.add("错误");
            } else {
                labels.add(key);
            }
            // Each entry takes the count as its value and the sorted position as its x index, so
            // the example above gives (1, 0) for A and (2, 1) for B.
            entries.add(new BarEntry(votes.get(key), i));
        }
        BarDataSet dataSet = new BarDataSet(entries, null);
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(Color.WHITE);
        // 50 percent of each bar slot is left as space.
        dataSet.setBarSpacePercent(50);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        BarData data = new BarData(labels, dataSets);
        data.setValueFormatter(new ChartFormatters.DecimalValueFormatter());
        return data;
    }

    /* region 解析用户答案 */

    private static List<BlankAnswer> parseBlankAnswers(String text) {
        // Malformed JSON is logged and gives a null answer, and empty text gives a null answer.
        // Otherwise the parsed list is returned as a new ArrayList.
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<BlankAnswer>>() {
            }.getType();
            List<BlankAnswer> answers = gson.fromJson(text, listType);
            return answers == null ? null : new ArrayList<>(answers);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like parseBlankAnswers but for bank options: malformed JSON is logged and gives null,
     * and otherwise a new ArrayList is returned.
     */
    private static List<BankOption> parseBankOptions(String text) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<BankOption>>() {
            }.getType();
            List<BankOption> answers = gson.fromJson(text, listType);
            return answers == null ? null : new ArrayList<>(answers);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text starting with "[" is read as a JSON string array, and anything else is split on commas,
     * so "[\"A\",\"C\"]" and "A,C" both give [A, C]. The result is a new ArrayList that can grow.
     */
    private static List<String> parseStringAnswers(String text) {
        String[] texts = text.startsWith("[")
                ? new Gson().fromJson(text, String[].class)
                : text.split(",");
        List<String> answers = new ArrayList<>(Arrays.asList(texts));
        return answers;
    }

    /* endregion */

}
