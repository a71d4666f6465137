/*
 * Walks the teacher app's start-up under Robolectric: the guide, the licence code, the log-in and
 * the home screen. Each step goes from one started Intent to the next activity through
 * Screens.nextStarted, follow and open, so a test sees only the screens it follows. Afterwards the
 * tests check what the screens show, what the shared preferences and LocalDataStore hold, and what
 * the server returned by BackendRunner.server() has recorded. The shared path is logIn, which
 * types the licence code, account and password and ends on MainActivity; it also drains the
 * permission requests that MainActivity starts.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.ui.login.LicenseActivity;
import com.zaldaza.cloudclass_tea.ui.login.LoginActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** The start and the log-in job through the screens, against the replacement backend. */
@RunWith(BackendRunner.class)
public class StartAndLoginTest {

    @Test
    public void theGuideShowsTheAgreementAndItsButtonLeadsToTheLicenceCode() {
        // On this start the guide waits for a tap, so nothing may have been started yet.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertNull(Screens.nextStarted());

        TextView conceal = guide.findViewById(R.id.text_conceal);
        Spanned text = (Spanned) conceal.getText();
        // The agreement link is the first ClickableSpan over the whole text, and calling its
        // onClick mirrors a tap on the linked words.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(conceal);
        Intent page = Screens.nextStarted();
        assertEquals("协议与声明", page.getStringExtra("title"));
        // The page address is built from the server's base URL, so the app must resolve the
        // agreement against the server it talks to.
        String url = BackendRunner.server().baseUrl() + "data/page/agreement.html";
        assertEquals(url, page.getStringExtra("url"));
        // Opening the Intent checks that CommonHtmlActivity actually loads the URL into its
        // WebView, not only that it receives the extra.
        Activity html = Screens.open(page);
        assertEquals(CommonHtmlActivity.class, html.getClass());
        assertEquals(url, shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());

        // The guide's log-in button leads to the licence-code screen; follow opens whatever the
        // click started.
        guide.findViewById(R.id.button_login).performClick();
        assertEquals(LicenseActivity.class, Screens.follow().getClass());
    }

