/*
 * Drives the teacher app's community screens under Robolectric against the backend that
 * BackendRunner provides, and checks both what the screens show and what the server stores. Each
 * test logs in through the shared HomeJobsTest helpers, taps views found by text or id, and waits
 * with Screens.await until a screen or a server record reaches the expected state; records are
 * read back through server(). keepCommunity is called before every test and the Runnable it
 * returns is run after it, so the posts, comments, follows and reports that the tests add, move or
 * delete are handled there. The private helpers at the end locate lists, cells, dialogs and stored
 * records, and later() moves the main looper forward for the app's delayed steps.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitStarted;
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

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.zaldaza.android.observer.IObserver;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass_tea.adapter.ThemeAdapter;
import com.zaldaza.cloudclass_tea.adapter.TopThemeAdapter;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.ui.community.AddThemeActivity;
import com.zaldaza.cloudclass_tea.ui.community.HeadInfoActivity;
import com.zaldaza.cloudclass_tea.ui.community.ModuleSelectActivity;
import com.zaldaza.cloudclass_tea.ui.community.ReferenceActivity;
import com.zaldaza.cloudclass_tea.ui.community.ReportActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeDetailActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeListActivity;
import com.zaldaza.cloudclass_tea.ui.community.TopThemeActivity;
import com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout;
import com.zaldaza.server.TeacherServer;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The community's (答疑) jobs through the screens: boards, posts, comments, likes, a user's posts, reports. */
@RunWith(BackendRunner.class)
public class CommunityJobsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    /**
     * Set by keepTheCommunity before each test and run by theCommunityAsFound after it.
     */
    private Runnable restore;

    @Before
    public void keepTheCommunity() {
        restore = server().keepCommunity();
    }

    @After
    public void theCommunityAsFound() {
        restore.run();
    }

    @Test
    public void followAndUnfollowBoardsButTheLastFollowedOneStays() {
        // The master account's followed boards are read on the server under user id u003.
        ModuleSelectActivity select = boards("master");

        // Before this tap u003 follows only m04; following 中级会计 appends m02 after it.
        toggleBoard(select, "中级会计");
        Screens.await(() -> boardIds("u003").equals(Arrays.asList("m04", "m02")));
        toggleBoard(select, "中级会计");
        // Unfollowing 中级会计 again and then 考试经验 leaves the server list empty, which shows that 考试经验
        // is m04. The server accepts the empty list; only the screen refuses to close.
        toggleBoard(select, "考试经验");
        Screens.await(() -> boardIds("u003").isEmpty());
        // With no board followed, pressing back keeps the screen open and shows the hint instead
        // of finishing.
        select.onBackPressed();
        Screens.settle();
        assertFalse(select.isFinishing());
        awaitTexts(select, "请至少关注一个版块");

        // Once one board (初级会计, id m01) is followed again, back is allowed and the screen
        // finishes.
        toggleBoard(select, "初级会计");
        Screens.await(() -> boardIds("u003").equals(Arrays.asList("m01")));
        select.onBackPressed();
        assertTrue(select.isFinishing());
    }

    @Test
    public void aBoardListsItsPostsNewestOrHotFilteredAndItsPinnedPosts() {
        Activity community = community("teacher");
        ThemeListActivity board = openBoard(community, "初级会计");
        awaitTexts(board, "初级会计实务与经济法基础的疑难解答");
        // Page 0 holds the newest list and page 1 the hot list; both are read before switching,
        // since the pager keeps both pages.
        RecyclerView newest = list(board, 0);
        RecyclerView hot = list(board, 1);
        String first = "长期股权投资的成本法怎么转权益法？";
        String real = "2023年初级会计实务真题第12题";
        // The newest order puts the real-exam post before the first post; the hot order reverses
        // the two.
        Screens.await(() -> titles(newest).equals(Arrays.asList(real, first)));
        board.findViewById(R.id.layout_hots).performClick();
        Screens.await(() -> titles(hot).equals(Arrays.asList(first, real)));
        // The filter window (its own window): 真题 leaves the real exam questions on both pages.
        tap(board.getWindow().getDecorView(), "筛选");
        Screens.settle();
        // The filter menu is a PopupWindow outside the activity's view tree, so its content view
        // is taken from the application shadow's latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "真题");
        Screens.await(() -> titles(hot).equals(Arrays.asList(real)));
        // Switching back to the newest page shows that the 真题 filter applies there as well,
        // leaving only the real-exam post.
        board.findViewById(R.id.layout_news).performClick();
        Screens.await(() -> titles(newest).equals(Arrays.asList(real)));

        ThemeListActivity tax = openBoard(community, "税务实务");
        // The pinned header may come after the first page: the toolbar scrolls back up to it.
        Screens.await(() -> ((ThemeAdapter) list(tax, 0).getAdapter()).getHeaderLayoutCount() == 1);
        // Clicking the toolbar scrolls the list back to the top, so the pinned header with 查看更多置顶
        // is laid out and can be tapped.
        tax.findViewById(R.id.toolbar).performClick();
        awaitTexts(tax, "查看更多置顶");
        tap(tax.getWindow().getDecorView(), "查看更多置顶");
        TopThemeActivity top = Screens.follow();
        awaitTexts(top, "增值税申报表填写要点");
    }

    @Test
    public void pinnedPostsPastTwentyLoadWhenTheListEnds() {
        // After 21 pinned copies are added, board m03 has 22 pinned posts in all, as the final
        // count shows.
        server().pinCopies("t002", 21);
        TopThemeActivity.start(logIn("teacher", "123456"), "m03");
        TopThemeActivity top = Screens.follow();
        RecyclerView list = find(top.getWindow().getDecorView(), RecyclerView.class).get(0);
        TopThemeAdapter adapter = (TopThemeAdapter) list.getAdapter();
        // The first page holds 20 posts; scrolling to the last row triggers the next load, which
        // brings the remaining 2, so index 21 is the copy titled with 21.
        Screens.await(() -> adapter.getData().size() == 20);
        list.scrollToPosition(adapter.getItemCount() - 1);
        Screens.await(() -> adapter.getData().size() == 22);
        assertEquals("增值税申报表填写要点 21", adapter.getData().get(21).getTitle());
    }

    @Test
    public void writeAPostWithPicturesAndAVoiceClipIntoAChosenBoard() throws Exception {
        Activity community = community("teacher");
        // The publish item of the community's menu opens the new-post screen.
        shadowOf(community).clickMenuItem(R.id.action_publish);
        AddThemeActivity add = Screens.follow();
        ((EditText) add.findViewById(R.id.edit_content)).setText("固定资产折旧方法怎么选？");
        add.findViewById(R.id.text_select).performClick();
        Intent choose = awaitStarted();
        Activity boards = Screens.open(choose);
        awaitTexts(boards, "初级会计");
        tap(boards.getWindow().getDecorView(), "初级会计");
        // Robolectric does not pass a started activity's result back by itself, so the board
        // screen's result code and intent are handed to the new-post screen by hand.
        shadowOf(add).receiveResult(choose, shadowOf(boards).getResultCode(), shadowOf(boards).getResultIntent());
        // Pictures: the add cell opens the picker, which hands back two pictures.
        Screens.await(() -> addCell(add) != null);
        addCell(add).performClick();
        // The picker is never shown; its result, with two generated pictures, is delivered
        // straight to the started intent.
        shadowOf(add).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, picked(2));
        // A voice clip: the 语音 page's record button, held a second.
        String[] clip = new String[1];
        IObserver voice = (key, theme) -> clip[0] = ((ThemeVO) theme).getVoiceUrl();
        NotificationCenter.getInstance().addObserver("voice_select", voice);
        add.findViewById(R.id.flAddVoice).performClick();
        later();
        record(add.findViewById(R.id.button_record_voice), () -> clip[0]);
        // The observer is removed before publishing so it does not outlive this test.
        NotificationCenter.getInstance().removeObserver("voice_select", voice);
        shadowOf(add).clickMenuItem(R.id.action_theme_publish);

        Screens.await(() -> stored(theme("固定资产折旧方法怎么选？").getId()) != null);
        Map<String, Object> post = stored(theme("固定资产折旧方法怎么选？").getId());
        // The chosen board 初级会计 is stored as m01 and the teacher account as author u001.
        assertEquals(Arrays.asList("m01", "u001"), Arrays.asList(post.get("moduleId"), post.get("userId")));
        assertEquals(2, JSON.parseArray((String) post.get("photos")).size());
        assertTrue(((String) post.get("audio")).startsWith("data/upload/"));
        // The stored duration is 1, from the 1300 ms hold in record(), and the detail screen shows
        // it as 1″.
        assertEquals(1, post.get("duration"));
        awaitTexts(add, "帖子发布成功");
        // The screen closes only after the success message's delay, which later() lets pass.
        later();
        assertTrue(add.isFinishing());

        ThemeListActivity board = openBoard(community, "初级会计");
        Screens.await(() -> titles(list(board, 0)).contains("固定资产折旧方法怎么选？"));
        list(board, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        ThemeDetailActivity detail = Screens.follow();
        awaitTexts(detail, "张老师", "1″", "已有0条评论");
        // Both pictures appear as children of the detail screen's image container.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layoutImagesContainer)).getChildCount());
    }

    @Test
    public void readAPostLikeItAndOpenItsReferencedQuiz() {
        // The watch count is read before opening, because opening the detail screen raises it by
        // one.
        int watched = num(stored("t003"), "watchNum");
        ThemeDetailActivity detail = openPost("teacher", "2023年初级会计实务真题第12题");
        awaitTexts(detail, "存货成本的构成", "点击查看完整题目", "已有1条评论");
        // The title, followed by the space its type icon takes.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("2023年初级会计实务真题第12题  "));
        Screens.await(() -> num(stored("t003"), "watchNum") == watched + 1);
        int likes = num(stored("t003"), "zanNum");

        // The like button toggles: the first tap adds one like on the server and on screen, the
        // second takes it back.
        detail.findViewById(R.id.ivPraise).performClick();
        Screens.await(() -> num(stored("t003"), "zanNum") == likes + 1);
        awaitTexts(detail, String.valueOf(likes + 1));
        detail.findViewById(R.id.ivPraise).performClick();
        Screens.await(() -> num(stored("t003"), "zanNum") == likes);

        // The referenced quiz opens in its own screen, whose question text loads after the screen
        // appears.
        detail.findViewById(R.id.reference_layout).performClick();
        ReferenceActivity reference = Screens.follow();
        awaitTexts(reference, "查看题目");
        Screens.await(() -> texts(reference.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("入库前的挑选整理费用")));
    }

    @Test
    public void commentWithAPhotoAndAVoiceClipReplyAndDeleteTheReply() throws Exception {
        ThemeDetailActivity detail = openPost("teacher", "考前一周怎么复习");
        detail.findViewById(R.id.layoutReply).performClick();
        // There is no soft keyboard here: its showing would make the input panel visible.
        MediaInputPanelLayout panel = (MediaInputPanelLayout) detail.findViewById(R.id.inputPanelLayout);
        // Making the panel's first child visible replaces the keyboard's effect, so the picture
        // and voice tabs can be used.
        panel.getChildAt(0).setVisibility(View.VISIBLE);
        ((EditText) detail.findViewById(R.id.etInput)).setText("我每天做一套真题");
        tap(detail.getWindow().getDecorView(), "图片");
        later();
        addCell(detail).performClick();
        shadowOf(detail).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, picked(1));
        tap(detail.getWindow().getDecorView(), "语音");
        later();
        // The recorded clip's path is read from the panel's voice once recording stops; until then
        // it is null.
        record(panel.findViewById(R.id.button_record_voice), () -> panel.getVoice() == null ? null : panel.getVoice().path);
        tap(detail.getWindow().getDecorView(), "发送");
        // Comments of post t004 are read from the server; it starts this test without comments.
        Screens.await(() -> server().themeComments("t004").size() == 1);
        Map<String, Object> mine = server().themeComments("t004").get(0);
        assertEquals("我每天做一套真题", mine.get("content"));
        assertEquals(1, JSON.parseArray((String) mine.get("photos")).size());
        assertTrue(((String) mine.get("audio")).startsWith("data/upload/"));

        // A reply: tapping the comment answers its floor; the reply may be deleted by its author.
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recyclerView);
        awaitTexts(detail, "我每天做一套真题", "已有1条评论");
        later();
        // Tapping the comment's row makes the next message a reply to it; later() first lets the
        // list rebind after the reload.
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) detail.findViewById(R.id.etInput)).setText("周末再模考一次");
        later();
        tap(detail.getWindow().getDecorView(), "发送");
        Screens.await(() -> server().themeComments("t004").size() == 2);
        // The reply's replyCommentId is the id of the comment it answers.
        assertEquals(mine.get("id"), server().themeComments("t004").get(1).get("replyCommentId"));
        awaitTexts(detail, "周末再模考一次", "已有2条评论");
        later();
        // The option button of the first row opens a dialog whose 删除 removes one of the two
        // records; the screen's count then returns to 1.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageOption).performClick();
        tapInDialog("删除");
        Screens.await(() -> server().themeComments("t004").size() == 1);
        awaitTexts(detail, "已有1条评论");
    }

    @Test
    public void theCommentsComeInPagesUntilAShortPage() {
        ThemeDetailActivity detail = openPost("teacher", "长期股权投资的成本法怎么转权益法？");
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The first page brings 20 comments.
        Screens.await(() -> comments.getAdapter().getItemCount() == 20);
        SwipeToLoadLayout layout = (SwipeToLoadLayout) detail.findViewById(R.id.swipeToLoadLayout);
        // Each pull-up loads the next page: 20 more brings 40, then a page of only 5 brings 45.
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
        Activity community = community("teacher");
        ThemeDetailActivity notMine = openPost(community, "长期股权投资的成本法怎么转权益法？");
        // The option item stays hidden on a post of another author.
        assertFalse(shadowOf(notMine).getOptionsMenu().findItem(R.id.option).isVisible());
        notMine.finish();

        // The teacher (u001) wrote post t003, so after the post loads its option item becomes
        // visible.
        ThemeDetailActivity own = openPost(community, "2023年初级会计实务真题第12题");
        Screens.await(() -> shadowOf(own).getOptionsMenu().findItem(R.id.option).isVisible());
        shadowOf(own).clickMenuItem(R.id.option);
        // Only a board master is offered 移动帖子; the author alone gets 删除帖子.
        assertFalse(dialogTexts().contains("移动帖子"));
        tapInDialog("删除帖子");
        // The post's record disappears from the server and the detail screen closes.
        Screens.await(() -> stored("t003") == null);
        Screens.await(own::isFinishing);
    }

    @Test
    public void onlyABoardMasterMovesAPost() {
        // The master account may open the options of a post it did not write.
        ThemeDetailActivity other = openPost("master", "考前一周怎么复习");
        Screens.await(() -> shadowOf(other).getOptionsMenu().findItem(R.id.option).isVisible());
        shadowOf(other).clickMenuItem(R.id.option);
        tapInDialog("移动帖子");
        Activity boards = Screens.follow();
        awaitTexts(boards, "初级会计");
        tap(boards.getWindow().getDecorView(), "初级会计");
        // Choosing the target board asks for confirmation; accepting it moves t004 to m01, and the
        // board screen closes after the delay.
        confirm();
        Screens.await(() -> "m01".equals(stored("t004").get("moduleId")));
        later();
        assertTrue(boards.isFinishing());
    }

    @Test
    public void aUsersPostsWithTheirCount() {
        ThemeDetailActivity detail = openPost("teacher", "考前一周怎么复习");
        awaitTexts(detail, "李老师");
        // The author's avatar opens their profile with the post count and each post's title and
        // board name.
        detail.findViewById(R.id.imageIcon).performClick();
        HeadInfoActivity head = Screens.follow();
        awaitTexts(head, "李老师", "帖子数:2", "考前一周怎么复习", "长期股权投资的成本法怎么转权益法？", "考试经验", "初级会计");
    }

    @Test
    public void aReportWithItsReasonReachesTheServer() {
        Activity community = community("teacher");
        ThemeVO post = new ThemeVO();
        post.setId("t004");
        post.setUserId("u002");
        post.setUserName("李老师");
        // Content type 2 is passed for a post, and the server records it as "2".
        ReportActivity.start(community, 2, post);
        ReportActivity report = Screens.follow();
        awaitTexts(report, "举报@李老师的帖子");
        // The reason 人身攻击 is stored as reportReason "4", and the reporting user is the teacher,
        // u001.
        tap(report.getWindow().getDecorView(), "人身攻击");
        later();
        tap(report.getWindow().getDecorView(), "提交");
        confirm();
        Screens.await(() -> server().reports().stream().anyMatch(r -> "t004".equals(r.get("contentId"))
                && "2".equals(r.get("contentType")) && "4".equals(r.get("reportReason")) && "u001".equals(r.get("userId"))));
        later();
        assertTrue(report.isFinishing());
    }

    /** Lets the app's delayed steps run (a snackbar's wait before a screen closes). */
    private static void later() {
        // Advances the main looper's virtual clock by two seconds, so posted delayed runnables
        // run, then lets the screens settle.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Screens.settle();
    }

    private static TeacherServer server() {
        return BackendRunner.server();
    }

    /** Logs in and opens the role 答疑 (CommunityFragment in RolesSwitchActivity). */
    private static Activity community(String account) {
        // Every account used here shares the same password.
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

    private static ThemeDetailActivity openPost(String account, String title) {
        return openPost(community(account), title);
    }

    /** Taps the post's row in the community's hot list. */
    private static ThemeDetailActivity openPost(Activity community, String title) {
        // The hot list inside the pull-to-refresh container; the post is found there by position,
        // not by text.
        RecyclerView list = find(community.findViewById(R.id.pull_load_recycler_view), RecyclerView.class).get(0);
        int[] at = {-1};
        // at holds the index for use after the lambda; indexOf matches because theme(title)
        // carries only the post's id. The index stays -1 while the list loads.
        Screens.await(() -> (at[0] = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(theme(title))) >= 0);
        // Scrolling first makes the row's view holder exist before it is clicked.
        list.scrollToPosition(at[0]);
        Screens.settle();
        list.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        ThemeDetailActivity detail = Screens.follow();
        // The author name is filled once the post's details arrive, so waiting for it means the
        // detail screen has loaded.
        Screens.await(() -> !((TextView) detail.findViewById(R.id.textUserName)).getText().toString().isEmpty());
        Screens.settle();
        return detail;
    }

    /** A ThemeVO equal to the listed post of that title (posts are equal by id). */
    private static ThemeVO theme(String title) {
        // When no post has this title the id stays null and nothing in the list matches; with
        // duplicate titles the last one wins.
        ThemeVO vo = new ThemeVO();
        for (Map<String, Object> t : server().themes()) {
            if (title.equals(t.get("title"))) vo.setId((String) t.get("id"));
        }
        return vo;
    }

    /** Taps the board in the community's strip of followed boards. */
    private static ThemeListActivity openBoard(Activity community, String name) {
        // The strip of followed boards fills after loading, so the label is awaited before it is
        // searched.
        Screens.await(() -> find(community.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getId() == R.id.text_desc && name.contentEquals(t.getText())));
        for (TextView t : find(community.getWindow().getDecorView(), TextView.class)) {
            if (t.getId() == R.id.text_desc && name.contentEquals(t.getText())) {
                ((View) t.getParent()).performClick();
                break;
            }
        }
        return Screens.follow();
    }

    /** The add cell of a picture grid. */
    private static View addCell(Activity activity) {
        for (ImageView v : find(activity.getWindow().getDecorView(), ImageView.class)) {
            // The add cell is the ivImage view tagged "add" under the topic_image_url key; null
            // when the grid has none.
            if (v.getId() == R.id.ivImage && "add".equals(v.getTag(R.id.topic_image_url))) return v;
        }
        return null;
    }

    /** What the picker hands back: pictures the test makes. */
    private static Intent picked(int count) throws IOException {
        ArrayList<ImageMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture is a real 60 by 40 PNG in a temporary file, so the app can read and
            // upload it.
            File file = File.createTempFile("picked", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            media.add(new ImageMedia(file.getPath()));
        }
        // The pictures go back under Boxing's result key, the way the picker returns them.
        return new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, media);
    }

    /**
     * Holds the record button a little over a second. The platform recorder writes nothing here,
     * so the test writes the clip at the path the recording was made for.
     */
    private static void record(View button, Supplier<String> path) throws IOException, InterruptedException {
        // Both permissions are granted first; without them the record button would not start
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The hold lasts 1300 ms both in real time and in the events' times.
        Thread.sleep(1300);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1300, MotionEvent.ACTION_UP, 1, 1, 0));
        // The path is known only after release, once the recording has finished.
        Screens.await(() -> path.get() != null && !path.get().isEmpty());
        // A short fixed byte header is written in place of the recorder's output.
        Files.write(new File(path.get()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
    }

    private static int num(Map<String, Object> record, String key) {
        // Server numbers may come back as any Number type, so they are read through intValue.
        return ((Number) record.get(key)).intValue();
    }

    /**
     * Returns null once the post is gone, which the delete test waits for.
     */
    private static Map<String, Object> stored(String themeId) {
        for (Map<String, Object> t : server().themes()) {
            if (t.get("id").equals(themeId)) return t;
        }
        return null;
    }

    private static List<String> boardIds(String userId) {
        List<String> out = new ArrayList<>();
        // The ids come in the server's order, which the follow test compares against.
        for (Map<String, Object> m : server().favoriteModules(userId)) out.add((String) m.get("id"));
        return out;
    }

    /** Taps the follow mark of the board's row. */
    private static void toggleBoard(Activity select, String name) {
        for (TextView t : find(select.getWindow().getDecorView(), TextView.class)) {
            if (t.getId() == R.id.textPlateName && name.contentEquals(t.getText())) {
                View row = t;
                // Climbs from the name label until an ancestor holds the follow mark, that is, the
                // board's row.
                while (row.findViewById(R.id.imageAdd) == null) {
                    row = (View) row.getParent();
                }
                row.findViewById(R.id.imageAdd).performClick();
                Screens.settle();
                return;
            }
        }
        // A missing board fails the test at once rather than timing out.
        throw new AssertionError("no board " + name);
    }

    /** The list of a board's page (0 newest, 1 hot). */
    private static RecyclerView list(ThemeListActivity board, int page) {
        // Settling first lets the pager lay out both pages, so the list index is stable.
        Screens.settle();
        List<RecyclerView> lists = new ArrayList<>();
        for (RecyclerView r : find(board.findViewById(R.id.viewPager), RecyclerView.class)) {
            if (r.getId() == R.id.recyclerView && r.getAdapter() instanceof ThemeAdapter) {
                lists.add(r);
            }
        }
        return lists.get(page);
    }

    /** The post titles a list holds, in order. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((ThemeAdapter) list.getAdapter()).getData()) {
            out.add(((ThemeVO) o).getTitle());
        }
        return out;
    }

    private static List<String> dialogTexts() {
        // Waits for a dialog that is showing, not merely the last one created.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void tapInDialog(String text) {
        dialogTexts();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taps inside the dialog's own window, which is separate from the activity's views.
        tap(dialog.getWindow().getDecorView(), text);
        Screens.settle();
    }

    /** Accepts the confirm dialog (DialogUtil). */
    private static void confirm() {
        try {
            // On timeout the error names the latest dialog, which shows what appeared instead of
            // the confirmation.
            Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        } catch (AssertionError e) {
            throw new AssertionError("dialog: " + ShadowDialog.getLatestDialog(), e);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }
}
