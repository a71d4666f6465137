/*
 * Covers a lesson's topics, a knowledge point's topics and a topic's detail: paged comments,
 * posting a comment with photos and voice, deleting one's own comment, and likes. Two fakes make
 * the device side real enough. Microphone replaces MediaRecorder and writes an actual WAV file on
 * stop, and Paths is the cursor the gallery picker reads image paths from. Navigation starts at
 * TeachJobsTest.openPastLesson and passes through openLessonTopics and openTopic. Each test then
 * checks the server's records, such as topicComments and topicZans, against what the screens show.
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.cloudclass_tea.adapter.TopicCommentAdapter;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ScheduleInfoActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.MindActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.TopicDetailActivity;
import com.zaldaza.cloudclass_tea.util.RecordButton;
import com.zaldaza.cloudclass_tea.widget.MediaInputPanelLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The topics of a lesson and of a knowledge point, and a topic's detail: comments, photos, voice, likes. */
@RunWith(BackendRunner.class)
@Config(shadows = TopicJobsTest.Microphone.class)
public class TopicJobsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    public void theTopicsOfALessonAndOfAKnowledgePointOpenTheirDetail() {
        ScheduleInfoActivity menu = TeachJobsTest.openPastLesson();
        tap(menu.getWindow().getDecorView(), "话题列表");
        MindActivity topics = Screens.follow();
        awaitTexts(topics, "会计要素之间有什么联系？", "收入和利得有什么区别？");
        RecyclerView list = find(topics.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Only laid-out rows are read by titles, so the list is settled first.
        Screens.settle();
        // The titles are compared as a set because their order is not fixed; the size check below
        // rules out a title shown twice.
        assertEquals(new java.util.HashSet<>(Arrays.asList("会计要素之间有什么联系？", "收入和利得有什么区别？", "会计科目和账户是一回事吗？")),
                new java.util.HashSet<>(titles(list)));
        assertEquals(3, titles(list).size());

        // The same screen started with the knowledge point k102 lists that point's topics instead.
        MindActivity.startWithKnowId(topics, "p101", "c101", "k102");
        MindActivity material = Screens.follow();
        awaitTexts(material, "会计等式阅读材料");

        TopicDetailActivity detail = openTopic(topics, "会计要素之间有什么联系？");
        // The topic body is the server's page for t101, loaded into the detail's WebView.
        assertEquals(BackendRunner.server().baseUrl() + "data/topic/page/t101.html",
                shadowOf(find(detail.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        // The teachers' comments, then the first page of the students'.
        assertEquals(1 + 1 + 1 + 20, commentList(detail).getAdapter().getItemCount());
        // 24 comments means 1 teacher comment plus 23 students', of which the first page shows 20.
        awaitTexts(detail, "话题", "会计要素之间有什么联系？", "已有24条评论", "教师回复", "学生回复", "王助教",
                "大家可以从资产的来源去想。", "学生回复1");
    }

    @Test
    public void theStudentsCommentsArePagedUntilAShortPage() {
        TopicDetailActivity detail = openTopic(openLessonTopics(), "会计要素之间有什么联系？");
        SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        // Turning on loading-more triggers the list's request for the next page of students.
        swipe.setLoadingMore(true);
        Screens.await(() -> commentList(detail).getAdapter().getItemCount() == 1 + 1 + 1 + 23);
        // Three on the second page of 20: the end, so loading more is off.
        swipe.setLoadingMore(true);
        // Three comments, fewer than the page size of 20, ended the paging, so a second trigger
        // adds nothing.
        Screens.settle();
        assertEquals(1 + 1 + 1 + 23, commentList(detail).getAdapter().getItemCount());
    }

    @Test
    public void aCommentWithTextPhotosAndVoiceIsUploadedShownAndPlays() throws Exception {
        TopicDetailActivity detail = openTopic(openLessonTopics(), "收入和利得有什么区别？");
        // Recording and picking photos need these permissions to be granted beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.layoutReply).performClick();
        MediaInputPanelLayout panel = detail.findViewById(R.id.inputPanelLayout);
        // The soft keyboard opens the input row (there is none under Robolectric: as its listener does).
        panel.getChildAt(0).setVisibility(View.VISIBLE);
        // The input row must be visible for the text and buttons below to act.
        panel.findViewById(R.id.llInput).setVisibility(View.VISIBLE);
        ((EditText) panel.findViewById(R.id.etInput)).setText("看看这两张图和语音");
        // The photo button shows the photo grid, which starts with only the add tile.
        panel.findViewById(R.id.rlAddPhoto).performClick();
        Screens.settle();

        // Three photos through the picker, from the files of the device's gallery.
        List<String> gallery = Arrays.asList(photo("a.png", 0xE53935), photo("b.png", 0x43A047), photo("c.png", 0x1E88E5));
        // Resetting the content resolvers drops any cursors registered earlier, so the picker
        // reads only this gallery.
        ShadowContentResolver.reset();
        shadowOf(detail.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new Paths(gallery));
        GridView photos = panel.findViewById(R.id.noScrollGridView);
        // With no photos yet, position 0 of the grid is the add tile.
        View add = photos.getAdapter().getView(0, null, photos);
        add.findViewById(R.id.ivImage).performClick();
        Intent pick = HomeJobsTest.awaitStarted();
        // The picker Intent is opened as a real activity, so its own loading and selection run.
        Activity picker = Screens.open(pick);
        // The picker reads the three paths through the Paths cursor in the background.
        Screens.await(() -> mediaViews(picker).size() == 3);
        for (View v : mediaViews(picker)) v.performClick();
        // Menu item 1 confirms the picker's selection and sets its result Intent.
        shadowOf(picker).clickMenuItem(1);
        // The picker's result is handed to the detail, as the system would on return.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two quick taps on the third photo's delete remove it once.
        View third = photos.getAdapter().getView(2, null, photos);
        third.findViewById(R.id.ivDelete).performClick();
        third.findViewById(R.id.ivDelete).performClick();
        // Idling 300 ms of the main looper runs the delayed work of both taps.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Two photos remain, plus the add tile.
        assertEquals(2 + 1, photos.getAdapter().getCount());

        // A voice recording: hold the record button for over a second.
        panel.findViewById(R.id.rlAddVoice).performClick();
        // settle lets the voice panel appear before the touch events are sent.
        Screens.settle();
        RecordButton record = panel.findViewById(R.id.button_record_voice);
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN starts the recording, which reaches Microphone.start.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long until = System.currentTimeMillis() + 1300;
        // Real time must pass, because Microphone measures the length with
        // System.currentTimeMillis.
        Screens.await(() -> System.currentTimeMillis() > until);
        // The UP event is stamped 1300 ms after the DOWN.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        // 1300 ms is shown as the whole second 1.
        assertEquals("1″", text(detail, R.id.tvRecodeTime));

        panel.findViewById(R.id.btCommit).performClick();
        awaitTexts(detail, "发布成功", "看看这两张图和语音", "已有2条评论");

        // The newest record on the server is the comment just posted.
        Map<?, ?> kept = last(BackendRunner.server().topicComments());
        assertEquals("看看这两张图和语音", kept.get("content"));
        assertEquals("u001", kept.get("userId"));
        assertEquals(1, ((Number) kept.get("duration")).intValue());
        // The server keeps the photos as a JSON array string, with one entry per photo.
        List<?> urls = com.alibaba.fastjson.JSON.parseArray((String) kept.get("photos"));
        assertEquals(2, urls.size());
        // The upload is the Microphone's file, so it starts with the RIFF header.
        byte[] audio = fetch((String) kept.get("audio"));
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));
        for (Object u : urls) {
            // Each photo's url must download with some bytes.
            assertTrue(fetch(String.valueOf(((Map<?, ?>) u).get("url"))).length > 0);
        }

        // The new comment shows with its two photos and its voice, which plays.
        TopicCommentVO mine = (TopicCommentVO) ((TopicCommentAdapter) commentList(detail).getAdapter()).getItem(1);
        // Position 1 holds the new comment, right after the list's leading item.
        assertEquals("看看这两张图和语音", mine.getContent());
        assertEquals(2, mine.getPhotoList().size());
        // The holder for position 1 exists only after layout, so the list is settled first.
        Screens.settle();
        View row = commentList(detail).findViewHolderForAdapterPosition(1).itemView;
        VoiceMsgView voice = row.findViewById(R.id.voiceView);
        assertEquals(View.VISIBLE, voice.getVisibility());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a length of 1000 ms, so preparing succeeds, and the listener
        // collects each player the view creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Tapping the voice view creates a player for the comment's audio and starts it.
        voice.performClick();
        Screens.settle();
        // The player's source is the server base URL followed by the stored relative audio path.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(BackendRunner.server().baseUrl() + kept.get("audio")),
                players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void onlyOnesOwnCommentCanBeDeleted() {
        TopicDetailActivity detail = openTopic(openLessonTopics(), "会计科目和账户是一回事吗？");
        Screens.settle();
        // Position 1 is the assistant's comment and position 2 is the teacher's own.
        View assistant = commentList(detail).findViewHolderForAdapterPosition(1).itemView;
        View own = commentList(detail).findViewHolderForAdapterPosition(2).itemView;
        assertTrue(texts(assistant).contains("王助教"));
        // The options icon is INVISIBLE on other people's comments and VISIBLE on one's own.
        assertEquals(View.INVISIBLE, assistant.findViewById(R.id.imageOption).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.imageOption).getVisibility());

        // The id is read before the delete, so the server check below has something to look for.
        String id = ((TopicCommentVO) ((TopicCommentAdapter) commentList(detail).getAdapter()).getItem(2)).getId();
        own.findViewById(R.id.imageOption).performClick();
        Screens.settle();
        android.support.v4.app.DialogFragment options = (android.support.v4.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("dialog");
        // The options dialog is the fragment tagged "dialog", and tapping its 删除 entry removes the
        // comment.
        tap(options.getDialog().getWindow().getDecorView(), "删除");
        awaitTexts(detail, "删除成功", "已有1条评论");
        assertFalse(texts(detail.getWindow().getDecorView()).contains("说得很好，注意区分流动与非流动。"));
        // No comment on the server still has the deleted id.
        for (Object c : BackendRunner.server().topicComments()) {
            assertFalse(id.equals(((Map<?, ?>) c).get("id")));
        }
    }

    @Test
    public void aLikeAndItsTakingBackChangeTheCountOnTheServer() {
        MindActivity topics = openLessonTopics();
        TopicDetailActivity detail = openTopic(topics, "会计要素之间有什么联系？");
        View praise = detail.findViewById(R.id.ivPraise);
        // The like icon is enabled only after the topic has loaded, and then the count is 3.
        Screens.await(praise::isEnabled);
        assertEquals("3", text(detail, R.id.textPraiseNum));

        praise.performClick();
        // The count becomes 4 and the icon is enabled again, so the request has finished.
        Screens.await(() -> "4".equals(text(detail, R.id.textPraiseNum)) && praise.isEnabled());
        // The server now records a like from u001 on t101.
        assertTrue(liked("t101", "u001"));

        // A new visit knows the like: the same icon now takes it back.
        detail.finish();
        // A fresh detail screen reads the like from the server.
        TopicDetailActivity again = openTopic(topics, "会计要素之间有什么联系？");
        View praise2 = again.findViewById(R.id.ivPraise);
        Screens.await(() -> praise2.isEnabled() && "4".equals(text(again, R.id.textPraiseNum)));
        praise2.performClick();
        // Tapping again takes the like back: the count returns to 3 and the server record goes.
        Screens.await(() -> "3".equals(text(again, R.id.textPraiseNum)) && praise2.isEnabled());
        assertFalse(liked("t101", "u001"));
    }

    /** A microphone for MediaRecorder: on stop it writes what it "heard", a tone, as a WAV file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Set by setOutputFile and written by stop.
         */
        private String path;
        /**
         * Wall-clock start time, in milliseconds.
         */
        private long started;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            // The path is kept because the app decides where the recording goes.
            super.setOutputFile(path);
            this.path = path;
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            // The start time is taken after super.start, and stop measures from it.
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Samples per second, mono 16-bit.
            int rate = 8000;
            // The length follows the real time elapsed: 1300 ms gives 1300 × 8000 / 1000 = 10400
            // samples.
            int samples = (int) ((System.currentTimeMillis() - started) * rate / 1000);
            // A 44-byte header plus 2 bytes per sample; 10400 samples give 20844 bytes.
            ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            // The standard WAV header: RIFF size 36 plus data, a 16-byte PCM fmt chunk, 1 channel,
            // the sample rate, a byte rate and block align for 2-byte samples, 16 bits, then the
            // data size.
            wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                // A 440 Hz sine at amplitude 8000, well within the range of a 16-bit sample.
                wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
            }
            // The file goes where the app asked, and a write failure becomes an unchecked
            // exception.
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(wav.array());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The gallery's image paths, as MediaStore lists them. */
    private static class Paths extends BaseCursor {
        private final List<String> paths;
        /**
         * Rows are read only after moveToNext, so the position starts at -1, before the first row.
         */
        private int position = -1;

        Paths(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public boolean moveToNext() {
            // Each call moves one row and reports whether a row exists, so the paths are visited
            // in list order.
            return ++position < paths.size();
        }

        @Override
        public String getString(int column) {
            // The column is ignored, and every string column gives the current path.
            return paths.get(position);
        }

        @Override
        public void close() {
        }
    }

    private static MindActivity openLessonTopics() {
        ScheduleInfoActivity menu = TeachJobsTest.openPastLesson();
        tap(menu.getWindow().getDecorView(), "话题列表");
        MindActivity topics = Screens.follow();
        // Waits until at least the first topic has loaded.
        awaitTexts(topics, "会计要素之间有什么联系？");
        return topics;
    }

    private static TopicDetailActivity openTopic(MindActivity topics, String title) {
        awaitTexts(topics, title);
        tap(topics.getWindow().getDecorView(), title);
        TopicDetailActivity detail = Screens.follow();
        // Waits for the topic's title, and then for at least one comment row.
        awaitTexts(detail, title);
        Screens.await(() -> commentList(detail).getAdapter().getItemCount() > 0);
        // settle lets the rows lay out, so the callers can read the holders.
        Screens.settle();
        return detail;
    }

    private static RecyclerView commentList(Activity detail) {
        // The detail's comment list.
        return detail.findViewById(R.id.recyclerView);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out rows are read, and rows without a title view are skipped.
            View title = list.getChildAt(i).findViewById(R.id.text_title);
            if (title != null) out.add(((android.widget.TextView) title).getText().toString());
        }
        return out;
    }

    private static List<View> mediaViews(Activity picker) {
        List<View> out = new ArrayList<>();
        for (View v : find(picker.getWindow().getDecorView(), View.class)) {
            // The picker's selectable items are views tagged with a BaseMedia and with an Integer
            // under media_item_check.
            if (v.getTag() instanceof BaseMedia && v.getTag(R.id.media_item_check) instanceof Integer) out.add(v);
        }
        return out;
    }

    /** A PNG file in the app's files, as a camera or download would leave it. */
    private static String photo(String name, int rgb) throws IOException {
        // Each photo is a 64×48 PNG filled with one colour, saved in the app's files directory;
        // its absolute path serves as the gallery entry.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        javax.imageio.ImageIO.write(image, "png", f);
        return f.getAbsolutePath();
    }

    private static Map<?, ?> last(List<?> records) {
        // Throws IndexOutOfBoundsException on an empty list.
        return (Map<?, ?>) records.get(records.size() - 1);
    }

    private static byte[] fetch(String path) throws IOException {
        // The path is relative to the server's base URL.
        try (InputStream in = new URL(BackendRunner.server().baseUrl() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until the stream ends, when read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static boolean liked(String topicId, String userId) {
        // A linear scan of the server's like records for this topic and user.
        for (Object z : BackendRunner.server().topicZans()) {
            Map<?, ?> m = (Map<?, ?>) z;
            if (topicId.equals(m.get("topicId")) && userId.equals(m.get("userId"))) return true;
        }
        return false;
    }
}