    @Test
    public void theTypedLicenceCodeAccountAndPasswordReachTheHomeWithTheUsersName() {
        // The code is whitespace only ("  "), which must count as empty.
        Activity license = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class));
        ((EditText) license.findViewById(R.id.edit_license_code)).setText("  ");
        license.findViewById(R.id.button_next).performClick();
        // settle runs the pending work, so a start made by a later task would still be seen by the
        // next check.
        Screens.settle();
        assertNull("an empty licence code does not advance", Screens.nextStarted());

        // The display name on the home screen comes from the server's record for the account
        // "teacher".
        MainActivity main = logIn(license, "teacher", "123456");
        assertEquals("张老师", ((TextView) main.findViewById(R.id.text_account)).getText().toString());
    }

    @Test
    public void theStoredSessionLogsInByItselfOnTheNextStart() {
        logIn(Screens.open(new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)), "teacher", "123456");
        // What the next start reads: the server's session and the hash of the typed password.
        User teacher = BackendRunner.server().users().get(0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The key names must match the app's stored keys exactly, including "telphone".
        assertEquals("u001", prefs.getString("userId", null));
        assertEquals(App.me().getToken(), prefs.getString("token", null));
        assertTrue(prefs.getBoolean("autoLogin", false));
        assertEquals("LSS2024", prefs.getString("licenseCode", null));
        assertEquals("teacher", prefs.getString("telphone", null));
        // The stored password is the server's hash, not the typed "123456".
        assertEquals(teacher.passHash, prefs.getString("pass", null));
        // The local store holds the same session under the user id as the in-memory user.
        assertEquals(App.me().getToken(), LocalDataStore.getInstance().getUserByAccount("u001").getToken());

        // A returning user goes from the guide straight to the prefilled licence code.
        Robolectric.buildActivity(GuideActivity.class).setup();
        // The guide starts the licence screen by itself, with no tap, because a session is stored.
        Activity license = Screens.follow();
        assertEquals("LSS2024", ((EditText) license.findViewById(R.id.edit_license_code)).getText().toString());
        license.findViewById(R.id.button_next).performClick();
        // The stored account prefills the log-in screen.
        LoginActivity login = Screens.follow();
        assertEquals("teacher", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());
        // With autoLogin set, the log-in goes on to the home screen without a tap on the button.
        MainActivity main = Screens.follow();
        assertEquals("张老师", ((TextView) main.findViewById(R.id.text_account)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheLogIn() {
        Activity license = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class));
        ((EditText) license.findViewById(R.id.edit_license_code)).setText("LSS2024");
        license.findViewById(R.id.button_next).performClick();
        Activity login = Screens.follow();
        ((EditText) login.findViewById(R.id.edit_account)).setText("teacher");
        ((EditText) login.findViewById(R.id.edit_password)).setText("654321");
        login.findViewById(R.id.button_login).performClick();

        // The dialog text is the server's message for this account and password.
        awaitDialog("账号或密码错误");
        assertNull(Screens.nextStarted());
        assertFalse(login.isFinishing());
        // The button is back to its idle label, so the in-progress state was undone after the
        // failure.
        assertEquals("登陆", ((TextView) login.findViewById(R.id.button_login)).getText().toString());
        // A failed attempt must leave no session in App.me().
        assertFalse(App.me().isLogin());
    }

    @Test
    public void anUnknownTokenLeadsBackToTheGuideWithTheSessionCleared() {
        // Only the in-memory token is changed, and the restarted home screen sends it with its
        // requests.
        MainActivity first = logIn(Screens.open(new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)), "teacher", "123456");
        App.me().getUser().setToken("unknown");
        MainActivity.start(first);
        Screens.follow();   // its home requests get state "-9"
        // The new MainActivity also starts permission requests, which must be drained before the
        // guide's Intent can be read.
        skipPermissionRequests();

        // Confirming the expiry dialog is what clears the session and starts the guide.
        awaitDialog("登录已失效，请重新登录").getActionButton(DialogAction.POSITIVE).performClick();
        Intent guide = Screens.nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(App.me().isLogin());

        // The licence code stays; the log-in screen waits for the password.
        Screens.open(guide);
        // The guide still skips to the licence screen, so the licence code survived the cleared
        // session.
        Activity license = Screens.follow();
        license.findViewById(R.id.button_next).performClick();
        Screens.follow();
        Screens.settle();
        // After settling, the log-in screen has started nothing, so no automatic log-in ran
        // without the password.
        assertNull(Screens.nextStarted());
        // crash.log is where uncaught exceptions are written (see the next test), so its absence
        // means nothing crashed during this path.
        assertFalse("the app crashed", new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log").exists());
    }

    @Test
    public void anUncaughtExceptionIsWrittenAndReportedOnTheNextStart() throws Exception {
        // An exception on a plain thread reaches the uncaught-exception handler in effect, which
        // must write crash.log into the files directory.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        crashing.start();
        // join waits until the handler has finished, so the file check below sees the result.
        crashing.join();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log");
        assertTrue(log.exists());
        // The current number of reports is kept, so only the report added by this start is read at
        // index reported.
        int reported = BackendRunner.server().crashLogs().size();

        // Logging in first means the report can carry the user id u001.
        logIn(Screens.open(new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)), "teacher", "123456");
        // Running onCreate again repeats the app's start-up, which must send the pending crash
        // log.
        RuntimeEnvironment.getApplication().onCreate();   // the next start of the app
        // The upload runs in the background, so the test polls until a new report arrives.
        Screens.await(() -> BackendRunner.server().crashLogs().size() > reported);
        Map<?, ?> report = (Map<?, ?>) BackendRunner.server().crashLogs().get(reported);
        assertEquals("u001", report.get("userId"));
        assertEquals("client", report.get("type"));
        // The assertion message is the report's content, so a failure shows what was actually
        // sent.
        assertTrue(String.valueOf(report.get("content")), String.valueOf(report.get("content")).contains("boom in a worker"));
        // The file is removed only after the upload, so this also waits.
        Screens.await(() -> !log.exists());
    }

    /** From the licence screen: the licence code, the account and the password typed in; returns the home. */
    static MainActivity logIn(Activity license, String account, String password) {
        ((EditText) license.findViewById(R.id.edit_license_code)).setText("LSS2024");
        // The licence code is always LSS2024 here; only the account and password vary.
        license.findViewById(R.id.button_next).performClick();
        Activity login = Screens.follow();
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        // follow's result is assigned to MainActivity, so a ClassCastException fails the test if
        // any other screen opens after the log-in.
        MainActivity main = Screens.follow();
        // Without this, the permission Intents would be taken for navigation by a caller's later
        // nextStarted checks.
        skipPermissionRequests();
        return main;
    }

    /** MainActivity asks for the camera and storage permissions. */
    private static void skipPermissionRequests() {
        // Every pending started Intent is discarded, whatever it is, until none is left.
        while (Screens.nextStarted() != null) {
            // the permission request
        }
    }

    /** The showing dialog with the message (requests that fail together show one each). */
    private static MaterialDialog awaitDialog(String message) {
        // A one-element array lets the lambda hand the match back, since captured locals must be
        // effectively final.
        MaterialDialog[] found = new MaterialDialog[1];
        Screens.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs already dismissed, other dialog types and dialogs without a message view
                // are skipped; the message must match exactly.
                if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                        && message.equals(((MaterialDialog) d).getContentView().getText().toString())) {
                    found[0] = (MaterialDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
