/*
 * Runs the recruit role's flows end to end against the backend BackendRunner serves, each test
 * starting from a login and the role grid. Taps go through real views, and started screens are
 * opened with Screens helpers. Results travel back through returnResult, which hands a finished
 * screen's result code and intent to its caller the way the system would. Between steps
 * Screens.settle or Screens.await runs the main looper until asynchronous loads and posted clicks
 * are done. Assertions read both the screens and what TeacherServer stored, and the NoCrashes rule
 * fails a test on any RxJava error.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitStarted;
import static com.zaldaza.lss.teacher.HomeJobsTest.awaitTexts;
import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.roleGrid;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.text;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zaldaza.android.camera.CameraStandInActivity;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.ui.recruit.AddClassActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.AddReturnVisitActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.AddStudentActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.StudentDetailActivity;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.server.Seed;
import com.zaldaza.server.TeacherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** The recruit role's jobs, from the role grid through the screens, against the replacement backend. */
@RunWith(BackendRunner.class)
public class RecruitJobsTest {

    /** Stand-in for the microphone: a recording leaves a few bytes of sound in its file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * After the base stop, writes fixed bytes to the recorder's output file, so the app has a
         * non-empty recording to upload and the voice test can compare the uploaded bytes.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("voice note".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // stop() declares no checked exception, so a write failure is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    /**
     * The backend the runner serves; tests seed students through it and read back what the app
     * saved.
     */
    private final TeacherServer server = BackendRunner.server();

    @Before
    public void grantPermissions() {
        // Granted up front, so the camera, recording and storage paths never stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void finishTheTaps() {
        Screens.settle(); // runs what the last taps posted (ButterKnife re-enables clicks so)
    }

