/*
 * Base of every question model. It holds the identity (question id and exam id), the text and
 * analysis, the typed user answer A and the solved and right flags. It also holds display settings
 * such as index, score and whether the score, answer and analysis are shown. Subclasses supply
 * getType and getStringAnswer and override setAnswer to set solved and right after storing the
 * answer. getTitle combines index, type name, sub-question count and score for display, and
 * compareTo orders quizzes by the numeric code of their type.
 */
package com.zaldaza.android.exam.model;

import android.text.TextUtils;

import com.zaldaza.cloudclass.NumberUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public abstract class Quiz<A> implements Serializable, Comparable<Quiz> {

    private static final String TAG = "Quiz";

    private final String examId;
    private final String content;
    private final String queId;
    private final String analysis;
    private boolean solved;
    private boolean right;
    /**
     * Raw server JSON kept by the factories; toJson depends on it being set.
     */
    private JSONObject json;
    /**
     * Position in the exam; a value of 0 makes getTitle show only the type name.
     */
    private int index;
    private A answer;
    private String chapterName;
    private String knowName;
    private String examType;
    private int errorCount;
    private double errorRate;
    private List<StuAnswer> stuAnswers;
    private List<QuizImage> imageUrls;
    /**
     * The score is hidden in the title unless turned on, while the analysis is shown by default.
     */
    private boolean showScore = false;
    private boolean showAnswer;
    private boolean showAnalysis = true;
    private boolean isSub;
    private boolean isSave;
    private boolean isTeacher;
    /**
     * Stays null until setQueScore receives a non-empty score string.
     */
    private Integer score;

    protected Quiz(String examId, String id, String content, String analysis) {
        this.examId = examId;
        this.content = content;
        this.queId = id;
        this.analysis = analysis;
    }

    /**
     * 获取试题题干名称
     *
     * @return
     */
    public String getTitle() {
        // Example: index 3 on a top-level MULTI_SELECT with showScore on and score 5 gives "第3题
        // 多选题，5分". As a sub-question, the type name becomes "不定项选择题" and the prefix uses 小题.
        if (index == 0) {
            return getType().getTypeName(isSub);
        }
        String title = String.format(isSub ? "第%d小题  %s" : "第%d题  %s",
                index, getType().getTypeName(isSub));
        // Any subclass reporting CALCULATE or COMPCASE must be a CalcQuiz, or this cast throws
        // ClassCastException when index is nonzero.
        if (isCalc()) {
            title += ",共" + ((CalcQuiz) this).getSubQuizList().size() + "小题";
        }
        if (showScore && score != null) {
            title += String.format("，%s分", score);
        }
        return title;
    }

    public boolean isSave() {
        return isSave;
    }


    public void setSave(boolean save) {
        isSave = save;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * 图片列表
     *
     * @return
     */
    public List<QuizImage> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<QuizImage> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /***
     * 是否是综合题
     */
    public boolean isCalc() {
        return getType().equals(QuizType.CALCULATE) || getType().equals(QuizType.COMPCASE);
    }

    /***
     * 是否是配对题
     */
    public boolean isMate() {
        return getType().equals(QuizType.MATE);
    }

    // 获取试题类型
    public abstract QuizType getType();

    /**
     * 试题内容
     *
     * @return
     */
    public String getContent() {
        // Null content comes back as an empty string, and so does null analysis below, so views
        // need no null check.
        return content == null ? "" : content;
    }

    /**
     * 试题Id
     *
     * @return
     */
    public String getQueId() {
        return queId;
    }


    /**
     * 考试Id
     *
     * @return
     */
    public String getExamId() {
        return examId;
    }

    /**
     * 试题解析
     *
     * @return
     */
    public String getAnalysis() {
        return analysis == null ? "" : analysis;
    }

    /***
     * 获取数据
     */
    public JSONObject getJson() {
        return json;
    }


    /**
     * json字符串
     *
     * @return
     */
    public String toJson() {
        // Throws NullPointerException if setJson was never called; every factory shown sets it.
        return json.toString();
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * 获取用户答案
     *
     * @return
     */
    public abstract String getStringAnswer();

    /**
     * 用户答案
     *
     * @return
     */
    public A getAnswer() {
        return answer;
    }

    public void setAnswer(A answer) {
        this.answer = answer;
    }

    /**
     * 回答正确
     *
     * @return
     */
    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    /**
     * 已作答
     *
     * @return
     */
    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    /**
     * 是否是子题
     *
     * @return
     */
    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }

    /**
     * 是否是老师
     *
     * @return
     */
    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    /**
     * 获取章节名称
     *
     * @return
     */
    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * 知识点名称
     *
     * @return
     */
    public String getKnowName() {
        return knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public String getExamType() {
        return examType;
    }

    /**
     * 考试的类型
     *
     * @return
     */
    public String getExamTypeName() {
        // Only "1" maps to "课堂"; any other value, including null, gives "课后".
        return "1".equals(examType) ? "课堂" : "课后";
    }


    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * 试题在考试里面的顺序
     *
     * @return
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /***
     * 错误数
     * @return
     */
    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public double getErrorRate() {
        return errorRate;
    }

    public void setErrorRate(double errorRate) {
        this.errorRate = errorRate;
    }

    public List<StuAnswer> getStuAnswers() {
        return stuAnswers;
    }

    public void setStuAnswers(List<StuAnswer> stuAnswers) {
        this.stuAnswers = stuAnswers;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public void setQueScore(String queScore) {
        // A null or empty score leaves score unchanged, so the title gets no score suffix.
        // Otherwise the text goes to NumberUtils.toInt with -1 as the second argument.
        if (TextUtils.isEmpty(queScore)) {
            return;
        }
        setScore(NumberUtils.toInt(queScore, -1));
    }

    public boolean isShowScore() {
        return showScore;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the question id plus the exam id, compared null-safely. The same pair feeds
        // hashCode, so equal quizzes hash alike.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Quiz quiz = (Quiz) o;
        if (queId != null ? !queId.equals(quiz.queId) : quiz.queId != null)
            return false;
        return examId != null ? examId.equals(quiz.examId) : quiz.examId == null;
    }

    @Override
    public int hashCode() {
        int result = queId != null ? queId.hashCode() : 0;
        result = 31 * result + (examId != null ? examId.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(Quiz o) {
        // Uses the top-level type codes. JUDGE (3) against SHORT (13) gives -10, so judge
        // questions sort first, and COMPCASE (14) sorts last.
        return this.getType().getIntType() - o.getType().getIntType();
    }
}
