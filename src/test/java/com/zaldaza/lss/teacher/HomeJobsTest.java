/*
 * Drives the teacher app's home screen against the server that BackendRunner starts. It logs in
 * through the real screens, then taps banners, home-list cards and role cells, and checks the
 * screens, intents and URLs that follow. The static helpers at the bottom are shared with
 * LiveJobsTest. logIn returns a MainActivity whose home list holds its five rows. find walks a
 * view tree depth-first, and tap, texts and awaitTexts act on what that walk returns. Screens
 * supplies the queue of started intents (nextStarted), follow to open the next one, and await or
 * settle to run the looper until a condition holds. A test that edits the server's users puts the
 * data back in finally.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.ui.face.examsite.ExamRoomActivity;
import com.zaldaza.cloudclass_tea.ui.live.ShareClassListActivity;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.cloudclass_tea.widget.BannerViewPage;
import com.zaldaza.server.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The home screen's jobs, from a log-in through the screens: the home list, the role grid, the class share. */
@RunWith(BackendRunner.class)
public class HomeJobsTest {

    /**
     * Applied around every test in this class.
     */
    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    public void homeShowsTheOrgTheAccountBannersEventsAndRoles() {
        MainActivity main = logIn("teacher", "123456");
        // The same organisation name is expected in the top bar and in the organisation field.
        assertEquals("示范培训", text(main, R.id.text_top_name));
        assertEquals("示范培训", text(main, R.id.text_org_name));
        assertEquals("张老师", text(main, R.id.text_account));

        RecyclerView home = homeList(main);
        ViewPager pager = pagerOf(main);
        Set<String> opened = new HashSet<>();
        // Only the pages the ViewPager has attached are clicked. Each click's started intent is
        // taken off the queue straight away, so one banner's intent is never read as another's.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent page = Screens.nextStarted();
            if (page == null) {
                continue; // a banner with a link opens nothing
            }
            assertEquals(CommonHtmlActivity.class.getName(), page.getComponent().getClassName());
            // Each key joins the title with whichever extra the banner carries, inline HTML
            // content or a url. This lets both kinds of banner sit in one set, where order and
            // repeats do not matter.
            opened.add(page.getStringExtra("title") + "|"
                    + (page.hasExtra("content") ? page.getStringExtra("content") : page.getStringExtra("url")));
        }
        assertEquals(new HashSet<>(Arrays.asList(
                "春季班开始招生|<h3>春季班开始招生</h3><p>初级会计春季班三月开课，欢迎咨询。</p>",
                "教师培训周|<h3>教师培训周</h3><p>本周五下午两点，教学楼三楼会议室。</p>")), opened);

        // Position 2 is the running exam card, by the row order logIn waits for: banners 0, class
        // share 1, then the exams.
        home.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(ExamRoomActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Cell labels in the grid's view order; both their order and their number must match.
        assertEquals(Arrays.asList("招生", "上课", "报表分析", "答疑"), texts(roleGrid(main)));
    }

