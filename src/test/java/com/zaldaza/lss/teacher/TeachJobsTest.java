/*
 * Drives the 上课 role's screens: a class's chapter tree and running lesson, the sign-in roster, and
 * a past lesson's menu with papers, error ranking and topics. The helpers build on each other.
 * openTeach logs in and taps the role, openClass taps a class in that list, openRoster goes on to
 * the sign-in screen, and openPastLesson reaches a lesson through the recent-lessons list.
 * Assertions compare what the screens show with the server's records, such as the sign-ins, and
 * with the Intent extras handed to the next screen. View helpers such as tap, texts and awaitTexts
 * come from HomeJobsTest, and TopicJobsTest reuses openPastLesson.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitTexts;
import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.roleGrid;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.text;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.StuAnswer;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.StuVO;
import com.zaldaza.cloudclass_tea.ui.teach.ClassDetailActivity;
import com.zaldaza.cloudclass_tea.ui.teach.exam.ExamListActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ErrorExamActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ErrorQuizActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.RecentScheduleActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ScheduleInfoActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.ResourcePublishActivity;
import com.zaldaza.cloudclass_tea.ui.teach.sign.ClassMembersActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.MindActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The teaching jobs of the role 上课: a class's chapters and latest lesson, lesson sign-in, past lessons. */
@RunWith(BackendRunner.class)
public class TeachJobsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aClassShowsItsChaptersAndLatestLessonAndAPointOpensItsResources() {
        // awaitTexts polls until every chapter and point title is shown, because the tree loads
        // from the server.
        Activity detail = openClass("初级会计实务 春季班");
        awaitTexts(detail, "第一章 会计概述", "会计要素", "会计等式", "第二章 资产", "货币资金", "应收款项");
        // The running lesson sc101c began half an hour ago.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new java.util.Date(System.currentTimeMillis() - 30 * 60 * 1000L));
        // The expected subtitle is formatted by TimeUtils.formatChineseDate from the same instant
        // 30 minutes ago, so it matches the lesson the server started then.
        Screens.await(() -> text(detail, R.id.text_subTitle).equals("开课时间：" + TimeUtils.formatChineseDate(today)));

