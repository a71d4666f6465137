/*
 * Drives four app features that the other test classes leave untouched, each as its own
 * Robolectric test against the backend BackendRunner serves. The share test installs a WeChat
 * package and gives the WeChat app id resource a value. It then follows a class's share action to
 * the SDK request, sends WeChat's answer back through the SDK and checks the entry screen. The
 * audio test plays through AudioService and clicks its notification's buttons, the database test
 * writes and rereads a Room file, and the crash test throws on a background thread and reads the
 * report the backend got. The NoCrashes rule fails any test during which RxJava's global handler
 * saw an error.
 */
package com.zaldaza.lss.teacher;

import static com.zaldaza.lss.teacher.HomeJobsTest.find;
import static com.zaldaza.lss.teacher.HomeJobsTest.homeList;
import static com.zaldaza.lss.teacher.HomeJobsTest.logIn;
import static com.zaldaza.lss.teacher.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zaldaza.android.book.model.Music;
import com.zaldaza.android.book.service.AudioService;
import com.zaldaza.android.resource.db.ResourceDB;
import com.zaldaza.android.utilcode.util.Utils;
import com.zaldaza.cloudclass_tea.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

/** The parts no job reached: WeChat share, the audio service, a Room database, the crash report's user. */
@RunWith(BackendRunner.class)
public class OtherPartsTest {

    @Rule
    public final NoCrashes noCrashes = new NoCrashes();

    @Test
    public void aSharedClassPageGoesToWeChatAsAWebPageAndWeChatsAnswerIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installs the package before the share, so the SDK finds WeChat present with the
        // signature it compares against.
        installWeChat(app);
        Activity main = logIn("teacher", "123456");
        withTeacherWeChatAppId(app, "wx_teacher_test");
        // Clicks the home row at adapter position 1, which leads to the class share screen that
        // Screens.follow opens.
        homeList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity share = Screens.follow();
        RecyclerView list = find(share.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Waits for the four rows the backend returns before clicking the share icon of the first.
        Screens.await(() -> list.getAdapter().getItemCount() == 4);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgShare).performClick();

        // The share icon shows a dialog of share targets; the tap picks the friends target, which
        // maps to the session scene checked below.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        Intent toWeChat = HomeJobsTest.awaitStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilds the SDK request from the extras the app put on the intent to WeChat, so its
        // fields can be compared.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("经济法基础 春季班", req.message.title);
        assertTrue(req.message.description, req.message.description.startsWith("讲师："));
        // The page URL is the backend base URL plus the class's share page, here for class c102.
        assertEquals(BackendRunner.server().baseUrl() + "data/page/share/c102.html",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue("the class cover is the thumb", req.message.thumbData.length > 0);

        // WeChat answers at <package>.wxapi.WXEntryActivity, which the manifest hands to WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A successful answer carrying the request's transaction, as WeChat would return it.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so MMessageActV2 builds the answer as if
        // WeChat were sending it to this app.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer = Screens.nextStarted();
        // Adds the token extra that the SDK's intent handling looks for before it accepts an
        // answer as coming from WeChat.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // The wxapi class name resolves through the manifest, which names WXEntryActivity as its
        // target activity.
        String target = app.getPackageManager().getActivityInfo(answer.getComponent(), 0).targetActivity;
        assertEquals(WXEntryActivity.class.getName(), target);
        // setup runs the entry screen through create and resume, during which it handles the
        // answer, shows the success toast and finishes.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theAudioNotificationsPlayButtonPausesAndResumesAndCloseEndsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Music music = new Music();
        music.setId("m1");
        music.setTitle("第一章 总论");
        music.setUrl(BackendRunner.server().baseUrl() + "data/audio/m1.mp3");
        // Registers a 60000 ms clip with no preparation delay for the URL, because Robolectric's
        // media player fails on a data source it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getUrl()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class,
                AudioService.newIntent(app, () -> music, true)).create().startCommand(0, 1);
        AudioService service = controller.get();
        // Runs the posted work so the player prepares and starts before isPlaying is checked.
        Screens.settle();
        assertTrue(service.isPlaying());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the notification's RemoteViews to read the title it shows.
        assertEquals("第一章 总论", ((TextView) shown.contentView.apply(app, null)
                .findViewById(R.id.widget_title)).getText().toString());

