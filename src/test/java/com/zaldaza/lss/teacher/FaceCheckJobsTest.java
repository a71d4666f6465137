package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitStarted;
import static com.zaldaza.lss.teacher.HomeJobsTest.awaitTexts;
import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.homeList;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.text;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldaza.android.camera.CameraStandInActivity;
import com.zaldaza.cloudclass_tea.ui.face.AuthenticateActivity;
import com.zaldaza.cloudclass_tea.ui.face.DetectionActivity;
import com.zaldaza.cloudclass_tea.ui.face.examsite.ExamRoomActivity;
import com.zaldaza.server.TeacherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Face check at exam sites, from a home event through the screens: rooms, candidates, authentication, detection. */
@RunWith(BackendRunner.class)
public class FaceCheckJobsTest {
    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    /**
     * Taken from the runner, not started here; the tests only read its records or change its
     * credentials.
     */
    private final TeacherServer server = BackendRunner.server();

    @Before
    public void grantPermissions() {
        // Granted before every test, so the camera, storage and location requests of the face
        // screens need no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void noPictureSet() {
        CameraStandInActivity.setPicture(null);
    }

    @Test
    public void examRoomsAreGroupedByExamAndARoomListsItsCheckedAndUncheckedCandidates() {
        ExamRoomActivity rooms = openExamRooms();
        RecyclerView list = find(rooms.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Each room shows four texts: exam, site, candidate count and button. Only the room whose
        // exam is running shows "考生认证"; the others show "查看考生", which is what openRunningSite
        // taps.
        assertEquals(Arrays.asList("上季度结业考试", "上海考点", "共有考生1人", "查看考生",
                "会计实操结业考试", "上海考点", "共有考生4人", "考生认证",
                "初级会计职称模拟考试", "上海考点", "共有考生2人", "查看考生"), texts(list).subList(0, 12));
        // Position 6 is the last of the seven items openExamRooms waited for; scrolling binds it
        // so its texts can be found.
        list.scrollToPosition(6);
        awaitTexts(rooms, "杭州考点", "共有考生1人");

        DetectionActivity detection = openRunningSite(rooms);
        tap(detection.getWindow().getDecorView(), "认证情况");
        AuthenticateActivity candidates = Screens.follow();
        awaitTexts(candidates, "认证情况", "未认证：", "陈静", "已认证：", "杨磊");
        List<String> shown = texts(candidates.findViewById(R.id.recyclerView));
        // Unchecked candidates are listed above the checked header and checked ones below it.
        assertTrue(shown.indexOf("陈静") < shown.indexOf("已认证："));
        assertTrue(shown.indexOf("杨磊") > shown.indexOf("已认证："));
    }

    @Test
    public void onlyASiteWithinItsExamTimeOpensTheCheckOthersListTheirCandidates() {
        ExamRoomActivity rooms = openExamRooms();
        // A site that is not within its exam time opens the candidate screen in list mode, titled
        // "考生列表", with no split by check state.
        tap(rooms.getWindow().getDecorView(), "共有考生2人"); // the coming exam's site
        Intent started = awaitStarted();
        assertEquals(AuthenticateActivity.class.getName(), started.getComponent().getClassName());
        AuthenticateActivity list = Screens.open(started);
        awaitTexts(list, "考生列表", "周晓梅", "吴俊");
        assertTrue(!texts(list.getWindow().getDecorView()).contains("未认证："));

        // The running exam's button starts the detection screen instead.
        tap(rooms.getWindow().getDecorView(), "考生认证");
        assertEquals(DetectionActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aCandidatePhotographedByHandIsUploadedMatchedAndAnnounced() {
        DetectionActivity detection = openRunningSite(openExamRooms());
        tap(detection.getWindow().getDecorView(), "认证情况");
        AuthenticateActivity candidates = Screens.follow();
        awaitTexts(candidates, "王芳");
        // Lets the credential request finish before the photo is taken, so the upload has
        // credentials to use.
        Screens.settle(); // the upload credentials
        // The picture must be set before the tap, because the tap starts the capture intent that
        // takePicture answers with it.
        CameraStandInActivity.setPicture(server.file("data/img/exam/k0301.png"));
        tap(candidates.findViewById(R.id.recyclerView), "王芳");
        takePicture(candidates);

        // The candidate moves under the checked header.
        Screens.await(() -> {
            List<String> shown = texts(candidates.findViewById(R.id.recyclerView));
            return shown.indexOf("王芳") > shown.indexOf("已认证：");
        });
        // Candidates are looked up by site "s03", the running exam's site, and by stuId.
        assertEquals("isUpload", candidate("s03", "k0301").get("isUpload"));
        String photo = (String) candidate("s03", "k0301").get("photoUrl");
        assertTrue(photo, photo.startsWith("data/img/face/LSS2024/ex02/") && photo.endsWith(".jpeg"));
        assertNotNull(server.file(photo));
        Map<?, ?> check = lastCheck();
        assertEquals("1", check.get("matchType"));
        assertEquals("k0301", check.get("stuId"));
        // The coordinate of the location fix that openRunningSite waited for is sent along with
        // the check.
        assertEquals("116.397477", check.get("longitude"));
        assertEquals("照片上传成功，请进入考场", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void aCapturedFaceFoundAmongTheCandidatesIsRecorded() {
        DetectionActivity detection = openRunningSite(openExamRooms());
        // The count before the capture; the test expects exactly one more check afterwards.
        int checks = server.faceChecks().size();
        CameraStandInActivity.setPicture(server.file("data/img/exam/k0302.png"));
        tap(detection.getWindow().getDecorView(), "拍照识别");
        takePicture(detection);

        Screens.await(() -> text(detection, R.id.text_result).startsWith("识别成功：考生 k0302"));
        Screens.await(() -> "isUpload".equals(candidate("s03", "k0302").get("isUpload")));
        // Settling before the exact count means a duplicate request would also be counted.
        Screens.settle();
        assertEquals(checks + 1, server.faceChecks().size());
        Map<?, ?> check = lastCheck();
        assertEquals("0", check.get("matchType"));
        assertEquals("k0302", check.get("stuId"));
        String score = (String) check.get("score");
        // The score is sent as a string and parsed here.
        assertTrue(score, Double.parseDouble(score) > 80);
        assertNotNull(server.file((String) candidate("s03", "k0302").get("photoUrl")));
    }

    @Test
    public void aFaceBelowTheThresholdIsNotRecordedAndCanBeUploadedByHand() {
        DetectionActivity detection = openRunningSite(openExamRooms());
        int checks = server.faceChecks().size();
        // A candidate of another exam: the nearest face at this site scores under the threshold.
        CameraStandInActivity.setPicture(server.file("data/img/exam/k0401.png"));
        tap(detection.getWindow().getDecorView(), "拍照识别");
        takePicture(detection);
        Screens.await(() -> "未识别到考生，请重拍或手动上传".equals(text(detection, R.id.text_result)));
        // Settles so that any late match request would show up in the count before it is compared.
        Screens.settle();
        assertEquals(checks, server.faceChecks().size());

        tap(detection.getWindow().getDecorView(), "手动上传");
        takePicture(detection);
        tap(shownDialog(), "上传"); // UploadDialog
        Screens.await(() -> "照片已上传".equals(text(detection, R.id.text_result)));
        Screens.await(() -> server.faceChecks().size() == checks + 1);
        Map<?, ?> check = lastCheck();
        assertEquals("1", check.get("matchType"));
        // A hand upload from the detection screen names no candidate, so the check carries only
        // the site.
        assertNull(check.get("stuId"));
        assertEquals("s03", check.get("examSiteId"));

        // Once the upload credentials have expired, the upload fails: it is said, and no match is
        // reported.
        server.expireUploadCredentials();
        tap(detection.getWindow().getDecorView(), "手动上传");
        takePicture(detection);
        tap(shownDialog(), "上传");
        Screens.await(() -> "照片上传失败，请重试".equals(text(detection, R.id.text_result)));
        Screens.settle();
        // The failed upload leaves the count at one more than the start.
        assertEquals(checks + 1, server.faceChecks().size());
    }

    private static ExamRoomActivity openExamRooms() {
        // The third home row (adapter position 2) leads to the exam rooms.
        homeList(logIn("teacher", "123456")).findViewHolderForAdapterPosition(2).itemView.performClick();
        ExamRoomActivity rooms = Screens.follow();
        RecyclerView list = find(rooms.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Waits until all seven items are bound, then settles, before any test reads texts or
        // scrolls.
        Screens.await(() -> list.getAdapter().getItemCount() == 3 + 4);
        Screens.settle();
        return rooms;
    }

    /** The site of the exam that is on now; waits for its location fix. */
    private static DetectionActivity openRunningSite(ExamRoomActivity rooms) {
        // This button appears only on the running exam's room.
        tap(rooms.getWindow().getDecorView(), "考生认证");
        DetectionActivity detection = Screens.follow();
        // The "当前位置：" prefix appears once the location fix arrives; tests that send coordinates
        // depend on it.
        Screens.await(() -> text(detection, R.id.text_location).startsWith("当前位置："));
        Screens.settle();
        return detection;
    }

    /** The camera the screen opened takes the picture set for it; its result goes back to the screen. */
    private static void takePicture(Activity caller) {
        // Robolectric records the started intent instead of launching a camera, so the intent is
        // checked to be a capture request first.
        Intent capture = awaitStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Activity camera = Screens.open(new Intent(capture).setClass(caller, CameraStandInActivity.class));
        tap(camera.getWindow().getDecorView(), "拍照");
        shadowOf(caller).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static View shownDialog() {
        // Dialogs show asynchronously; waiting until the latest one is showing avoids tapping a
        // dialog that has been dismissed.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The server's record (its classes are outside the sandbox: read as a Map). */
    private Map<?, ?> candidate(String siteId, String stuId) {
        List<?> candidates = server.candidates(siteId);
        // A linear search by stuId; the list is a copy, so the Maps returned are snapshots.
        for (Object c : candidates) {
            if (stuId.equals(((Map<?, ?>) c).get("stuId"))) return (Map<?, ?>) c;
        }
        // Fails the test naming the missing stuId instead of returning null.
        throw new AssertionError("no candidate " + stuId);
    }

    private Map<?, ?> lastCheck() {
        List<?> checks = server.faceChecks();
        // The newest check is last; with no checks recorded this throws IndexOutOfBoundsException.
        return (Map<?, ?>) checks.get(checks.size() - 1);
    }
}