    @Test
    public void aPhoneNumberLeadsToTheStudentsNextStep() {
        // An unknown number on the add-student entry gives a new StudentVO with no id, the typed
        // phone and stuType "1".
        Activity recruit = recruit();
        checkPhone(recruit, R.id.layout_add_student, "13911110001");
        Intent add = awaitStarted();
        assertEquals(AddStudentActivity.class.getName(), add.getComponent().getClassName());
        StudentVO fresh = add.getParcelableExtra("studentVO");
        assertNull(fresh.getId());
        assertEquals("13911110001", fresh.getTelphone());
        assertEquals("1", fresh.getStuType());

        // A number the seed already holds carries the existing student, here s002, to the next
        // screen.
        checkPhone(recruit, R.id.layout_add_visit, "13800000002");
        Intent visit = awaitStarted();
        assertEquals(AddReturnVisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("s002", ((StudentVO) visit.getParcelableExtra("studentVO")).getId());

        checkPhone(recruit, R.id.layout_add_class, "13800000003");
        Intent again = awaitStarted();
        assertEquals(AddClassActivity.class.getName(), again.getComponent().getClassName());

        // A prospect who enrols again is first made an enrolled student.
        checkPhone(recruit, R.id.layout_add_class, "13800000001");
        // Here the app asks in a dialog instead of opening a screen at once; confirming starts
        // AddStudentActivity with stuType "2".
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        Intent convert = awaitStarted();
        assertEquals(AddStudentActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals("2", ((StudentVO) convert.getParcelableExtra("studentVO")).getStuType());
    }

    @Test
    public void anEnrolledStudentIsAddedWithAClassAndListed() {
        Activity recruit = recruit();
        // Passing true selects the enrolled type on the check screen before the number is entered.
        Activity check = checkPhone(recruit, R.id.layout_add_student, "13911110002", true);
        Activity add = Screens.open(awaitStarted());
        // The source and purpose choices come from TypeCache, loaded asynchronously, so both must
        // be there before their pickers open.
        Screens.await(() -> TypeCache.getTypes("infoResource") != null && TypeCache.getTypes("purposeType") != null);
        View save = add.findViewById(R.id.button_save);
        ((EditText) add.findViewById(R.id.edit_stu_name)).setText("吴敬");
        add.findViewById(R.id.text_resource).performClick();
        pick("朋友介绍");
        add.findViewById(R.id.text_purpose).performClick();
        pick("意向强烈");
        // With name, source and purpose set, save stays disabled for an enrolled student until the
        // ID number is typed.
        assertFalse("an enrolled student needs the ID number", save.isClickable());
        ((EditText) add.findViewById(R.id.edit_idCard)).setText("310101199202021234");
        assertTrue(save.isClickable());

        add.findViewById(R.id.text_sign_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts the picker's preset date, so the test reads the date back
        // instead of fixing one and checks only its year-month-day form.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String signUpDate = text(add, R.id.text_sign_date);
        assertTrue(signUpDate, signUpDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        Screens.settle();

        add.findViewById(R.id.text_class).performClick();
        // Keeps the started intent so the class list's result can be handed back to the add screen
        // with it.
        Intent listIntent = awaitStarted();
        Activity classes = Screens.open(listIntent);
        awaitTexts(classes, "初级会计全科 春季班", "会计实操 周末班", "2026年　第3期　费用：2600");
        tap(classes.getWindow().getDecorView(), "会计实操 周末班");
        returnResult(add, listIntent, classes);
        awaitTexts(add, "会计实操 周末班");

        save.performClick();
        Activity detail = Screens.open(awaitStarted());
        assertEquals(StudentDetailActivity.class, detail.getClass());
        awaitTexts(detail, "吴敬", "310101199202021234", signUpDate, "朋友介绍", "会计实操 周末班");
        // The stored student is enrolled, keeps the chosen sign-up date and holds the picked class
        // as pc04, not yet paid.
        Map<String, Object> kept = server.studentsByTelphone("13911110002").get(0);
        assertEquals("2", kept.get("stuType"));
        assertEquals(signUpDate, kept.get("signUpDate"));
        assertEquals("[{\"id\":\"pc04\",\"paid\":false}]", kept.get("planclasses").toString());

        // The recruit screen is still open underneath, so its enrolled-students entry can list the
        // new student.
        recruit.findViewById(R.id.layout_off_students).performClick();
        Activity list = Screens.follow();
        awaitTexts(list, "吴敬", "成交学员");
    }

    @Test
    public void theAddScreensAskForTheirRequiredFields() {
        Activity recruit = recruit();
        checkPhone(recruit, R.id.layout_add_student, "13911110004");
        Activity add = Screens.open(awaitStarted());
        assertFalse(add.findViewById(R.id.button_save).isClickable());
        ((EditText) add.findViewById(R.id.edit_stu_name)).setText("郑洁");
        assertFalse("source and purpose are still missing", add.findViewById(R.id.button_save).isClickable());

        // Seeds a prospect directly on the backend, so the visit screen opens for a known student.
        String stuId = server.addStudent("u001", "冯雪", "13911110005", "1");
        checkPhone(recruit, R.id.layout_add_visit, "13911110005");
        Activity visit = Screens.open(awaitStarted());
        visit.findViewById(R.id.button_save).performClick();
        // Saving without an intention choice shows this prompt; settling afterwards lets any
        // request finish before the backend is checked for a stored visit.
        awaitTexts(visit, "请选择意向情况");
        Screens.settle();
        assertTrue(server.returnVisits(stuId).isEmpty());

        checkPhone(recruit, R.id.layout_add_class, "13800000003");
        Activity again = Screens.open(awaitStarted());
        again.findViewById(R.id.button_save).performClick();
        // Saving with no class added asks whether to close the screen.
        awaitTexts(again, "未追加班级，是否关闭？");
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aReturnVisitWithAVoiceNoteShowsInTheStudentsDetail() throws Exception {
        String stuId = server.addStudent("u001", "蒋琳", "13911110003", "1");
        Activity recruit = recruit();
        checkPhone(recruit, R.id.layout_add_visit, "13911110003");
        Activity visit = Screens.open(awaitStarted());
        // The intention choices load asynchronously into TypeCache and must be there before the
        // picker opens.
        Screens.await(() -> TypeCache.getTypes("purposeType") != null);
        visit.findViewById(R.id.layout_intention_situation).performClick();
        pick("意向强烈");
        visit.findViewById(R.id.layout_next_visit).performClick();
        Dialog when = ShadowDialog.getLatestDialog();
        // Accepts the next-visit dialog with its preset value.
        when.findViewById(R.id.text_ok).performClick();
        ((EditText) visit.findViewById(R.id.contentEdit)).setText("约了周六试听");

        View record = visit.findViewById(R.id.button_record_voice);
        long down = SystemClock.uptimeMillis();
        // Holds the record button for about 1.3 s of real time, running posted work meanwhile,
        // then releases it with the same down time so both events form one gesture.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long end = System.currentTimeMillis() + 1300;
        while (System.currentTimeMillis() < end) {
            Screens.settle();
        }
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The test waits for the cancel control to become visible before saving.
        Screens.await(() -> visit.findViewById(R.id.text_cancel).getVisibility() == View.VISIBLE);

        visit.findViewById(R.id.button_save).performClick();
        // The save completes asynchronously, so the test waits until the backend has the visit.
        Screens.await(() -> !server.returnVisits(stuId).isEmpty());
        Map<String, Object> kept = server.returnVisits(stuId).get(0);
        assertEquals("约了周六试听", kept.get("remark"));
        assertEquals("1", kept.get("purposeType"));
        String audio = (String) kept.get("audioUrl");
        // The recording is uploaded under data/upload/ with an .m4a name, and the fetched bytes
        // must be the ones the Microphone shadow wrote.
        assertTrue(audio, audio.startsWith(server.baseUrl() + "data/upload/") && audio.endsWith(".m4a"));
        try (InputStream in = new URL(audio).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertEquals("voice note", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        Screens.await(visit::isFinishing);

        // After the visit screen closes, the prospect list and its detail screen show the saved
        // intention and remark.
        recruit.findViewById(R.id.layout_pre_students).performClick();
        Activity list = Screens.follow();
        awaitTexts(list, "蒋琳");
        tap(list.getWindow().getDecorView(), "蒋琳");
        Activity detail = Screens.follow();
        awaitTexts(detail, "蒋琳", "意向情况：意向强烈", "约了周六试听");
    }

    @Test
    public void reEnrolmentAppendsClassesAndKeepsThePaidOne() {
        Activity recruit = recruit();
        // This seeded number belongs to a student who already has one paid class.
        checkPhone(recruit, R.id.layout_add_class, "13800000003");
        Activity again = Screens.open(awaitStarted());
        awaitTexts(again, "赵敏", "初级会计全科 春季班");
        again.findViewById(R.id.layout_class).performClick();
        Intent listIntent = awaitStarted();
        Activity classes = Screens.open(listIntent);
        awaitTexts(classes, "中级会计全科 春季班");
        tap(classes.getWindow().getDecorView(), "初级会计全科 春季班");
        // Tapping a class the student already has leaves the list open; only the new class
        // finishes it with a result.
        assertFalse("a class the student has is not offered again", classes.isFinishing());
        tap(classes.getWindow().getDecorView(), "中级会计全科 春季班");
        returnResult(again, listIntent, classes);
        again.findViewById(R.id.button_save).performClick();
        awaitTexts(again, "初级会计全科 春季班\n中级会计全科 春季班");
        // Saving keeps pc01 as paid and appends pc03 unpaid, in that order.
        assertEquals("[{\"id\":\"pc01\",\"paid\":true},{\"id\":\"pc03\",\"paid\":false}]",
                server.studentsByTelphone("13800000003").get(0).get("planclasses").toString());
    }

    @Test
    public void thePlanClassesNarrowByYearTermAndName() {
        Activity recruit = recruit();
        checkPhone(recruit, R.id.layout_add_class, "13800000003");
        Activity again = Screens.open(awaitStarted());
        again.findViewById(R.id.layout_class).performClick();
        Activity classes = Screens.open(awaitStarted());
        RecyclerView list = find(classes.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Waits for the classes to load and for the year and class-type choices the filter popup
        // lists.
        Screens.await(() -> list.getAdapter().getItemCount() >= 4);
        Screens.await(() -> TypeCache.getTypes("year") != null && TypeCache.getTypes("classesType") != null);
        shadowOf(classes).clickMenuItem(R.id.action_filter);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.settle();
        // In the popup the first list holds years and the second class types; choosing one of each
        // leaves a single class.
        tap(find(filter, RecyclerView.class).get(0), "2026");
        tap(find(filter, RecyclerView.class).get(1), "初级会计");
        filter.findViewById(R.id.button_ok).performClick();
        Screens.await(() -> names(list).equals(Arrays.asList("中级会计全科 春季班")));

        // Reuses the content view found at the first opening, so this round relies on the screen
        // showing the same popup again.
        shadowOf(classes).clickMenuItem(R.id.action_filter);
        Screens.settle();
        // Taps the type again and types part of a class name; the list must end with only the
        // matching class.
        tap(find(filter, RecyclerView.class).get(1), "初级会计");
        ((EditText) filter.findViewById(R.id.edit_class_name)).setText("实操");
        filter.findViewById(R.id.button_ok).performClick();
        Screens.await(() -> names(list).equals(Arrays.asList("会计实操 周末班")));
    }

    @Test
    public void theStudentListsFilterPageAndSearch() {
        for (int i = 1; i <= 23; i++) {
            // Seeds 23 prospects through the formats: i = 7 gives the name 分页学员07 and the phone
            // 13700000007.
            server.addStudent("u001", String.format("分页学员%02d", i), String.format("1370000%04d", i), "1");
        }
        Activity recruit = recruit();
        recruit.findViewById(R.id.layout_pre_students).performClick();
        Activity list = Screens.follow();
        RecyclerView rows = find(list.findViewById(R.id.refreshLayout), RecyclerView.class).get(0);
        // The first page shows before the search, as it does for the teacher.
        Screens.await(() -> !names(rows).isEmpty());
        search(list, "分页学员");
        // A page holds 20 rows and the last seeded student comes first; scrolling to the last row
        // loads the remaining 3.
        Screens.await(() -> names(rows).size() == 20);
        assertEquals("分页学员23", names(rows).get(0));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.await(() -> names(rows).size() == 23);

        list.findViewById(R.id.layout_filter_purpose).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.settle();
        tap(menu, "意向强烈");
        // None of the 23 seeded prospects has the first purpose; the second matches them, and the
        // list again shows a first page of 20.
        Screens.await(() -> names(rows).isEmpty());
        list.findViewById(R.id.layout_filter_purpose).performClick();
        Screens.settle();
        tap(menu, "一般");
        Screens.await(() -> names(rows).size() == 20);
        assertEquals("一般", text(list, R.id.text_filter_purpose));
    }

    @Test
    public void theSearchHistoryIsKeptAndCleared() {
        Activity recruit = recruit();
        recruit.findViewById(R.id.layout_pre_students).performClick();
        Activity list = Screens.follow();
        search(list, "王小明");
        awaitTexts(list, "王小明");
        list.findViewById(R.id.text_search).performClick();
        Activity history = Screens.follow();
        // The searched keyword is saved as history together with a clear-all row.
        awaitTexts(history, "王小明", "清空搜索历史");
        tap(history.getWindow().getDecorView(), "清空搜索历史");
        Screens.settle();
        assertFalse(texts(history.getWindow().getDecorView()).contains("王小明"));
        list.findViewById(R.id.text_search).performClick();
        Activity again = Screens.follow();
        Screens.settle();
        // Once history is cleared, a new search screen shows no clear-all row.
        assertFalse(texts(again.getWindow().getDecorView()).contains("清空搜索历史"));
    }

    @Test
    public void theIdCardPictureFillsTheStudent() {
        // The server recognizes this exact picture as a card with the given name, sex and number,
        // and the camera screen returns the same bytes.
        byte[] card = Seed.png(320, 200, 0x4DB6AC);
        server.putIdCard(card, "林小雨", "女", "330102199505051234");
        CameraStandInActivity.setPicture(card);
        Activity recruit = recruit();
        checkPhone(recruit, R.id.layout_add_student, "13911110006", true);
        Activity add = Screens.open(awaitStarted());
        Activity preview = photograph(add);
        preview.findViewById(R.id.button_recognize).performClick();
        Screens.await(preview::isFinishing);
        // The preview finishes with the recognized fields, which fill the name, the ID number and
        // the sex radio on the add screen.
        returnResult(add, preview.getIntent(), preview);
        assertEquals("林小雨", text(add, R.id.edit_stu_name));
        assertEquals("330102199505051234", text(add, R.id.edit_idCard));
        assertTrue(((RadioButton) add.findViewById(R.id.radio_sex_girl)).isChecked());

        // A picture the service holds no card for.
        CameraStandInActivity.setPicture(Seed.png(320, 200, 0xE57373));
        Activity other = photograph(add);
        other.findViewById(R.id.button_recognize).performClick();
        // A picture with no registered card shows the error and keeps the preview open.
        awaitTexts(other, "识别出错，请重试");
        assertFalse(other.isFinishing());
    }

    @Test
    public void theReportCountsTheStudentsBySource() throws Exception {
        Activity recruit = recruit();
        recruit.findViewById(R.id.layout_report).performClick();
        Activity reports = Screens.follow();
        awaitTexts(reports, "统计分析", "信息来源统计表");
        tap(reports.getWindow().getDecorView(), "信息来源统计表");
        Intent page = awaitStarted();
        assertEquals(CommonHtmlActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Screens.open(page);
        // The report page is loaded with the user id and the login token as query parameters; the
        // test fetches the same URL itself to check the counts.
        String url = server.baseUrl() + "infoResourceReport.html?index&userId=u001&token=" + App.me().getToken();
        assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The seed's one walk-in (孙强, a prospect).
            assertTrue(html, html.contains("<tr><td>到店咨询</td><td>1</td><td>0</td><td>1</td></tr>"));
        }
    }

    /** Logs in and opens the recruit workspace from the role grid. */
    private static Activity recruit() {
        tap(roleGrid(logIn("teacher", "123456")), "招生");
        return Screens.follow();
    }

    /**
     * Checks the number without switching to the enrolled type.
     */
    private static Activity checkPhone(Activity recruit, int entry, String phone) {
        return checkPhone(recruit, entry, phone, false);
    }

    /** Opens the check-phone screen from the entry, types the number and goes on. */
    private static Activity checkPhone(Activity recruit, int entry, String phone, boolean enrolled) {
        recruit.findViewById(entry).performClick();
        Activity check = Screens.follow();
        if (enrolled) {
            check.findViewById(R.id.radio_type_off).performClick();
            Screens.settle(); // ButterKnife drops a second click until the looper runs
        }
        ((EditText) check.findViewById(R.id.edit_phone_num)).setText(phone);
        check.findViewById(R.id.button_next).performClick();
        return check;
    }

    /** Through the camera screen and the camera app to the preview of the picture. */
    private static Activity photograph(Activity add) {
        // Opens the app's camera screen, whose take-photo button fires an image-capture intent.
        add.findViewById(R.id.layout_camera).performClick();
        Intent cameraIntent = awaitStarted();
        Activity camera = Screens.open(cameraIntent);
        camera.findViewById(R.id.button_take_photo).performClick();
        Intent captureIntent = awaitStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captureIntent.getAction());
        // Copies the capture intent with its extras and points it at CameraStandInActivity, which
        // returns the picture set beforehand.
        Activity capture = Screens.open(new Intent(captureIntent).setClass(add, CameraStandInActivity.class));
        tap(capture.getWindow().getDecorView(), "拍照");
        // Results go back innermost first: the capture to the camera screen, then the camera
        // screen to the add screen, which then opens the preview.
        returnResult(camera, captureIntent, capture);
        returnResult(add, cameraIntent, camera);
        return Screens.open(awaitStarted());
    }

    private static void search(Activity list, String keyword) {
        list.findViewById(R.id.text_search).performClick();
        Intent searchIntent = awaitStarted();
        Activity search = Screens.open(searchIntent);
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText(keyword);
        // Fires the keyboard's search action, after which the search screen finishes with a result
        // for the list.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(list, searchIntent, search);
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Intent started, Activity callee) {
        // Waits for the callee to finish before reading its result; settling afterwards runs what
        // the caller's result handling posted.
        Screens.await(callee::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Screens.settle();
    }

    /** Taps the row that shows the text in the dialog on top. */
    private static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Settles first so the dialog's rows are bound before the tap looks for the text, and
        // again so the choice takes effect.
        Screens.settle();
        tap(dialog.getWindow().getDecorView(), text);
        Screens.settle();
    }

    /** Confirms the message dialog on top. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Platform AlertDialogs expose a positive button; any other dialog is confirmed by tapping
        // its confirm text.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            tap(dialog.getWindow().getDecorView(), "确定");
        }
        Screens.settle();
    }

    /** The names of the students or classes a list holds. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the visible rows, so items off screen count too;
        // anything that is not a StuSummary is cast to PlanClasses.
        for (Object item : ((AdapterListeners<?, ?>) list.getAdapter()).getData()) {
            out.add(item instanceof StuSummary ? ((StuSummary) item).getStuName() : ((PlanClasses) item).getClassesName());
        }
        return out;
    }
}
