/*
 * Drives the logged-in teacher's main screen through its drawer menu and checks each job against
 * the test server: changing the password, sending feedback, the about page, clearing the cache,
 * logging out, and what happens after log-in (downloads, clock sync, version offers). Every test
 * starts from HomeJobsTest.logIn and then taps menu rows by their visible text through menu.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so the helpers that read the latest
 * dialog must run right after the tap that opened it. Tests that change server state (password
 * hash, clock offset, offered version, force flag) put it back in finally, so later tests again
 * see the seed values.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.awaitStarted;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static com.zaldaza.lss.teacher.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.ui.login.LoginActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.server.Seed;
import com.zaldaza.server.TeacherServer;
import com.zaldaza.server.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The drawer's jobs and what MainActivity does after a log-in. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the whole drawer menu fits
public class AccountJobsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    public void changingThePasswordKeepsTheNewOneForTheNextLogIn() {
        // The first seed user is the teacher whose password is 123456. The test changes its
        // passHash on the server, which is why the finally block puts the seed hash back even when
        // an assertion fails.
        User teacher = BackendRunner.server().users().get(0);
        try {
            MainActivity main = logIn("teacher", "123456");
            AlertDialog dialog = passwordDialog(main, "654321", "654321");
            // Waiting for the server to hold the hash of the new password proves the request went
            // through, not only that the dialog accepted the input.
            Screens.await(() -> Seed.hash("654321").equals(teacher.passHash));
            Screens.await(() -> !dialog.isShowing());
            assertTrue(texts(main.getWindow().getDecorView()).contains("密码修改成功"));

            // The next start logs in by itself with the saved password.
            Robolectric.buildActivity(LoginActivity.class).setup();
            Intent next = awaitStarted();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            teacher.passHash = Seed.hash("123456");
        }
    }

    @Test
    public void thePasswordDialogRefusesAShortOrUnequalPassword() {
        MainActivity main = logIn("teacher", "123456");
        // Five characters are below the six-character minimum, so the dialog shows its refusal
        // toast.
        passwordDialog(main, "12345", "12345");
        assertEquals("密码至少6位，请确认。", ShadowToast.getTextOfLatestToast());
        // Both entries have the same length but differ in the last digit, which triggers the
        // mismatch toast instead.
        passwordDialog(main, "654321", "654322");
        assertEquals("输入的密码不一致，请确认。", ShadowToast.getTextOfLatestToast());
        // Settling lets any pending work finish. A request sent despite the toasts would then show
        // up as a changed hash on the server.
        Screens.settle();
        assertEquals(Seed.hash("123456"), BackendRunner.server().users().get(0).passHash);
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() {
        MainActivity main = logIn("teacher", "123456");
        menu(main, "反馈与建议");
        // Screens.follow opens the activity that the tap started, here the feedback screen.
        Activity feedback = Screens.follow();
        EditText content = feedback.findViewById(R.id.edit_text_content);
        content.setText("首页的考试活动能否按时间排序？");
        // The counter shows how many characters are left. The question is 15 characters long, so
        // 140 - 15 gives "125/140".
        assertEquals(140 - 15 + "/140", ((TextView) feedback.findViewById(R.id.text_number)).getText().toString());
        // The test counts the feedback already kept, so the new entry is found at index before,
        // whatever other tests sent.
        int before = BackendRunner.server().feedback().size();
        feedback.findViewById(R.id.button_send).performClick();
        Screens.await(() -> BackendRunner.server().feedback().size() == before + 1);
        Object kept = BackendRunner.server().feedback().get(before);
        // The kept entry's string form must contain the seed teacher's id u001 followed directly
        // by the content, as a JSON fragment.
        assertTrue(kept.toString(), kept.toString().contains("\"userId\":\"u001\",\"content\":\"首页的考试活动能否按时间排序？\""));
        // After a successful send the input box is emptied.
        Screens.await(() -> content.getText().length() == 0);
    }

    @Test
    public void feedbackIsCutAt140Characters() {
        MainActivity main = logIn("teacher", "123456");
        menu(main, "反馈与建议");
        Activity feedback = Screens.follow();
        EditText content = feedback.findViewById(R.id.edit_text_content);
        // The field is filled to exactly 140 characters and the cursor is put at the end, so the
        // append below tries to make a 141st.
        content.setText(repeat('字', 140));
        content.setSelection(140);
        content.getText().append('多');
        // The field's limit drops the extra character, so the text is still the 140 copies.
        assertEquals(repeat('字', 140), content.getText().toString());
    }

    @Test
    public void aboutUsShowsTheVersionAndTheAboutPage() {
        MainActivity main = logIn("teacher", "123456");
        menu(main, "关于我们");
        Activity about = Screens.follow();
        assertEquals("示例学苑-管理端: V1.0.0", ((TextView) about.findViewById(R.id.textView_version)).getText().toString());
        WebView page = about.findViewById(R.id.webView);
        // The page is loaded from the test server's base URL, so the WebView's last URL shows the
        // path the screen built.
        assertEquals(BackendRunner.server().baseUrl() + "data/page/about_us.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void clearCacheEmptiesTheCacheDirectories() throws Exception {
        MainActivity main = logIn("teacher", "123456");
        // A 4096-byte file in a cache subfolder gives the cache something to clear and the size
        // row a non-zero size beforehand.
        File cached = new File(main.getCacheDir(), "image_manager_disk_cache/a.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        menu(main, "清除缓存");
        // Clearing asks first; confirm presses the dialog's positive button.
        confirm();
        assertFalse(cached.exists());
        // After clearing, the cache row in the drawer menu reports "0 KB".
        assertTrue(texts(main.findViewById(R.id.recyclerView_menu)).contains("0 KB"));
    }

    @Test
    public void logOutGoesBackToTheGuideWithoutASession() {
        MainActivity main = logIn("teacher", "123456");
        // The exit entry also asks first, so confirm must follow before anything else opens a
        // dialog.
        main.findViewById(R.id.layout_exit).performClick();
        confirm();
        Intent guide = awaitStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out leaves no session: isLogin is false and the token is the empty string.
        assertFalse(App.me().isLogin());
        assertEquals("", App.me().getToken());
        // A new start of the login screen does not log in by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.settle();
        assertNull(Screens.nextStarted());
        // The kept password logs in from the keyboard's Done key.
        ((EditText) login.findViewById(R.id.edit_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(MainActivity.class, Screens.follow().getClass());
    }

    @Test
    public void afterLogInTheBaseFilesAreDownloadedAndTheServerTimeIsSynced() throws Exception {
        TeacherServer server = BackendRunner.server();
        // The server's clock runs 3600 * 1000 ms (one hour) ahead of the phone's, giving the sync
        // a known offset to detect.
        server.setClockOffset(3600 * 1000L);
        try {
            MainActivity main = logIn("teacher", "123456");
            File basType = new File(main.getFilesDir(), "basType");
            File org = new File(main.getFilesDir(), "org");
            // Both files in the app's files dir are written some time after log-in; the wait ends
            // once both are non-empty.
            Screens.await(() -> basType.length() > 0 && org.length() > 0);
            assertTrue(new String(Files.readAllBytes(basType.toPath()), StandardCharsets.UTF_8).contains("意向强烈"));
            long offset = TimeUtils.getServerTimeMillis() - System.currentTimeMillis();
            // The measured offset must be within 5000 ms of one hour. For example, 3601200 ms
            // passes, with a difference of 1200.
            assertTrue("offset " + offset, Math.abs(offset - 3600 * 1000L) < 5000);
            // The server offers the installed version: no update dialog.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.setClockOffset(0);
        }
    }

    @Test
    public void anOfferedVersionAsksAndCanBeIgnored() {
        TeacherServer server = BackendRunner.server();
        // 1.1.0 is newer than the installed 1.0.0 shown on the about screen, so log-in is followed
        // by an offer dialog.
        server.setOfferedVersion("1.1.0");
        try {
            MainActivity main = logIn("teacher", "123456");
            AlertDialog offer = awaitDialog();
            assertEquals("新版本 1.1.0 已发布。", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            // The neutral button ignores the offered version.
            offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            Screens.settle();
            assertFalse(offer.isShowing());
            // The next check (seen answered by the clock it syncs) passes over the ignored version.
            server.setClockOffset(7200 * 1000L);
            Screens.open(new Intent(main, MainActivity.class));
            Screens.await(() -> TimeUtils.getServerTimeMillis() - System.currentTimeMillis() > 7000 * 1000L);
            Screens.settle();
            // No new dialog was created, so the latest one is still the first offer.
            assertTrue(ShadowDialog.getLatestDialog() == offer);
        } finally {
            server.setOfferedVersion(null);
            server.setClockOffset(0);
        }
    }

    @Test
    public void aForcedUpdateOpensTheDownloadAndStays() {
        TeacherServer server = BackendRunner.server();
        server.setOfferedVersion("2.0.0");
        // "Y" marks the update as forced; the finally block sets "N" back.
        server.setForceUpdate("Y");
        try {
            logIn("teacher", "123456");
            AlertDialog forced = awaitDialog();
            // A forced offer cannot be cancelled by the back key or by touching outside it.
            assertFalse(shadowOf(forced).isCancelable());
            // The positive button opens the download page with an ACTION_VIEW intent on the
            // server's download URL.
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent download = awaitStarted();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.baseUrl() + "data/page/download.html", download.getDataString());
            // The dialog still shows after the tap, so the main screen stays blocked behind it.
            assertTrue(forced.isShowing());
        } finally {
            server.setOfferedVersion(null);
            server.setForceUpdate("N");
        }
    }

    /** Opens the drawer from the org logo and taps the menu entry. */
    private static void menu(MainActivity main, String title) {
        // The org logo opens the drawer. Settling lets the menu list lay out before tap searches
        // its rows by text.
        main.findViewById(R.id.image_avatar).performClick();
        Screens.settle();
        tap(main.findViewById(R.id.recyclerView_menu), title);
    }

    private static AlertDialog passwordDialog(MainActivity main, String pass1, String pass2) {
        menu(main, "修改密码");
        // The dialog that the menu row opened is the latest one. It is cast to AlertDialog because
        // its positive button is needed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password1)).setText(pass1);
        ((EditText) dialog.findViewById(R.id.password2)).setText(pass2);
        // The positive button runs the length and match checks and, if they pass, the request;
        // settling waits for the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        return dialog;
    }

    /** Presses the confirm button of the latest dialog. */
    private static void confirm() {
        // Only the latest dialog is pressed, so confirm must come directly after the action that
        // opened the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    private static AlertDialog awaitDialog() {
        // The dialog must exist and be showing, since the version check answers only some time
        // after log-in returns.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds n copies of c; an n of 0 gives an empty string.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }

}
