/*
 * Checks the app's own helpers without the backend: how TimeUtils parses and formats server times,
 * relative publish times against a synced server clock, how RxTransformers turns reply states into
 * values or specific exceptions, and the password hash. It runs on a plain Application, so neither
 * the app's startup code nor a server is involved.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaldaza.android.model.BaseList;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.EmptyResponseException;
import com.zaldaza.cloudclass.ParseException2;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.ServerException;
import com.zaldaza.cloudclass.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/** The rules of the app's own helpers that the screens rest on: dates, reply states, the password hash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRulesTest {

    @Test
    public void serverTimesShowInTheFormatsOfTheScreens() {
        // parseMillis returns milliseconds, while formatTimestamp takes seconds, hence the
        // division by 1000.
        long seconds = TimeUtils.parseMillis("2019-05-01 09:30:00") / 1000;
        assertEquals("2019-05-01 09:30", TimeUtils.formatTimestamp(seconds));        // theme and comment ctime
        assertEquals("2019-05-01", TimeUtils.formatDay("2019-05-01 09:30:00"));       // live list
        assertEquals("09:30", TimeUtils.formatHourMinuteColon("2019-05-01 09:30:00"));
        assertEquals("2019年05月01日", TimeUtils.formatChineseDate("2019-05-01 09:30:00")); // class detail
        // A null input gives the empty string instead of throwing.
        assertEquals("", TimeUtils.formatChineseDate(null));                            // shows "未知"
        // the date-time dialogs build "yyyy-MM-dd  HH:mm" + ":00" (two blanks)
        assertEquals(seconds * 1000, TimeUtils.parseMillis("2019-05-01  09:30:00"));
        // Adding 1 hour and 30 minutes to 23:00 crosses midnight: the day moves on by one and the
        // time becomes 00:30.
        assertEquals("2019-05-02 00:30:00", TimeUtils.shiftTime("2019-05-01 23:00:00", 1, 30)); // live end time
        // From 09:30 to 11:35 on the next day is 1 day, 2 hours and 5 minutes.
        assertEquals("1天2小时5分钟", TimeUtils.diffDuration("2019-05-01 09:30:00", "2019-05-02 11:35:00"));
        // An end time before the start gives "0分钟" rather than a negative duration.
        assertEquals("0分钟", TimeUtils.diffDuration("2019-05-01 09:30:00", "2019-05-01 09:00:00"));
        // Under an hour the format is mm:ss, so 90 s becomes "01:30".
        assertEquals("01:30", TimeUtils.formatSeconds(90.0));                            // video length
        // 3725 s is 3600 + 120 + 5, so the hours appear, unpadded, as "1:02:05".
        assertEquals("1:02:05", TimeUtils.formatSeconds(3725));
    }

    @Test
    public void publishTimesAreRelativeToTheServerClock() {
        // the phone's clock is wrong: the server says it is 2019-05-10 12:00
        TimeUtils.syncServerTime(TimeUtils.parseMillis("2019-05-10 12:00:00"), System.currentTimeMillis());
        // A time 30 s before the server's now shows as the "just now" text.
        assertEquals("刚刚", relative("2019-05-10 11:59:30"));
        assertEquals("5分钟前", relative("2019-05-10 11:55:00"));
        // Times within the day are shown in hours: 09:00 is three hours before 12:00.
        assertEquals("3小时前", relative("2019-05-10 09:00:00"));
        assertEquals("2天前", relative("2019-05-08 12:00:00"));
        // A time far enough back falls back to the plain day.
        assertEquals("2019-03-01", relative("2019-03-01 08:00:00"));
        assertEquals("", relative(""));
        // Syncing with equal server and local times leaves no offset for later tests.
        TimeUtils.syncServerTime(0, 0);
    }

    private static String relative(String publishDate) {
        // Parses with the default date format first, as the topic detail screen does, so an empty
        // input gives an empty result.
        return TimeUtils.formatRelative(TimeUtils.parseDateDefault(publishDate)); // as TopicDetailActivity
    }

    @Test
    public void replyStatesBecomeWhatTheScreensShow() {
        BaseVO ok = reply("1");
        // State "1" passes the reply through unchanged.
        Observable.just(ok).flatMap(RxTransformers.checkStateMapper()).test().assertValue(ok);
        // "0", "-1": the server's reason in a plain dialog, the user stays logged in
        assertFailure(ParseException2.class, "账号或密码错误", reply("0"));
        assertFailure(ParseException2.class, "账号或密码错误", reply("-1"));
        // "-9": the session is gone; the error dialog logs out and leads back to the guide
        Throwable noLogin = failure(reply("-9"));
        // "-9" becomes a ServerException that is not a ParseException2, so error handlers can tell
        // a lost session from a refused request.
        assertTrue(noLogin instanceof ServerException && !(noLogin instanceof ParseException2));
        // no state, or a list reply without list: nothing is shown
        assertTrue(failure(reply("")) instanceof EmptyResponseException);
        BaseList<String> noList = new BaseList<>();
        noList.setState("1");
        // A reply with state "1" but no list also fails with EmptyResponseException.
        Observable.just(noList).compose(RxTransformers.<String>listTransformer()).test()
                .assertError(EmptyResponseException.class);
        // an empty list is a value (the screen shows its empty view)
        BaseList<String> empty = new BaseList<>();
        empty.setState("1");
        empty.setList(Collections.<String>emptyList());
        Observable.just(empty).compose(RxTransformers.<String>listTransformer()).test()
                .assertValue(List::isEmpty);
    }

    private static BaseVO reply(String state) {
        BaseVO vo = new BaseVO();
        vo.setState(state);
        // Every reply carries the same message, so the failure checks can confirm that it becomes
        // the exception's message.
        vo.setMess("账号或密码错误");
        return vo;
    }

    private static Throwable failure(BaseVO reply) {
        // test() collects the stream's errors, and get(0) takes the first one.
        return Observable.just(reply).flatMap(RxTransformers.checkStateMapper()).test().errors().get(0);
    }

    private static void assertFailure(Class<?> type, String message, BaseVO reply) {
        Throwable t = failure(reply);
        assertTrue(t.toString(), type.isInstance(t));
        assertEquals(message, t.getMessage());
    }

    /**
     * The expected value is a fixed upper-case hex string, so the test checks both the salted
     * input and the letter case.
     */
    @Test
    public void passwordIsSaltedMd5InUpperCaseHex() {
        // MD5("123456" + "zaldaza_lss"): what checkLogin and resetPass compare
        assertEquals("B61797E8BA9B5AF44DFFA824FB2DAF86", CommonUtils.md5("123456"));
    }
}