        // The buttons' pending intents, as the notification sends them.
        clickNotification(app, R.id.widget_play);
        assertFalse(service.isPlaying());
        clickNotification(app, R.id.widget_play);
        assertTrue(service.isPlaying());

        clickNotification(app, R.id.widget_close);
        // Close makes the service stop itself, but Robolectric does not destroy it, so destroy()
        // is called to run onDestroy, after which no notification may remain.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void theResourceDatabaseKeepsARowAcrossOpenings() {
        Context app = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the test use the database on the main thread, where Room
        // otherwise refuses queries.
        ResourceDB db = Room.databaseBuilder(app, ResourceDB.class, "resource.db").allowMainThreadQueries().build();
        ContentValues row = new ContentValues();
        row.put("userId", "u001");
        row.put("resId", "r1");
        row.put("planclassesId", "p1");
        row.put("classesId", "c1");
        row.put("lastPage", 7);
        row.put("modTime", 1700000000000L);
        // Writes through the open helper by column name, without any DAO; CONFLICT_ABORT makes a
        // clashing row fail the insert instead of replacing one.
        db.getOpenHelper().getWritableDatabase().insert("Resource", SQLiteDatabase.CONFLICT_ABORT, row);
        db.close();

        // A second instance on the same file name must read the row back, which shows it reached
        // the file and not only the closed instance.
        ResourceDB again = Room.databaseBuilder(app, ResourceDB.class, "resource.db").allowMainThreadQueries().build();
        SupportSQLiteDatabase sql = again.getOpenHelper().getReadableDatabase();
        try (Cursor c = sql.query("select lastPage, modTime from Resource where userId = ? and resId = ?",
                new Object[]{"u001", "r1"})) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getInt(0));
            assertEquals(1700000000000L, c.getLong(1));
        }
        again.close();
    }

    @Test
    public void aCrashWhileLoggedInIsReportedWithTheUser() throws Exception {
        logIn("teacher", "123456");
        // Counts the logs already stored, so the new report is the one at this index.
        int reported = BackendRunner.server().crashLogs().size();
        // The exception goes uncaught on a plain thread, so it reaches the default
        // uncaught-exception handler rather than RxJava's.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom with a user");
        });
        crashing.start();
        crashing.join();
        // The report reaches the backend asynchronously, so the test waits for the count to grow.
        Screens.await(() -> BackendRunner.server().crashLogs().size() > reported);
        String content = String.valueOf(((Map<?, ?>) BackendRunner.server().crashLogs().get(reported)).get("content"));
        // The content is JSON carrying the logged-in teacher's user id and real name along with
        // the exception message.
        assertTrue(content, content.startsWith("{") && content.contains("\"userId\":\"u001\"")
                && content.contains("\"realName\":\"张老师\"") && content.contains("boom with a user"));
    }

    /**
     * Rereads the first notification on every call, since the service may post a new one after a
     * click, then inflates it and clicks the button so its pending intent fires.
     */
    private static void clickNotification(Context app, int id) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews views = shadowOf(manager).getAllNotifications().get(0).contentView;
        views.apply(app, null).findViewById(id).performClick();
        Screens.settle();
    }

    /** A device with WeChat installed: its package, signed with the certificate the WeChat SDK checks. */
    private static void installWeChat(Context app) throws Exception {
        // Reads the SDK's private signature constant by reflection, so the installed package
        // carries exactly what the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.enabled = true;
        weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** A build whose WeChat app id (string TeaWeixinAppId, empty in these sources) is set. */
    private static void withTeacherWeChatAppId(Application app, String appId) {
        Resources res = app.getResources();
        // A Resources on the same assets, metrics and configuration that answers only
        // TeaWeixinAppId differently and delegates every other id.
        Resources configured = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.TeaWeixinAppId ? appId : super.getString(id);
            }
        };
        // Utils gets a wrapper whose getApplicationContext returns itself, so code reaching the
        // application context through Utils still sees the overriding Resources.
        Utils.init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return configured;
            }
        });
    }
}
