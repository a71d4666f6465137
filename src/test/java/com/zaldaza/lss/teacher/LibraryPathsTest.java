/*
 * Checks two paths the jobs depend on. RecentScheduleAdapter is bound to a RecyclerView in a bare
 * Activity, then its rows' text, rating and click position are read back. A session with a
 * rejected token must raise a non-cancelable MaterialDialog whose button closes it and starts
 * GuideActivity.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldaza.cloudclass_tea.adapter.RecentScheduleAdapter;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.RecentSchedule;
import com.zaldaza.cloudclass_tea.ui.live.ShareClassListActivity;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The paths through the library stand-ins and the mended library calls that jobs rest on. */
@RunWith(BackendRunner.class)
public class LibraryPathsTest {

    @Test
    public void recentLessonsAdapterShowsItsItemsAndReportsTheTappedOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The empty view is set before the adapter goes on the list, the same order the app uses.
        RecentScheduleAdapter adapter = new RecentScheduleAdapter();   // as RecentScheduleActivity binds it
        adapter.setEmptyView(CommonUtils.createEmptyView(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // A one-slot array so the click lambda can record the position; -1 means no click arrived.
        int[] tapped = {-1};
        adapter.setOnItemClickListener((a, view, position) -> tapped[0] = position);

        // setNewData replaces the adapter's data. The settle that follows binds and lays out both
        // rows, so getChildAt(0) and getChildAt(1) are the two lessons.
        adapter.setNewData(Arrays.asList(lesson("会计一班", 30, 28, 4.0), lesson("会计二班", 20, 15, 3.0)));
        Screens.settle();

        assertEquals(2, list.getChildCount());
        assertEquals("会计二班", text(list, 1, R.id.text_name));
        assertEquals("上课时间：2019-05-01 09:30", text(list, 1, R.id.text_date));
        // The count line reads from two fields, stuNum 20 and signUpNum 15.
        assertEquals("学员数量：20，其中签到15人", text(list, 1, R.id.text_num));
        // Rank 4.0 is shown with one decimal in brackets, and the rating bar is set to 4 stars.
        assertEquals("（4.0）", text(list, 0, R.id.text_rank));
        assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.rating_bar)).getRating(), 0.01f);
        list.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
    }

    /**
     * Every lesson gets the same show date; only name, counts and rank differ.
     */
    private static RecentSchedule lesson(String name, int students, int signed, double rank) {
        RecentSchedule s = new RecentSchedule();
        s.setClassesName(name);
        s.setShowDate("2019-05-01 09:30");
        s.setStuNum(students);
        s.setSignUpNum(signed);
        s.setStuRank(rank);
        return s;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void expiredSessionShowsTheErrorDialogWhoseButtonLeadsToTheGuide() {
        ActivitiesStartTest.logIn();
        // Replaces the logged-in user's token, so the next server request carries a token the
        // server turns down.
        App.me().getUser().setToken("expired");
        // Any started activity serves as the context that start launches from.
        ShareClassListActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Screens.follow();   // its list request gets state "-9"
        // Both checks are needed: the latest dialog may be null or another dialog, and a
        // MaterialDialog's title view may not exist yet.
        Screens.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView() != null);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提醒", dialog.getTitleView().getText().toString());
        assertEquals("登录已失效，请重新登录", dialog.getContentView().getText().toString());
        assertEquals("确定", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Not cancelable, so only the button can close it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.settle();
        assertFalse(dialog.isShowing());
        // The button must both dismiss the dialog and start the guide screen.
        Intent next = Screens.nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
