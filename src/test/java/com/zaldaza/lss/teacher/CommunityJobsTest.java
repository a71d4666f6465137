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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.ui.community.HeadInfoActivity;
import com.zaldaza.cloudclass_tea.ui.community.ModuleSelectActivity;
import com.zaldaza.cloudclass_tea.ui.community.ReferenceActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeDetailActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeListActivity;
import com.zaldaza.cloudclass_tea.ui.community.TopThemeActivity;
import com.zaldaza.server.TeacherServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The community's (答疑) jobs through the screens: boards, posts, comments, likes, a user's posts. */
@RunWith(BackendRunner.class)
public class CommunityJobsTest {

    private final List<Throwable> crashes = new ArrayList<>();
    private Runnable restore;

    @Before
    public void catchCrashesAndKeepTheCommunity() {
        RxJavaPlugins.setErrorHandler(crashes::add);
        restore = server().keepCommunity();
    }

    @After
    public void noCrashAndTheCommunityAsFound() {
        restore.run();
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void followAndUnfollowBoardsButTheLastFollowedOneStays() {
        ModuleSelectActivity select = boards("master");

        toggleBoard(select, "中级会计");
        Screens.await(() -> boardIds("u003").equals(Arrays.asList("m04", "m02")));
        toggleBoard(select, "中级会计");
        toggleBoard(select, "考试经验");
        Screens.await(() -> boardIds("u003").isEmpty());
        select.onBackPressed();
        Screens.settle();
        assertFalse(select.isFinishing());
        awaitTexts(select, "请至少关注一个版块");

        toggleBoard(select, "初级会计");
        Screens.await(() -> boardIds("u003").equals(Arrays.asList("m01")));
        select.onBackPressed();
        assertTrue(select.isFinishing());
    }

    @Test
    public void aBoardListsItsPostsNewestOrHotAndItsPinnedPosts() {
        ModuleSelectActivity select = boards("teacher");
        tap(select.getWindow().getDecorView(), "初级会计");
        ThemeListActivity board = Screens.follow();
        awaitTexts(board, "初级会计实务与经济法基础的疑难解答");
        RecyclerView newest = list(board, 0);
        RecyclerView hot = list(board, 1);
        String first = "长期股权投资的成本法怎么转权益法？";
        String real = "2023年初级会计实务真题第12题";
        Screens.await(() -> titles(newest).equals(Arrays.asList(real, first)));
        board.findViewById(R.id.layout_hots).performClick();
        Screens.await(() -> titles(hot).equals(Arrays.asList(first, real)));


        tap(select.getWindow().getDecorView(), "税务实务");
        ThemeListActivity tax = Screens.follow();
        awaitTexts(tax, "查看更多置顶");
        tap(tax.getWindow().getDecorView(), "查看更多置顶");
        TopThemeActivity top = Screens.follow();
        awaitTexts(top, "增值税申报表填写要点");
    }

    @Test
    public void readAPostLikeItAndOpenItsReferencedQuiz() {
        int watched = num(stored("t003"), "watchNum");
        ThemeDetailActivity detail = openPost("teacher", "t003");
        awaitTexts(detail, "存货成本的构成", "点击查看完整题目", "已有1条评论");
        Screens.await(() -> num(stored("t003"), "watchNum") == watched + 1);
        int likes = num(stored("t003"), "zanNum");

        detail.findViewById(R.id.ivPraise).performClick();
        Screens.await(() -> num(stored("t003"), "zanNum") == likes + 1);
        awaitTexts(detail, String.valueOf(likes + 1));
        detail.findViewById(R.id.ivPraise).performClick();
        Screens.await(() -> num(stored("t003"), "zanNum") == likes);

        detail.findViewById(R.id.reference_layout).performClick();
        ReferenceActivity reference = Screens.follow();
        awaitTexts(reference, "查看题目");
        Screens.await(() -> texts(reference.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("入库前的挑选整理费用")));
    }

    @Test
    public void theCommentsComeInPagesUntilAShortPage() {
        ThemeDetailActivity detail = openPost("teacher", "t001");
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recyclerView);
        Screens.await(() -> comments.getAdapter().getItemCount() == 20);
        SwipeToLoadLayout layout = (SwipeToLoadLayout) detail.findViewById(R.id.swipeToLoadLayout);
        for (int loaded : new int[]{40, 45}) {
            layout.setLoadingMore(true);
            Screens.await(() -> comments.getAdapter().getItemCount() == loaded);
        }
        // The short page ended paging: pulling up asks for nothing more.
        layout.setLoadingMore(true);
        Screens.settle();
        assertEquals(45, comments.getAdapter().getItemCount());
    }

    @Test
    public void onlyTheAuthorOrABoardMasterDeletesAPost() {
        // The teacher may not delete another's post: the menu offers nothing, the server refuses.
        ThemeDetailActivity notMine = openPost("teacher", "t001");
        assertFalse(shadowOf(notMine).getOptionsMenu().findItem(R.id.option).isVisible());

        ThemeDetailActivity own = openPost("t003");
        Screens.await(() -> shadowOf(own).getOptionsMenu().findItem(R.id.option).isVisible());
        shadowOf(own).clickMenuItem(R.id.option);
        assertFalse(dialogTexts().contains("移动帖子"));
        tapInDialog("删除帖子");
        Screens.await(() -> stored("t003") == null);
        Screens.await(own::isFinishing);
    }

