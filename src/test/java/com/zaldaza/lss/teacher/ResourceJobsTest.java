/*
 * Robolectric tests that drive the teacher app's resource screens against the server that
 * BackendRunner provides. Each test opens a class, taps a knowledge point and selects or opens
 * rows, then checks the server's stored records and what a later visit shows. Navigation relies on
 * Screens.follow, which waits for the activity the previous tap started and opens it, so every
 * step needs the tap before it to have started an activity. The helpers shown, shownPart and
 * ticking advance the main looper clock in 100 ms steps while polling, because lists and players
 * deliver after delays. The quiz tests call QuizHelper directly on the exam document fetched from
 * the server, and the note test writes to LocalDataStore.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitTexts;
import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.roleGrid;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldaza.android.exam.model.BankQuiz;
import com.zaldaza.android.exam.model.CalcQuiz;
import com.zaldaza.android.exam.model.MateQuiz;
import com.zaldaza.android.exam.model.MultiBlankQuiz;
import com.zaldaza.android.exam.model.MultiSelectQuiz;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.QuizType;
import com.zaldaza.android.exam.model.SingleQuiz;
import com.zaldaza.android.exam.model.UserAnswer;
import com.zaldaza.android.player.videoplayer.ZYTextureView;
import com.zaldaza.android.player.videoplayer.ZYVideoPlayer;
import com.zaldaza.android.widget.autoScrollViewPager.AutoScrollViewPager;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.ResDocNote;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.lss.teacher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The resource jobs of a lesson: publishing a knowledge point's resources, documents, videos, exam papers and cases. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ResourceJobsTest {

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    public void publishingResourcesOfAKnowledgePointShowsThemPublishedOnTheNextVisit() {
        Activity detail = openClass();
        Activity publish = openPoint(detail, "会计等式");
        // The wait needs the "未发布" heading and all three rows at once, so the list has been handed
        // over before its order is read.
        shown(publish, "未发布", "会计等式讲义", "会计等式精讲视频", "案例分析：甲公司的会计要素");
        // Only the point's topic of an earlier lesson (t104) is published yet.
        List<String> first = texts(publish.getWindow().getDecorView());
        // Rows before the "已发布" heading are unpublished. When no row is published there is no
        // heading, so the list size becomes the boundary. For example, [未发布, 讲义, 视频, 已发布, 案例]
        // gives a boundary of 3, and 讲义 at index 1 counts as unpublished.
        int published = first.contains("已发布") ? first.indexOf("已发布") : first.size();
        assertTrue(first.indexOf("会计等式讲义") < published);
        assertTrue(first.indexOf("会计等式精讲视频") < published);

        // On an unpublished row a tap selects it, so both rows go into the publish request.
        tapRow(publish, "会计等式讲义");
        tapRow(publish, "会计等式精讲视频");
        TextView button = publish.findViewById(R.id.btPublish);
        // The assertion checks that selecting rows enabled the button before it is clicked.
        assertTrue(button.isEnabled());
        button.performClick();
        // The server records the publish off the main thread, so await polls until dk102's
        // isPreview flag reads "Y".
        Screens.await(() -> "Y".equals(BackendRunner.server().resource("dk102").get("isPreview")));
        // Publishing ties the resource to the running lesson's schedule, sc101c.
        assertEquals("sc101c", BackendRunner.server().resource("dk102").get("scheduleId"));

        // A second tap on the same chapter screen builds a new resource screen, which reads the
        // publish state again.
        Activity again = openPoint(detail, "会计等式");
        shown(again, "未发布", "已发布");
        List<String> shown = texts(again.getWindow().getDecorView());
        // Both selected rows now sit below the "已发布" heading, while the case row stays above it as
        // unpublished.
        assertTrue(shown.indexOf("已发布") < shown.indexOf("会计等式讲义"));
        assertTrue(shown.indexOf("已发布") < shown.indexOf("会计等式精讲视频"));
        assertTrue(shown.indexOf("案例分析：甲公司的会计要素") < shown.indexOf("已发布"));
    }

    @Test
    public void aLessonStartsAfterConfirmationAndEndsWithAfterClassResources() {
        // This test uses the class "经济法基础 春季班" rather than the class c101 that openClass opens.
        Activity teach = TeachJobsTest.openTeach();
        Activity detail = TeachJobsTest.openClass(teach, "经济法基础 春季班");
        Screens.settle();
        detail.findViewById(R.id.layoutLesson).performClick();
        // Declining the start question leaves no lesson running, so the sign-up tap shows the
        // no-lesson message.
        answer("是否开始上课？", DialogInterface.BUTTON_NEGATIVE);
        detail.findViewById(R.id.layoutSignUp).performClick();
        awaitTexts(detail, "当前无课次进行，无法进行签到");

        detail.findViewById(R.id.layoutLesson).performClick();
        // Confirming the question starts the lesson. settle gives the server time to create the
        // schedule before sign-up is tapped.
        answer("是否开始上课？", DialogInterface.BUTTON_POSITIVE);
        Screens.settle();
        detail.findViewById(R.id.layoutSignUp).performClick();
        // The roster screen's intent carries the id of the new schedule, and the server is queried
        // with that id.
        Activity roster = Screens.open(HomeJobsTest.awaitStarted());
        String scheduleId = roster.getIntent().getStringExtra("scheduleId");
        Map<String, Object> lesson = BackendRunner.server().schedule(scheduleId);
        // A started lesson belongs to class c102 and has status "1".
        assertEquals(Arrays.asList("c102", "1"), Arrays.asList(lesson.get("classesId"), lesson.get("status")));
        // The subtitle shows the schedule's playDate, formatted by TimeUtils.
        assertEquals("开课时间：" + TimeUtils.formatChineseDate((String) lesson.get("playDate")), HomeJobsTest.text(detail, R.id.text_subTitle));
        awaitTexts(roster, "签到人数：0", "学员数量：3");

        // The same button now ends the lesson with after-class resources.
        detail.findViewById(R.id.layoutLesson).performClick();
        // While a lesson runs, the lesson button opens the after-class resource screen instead of
        // the start question.
        Activity after = Screens.follow();
        shown(after, "发布课后资源", "未发布", "法律关系讲义");
        tapRow(after, "法律关系讲义");
        after.findViewById(R.id.btPublish).performClick();
        // Publishing after-class resources ends the lesson, and the schedule's status moves to
        // "2".
        Screens.await(() -> "2".equals(BackendRunner.server().schedule(scheduleId).get("status")));
        // The after-class record links the schedule to the resource by its data path.
        assertTrue(BackendRunner.server().afterClass().stream().anyMatch(a -> scheduleId.equals(a.get("scheduleId"))
                && "data/res/dk201/res.json".equals(a.get("id"))));

        // A freshly opened class screen reads the ended state, so sign-up again has no running
        // lesson.
        Activity again = TeachJobsTest.openClass(teach, "经济法基础 春季班");
        Screens.settle();
        again.findViewById(R.id.layoutSignUp).performClick();
        awaitTexts(again, "当前无课次进行，无法进行签到");
    }

    @Test
    public void anInClassExamIsPublishedToTheRunningLesson() {
        // This opens class c101, whose running lesson is sc101c, as the publish check at the end
        // expects.
        Activity detail = openClass();
        Screens.settle();
        detail.findViewById(R.id.layoutLessonExam).performClick();
        Activity select = Screens.follow();
        awaitTexts(select, "会计等式");
        // The exam flow first asks for a knowledge point and then lists that point's exercises.
        tap(select.findViewById(R.id.recyclerView), "会计等式");
        Activity exercise = Screens.follow();
        shown(exercise, "发布课堂练习", "类型: 课堂");
        tapRow(exercise, "类型: 课堂");
        exercise.findViewById(R.id.btPublish).performClick();
        // As with documents, an exam that is published gets isPreview "Y" and the running
        // schedule's id.
        Screens.await(() -> "Y".equals(BackendRunner.server().resource("ek102a").get("isPreview")));
        assertEquals("sc101c", BackendRunner.server().resource("ek102a").get("scheduleId"));
    }

    /** Waits for the app's question and answers it with the button. */
    private static void answer(String question, int button) {
        // The dialog can appear after a server reply, so await waits until the latest dialog is a
        // showing support AlertDialog. If none appears within 20 s, await fails.
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must carry the expected question text, so the test does not answer some other
        // prompt.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.getButton(button).performClick();
    }

    @Test
    public void aDocumentShowsItsPagesGridAndGalleryAndKeepsNotesAndTheLastPage() {
        Activity detail = openClass();
        Activity publish = openPoint(detail, "会计要素");
        shown(publish, "会计要素讲义");
        tapRow(publish, "会计要素讲义");
        Activity doc = Screens.follow();
        // The indicator reads "current/total", so this document has four pages and opens on the
        // first.
        awaitTexts(doc, "当前为1/4");
        // ViewPager items count from zero, so item 2 is the third page: 3/4.
        find(doc.getWindow().getDecorView(), AutoScrollViewPager.class).get(0).setCurrentItem(2);
        awaitTexts(doc, "当前为3/4");
        ((EditText) doc.findViewById(R.id.editText_input)).setText("资产的定义要记牢");
        doc.findViewById(R.id.btn_done).performClick();
        awaitTexts(doc, "资产的定义要记牢");

        doc.findViewById(R.id.image_grid).performClick();
        Activity grid = Screens.follow();
        RecyclerView cells = grid.findViewById(R.id.recyclerView);
        // The grid fills asynchronously and must hold one cell per page: four.
        Screens.await(() -> cells.getAdapter().getItemCount() == 4);
        // Adapter position 1 is the second page, so the gallery opens at 2/4.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity gallery = Screens.follow();
        awaitTexts(gallery, "会计要素讲义", "当前为2/4");

        // Leaving the document lets it keep its last page (3) for the next visit.
        doc.onBackPressed();
        publish = openPoint(detail, "会计要素");
        shown(publish, "会计要素讲义");
        tapRow(publish, "会计要素讲义");
        Activity again = Screens.follow();
        // The document reopens on the remembered page 3, with the note written there.
        awaitTexts(again, "当前为3/4", "资产的定义要记牢");
        find(again.getWindow().getDecorView(), AutoScrollViewPager.class).get(0).setCurrentItem(0);
        awaitTexts(again, "当前为1/4");
        // After moving to page 1 the note is gone, which shows that notes are stored per page and
        // not per document.
        assertFalse(texts(again.getWindow().getDecorView()).contains("资产的定义要记牢"));
    }

    @Test
    public void autoPlayTurnsThePagesAtTheIntervalAndLoops() {
        Activity publish = openPoint(openClass(), "货币资金");
        shown(publish, "货币资金讲义");
        tapRow(publish, "货币资金讲义");
        Activity doc = Screens.follow();
        awaitTexts(doc, "当前为1/4");
        doc.findViewById(R.id.image_auto_setting).performClick();
        // The same settings dialog object is reused for the second round below.
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        // Interval and loop are refused until auto play is on.
        settings.findViewById(R.id.tv_add).performClick();
        // The refusal is a new dialog, so the check reads the latest dialog rather than settings.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先开启自动播放"));
        settings.findViewById(R.id.image_auto).performClick();
        settings.findViewById(R.id.tv_add).performClick();
        // After auto play is switched on, one tap on add shows an interval of 3s.
        assertEquals("3s", ((TextView) settings.findViewById(R.id.tv_time)).getText().toString());
        // Turning on looping lets the last page wrap to the first.
        settings.findViewById(R.id.image_circulate).performClick();
        settings.findViewById(R.id.btn_ready).performClick();
        assertFalse(settings.isShowing());

        // At 3 s per page: 3 s gives 2/4, 6 more seconds give two more turns to 4/4, and 3 more
        // seconds wrap back to 1/4.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        awaitTexts(doc, "当前为2/4");
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        awaitTexts(doc, "当前为4/4");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        awaitTexts(doc, "当前为1/4");

        // Off again: the pages stay.
        doc.findViewById(R.id.image_auto_setting).performClick();
        // Tapping image_auto again switches auto play off. Six idle seconds would otherwise turn
        // two pages, so staying on 1/4 proves that auto play stopped.
        settings.findViewById(R.id.image_auto).performClick();
        settings.findViewById(R.id.btn_ready).performClick();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        awaitTexts(doc, "当前为1/4");
    }

    @Test
    public void aVideoPlaysPausesAndSeeksOverWifi() {
        // The video plays without a warning only on WiFi. The mobile-data test below shows the
        // other case.
        network(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The media is 60000 ms long and has no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleInfoAtOffset(1, 3, 0); // the first frame is shown (an event at 0 is never due)
            // The scripted error at 45 s drives the interruption case checked at the end.
            info.scheduleErrorAtOffset(45000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        Activity publish = openPoint(openClass(), "会计要素");
        shown(publish, "会计要素精讲视频");
        tapRow(publish, "会计要素精讲视频");
        Activity video = Screens.follow();
        ZYVideoPlayer player = find(video.getWindow().getDecorView(), ZYVideoPlayer.class).get(0);
        // Playback waits for a display surface, and the test supplies one because Robolectric
        // draws none.
        startSurface(video);
        ticking(player::isPlaying);
        // The selected rate decides the stream URL, which here is the sd file of resource vk101.
        assertEquals(BackendRunner.server().baseUrl() + "data/res/vk101/sd.mp4", player.getRateTypes().get(player.getSelectRate()).getUrl());

        // The same control toggles playback: one click pauses and a second click resumes.
        video.findViewById(R.id.restart_or_pause).performClick();
        assertTrue(player.isPaused());
        video.findViewById(R.id.restart_or_pause).performClick();
        ticking(player::isPlaying);

        SeekBar seek = video.findViewById(R.id.seek);
        // The test expects a position of at least 30000 ms, half of the 60000 ms media, after the
        // seek bar is set to 50.
        seek.setProgress(50);
        ((SeekBar.OnSeekBarChangeListener) shadowOf(seek).getOnSeekBarChangeListener()).onStopTrackingTouch(seek);
        ticking(() -> player.getCurrentPosition() >= 30000);

        // The connection breaks at 45 s: this stream shows its message.
        ticking(player::isError);
        awaitTexts(video, "直播信号中断，请稍后再试");
    }

    @Test
    public void onMobileDataAVideoWaitsForTheTeachersChoice() {
        // On mobile data the app shows a warning dialog before any playback.
        network(ConnectivityManager.TYPE_MOBILE);
        Activity publish = openPoint(openClass(), "会计要素");
        shown(publish, "会计要素精讲视频");
        tapRow(publish, "会计要素精讲视频");
        Activity video = Screens.follow();
        ZYVideoPlayer player = find(video.getWindow().getDecorView(), ZYVideoPlayer.class).get(0);
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Until the teacher answers the warning, the player stays idle, and cancelling keeps it
        // idle.
        assertTrue(player.isIdle());
        tap(warning.getWindow().getDecorView(), "取消");
        assertTrue(player.isIdle());
    }

    @Test
    public void anExamPaperShowsEveryQuizAndTheIndexJumpsToOne() {
        Activity publish = openPoint(openClass(), "会计要素");
        shown(publish, "类型: 课堂");
        tapRow(publish, "类型: 课堂");
        Activity exam = Screens.follow();
        // The title is a CharSequence, so contentEquals compares its text. The title also shows
        // that the paper has 11 quizzes.
        ticking(() -> "第1题，共11题".contentEquals(((android.support.v7.app.AppCompatActivity) exam).getSupportActionBar().getTitle()));
        // Teacher mode: page by page, every quiz shows its answer.
        ViewPager pages = exam.findViewById(R.id.view_pager);
        StringBuilder shown = new StringBuilder();
        // Only the current page's views are reliably present, so each of the 11 pages is shown in
        // turn and its texts are collected.
        for (int i = 0; i < 11; i++) {
            pages.setCurrentItem(i, false);
            Screens.settle();
            // Joining with "|" marks where one text ends, so "正确答案：A|" matches only a text that
            // ends right after A.
            shown.append(String.join("|", texts(pages)));
        }
        for (String answer : new String[]{"正确答案：A|", "正确答案：A,B,D|", "正确答案：正确|", "A：负债", "B：所有者权益",
                "正确答案：C|100-40=60", "A：5", "正确答案：B,A,C|", "资产->存货", "负债->应付账款", "借/", "贷/", "金额:10000",
                "正确答案：简答：按教材表述作答即可。", "正确答案：错误|", "正确答案：B|长期借款属于非流动负债。"}) {
            assertTrue(answer, shown.toString().contains(answer));
        }
        exam.findViewById(R.id.relativeLayout).performClick();
        android.app.Dialog index = ShadowDialog.getLatestDialog();
        RecyclerView cells = index.findViewById(R.id.recycleView);
        // The index holds 22 items: eleven type headings, as the next assertion names them, and
        // eleven quiz numbers.
        Screens.await(() -> cells.getAdapter().getItemCount() == 11 + 11);
        assertTrue(texts(cells).containsAll(Arrays.asList("单选题", "多选题", "判断题", "填空题", "综合题", "案例分析题",
                "排序题", "配对题", "分录题", "下拉题", "简答题")));
        // Tapping number 8 jumps to quiz 8 and closes the index.
        tap(cells, "8");
        ticking(() -> "第8题，共11题".contentEquals(((android.support.v7.app.AppCompatActivity) exam).getSupportActionBar().getTitle()));
        assertFalse(index.isShowing());
    }

    @Test
    public void aCaseShowsItsMaterialAndQuizzes() {
        Activity publish = openPoint(openClass(), "会计等式");
        shown(publish, "案例分析：甲公司的会计要素");
        RecyclerView list = publish.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // tapRow would click layout_container. The case needs its layout_detail view clicked
            // to open the case, and only rows on screen are searched.
            if (texts(list.getChildAt(i)).contains("案例分析：甲公司的会计要素")) list.getChildAt(i).findViewById(R.id.layout_detail).performClick();
        }
        Activity caseView = Screens.follow();
        awaitTexts(caseView, "查看案例");
        // The material's WebView is added after loading, so the test waits for it before reading
        // what it was given.
        Screens.await(() -> !find(caseView.getWindow().getDecorView(), android.webkit.WebView.class).isEmpty());
        android.webkit.WebView material = find(caseView.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
        org.robolectric.shadows.ShadowWebView web = shadowOf(material);
        // The material may have been loaded with or without a base URL, so whichever call was
        // recorded supplies the HTML.
        String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadData().data;
        assertTrue(html.contains("甲公司2024年3月"));
        // The quiz text appears inside a longer text, so only a substring match is required.
        shownPart(caseView, "购入原材料影响的会计要素是");
    }

    @Test
    public void everyQuizTypeIsParsedFromTheExamDocument() throws Exception {
        JSONObject paper = JSON.parseObject(fetch("data/exam/ek101a.json"));
        // With no answers passed, the paper is parsed from the document alone. The stream is
        // collected into a list and blocks until parsing ends.
        List<Quiz> quizzes = QuizHelper.createExamQuizzes(null, paper, null).toList().blockingGet();
        List<QuizType> types = new ArrayList<>();
        for (Quiz q : quizzes) types.add(q.getType());
        // Quizzes keep the document's order, with one quiz of each of the eleven types.
        assertEquals(Arrays.asList(QuizType.SINGLE_SELECT, QuizType.MULTI_SELECT, QuizType.JUDGE, QuizType.MULTI_BLANK,
                QuizType.CALCULATE, QuizType.ORDER, QuizType.MATE, QuizType.BANK, QuizType.DROPDOWN, QuizType.SHORT,
                QuizType.COMPCASE), types);
        assertEquals("A", ((SingleQuiz) quizzes.get(0)).getAnswerOption());
        assertEquals(4, ((MultiSelectQuiz) quizzes.get(1)).getOptions().size());
        assertEquals("所有者权益", ((MultiBlankQuiz) quizzes.get(3)).getOptions().get(1).getAnswerOption());
        CalcQuiz calc = (CalcQuiz) quizzes.get(4);
        // Composite quizzes (CALCULATE, COMPCASE) hold sub-quizzes with their own types.
        assertEquals(QuizType.SINGLE_SELECT, calc.getSubQuizList().get(0).getType());
        assertEquals(QuizType.MULTI_BLANK, calc.getSubQuizList().get(1).getType());
        assertEquals(2, ((MateQuiz) quizzes.get(6)).getOptions2().size());
        assertEquals("1", ((BankQuiz) quizzes.get(7)).getAnswerOption().get(1).getJd());
        assertEquals(QuizType.DROPDOWN, ((CalcQuiz) quizzes.get(10)).getSubQuizList().get(1).getType());
        // quesTypeList's score per type replaces the quiz's own; numbers run from 1.
        assertEquals(Integer.valueOf(2), quizzes.get(0).getScore());
        assertEquals(Integer.valueOf(4), quizzes.get(1).getScore());
        // The last of 11 quizzes has index 11.
        assertEquals(11, quizzes.get(10).getIndex());
    }

    @Test
    public void answersAreRightOnlyWhenTheyMatchTheKey() throws Exception {
        JSONObject paper = JSON.parseObject(fetch("data/exam/ek101a.json"));
        Map<String, UserAnswer> answers = new HashMap<>();
        // Answers are keyed by quiz id. A sub-quiz's id, such as q5-1, is the parent's id plus a
        // suffix.
        answers.put("q1", answer("q1", "A"));
        answers.put("q2", answer("q2", "D,B,A"));      // any order: sorted before the check
        answers.put("q3", answer("q3", "F"));
        answers.put("q7", answer("q7", "[\"2\",\"1\"]"));   // per option, the letter of its match
        answers.put("q5-1", answer("q5-1", "C"));      // a sub-quiz solves its calculation
        answers.put("q4", answer("q4", ""));           // an empty blank answer is no answer
        // A debit of 10000 split into decimal amounts whose double sum is not 10000.
        answers.put("q8", answer("q8", "[" + entry("0", "140301", "9999.7") + "," + entry("0", "140301", "0.1") + ","
                + entry("0", "140301", "0.2") + "," + entry("1", "100201", "10000") + "]"));
        answers.put("q9", answer("q9", null));         // a single choice kept without an answer
        List<Quiz> quizzes = QuizHelper.createExamQuizzes(null, paper, answers).toList().blockingGet();
        // Results follow document order: index 2 is q3, answered wrongly but still solved; index 5
        // got no answer and is not solved; index 7 is the entry quiz q8.
        assertTrue(quizzes.get(0).isRight());
        assertTrue(quizzes.get(1).isRight());
        assertTrue(quizzes.get(2).isSolved());
        assertFalse(quizzes.get(2).isRight());
        assertTrue(quizzes.get(6).isRight());
        assertTrue(quizzes.get(4).isSolved());
        assertFalse(quizzes.get(5).isSolved());
        assertTrue(quizzes.get(3).isSolved());
        // The entry amounts 9999.7, 0.1 and 0.2 balance the credit of 10000 even though their
        // double sum differs slightly, so the entry still counts as right.
        assertTrue(quizzes.get(7).isRight());
        // q9 has an answer record whose answer is null, and it is not right.
        assertFalse(quizzes.get(8).isRight());
    }

    /**
     * Builds one entry line as JSON. The type is the first four characters of subType, so ("0",
     * "140301", "0.1") gives type "1403", subType "140301" and option "0.1". A subType shorter
     * than four characters throws.
     */
    private static String entry(String jd, String subType, String amount) {
        return "{\"jd\":\"" + jd + "\",\"type\":\"" + subType.substring(0, 4) + "\",\"subType\":\"" + subType
                + "\",\"option\":\"" + amount + "\"}";
    }

    @Test
    public void notesAreKeptPerPage() {
        // A logged-in user comes first, because LocalDataStore is used after logIn.
        logIn("teacher", "123456");
        ResDocNote note = new ResDocNote();
        note.setId("n1");
        // The resId key names both the document and the page, and notes are looked up by that
        // exact string.
        note.setResId("会计科目分类讲义 第2页");
        note.setContent("先记一级科目");
        note.setCreateTime(1700000000L);
        LocalDataStore.getInstance().saveDocNote(note);
        assertEquals(1, LocalDataStore.getInstance().getDocNotes("会计科目分类讲义 第2页").size());
        assertEquals("先记一级科目", LocalDataStore.getInstance().getDocNotes("会计科目分类讲义 第2页").get(0).getContent());
        // Another page's key finds nothing, even within the same document.
        assertTrue(LocalDataStore.getInstance().getDocNotes("会计科目分类讲义 第1页").isEmpty());
        // Deletion goes by the note's id, not by its page key.
        LocalDataStore.getInstance().deleteResourceNote("n1");
        assertTrue(LocalDataStore.getInstance().getDocNotes("会计科目分类讲义 第2页").isEmpty());
    }

    private static UserAnswer answer(String id, String text) {
        UserAnswer a = new UserAnswer();
        a.setId(id);
        a.setAnswer(text);
        return a;
    }

    /**
     * Reads the whole resource at the server's base URL plus the path, and decodes it as UTF-8
     * once all bytes are in.
     */
    private static String fetch(String path) throws Exception {
        try (InputStream in = new URL(BackendRunner.server().baseUrl() + path).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. Bytes are copied in
            // chunks of up to 8 KB.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void network(int type) {
        // Robolectric's ConnectivityManager shadow reports this as the active network: connected,
        // of the given type, with subtype 0 and marked available.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** The display's surface becomes ready, as the system reports it once the video view is drawn. */
    private static void startSurface(Activity video) {
        // Calls the texture view's listener directly with a 640x360 surface. settle then lets the
        // player react to the new surface.
        ZYTextureView texture = find(video.getWindow().getDecorView(), ZYTextureView.class).get(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 360);
        Screens.settle();
    }


    /** Logs in, opens the teaching workspace and the class c101; returns its chapter screen. */
    private static Activity openClass() {
        // Logging in as teacher and tapping "上课" opens the workspace. The class row appears only
        // after loading, so awaitTexts waits for it.
        MainActivity main = logIn("teacher", "123456");
        tap(roleGrid(main), "上课");
        Activity teach = Screens.follow();
        awaitTexts(teach, "初级会计实务 春季班");
        tap(teach.getWindow().getDecorView(), "初级会计实务 春季班");
        return Screens.follow();
    }

    /** Taps the knowledge point on the class's chapter screen; returns the resource screen. */
    private static Activity openPoint(Activity detail, String knowName) {
        // The point's name must be on screen before it can be tapped.
        awaitTexts(detail, knowName);
        tap(detail.getWindow().getDecorView(), knowName);
        return Screens.follow();
    }

    /** Waits for the condition while the app's clock runs. */
    private static void ticking(java.util.function.BooleanSupplier condition) {
        // Each poll advances the looper clock by 100 ms, so timed app work progresses while
        // await's 20 s real-time limit keeps running.
        Screens.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Waits, letting the app's clock run, until the screen shows the texts (the list is handed over after a delay). */
    private static void shown(Activity activity, String... wanted) {
        try {
            Screens.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(wanted));
            });
        } catch (AssertionError e) {
            // The failure message lists the texts on screen at the time, to show what was there
            // instead.
            throw new AssertionError("shown: " + texts(activity.getWindow().getDecorView()), e);
        }
    }

    /**
     * Like shown, but needs a single text that contains the part, not an exact match.
     */
    private static void shownPart(Activity activity, String part) {
        try {
            Screens.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part));
            });
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(activity.getWindow().getDecorView()), e);
        }
    }

    /** Taps the resource row that shows the text (selects it, or opens it when it is published). */
    private static void tapRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only attached rows are searched, so the row must be on screen. The first row that shows
        // the text is the one clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.findViewById(R.id.layout_container).performClick();
                Screens.settle();
                return;
            }
        }
        // Failing lists every text in the list.
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }
}
