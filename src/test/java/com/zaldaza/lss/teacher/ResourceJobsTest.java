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

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.lss.teacher.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The resource jobs of a lesson: publishing a knowledge point's resources, documents, videos, exam papers and cases. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ResourceJobsTest {

    /** Errors that reach RxJava's global handler: on a device, a crash. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void catchCrashes() {
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCrash() {
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void publishingResourcesOfAKnowledgePointShowsThemPublishedOnTheNextVisit() {
        Activity detail = openClass();
        Activity publish = openPoint(detail, "会计等式");
        awaitTexts(publish, "未发布", "会计等式讲义", "会计等式精讲视频", "案例分析：甲公司的会计要素");
        assertFalse(texts(publish.getWindow().getDecorView()).contains("已发布"));

        tapRow(publish, "会计等式讲义");
        tapRow(publish, "会计等式精讲视频");
        TextView button = publish.findViewById(R.id.btPublish);
        assertTrue(button.isEnabled());
        button.performClick();
        awaitTexts(publish, "已发布");
        assertEquals("Y", BackendRunner.server().resource("dk102").get("isPreview"));
        assertEquals("sc101c", BackendRunner.server().resource("dk102").get("scheduleId"));

        Activity again = openPoint(detail, "会计等式");
        awaitTexts(again, "未发布", "已发布");
        List<String> shown = texts(again.getWindow().getDecorView());
        assertTrue(shown.indexOf("已发布") < shown.indexOf("会计等式讲义"));
        assertTrue(shown.indexOf("已发布") < shown.indexOf("会计等式精讲视频"));
        assertTrue(shown.indexOf("案例分析：甲公司的会计要素") < shown.indexOf("已发布"));
    }

    /** Logs in, opens the teaching workspace and the class c101; returns its chapter screen. */
    private static Activity openClass() {
        MainActivity main = logIn("teacher", "123456");
        tap(roleGrid(main), "上课");
        Activity teach = Screens.follow();
        awaitTexts(teach, "初级会计实务 春季班");
        tap(teach.getWindow().getDecorView(), "初级会计实务 春季班");
        return Screens.follow();
    }

    /** Taps the knowledge point on the class's chapter screen; returns the resource screen. */
    private static Activity openPoint(Activity detail, String knowName) {
        awaitTexts(detail, knowName);
        tap(detail.getWindow().getDecorView(), knowName);
        return Screens.follow();
    }

    /** Taps the resource row that shows the text (selects it, or opens it when it is published). */
    private static void tapRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.findViewById(R.id.layout_container).performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }
}