    @Test
    public void eachRoleOpensItsWorkspaceWithItsFirstList() {
        MainActivity main = logIn("teacher", "123456");
        tap(roleGrid(main), "招生");
        Activity recruit = Screens.follow();
        // The role code travels as an intent extra to the workspace screen.
        assertEquals("003", recruit.getIntent().getStringExtra("roleCode"));
        // The return visits due today, soonest first (the seed's fourth is tomorrow's).
        awaitTexts(recruit, "王小明", "李华", "赵敏");
        assertTrue(texts(recruit.getWindow().getDecorView()).contains("回访时间：09:30"));

        tap(roleGrid(main), "上课");
        Activity teach = Screens.follow();
        awaitTexts(teach, "初级会计实务 春季班", "经济法基础 春季班");

        tap(roleGrid(main), "答疑");
        Activity community = Screens.follow();
        // Banner, favourite modules, pinned themes, the hot header, then the four hot themes.
        RecyclerView themes = find(community.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Four leading rows plus four hot themes, so 8 items; the wait ends only once the theme
        // request has filled the adapter.
        Screens.await(() -> themes.getAdapter().getItemCount() == 4 + 4);
        awaitTexts(community, "我的关注(2)", "税务实务", "初级会计", "查看更多置顶", "增值税申报表填写要点");

        tap(roleGrid(main), "报表分析");
        Intent report = Screens.nextStarted();
        assertEquals(CommonHtmlActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("url");
        // The report URL is built from the server base, the user id and the current session token,
        // so any token change after login would make this comparison fail.
        assertEquals(BackendRunner.server().baseUrl() + "teachingApi.html?teacherReport&userId=u001&token="
                + App.me().getToken(), url);
        Activity page = Screens.open(report);
        // The page must load exactly the URL from the intent; the WebView shadow records the last
        // loaded URL.
        assertEquals(url, shadowOf(find(page.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void aRoleTheUserLacksOnlyShowsTheMessage() {
        // The first user on the server is the teacher. Removing "050" edits the server's live
        // data, not a copy, so the finally block must undo it.
        User teacher = BackendRunner.server().users().get(0);
        // remove is given a String, so it removes by value, not by index.
        teacher.roles.remove("050");
        try {
            MainActivity main = logIn("teacher", "123456");
            tap(roleGrid(main), "报表分析");
            // settle runs the click's handlers. With no intent started, the role check alone
            // stopped the tap and showed the message in the window.
            Screens.settle();
            assertNull(Screens.nextStarted());
            assertTrue(texts(main.getWindow().getDecorView()).contains("此账户未分配该项权限。"));
        } finally {
            // Put back at index 2 so the role list has its earlier order for the tests that
            // follow.
            teacher.roles.add(2, "050");
        }
    }

    @Test
    public void theClassShareCardOpensTheSharedClasses() {
        MainActivity main = logIn("teacher", "123456");
        // Position 1 of the home list is the class share card.
        homeList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity share = Screens.follow();
        assertEquals(ShareClassListActivity.class, share.getClass());
        // Public classes first, then the user's own unshared ones.
        RecyclerView list = find(share.getWindow().getDecorView(), RecyclerView.class).get(0);
        Screens.await(() -> list.getAdapter().getItemCount() == 4);
        awaitTexts(share, "经济法基础 春季班", "中级财务管理 精讲班", "初级会计实务 春季班");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // awaitStarted polls, because the row's page may only start after a request returns.
        assertEquals(BackendRunner.server().baseUrl() + "data/page/share/c102.html", awaitStarted().getStringExtra("url"));
    }

    /** Logs in through the screens: Guide, licence code, account and password; returns MainActivity with its home list loaded. */
    static MainActivity logIn(String account, String password) {
        // GuideActivity is built and set up directly rather than through the launcher.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.button_login).performClick();
        MainActivity main = StartAndLoginTest.logIn(Screens.follow(), account, password);
        // Banners, the class share, the running exam and the coming one (not the ended one), roles.
        Screens.await(() -> homeList(main).getAdapter().getItemCount() == 1 + 1 + 2 + 1);
        // Drains every queued intent so later calls to nextStarted see only what a test itself
        // starts.
        while (Screens.nextStarted() != null) {
            // the permission request of MainActivity
        }
        return main;
    }

    static Intent awaitStarted() {
        // A one-slot array lets the lambda store the intent it took off the queue. The first
        // non-null intent both ends the wait and is returned.
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = Screens.nextStarted()) != null);
        return next[0];
    }

    static RecyclerView homeList(Activity main) {
        // find lists a parent before its children, so index 0 is the outermost list in the
        // fragment container, not one nested in a row.
        return find(main.findViewById(R.id.fragment_container), RecyclerView.class).get(0);
    }

    /** The role grid, the last row of the home list, scrolled into view. */
    static RecyclerView roleGrid(Activity main) {
        RecyclerView home = homeList(main);
        // Scrolling to the last row makes the adapter bind it; settle lays it out before the
        // search.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        Screens.settle();
        List<RecyclerView> lists = find(home, RecyclerView.class);
        // The grid sits inside the last row, so it is the last RecyclerView in depth-first order.
        return lists.get(lists.size() - 1);
    }

    static ViewPager pagerOf(Activity main) {
        return find(find(main.getWindow().getDecorView(), BannerViewPage.class).get(0), ViewPager.class).get(0);
    }

    /** Taps the row or cell that shows the text. */
    static void tap(View root, String text) {
        // The first TextView whose text matches exactly wins. The walk then climbs its parents to
        // the nearest one with a click listener, so a plain label inside a clickable row or cell
        // taps that row or cell.
        for (TextView t : find(root, TextView.class)) {
            if (text.contentEquals(t.getText())) {
                View v = t;
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static void awaitTexts(Activity activity, String... wanted) {
        try {
            Screens.await(() -> texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(wanted)));
        } catch (AssertionError e) {
            // On timeout, the error is rethrown with every text on screen to show what was there
            // instead.
            throw new AssertionError("shown: " + texts(activity.getWindow().getDecorView()), e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Pre-order and depth-first: the root itself if it matches, then each child subtree in index
     * order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(find(g.getChildAt(i), type));
        }
        return out;
    }
}
