/*
 * Drives the live-lesson screens from a logged-in MainActivity: the teacher's lives, the lives of
 * one class, add or edit live, live details and series classes. Each screen is started by its own
 * static start and opened with Screens.follow. Every result is checked twice, on screen and in
 * BackendRunner's server, whose stored lives and series classes are read as maps and found by
 * name. The helpers run the dialog steps. click lets the looper run before each tap. pickStart
 * sets the three wheel pickers and confirms. chooseLecturer and chooseDuration tap a row in a list
 * dialog, and confirm presses the positive button of the latest AlertDialog.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitTexts;
import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.text;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.zaldaza.android.share.ShareDialog;
import com.zaldaza.android.widget.WheelPicker.ZYDayPicker;
import com.zaldaza.android.widget.WheelPicker.ZYHourPicker;
import com.zaldaza.android.widget.WheelPicker.ZYMinPicker;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.ui.live.AddEditLiveActivity;
import com.zaldaza.cloudclass_tea.ui.live.AddEditSeriesClassActivity;
import com.zaldaza.cloudclass_tea.ui.live.LiveDetailsActivity;
import com.zaldaza.cloudclass_tea.ui.live.LiveListActivity;
import com.zaldaza.cloudclass_tea.ui.live.SeriesClassesListActivity;
import com.zaldaza.cloudclass_tea.ui.live.VariedLiveListActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/** The live-lesson jobs, through their screens (nothing in the app starts them: each by its own start). */
@RunWith(BackendRunner.class)
public class LiveJobsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    public void theTeachersLivesAndTheLivesOfAClassAreListed() {
        MainActivity main = logIn("teacher", "123456");
        LiveListActivity.start(main);
        Activity mine = Screens.follow();
        // The teacher's own list shows the series class title together with the separate lives.
        awaitTexts(mine, "会计要素精讲", "开课导学", "税法答疑直播", "初级会计 直播系列课");