        // Tapping a knowledge point must start resource publishing for that point.
        tap(detail.getWindow().getDecorView(), "会计要素");
        Intent res = HomeJobsTest.awaitStarted();
        assertEquals(ResourcePublishActivity.class.getName(), res.getComponent().getClassName());
        // The five extras are compared as one list, so a failure shows them all at once; the point
        // k101 has knowStatus and publishType "1".
        assertEquals(Arrays.asList("p101", "c101", "k101", "1", "1"), Arrays.asList(res.getStringExtra("planclassesId"),
                res.getStringExtra("classesId"), res.getStringExtra("knowId"), res.getStringExtra("knowStatus"),
                res.getStringExtra("publishType")));
    }

    @Test
    public void aTeacherSignsAStudentIntoTheRunningLesson() {
        ClassMembersActivity roster = openRoster("初级会计实务 春季班");
        // The counts are the server's: 3 of the 9 students have signed in for the running lesson.
        assertEquals("签到人数：3", text(roster, R.id.tvSignCount));
        assertEquals("学员数量：9", text(roster, R.id.tvMembsersCount));

        // This StuVO is the adapter's own item, and it is checked again after the sign-in.
        StuVO wu = student(roster, "吴迪");
        assertEquals("0", wu.getStatus());
        // For a student who has not signed in, the sign icon opens a confirm popup naming that
        // student.
        rowOf(roster, "吴迪").findViewById(R.id.ivSignStatus).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("您将对学员吴迪进行签到"));
        // Confirming the popup sends the sign-in to the server.
        popup.getContentView().findViewById(R.id.tvSignUp).performClick();

        // After the sign-in succeeds, the list is scrolled back to the top, where the counts are
        // shown.
        awaitTexts(roster, "签到成功");
        ((ListView) roster.findViewById(R.id.country_lvcountry)).setSelection(0);
        // The signed count goes from 3 to 4 while the member count stays at 9.
        awaitTexts(roster, "签到人数：4", "学员数量：9");
        // The same object now reads "1", so the item was updated in place rather than replaced.
        assertEquals("1", wu.getStatus());
        // The server now holds a sign record for lesson sc101c and student st07.
        assertTrue(signedIn("sc101c", "st07"));

        // A student already signed in gets the message instead of the popup.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // settle lets the earlier popup and toast finish before the next tap.
        Screens.settle();
        // 陈晨 is already signed in, so the tap must give a message and no popup.
        rowOf(roster, "陈晨").findViewById(R.id.ivSignStatus).performClick();
        awaitTexts(roster, "该学员已经签到");
        // The latest popup is still the same object, so no new popup was made.
        assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void theRosterIsSortedFromAToZByPinyinWithALetterIndex() {
        ClassMembersActivity roster = openRoster("初级会计实务 春季班");
        ListView list = roster.findViewById(R.id.country_lvcountry);
        List<String> names = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        // The adapter's count includes the header rows and its items start after them, so both the
        // bound and the index are shifted by the header count.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            StuVO vo = (StuVO) list.getAdapter().getItem(i + list.getHeaderViewsCount());
            names.add(vo.getStuName());
            letters.add(vo.getSortLetters());
        }
        // Within a letter the server's order stays: 陈晨 (st03) before 蔡明 (st13).
        assertEquals(Arrays.asList("安琪", "白雪", "陈晨", "蔡明", "黄蓉", "刘洋", "吴迪", "杨帆", "张伟"), names);
        // The two C names share one letter, so their order within it comes from the server.
        assertEquals(Arrays.asList("A", "B", "C", "C", "H", "L", "W", "Y", "Z"), letters);

        // The first row of each letter shows it; the second C row does not.
        assertEquals(View.VISIBLE, rowOf(roster, "陈晨").findViewById(R.id.catalog).getVisibility());
        assertEquals(View.GONE, rowOf(roster, "蔡明").findViewById(R.id.catalog).getVisibility());

        // The index bar lists each letter once, in order, so C appears once for the two C
        // students.
        ListView bar = roster.findViewById(R.id.right_Bar);
        assertEquals(Arrays.asList("A", "B", "C", "H", "L", "W", "Y", "Z"), texts(bar));
        // A letter of the index brings its first student to the top.
        View h = bar.getChildAt(3);
        // Child 3 is H, following A, B and C.
        assertEquals("H", texts(h).get(0));
        // Position and id are both 3, so the bar's click handler gets the H row.
        bar.performItemClick(h, 3, 3);
        Screens.settle();
        // The list must have scrolled so its first visible row is the first H student.
        assertEquals("黄蓉", ((StuVO) list.getItemAtPosition(list.getFirstVisiblePosition())).getStuName());
    }

    @Test
    public void anAssistantAndAClassWithoutARunningLessonGetTheMessages() {
        Activity teach = openTeach();
        // The teacher is an assistant in 会计实操 周末班, and the sign-up entry there gives a
        // no-permission message and starts nothing.
        Activity assist = openClass(teach, "会计实操 周末班");
        Screens.settle();
        assist.findViewById(R.id.layoutSignUp).performClick();
        awaitTexts(assist, "抱歉，没有权限帮忙签到");
        assertNull(Screens.nextStarted());

        // The same role screen, still underneath, is reused to open a class whose lessons have all
        // ended.
        Activity ended = openClass(teach, "经济法基础 春季班");
        // settle lets the detail load its lesson state before the tap, since the message depends
        // on it.
        Screens.settle();
        ended.findViewById(R.id.layoutSignUp).performClick();
        awaitTexts(ended, "当前无课次进行，无法进行签到");
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aPastLessonOpensItsPapersErrorRankingAndTopics() {
        ScheduleInfoActivity menu = openPastLesson();
        // The menu's entries are read in order from its RecyclerView.
        assertEquals(Arrays.asList("查看试卷", "错题排行", "话题列表", "总体分析"), menuTexts(menu));

        tap(menu.getWindow().getDecorView(), "查看试卷");
        Intent papers = HomeJobsTest.awaitStarted();
        assertEquals(ExamListActivity.class.getName(), papers.getComponent().getClassName());
        // The paper list is scoped to the past lesson sc101b.
        assertEquals("sc101b", papers.getStringExtra("scheduleId"));
        // The lesson's paper: 货币资金's in-class paper, the one the error ranking comes from.
        awaitTexts(Screens.open(papers), "第二章 资产", "货币资金", "课堂");

        tap(menu.getWindow().getDecorView(), "话题列表");
        Intent topics = HomeJobsTest.awaitStarted();
        assertEquals(MindActivity.class.getName(), topics.getComponent().getClassName());
        // Topics are scoped to the plan class, the class and the lesson at once.
        assertEquals(Arrays.asList("p101", "c101", "sc101b"), Arrays.asList(topics.getStringExtra("planclassesId"),
                topics.getStringExtra("classesId"), topics.getStringExtra("scheduleId")));

        tap(menu.getWindow().getDecorView(), "错题排行");
        ErrorQuizActivity rank = Screens.follow();
        // 75.0% matches 3 wrong answers out of the 4 answers listed for this question in the next
        // test.
        awaitTexts(rank, "第2题：下列属于会计要素的有", "答错人数：3，错误率：75.0%", "第1题：下列属于货币资金内容的是");
        RecyclerView quizzes = find(rank.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Position 1 of the ranking opens the pager on index 1, so the title reads 第2题 out of the
        // 4 ranked questions.
        quizzes.findViewHolderForAdapterPosition(1).itemView.performClick();
        ErrorExamActivity pager = Screens.follow();
        ViewPager pages = pager.findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("第2题，共4题", title(pager));
        // Moving to index 2 updates the toolbar title to the third question.
        pages.setCurrentItem(2);
        Screens.settle();
        assertEquals("第3题，共4题", title(pager));
        // The true-or-false question: the right answer shown is the one the rates count (T).
        assertTrue(texts(pages).toString(), texts(pages).contains("正确答案：正确"));
    }

    @Test
    public void theErrorRankingOrdersQuestionsByErrorRateWithTheStudentsAnswers() {
        ScheduleInfoActivity menu = openPastLesson();
        tap(menu.getWindow().getDecorView(), "错题排行");
        ErrorQuizActivity rank = Screens.follow();
        RecyclerView list = find(rank.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The ranking loads from the server, so the test waits until all four questions are
        // listed.
        Screens.await(() -> list.getAdapter().getItemCount() == 4);
        // The adapter's data is read directly to check the order and the computed numbers.
        List<Quiz> quizzes = ((com.zaldaza.cloudclass_tea.adapter.ErrorQuizAdapter) list.getAdapter()).getData();
        List<String> order = new ArrayList<>();
        for (Quiz q : quizzes) {
            order.add(q.getQueId() + " " + q.getErrorCount() + " " + q.getErrorRate());
        }
        // Questions are ordered by error rate, highest first; q9 has no wrong answers and comes
        // last at 0.0.
        assertEquals(Arrays.asList("q2 3 75.0", "q1 2 50.0", "q3 1 25.0", "q9 0 0.0"), order);
        List<String> answers = new ArrayList<>();
        for (Object o : quizzes.get(0).getStuAnswers()) {
            StuAnswer a = (StuAnswer) o;
            answers.add(a.getStuName() + a.getUserAnswer());
        }
        // Each entry is a student's name followed by that student's answer for the top question,
        // q2.
        assertEquals(Arrays.asList("张伟A,B,D", "安琪A,B", "白雪A,C", "刘洋B,D"), answers);
    }

    /** Logs in, opens the role 上课 and the class; returns ClassDetailActivity. */
    static Activity openClass(String name) {
        // Every call logs in again, since openTeach begins with a log-in.
        return openClass(openTeach(), name);
    }

    /** Logs in and opens the role 上课 (RolesSwitchActivity with TeachFragment). */
    static Activity openTeach() {
        MainActivity main = logIn("teacher", "123456");
        // roleGrid returns the home screen's grid of roles, and tapping 上课 starts the role's
        // screen.
        tap(roleGrid(main), "上课");
        return Screens.follow();
    }

    static Activity openClass(Activity teach, String name) {
        // The class list loads from the server, so the name must appear before it can be tapped.
        awaitTexts(teach, name);
        tap(teach.getWindow().getDecorView(), name);
        Activity detail = Screens.follow();
        // Fails at once if tapping the name opened any screen other than the class detail.
        assertEquals(ClassDetailActivity.class, detail.getClass());
        return detail;
    }

    private static ClassMembersActivity openRoster(String className) {
        Activity detail = openClass(className);
        // The detail must finish loading its lesson before the sign-up tap, because the entry
        // answers with a message when no lesson is running.
        Screens.settle();
        detail.findViewById(R.id.layoutSignUp).performClick();
        ClassMembersActivity roster = Screens.follow();
        ListView list = roster.findViewById(R.id.country_lvcountry);
        // Waits until at least one student row follows the header rows.
        Screens.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        Screens.settle();
        return roster;
    }

    /** Logs in and opens the past lesson sc101b from the recent lessons. */
    static ScheduleInfoActivity openPastLesson() {
        Activity teach = openTeach();
        teach.findViewById(R.id.layout_recent_schedule).performClick();
        RecentScheduleActivity recent = Screens.follow();
        // Waits until the list has loaded from the server.
        awaitTexts(recent, "经济法基础 春季班");
        RecyclerView list = find(recent.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Latest first: sc101b a week ago comes after sc102a three days ago (and any lesson another
        // test ended since).
        View row = null;
        // RecyclerView binds holders only near the visible area, so each position is scrolled into
        // view and settled before its holder is read.
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.settle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // The first row showing the class name is taken, and the loop stops there.
            if (texts(item).contains("初级会计实务 春季班")) row = item;
        }
        // The row's summary must show the member and sign-in counts and the rating in brackets as
        // the server gives them.
        assertTrue(texts(row).containsAll(Arrays.asList("学员数量：9，其中签到5人", "（4.3）")));
        row.performClick();
        ScheduleInfoActivity menu = Screens.follow();
        // The lesson menu is titled with the class name.
        assertEquals("初级会计实务 春季班", title(menu));
        return menu;
    }

    static String title(Activity activity) {
        // String.valueOf turns a missing title into "null" instead of throwing.
        return String.valueOf(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private static List<String> menuTexts(Activity menu) {
        // The menu is the window's first RecyclerView.
        RecyclerView list = find(menu.getWindow().getDecorView(), RecyclerView.class).get(0);
        return texts(list);
    }

    private static StuVO student(ClassMembersActivity roster, String name) {
        ListView list = roster.findViewById(R.id.country_lvcountry);
        // Header rows are included in the scan, but only StuVO items can match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof StuVO && name.equals(((StuVO) o).getStuName())) return (StuVO) o;
        }
        // A missing student fails the test with the name rather than returning null.
        throw new AssertionError("no student " + name);
    }

    /** The roster row that shows the student, scrolled into view. */
    private static View rowOf(ClassMembersActivity roster, String name) {
        ListView list = roster.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Every match is selected, so with duplicate names the last one ends up scrolled into
            // view.
            if (o instanceof StuVO && name.equals(((StuVO) o).getStuName())) list.setSelection(i);
        }
        Screens.settle();
        // ListView recycles its rows, so only the children now laid out are searched, by the text
        // they show.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) return row;
        }
        throw new AssertionError("no row shows " + name + ": " + texts(list));
    }

    private static boolean signedIn(String scheduleId, String stuId) {
        // A linear scan of the server's sign records for a record with both ids.
        for (int i = 0; i < BackendRunner.server().signs().size(); i++) {
            Map<?, ?> sign = (Map<?, ?>) BackendRunner.server().signs().get(i);
            if (scheduleId.equals(sign.get("scheduleId")) && stuId.equals(sign.get("stuId"))) return true;
        }
        return false;
    }
}
