/*
 * Robolectric tests that drive the university teacher's app screen by screen against the
 * TeacherServer that BackendRunner runs, and act as students through server.signIn. Each test logs
 * in with logInGx. It then opens a class from MainActivity's list, following each started activity
 * with Screens.follow, and checks what the screens show after the server answers. The sign-in
 * screen refreshes its list on a 5-second Observable.interval, and the @Before hook moves that
 * timer onto the main looper. So the poll only comes round when a test idles the looper, and
 * server.signListPolls counts how many poll requests reached the server.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitTexts;
import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.text;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.DocActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.VideoActivity;
import com.zaldaza.server.TeacherServer;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.ui.sign.ScheduleSignDetailActivity;
import com.zaldaza.univ_tea.ui.sign.SignHistoryActivity;
import com.zaldaza.univ_tea.ui.sign.StartSignActivity;
import com.zaldaza.univ_tea.ui.teach.UnivClassDetailActivity;
import com.zaldaza.univ_tea.ui.teach.UnivKnowResListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The university teacher's jobs (a user with isGx): classes, knowledge points, class sign-in and its history. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: a class's four students fit
public class UnivJobsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    /**
     * One server for the whole test, shared with the runner: its seed holds classes c201 (four
     * students) and c202 (two teaching classes), and signIn returns whether the server accepted
     * that student.
     */
    private final TeacherServer server = BackendRunner.server();

    /**
     * This must run before any screen builds its interval, because RxJava asks this handler each
     * time the computation scheduler is fetched.
     */
    @Before
    public void runTimersOnTheMainClock() {
        // The sign-in list's 5-second poll (Observable.interval) runs on the test's clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    @After
    public void timersBackOnTheirScheduler() {
        // Without the reset, later test classes would keep their computation timers on the main
        // looper and stall unless they idle it.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void classesShowTheirChaptersAndPointsAndACourseOfSeveralClassesAsksForOne() {
        MainActivity main = logInGx();
        View classes = main.findViewById(R.id.fragment_container);
        assertTrue(texts(classes).containsAll(Arrays.asList("基础会计 2024级1班", "2024-2025学年 第一学期", "班级：基础会计",
                "财务会计", "班级：会计2024级1班，会计2024级2班")));

        tap(classes, "基础会计 2024级1班");
        Activity detail = Screens.follow();
        assertEquals(UnivClassDetailActivity.class, detail.getClass());
        awaitTexts(detail, "第一章 总论", "会计的概念", "会计基本假设", "第二章 会计科目", "会计科目分类");
        // The seed has this point opened already, so the detail shows its status straight away.
        assertEquals("已开启", statusOf(detail, "会计的概念"));

        tap(classes, "财务会计");
        // Here no activity starts: the two-class course shows a dialog, taken as the latest dialog
        // Robolectric saw.
        Dialog chooser = ShadowDialog.getLatestDialog();
        Screens.await(() -> texts(chooser.getWindow().getDecorView())
                .containsAll(Arrays.asList("选择班级", "会计2024级1班", "会计2024级2班")));
        tap(chooser.getWindow().getDecorView(), "会计2024级2班");
        Activity second = Screens.follow();
        // The chosen class travels in the intent's classVO, so p203 proves that 2班 and not 1班 was
        // opened.
        assertEquals("p203", ((UnivClassVO) second.getIntent().getParcelableExtra("classVO")).getPlanclassesId());
        awaitTexts(second, "第一章 财务报告", "财务报告目标");
        assertFalse(chooser.isShowing());

        // Each teaching class has its own sign-in: 2班's stays open while 1班's starts and ends.
        shadowOf(second).clickMenuItem(R.id.action_sign);
        Activity sign2 = Screens.follow();
        awaitTexts(sign2, "开始签到");
        sign2.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign2, "结束签到", "考勤：0/2", "何敏", "马超");
        // The server accepts the student only because 2班's sign-in is now open.
        assertTrue(server.signIn("c202", "st34"));

        tap(classes, "财务会计");
        Dialog again = ShadowDialog.getLatestDialog();
        Screens.await(() -> texts(again.getWindow().getDecorView()).contains("会计2024级1班"));
        tap(again.getWindow().getDecorView(), "会计2024级1班");
        Activity first = Screens.follow();
        shadowOf(first).clickMenuItem(R.id.action_sign);
        Activity sign1 = Screens.follow();
        awaitTexts(sign1, "开始签到");
        sign1.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign1, "结束签到", "考勤：0/3", "周杰", "林静", "郑浩");
        assertTrue(server.signIn("c202", "st31"));
        // Neither screen shows a sign-in until its next poll, so both screens are polled. Both are
        // still alive, so each keeps its own interval running.
        polled(sign1, "考勤：1/3");
        polled(sign2, "考勤：1/2");
        sign1.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign1, "开始签到");
        // After 1班 ends, its students are refused while 2班's stays open. The shared course id c202
        // does not merge the two sign-ins.
        assertFalse("1班's sign-in has ended", server.signIn("c202", "st32"));
        assertTrue("2班's is still open", server.signIn("c202", "st35"));
        polled(sign2, "结束签到", "考勤：2/2");

        shadowOf(sign1).clickMenuItem(R.id.action_history);
        Activity history = Screens.follow();
        RecyclerView lessons = find(history.getWindow().getDecorView(), RecyclerView.class).get(0);
        Screens.await(() -> lessons.getAdapter().getItemCount() > 0);
        // Settling before the exact count lets no late page of lessons arrive after the check.
        // Only the one lesson just ended is listed.
        Screens.settle();
        assertEquals(1, lessons.getAdapter().getItemCount());
        assertTrue(texts(lessons).contains("考勤：1/3"));
    }

    @Test
    public void aPointsResourcesOpenTheirDocumentAndVideo() {
        // A point's resource list holds a document and a video. Each opens its own screen, and the
        // resource travels under a different extra key for each (resVo, resData).
        Activity detail = openClass(logInGx());
        tap(detail.getWindow().getDecorView(), "会计的概念");
        Activity res = Screens.follow();
        awaitTexts(res, "会计的概念讲义", "会计的概念精讲视频");

        tap(res.getWindow().getDecorView(), "会计的概念讲义");
        Activity doc = Screens.follow();
        assertEquals(DocActivity.class, doc.getClass());
        ResData document = doc.getIntent().getParcelableExtra("resVo");
        assertEquals("data/res/dk301/pages.json", document.getDocUrl());

        tap(res.getWindow().getDecorView(), "会计的概念精讲视频");
        Activity video = Screens.follow();
        assertEquals(VideoActivity.class, video.getClass());
        ResData played = video.getIntent().getParcelableExtra("resData");
        assertEquals("会计的概念精讲视频", played.getVideoUrl());
        assertEquals(2, played.getVideo().getList().size()); // its rates, fetched before it plays
    }

    @Test
    public void aPointOpensForStudentsAndTheStateIsKept() {
        MainActivity main = logInGx();
        Activity detail = openClass(main);
        assertEquals("未开启", statusOf(detail, "会计基本假设"));
        tap(detail.getWindow().getDecorView(), "会计基本假设");
        Activity res = Screens.follow();
        assertEquals(UnivKnowResListActivity.class, res.getClass());
        // The button names the action, not the state: 开启 means the point is closed now.
        assertEquals("开启", text(res, R.id.button_switch));

        res.findViewById(R.id.button_switch).performClick();
        // Waiting for the button to be enabled as well as relabelled keeps the detail check from
        // reading the list before the request has finished.
        Screens.await(() -> "关闭".equals(text(res, R.id.button_switch)) && res.findViewById(R.id.button_switch).isEnabled());
        Screens.settle();
        // The detail screen, still underneath, shows the new state without being reopened.
        assertEquals("已开启", statusOf(detail, "会计基本假设"));

        // Kept: the class opened anew shows it open, and closing it is kept the same way.
        Activity again = openClass(main);
        assertEquals("已开启", statusOf(again, "会计基本假设"));
        tap(again.getWindow().getDecorView(), "会计基本假设");
        Activity res2 = Screens.follow();
        assertEquals("关闭", text(res2, R.id.button_switch));
        res2.findViewById(R.id.button_switch).performClick();
        Screens.await(() -> "开启".equals(text(res2, R.id.button_switch)));
        // Closing is checked on a third fresh open of the class. The server must have kept the
        // change, not just the screen.
        assertEquals("未开启", statusOf(openClass(main), "会计基本假设"));
    }

    @Test
    public void signInShowsStudentsAsTheySignAndTheHistoryKeepsTheLesson() {
        Activity detail = openClass(logInGx());
        shadowOf(detail).clickMenuItem(R.id.action_sign);
        Activity sign = Screens.follow();
        assertEquals(StartSignActivity.class, sign.getClass());
        awaitTexts(sign, "开始签到");

        // Taken before starting, so the poll's first request shows as exactly one more.
        int polls = server.signListPolls();
        sign.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign, "结束签到", "考勤：0/4", "李娜", "王芳", "赵磊", "陈思");
        assertEquals(4, count(sign, "未签到"));
        Screens.await(() -> server.signListPolls() == polls + 1); // the poll's first request, at once

        assertTrue(server.signIn("c201", "st23"));
        assertTrue(server.signIn("c201", "st21"));
        Screens.settle();
        // The server has both sign-ins, but the screen still shows none: nothing is fetched until
        // the next tick.
        assertEquals(4, count(sign, "未签到"));
        // Idling 5 seconds fires exactly one more interval tick, which fetches the list with the
        // two sign-ins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitTexts(sign, "考勤：2/4");
        Screens.settle();
        assertEquals(2, count(sign, "已签到"));

        sign.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign, "开始签到");

        shadowOf(sign).clickMenuItem(R.id.action_history);
        Activity history = Screens.follow();
        assertEquals(SignHistoryActivity.class, history.getClass());
        RecyclerView lessons = find(history.getWindow().getDecorView(), RecyclerView.class).get(0);
        // At least three lessons: the one just ended plus the seed's two past ones.
        Screens.await(() -> lessons.getAdapter().getItemCount() >= 3);
        Screens.settle();
        // The latest lesson first; the seed's two past ones among the rest.
        assertEquals("考勤：2/4", ((TextView) lessons.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_sign_num)).getText().toString());
        assertTrue(texts(lessons).containsAll(Arrays.asList("考勤：3/4", "考勤：2/4")));

        // Tapping the newest lesson opens its per-student detail. That detail must agree with the
        // 2/4 shown in the list.
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity lesson = Screens.follow();
        assertEquals(ScheduleSignDetailActivity.class, lesson.getClass());
        awaitTexts(lesson, "李娜", "王芳", "赵磊", "陈思");
        Screens.settle();
        assertEquals(2, count(lesson, "已签到"));
        assertEquals(2, count(lesson, "未签到"));
    }

    @Test
    public void endedSignInTakesNoMoreAndStartingAgainOpensANewLesson() {
        Activity sign = openSign(logInGx());
        awaitTexts(sign, "开始签到");
        sign.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign, "结束签到", "考勤：0/4");
        assertTrue(server.signIn("c201", "st22"));
        assertFalse("signed in already", server.signIn("c201", "st22"));
        assertFalse("not in the class", server.signIn("c201", "st01"));

        sign.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign, "开始签到", "考勤：1/4");
        assertFalse("the sign-in has ended", server.signIn("c201", "st24"));

        sign.findViewById(R.id.layout_sign).performClick();
        // The new lesson counts from zero again rather than carrying over the earlier sign-in.
        awaitTexts(sign, "结束签到", "考勤：0/4");
        assertEquals(4, count(sign, "未签到"));
        sign.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign, "开始签到");
    }

    @Test
    public void thePollStopsWhenTheScreenIsLeft() {
        MainActivity main = logInGx();
        Activity detail = openClass(main);
        shadowOf(detail).clickMenuItem(R.id.action_sign);
        // The started intent is built with a controller of its own rather than followed. The test
        // can then pause, stop and destroy the screen as leaving it would.
        ActivityController<StartSignActivity> screen = Robolectric.buildActivity(StartSignActivity.class, Screens.nextStarted()).setup();
        StartSignActivity sign = screen.get();
        awaitTexts(sign, "开始签到");
        int polls = server.signListPolls();
        sign.findViewById(R.id.layout_sign).performClick();
        awaitTexts(sign, "结束签到");
        // One poll request at once on start, then one more after 5 seconds.
        Screens.await(() -> server.signListPolls() == polls + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.await(() -> server.signListPolls() == polls + 2);

        sign.onBackPressed();
        assertTrue(sign.isFinishing());
        screen.pause().stop().destroy();
        // A minute of idling would fire twelve more ticks if the interval were still subscribed.
        // The count must stay at two past the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Screens.settle();
        assertEquals(polls + 2, server.signListPolls());

        // Its sign-in stays open on the server: the next visit ends it.
        assertTrue(server.signIn("c201", "st24"));
        Activity again = openSign(main);
        // The reopened screen picks up the running sign-in and its one student, showing 结束签到
        // rather than 开始签到.
        awaitTexts(again, "结束签到", "考勤：1/4");
        again.findViewById(R.id.layout_sign).performClick();
        awaitTexts(again, "开始签到");
    }

    /** Logs in as the university teacher through the screens; returns MainActivity with the classes listed. */
    static MainActivity logInGx() {
        // Guide, then license code, then account and password. Each button press starts the next
        // screen, which Screens.follow returns.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.button_login).performClick();
        Activity license = Screens.follow();
        ((EditText) license.findViewById(R.id.edit_license_code)).setText("LSS2024");
        license.findViewById(R.id.button_next).performClick();
        Activity login = Screens.follow();
        ((EditText) login.findViewById(R.id.edit_account)).setText("gxteacher");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        MainActivity main = Screens.follow();
        awaitTexts(main, "基础会计 2024级1班", "财务会计");
        // Every other activity MainActivity started is drained here. The next Screens.follow must
        // then return the screen the test opens, not the permission request.
        while (Screens.nextStarted() != null) {
            // the permission request of MainActivity
        }
        return main;
    }

    /** The class c201 (one teaching class) opened from the class list, its points shown. */
    private static Activity openClass(MainActivity main) {
        // This course has one teaching class, so the tap opens the detail without a chooser.
        tap(main.findViewById(R.id.fragment_container), "基础会计 2024级1班");
        Activity detail = Screens.follow();
        awaitTexts(detail, "会计基本假设");
        return detail;
    }

    /** The sign-in screen of c201, opened from the class's menu. */
    private static Activity openSign(MainActivity main) {
        Activity detail = openClass(main);
        shadowOf(detail).clickMenuItem(R.id.action_sign);
        return Screens.follow();
    }

    /** The state shown beside the knowledge point. */
    private static String statusOf(Activity detail, String knowName) {
        // Only the view with the point's name id matches, so a resource or chapter with the same
        // text is not mistaken for the point. The status is the know_status view in that same row.
        for (TextView t : find(detail.getWindow().getDecorView(), TextView.class)) {
            if (knowName.contentEquals(t.getText()) && t.getId() == R.id.text_know_name) {
                return ((TextView) ((View) t.getParent()).findViewById(R.id.know_status)).getText().toString();
            }
        }
        // A point that isn't listed fails the test rather than returning an empty status.
        throw new AssertionError("no point " + knowName);
    }

    /** Waits for the texts while the app's clock runs, so that the sign-in list's poll comes round. */
    private static void polled(Activity activity, String... wanted) {
        Screens.await(() -> {
            // Each check first moves the clock half a second. A 5-second poll therefore comes
            // round after about ten checks, while Screens.await keeps retrying.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(wanted));
        });
    }

    private static int count(Activity activity, String text) {
        int n = 0;
        // Only whole-text matches count, over every text in the window, so 未签到 is never counted
        // inside 已签到 or other longer texts.
        for (String t : texts(activity.getWindow().getDecorView())) {
            if (t.equals(text)) n++;
        }
        return n;
    }
}