        ClassVO series = new ClassVO();
        series.setClassesId("lc01");
        // Only the class id is set on the ClassVO. The list for class lc01 must show its two lives
        // and not the live that belongs to no series.
        VariedLiveListActivity.start(main, series, "2");
        Activity ofClass = Screens.follow();
        awaitTexts(ofClass, "系列课直播", "会计要素精讲", "开课导学");
        // Checked after awaitTexts, so the list has loaded and the missing title is truly absent.
        assertFalse(texts(ofClass.getWindow().getDecorView()).contains("税法答疑直播"));
    }

    @Test
    public void aLiveIsAddedWithLecturerCoverAndTimeThenEditedAndDeleted() throws Exception {
        MainActivity main = logIn("teacher", "123456");
        // An empty ClassVO with "1" opens the screen that later holds the new live.
        VariedLiveListActivity.start(main, new ClassVO(), "1");
        VariedLiveListActivity lives = Screens.follow();
        awaitTexts(lives, "乐直播", "税法答疑直播");

        shadowOf(lives).clickMenuItem(R.id.action_live_add);
        AddEditLiveActivity add = Screens.follow();
        ((EditText) add.findViewById(R.id.edit_live_name)).setText("  成本会计直播  ");
        chooseLecturer(add, "李老师");
        // Tapping the cover starts an image-picking activity. Its intent is taken off the queue
        // below and answered with RESULT_OK and a one-image list pointing at a small temp file.
        click(add, R.id.image_classes_cover);
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Intent data = new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT,
                new ArrayList<>(java.util.Collections.singletonList(new ImageMedia(cover.getPath()))));
        shadowOf(add).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, data);
        // Tomorrow at 09:30 always lies in the future, so the past-time check never blocks it.
        String start = pickStart(add, tomorrow(), 9, 30);
        chooseDuration(add, "1小时");
        click(add, R.id.button_save);

        // The new row goes in at the top; the smooth scroll to it needs frames the test's clock
        // does not run, so the list is put at the top here.
        RecyclerView list = find(lives.getWindow().getDecorView(), RecyclerView.class).get(0);
        Screens.await(() -> {
            list.scrollToPosition(0);
            return texts(lives.getWindow().getDecorView()).contains("成本会计直播");
        });
        awaitTexts(lives, "成本会计直播", "讲师：李老师");
        Map<?, ?> stored = live("成本会计直播");
        assertEquals("u002", stored.get("lecturerId"));
        // The server must store the start exactly as the screen showed it. The end is that start
        // shifted by 1 hour and 0 minutes for the chosen "1小时".
        assertEquals(start, stored.get("startTime"));
        assertEquals(TimeUtils.shiftTime(start, 1, 0), stored.get("endTime"));
        // A new live is stored with status 0; the details test moves it to 1 on push and to 3 on
        // end.
        assertEquals(0, stored.get("activityStatus"));
        // The picked cover must have been uploaded and stored under the server's upload path.
        assertTrue(String.valueOf(stored.get("cover")).startsWith("data/upload/"));

        // Edit: the row's pencil opens the screen with the live's values.
        row(list, "成本会计直播").findViewById(R.id.image_live_edit).performClick();
        AddEditLiveActivity edit = Screens.follow();
        // The edit screen rebuilds the duration from the stored start and end.
        assertEquals("1小时", text(edit, R.id.text_duration));
        // A new start moves the end by the live's duration.
        String moved = pickStart(edit, tomorrow(), 10, 0);
        // Moving the start to 10:00 moves the end to 11:00, keeping the one-hour length.
        assertEquals(TimeUtils.shiftTime(moved, 1, 0), text(edit, R.id.text_end_time));
        ((EditText) edit.findViewById(R.id.edit_live_name)).setText("成本会计直播（二）");
        click(edit, R.id.button_save);
        awaitTexts(lives, "成本会计直播（二）");
        // The same id proves the save updated the stored live rather than adding a second one.
        assertEquals(stored.get("id"), live("成本会计直播（二）").get("id"));
        assertFalse(texts(lives.getWindow().getDecorView()).contains("成本会计直播"));

        row(list, "成本会计直播（二）").findViewById(R.id.image_live_edit).performClick();
        AddEditLiveActivity delete = Screens.follow();
        shadowOf(delete).clickMenuItem(R.id.action_live_delete);
        // Delete asks first; only the confirm dialog's positive button sends the request.
        confirm();
        Screens.await(() -> !texts(lives.getWindow().getDecorView()).contains("成本会计直播（二）"));
        // live returns null once no stored live has that name.
        assertNull(live("成本会计直播（二）"));
    }

    @Test
    public void theAddScreenChecksTheStartTimeAndDerivesTheEndFromTheDuration() {
        MainActivity main = logIn("teacher", "123456");
        AddEditLiveActivity.start(main, new com.zaldaza.cloudclass_tea.model.LiveInfoVO(), "1", false);
        AddEditLiveActivity add = Screens.follow();

        // With everything empty, the name is checked first. The duration dialog refuses to open
        // until a start has been chosen.
        click(add, R.id.button_save);
        awaitTexts(add, "请输入直播名");
        click(add, R.id.text_duration);
        awaitTexts(add, "请先选择开始时间");

        // A start in the past stays open with the message; a later one sets the start.
        click(add, R.id.text_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Today at 00:00 is already past whenever the test runs after midnight, which trips the
        // start-time check.
        find(picker.getWindow().getDecorView(), ZYDayPicker.class).get(0)
                .setSelectedDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        find(picker.getWindow().getDecorView(), ZYHourPicker.class).get(0).setSelectedHour(0);
        find(picker.getWindow().getDecorView(), ZYMinPicker.class).get(0).setSelectedMin(0);
        picker.findViewById(R.id.text_ok).performClick();
        assertEquals("直播开始时间不能小于当前时间。", ShadowToast.getTextOfLatestToast());
        // A rejected start leaves the picker open with a toast, and the start field stays empty.
        assertTrue(picker.isShowing());
        assertEquals("", text(add, R.id.text_start_time));
        // The picker stays open after the rejection, so it is closed by hand before the next
        // pickStart.
        picker.dismiss();

        String start = pickStart(add, tomorrow(), 22, 0);
        chooseDuration(add, "1.5小时");
        // "1.5小时" is shifted by 1 hour 30 minutes; a 22:00 start gives 23:30.
        assertEquals(TimeUtils.shiftTime(start, 1, 30), text(add, R.id.text_end_time));
        // A later start moves the end with it.
        String later = pickStart(add, tomorrow(), 23, 0);
        assertEquals(TimeUtils.shiftTime(later, 1, 30), text(add, R.id.text_end_time));

        click(add, R.id.button_save);
        // The name is still empty, so that message comes first again. Once a name is set, the next
        // missing field reported is the lecturer.
        awaitTexts(add, "请输入直播名");
        ((EditText) add.findViewById(R.id.edit_live_name)).setText("夜间直播");
        click(add, R.id.button_save);
        awaitTexts(add, "请选择授课老师");
    }

    @Test
    public void theDetailsShowTheShareAndPreviewAndOpenAndEndTheLive() throws Exception {
        MainActivity main = logIn("teacher", "123456");
        LiveListActivity.start(main);
        Activity mine = Screens.follow();
        awaitTexts(mine, "税法答疑直播");
        tap(mine.getWindow().getDecorView(), "税法答疑直播");
        LiveDetailsActivity details = Screens.follow();
        // The push button becomes visible only once the details request has filled the screen, so
        // this wait marks the load.
        Screens.await(() -> details.findViewById(R.id.button_push).getVisibility() == View.VISIBLE);
        assertEquals("未开始", text(details, R.id.text_live_state));
        assertEquals("开始直播", text(details, R.id.button_push));
        String base = BackendRunner.server().baseUrl();
        assertEquals(base + "data/page/live/preview/a003.html",
                shadowOf(find(details.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        // Menu items are clicked by raw ids 1 and 2; the first must open the share dialog.
        shadowOf(details).clickMenuItem(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The helper page, which names the user stuId.
        shadowOf(details).clickMenuItem(2);
        String helper = HomeJobsTest.awaitStarted().getStringExtra("url");
        // The helper URL is fetched over a real connection to BackendRunner's server. The page
        // must name both the helper and this live.
        try (java.io.InputStream in = new java.net.URL(helper).openStream()) {
            String page = new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("直播助手") && page.contains("税法答疑直播"));
        }

        click(details, R.id.button_push);
        Screens.await(() -> "直播中".equals(text(details, R.id.text_live_state)));
        assertEquals(1, live("税法答疑直播").get("activityStatus"));
        assertEquals("结束直播", text(details, R.id.button_push));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(base.replaceFirst("^http", "rtmp") + "live/a003", clipboard.getPrimaryClip().getItemAt(0).getText());
        // The list screen behind the details must update its state label as well.
        awaitTexts(mine, "直播中");

        // The same button, now labelled to end, moves the live to status 3 and is then hidden.
        click(details, R.id.button_push);
        Screens.await(() -> "已结束".equals(text(details, R.id.text_live_state)));
        assertEquals(3, live("税法答疑直播").get("activityStatus"));
        assertEquals(View.GONE, details.findViewById(R.id.button_push).getVisibility());
        awaitTexts(mine, "已结束");
    }

    @Test
    public void aSeriesClassIsListedAddedEditedAndDeletedWithItsLives() {
        MainActivity main = logIn("teacher", "123456");
        SeriesClassesListActivity.start(main);
        SeriesClassesListActivity classes = Screens.follow();
        awaitTexts(classes, "初级会计 直播系列课", "讲师：张老师");
        RecyclerView list = find(classes.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Tapping a series row opens that class's lives, as VariedLiveListActivity does for lc01.
        row(list, "初级会计 直播系列课").performClick();
        Activity lives = Screens.follow();
        awaitTexts(lives, "系列课直播", "会计要素精讲", "开课导学");

        // The series list uses the same add menu id as the lives list.
        shadowOf(classes).clickMenuItem(R.id.action_live_add);
        AddEditSeriesClassActivity add = Screens.follow();
        ((EditText) add.findViewById(R.id.edit_class_name)).setText("中级会计 直播系列课");
        chooseLecturer(add, "赵老师");
        click(add, R.id.button_save);
        awaitTexts(classes, "中级会计 直播系列课", "讲师：赵老师");
        Map<?, ?> stored = seriesClass("中级会计 直播系列课");
        // The lecturer picked by name must be stored under that lecturer's user id.
        assertEquals("u901", stored.get("lecturerId"));

        row(list, "中级会计 直播系列课").findViewById(R.id.image_class_edit).performClick();
        AddEditSeriesClassActivity edit = Screens.follow();
        assertEquals("赵老师", text(edit, R.id.text_lecturer_name));
        ((EditText) edit.findViewById(R.id.edit_class_name)).setText("中级会计 直播精讲");
        click(edit, R.id.button_save);
        awaitTexts(classes, "中级会计 直播精讲");
        // The unchanged classesId proves the rename edited the stored class in place.
        assertEquals(stored.get("classesId"), seriesClass("中级会计 直播精讲").get("classesId"));

        row(list, "中级会计 直播精讲").findViewById(R.id.image_class_edit).performClick();
        AddEditSeriesClassActivity delete = Screens.follow();
        shadowOf(delete).clickMenuItem(R.id.action_live_delete);
        confirm();
        Screens.await(() -> !texts(classes.getWindow().getDecorView()).contains("中级会计 直播精讲"));
        assertNull(seriesClass("中级会计 直播精讲"));
        // Deleting the new class must leave the seeded series class in place.
        assertNotNull(seriesClass("初级会计 直播系列课"));
    }

    /** Taps the view after the looper has run: ButterKnife's click listener takes one click a frame. */
    private static void click(Activity screen, int id) {
        // The always-true condition serves only to let the looper run once before the tap.
        Screens.await(() -> true);
        screen.findViewById(id).performClick();
    }

    /** Opens the lecturer dialog from the screen and taps the lecturer. */
    private static void chooseLecturer(Activity screen, String name) {
        click(screen, R.id.text_lecturer_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The lecturer names arrive from a request, so the wait holds until the name is in the
        // dialog.
        Screens.await(() -> texts(dialog.getWindow().getDecorView()).contains(name));
        tap(dialog.getWindow().getDecorView(), name);
        // The screen field must show the chosen name before the caller goes on.
        Screens.await(() -> name.equals(text(screen, R.id.text_lecturer_name)));
    }

    /** Picks the start time in the date dialog; returns the start the screen shows. */
    private static String pickStart(Activity add, String day, int hour, int minute) {
        click(add, R.id.text_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are set directly, then OK is pressed. A start in the future closes the
        // picker, which the assert checks.
        find(picker.getWindow().getDecorView(), ZYDayPicker.class).get(0).setSelectedDay(day);
        find(picker.getWindow().getDecorView(), ZYHourPicker.class).get(0).setSelectedHour(hour);
        find(picker.getWindow().getDecorView(), ZYMinPicker.class).get(0).setSelectedMin(minute);
        picker.findViewById(R.id.text_ok).performClick();
        assertFalse(picker.isShowing());
        String start = text(add, R.id.text_start_time);
        // Both sides are compared as milliseconds, so "9:30:00" built here matches the screen's
        // zero-padded "09:30" however the screen formats it.
        assertEquals(TimeUtils.parseMillis(day + " " + hour + ":" + minute + ":00"), TimeUtils.parseMillis(start));
        return start;
    }

    private static void chooseDuration(Activity add, String duration) {
        click(add, R.id.text_duration);
        // The latest dialog is the duration list that the click just opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.await(() -> texts(dialog).contains(duration));
        tap(dialog, duration);
        // The chosen duration label must be copied to the screen's duration field.
        assertEquals(duration, text(add, R.id.text_duration));
    }

    private static void confirm() {
        // Waits until the latest dialog is an AlertDialog that is showing, so an earlier dialog is
        // never confirmed by mistake.
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String tomorrow() {
        // Now plus 24 hours, formatted as a calendar day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // settle binds pending rows first. Only attached children are searched, so a row scrolled
        // out of view is not found.
        Screens.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The stored live (a map: the server's classes stay outside the sandbox). */
    private static Map<?, ?> live(String name) {
        // The first stored live whose activityName matches exactly; null when none does.
        for (Object l : BackendRunner.server().lives()) {
            if (name.equals(((Map<?, ?>) l).get("activityName"))) return (Map<?, ?>) l;
        }
        return null;
    }

    private static Map<?, ?> seriesClass(String name) {
        // Same lookup for series classes, matched by className.
        for (Object c : BackendRunner.server().liveClasses()) {
            if (name.equals(((Map<?, ?>) c).get("className"))) return (Map<?, ?>) c;
        }
        return null;
    }
}