    @Test
    public void onlyABoardMasterMovesAPost() {
        ThemeDetailActivity other = openPost("master", "t004");
        Screens.await(() -> shadowOf(other).getOptionsMenu().findItem(R.id.option).isVisible());
        shadowOf(other).clickMenuItem(R.id.option);
        tapInDialog("移动帖子");
        Activity boards = Screens.follow();
        awaitTexts(boards, "初级会计");
        tap(boards.getWindow().getDecorView(), "初级会计");
        confirm();
        Screens.await(() -> "m01".equals(stored("t004").get("moduleId")));
        later();
        assertTrue(boards.isFinishing());
    }

    @Test
    public void aUsersPostsWithTheirCount() {
        ThemeDetailActivity detail = openPost("teacher", "t004");
        awaitTexts(detail, "李老师");
        detail.findViewById(R.id.imageIcon).performClick();
        HeadInfoActivity head = Screens.follow();
        awaitTexts(head, "李老师", "帖子数:2", "考前一周怎么复习", "长期股权投资的成本法怎么转权益法？", "考试经验", "初级会计");
    }

    /** Lets the app's delayed steps run (a snackbar's wait before a screen closes). */
    private static void later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Screens.settle();
    }

    private static TeacherServer server() {
        return BackendRunner.server();
    }

    /** Logs in and opens the role 答疑 (CommunityFragment in RolesSwitchActivity). */
    private static Activity community(String account) {
        Activity main = logIn(account, "123456");
        tap(roleGrid(main), "答疑");
        return Screens.follow();
    }

    /** The community's 编辑 (the followed boards' header) opens every board with its follow mark. */
    private static ModuleSelectActivity boards(String account) {
        Activity community = community(account);
        awaitTexts(community, "编辑");
        tap(community.getWindow().getDecorView(), "编辑");
        ModuleSelectActivity select = Screens.follow();
        awaitTexts(select, "初级会计", "中级会计", "税务实务", "考试经验");
        return select;
    }

    private static ThemeDetailActivity openPost(String account, String themeId) {
        community(account);
        return openPost(themeId);
    }

    /** A post's detail, as the lists start it (ThemeDetailActivity.start). */
    private static ThemeDetailActivity openPost(String themeId) {
        ThemeDetailActivity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
                .putExtra("themeId", themeId));
        Screens.await(() -> ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter() != null
                && !((TextView) detail.findViewById(R.id.textUserName)).getText().toString().isEmpty());
        Screens.settle();
        return detail;
    }

    private static int num(Map<String, Object> record, String key) {
        return ((Number) record.get(key)).intValue();
    }

    private static Map<String, Object> stored(String themeId) {
        for (Map<String, Object> t : server().themes()) {
            if (themeId.equals(t.get("id"))) return t;
        }
        return null;
    }

    private static Map<String, Object> newest(String userId) {
        Map<String, Object> out = null;
        for (Map<String, Object> t : server().themes()) {
            if (userId.equals(t.get("userId"))) out = t;
        }
        return out;
    }

    private static List<String> boardIds(String userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : server().favoriteModules(userId)) out.add((String) m.get("id"));
        return out;
    }

    /** Taps the follow mark of the board's row. */
    private static void toggleBoard(Activity select, String name) {
        for (TextView t : find(select.getWindow().getDecorView(), TextView.class)) {
            if (t.getId() == R.id.textPlateName && name.contentEquals(t.getText())) {
                View row = t;
                while (row.findViewById(R.id.imageAdd) == null) {
                    row = (View) row.getParent();
                }
                row.findViewById(R.id.imageAdd).performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no board " + name);
    }

    /** The list of a board's page (0 newest, 1 hot). */
    private static RecyclerView list(ThemeListActivity board, int page) {
        Screens.settle();
        List<RecyclerView> lists = new ArrayList<>();
        for (RecyclerView r : find(board.findViewById(R.id.viewPager), RecyclerView.class)) {
            if (r.getId() == R.id.recyclerView && r.getAdapter() instanceof com.zaldaza.cloudclass_tea.adapter.ThemeAdapter) {
                lists.add(r);
            }
        }
        return lists.get(page);
    }

    /** The post titles a list holds, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((com.zaldaza.cloudclass_tea.adapter.ThemeAdapter) list.getAdapter()).getData()) {
            out.add(((ThemeVO) o).getTitle());
        }
        return out;
    }

    private static List<String> dialogTexts() {
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void tapInDialog(String text) {
        dialogTexts();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
        Screens.settle();
    }

    /** Accepts the confirm dialog (DialogUtil). */
    private static void confirm() {
        try {
            Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        } catch (AssertionError e) {
            throw new AssertionError("dialog: " + ShadowDialog.getLatestDialog(), e);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }
}
