/*
 * Starts and ends a sign-in session for one class and shows which students have signed in.
 * doBusiness fetches the class's last schedule, and handleSchedule sets the button label and turns
 * polling on or off according to the schedule's status. Tapping the sign layout calls startSign,
 * which toggles the session on the server and sends the returned schedule back through
 * handleSchedule. While the status is "1", a poll every 5 seconds passes each returned student to
 * the adapter as signed; the other statuses stop the poll. The schedule and refreshSub fields
 * carry the state between these steps.
 */
package com.zaldaza.univ_tea.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.utilcode.util.ImageTintUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass.HorizontalDivider;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.RxTransformers;
import io.reactivex.schedulers.Schedulers;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.adapter.StudentScheduleAdapter;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.StudentSchedule;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.util.UnivApiManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartSignActivity extends BaseActivity {

    @BindView(R.id.text_start_sign)
    TextView textStartSign;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.layout_sign)
    LinearLayout layoutSign;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private UnivClassVO classVO;
    private Schedule schedule;
    private StudentScheduleAdapter adapter;
    /**
     * Holds the polling subscription made by startAutoRefresh, so that endAutoRefresh can dispose
     * it. Each call to startAutoRefresh assigns a new one.
     */
    private Disposable refreshSub;

    public static void start(Context context, UnivClassVO classVO) {
        Intent intent = new Intent(context, StartSignActivity.class);
        intent.putExtra("classVO", classVO);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_univ_start_sign;
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        this.classVO = bundle.getParcelable("classVO");
    }

    @Override
    protected void initView() {
        ImageTintUtil.setTint(imageIcon, R.color.colorAccent);
        // A change duration of zero makes item-change updates, such as those made while polling,
        // apply instantly without the default animation.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentScheduleAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(this)
                .sizeResId(R.dimen.dp_1)
                .colorResId(R.color.div_white)
                .build());
    }

    /**
     * Stops polling, then shows the schedule's own student list. If that list is null, it returns
     * after disposing and leaves the RecyclerView as it was.
     */
    private void endAutoRefresh() {
        RxTransformers.dispose(refreshSub);
        List<StudentSchedule> students = this.schedule.getList();
        if (students == null) return;
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setNewData(students);
    }

    /**
     * Shows the schedule's student list and then begins polling. With a null list it returns
     * before subscribing, so no polling runs.
     */
    private void startAutoRefresh() {
        List<StudentSchedule> students = this.schedule.getList();
        if (students == null) return;
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setNewData(students);
        // interval(0, 5, SECONDS) emits at once and then every 5 s, for example at 0, 5 and 10 s.
        // flatMap turns each tick into a new getSignStudentList request for the current schedule
        // id, so a slow reply can overlap the next tick.
        refreshSub = toSubscribe(Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Observable<List<StudentSchedule>>>() {
                    @Override
                    public Observable<List<StudentSchedule>> apply(Long aLong) throws Exception {
                        return UnivApiManager.getInstance()
                                .getSignStudentList(classVO, schedule.getScheduleId());
                    }
                }), new Consumer<List<StudentSchedule>>() {
            @Override
            public void accept(List<StudentSchedule> students) throws Exception {
                // A null reply is skipped. Each returned student's stuId goes to markSigned. The
                // loop variable shadows the schedule field.
                if (students == null) return;
                for (StudentSchedule schedule : students) {
                    adapter.markSigned(schedule.getStuId());
                }
            }
        });
    }

    @Override
    protected void doBusiness() {
        getLastSchedule();
    }

    /**
     * Only fetches and hands off; the status of the result decides the label and the polling, in
     * handleSchedule.
     */
    private void getLastSchedule() {
        toSubscribe(UnivApiManager.getInstance()
                .getLastSchedule(classVO.getPlanclassesId(), classVO.getClassesId()), new Consumer<Schedule>() {
            @Override
            public void accept(Schedule schedule) throws Exception {
                handleSchedule(schedule);
            }
        });
    }

    /**
     * With no schedule yet, or with one whose status is "2", the last schedule is fetched again
     * before toggling; otherwise the held schedule is used as is. Either way its scheduleId goes
     * to startOrEndClassSign, and the returned schedule goes through handleSchedule, so the
     * server's reply sets the new status. For example, a held status of "1" goes straight to the
     * toggle request.
     */
    private void startSign() {
        Observable<Schedule> oS = (schedule == null || "2".equals(schedule.getStatus())) ?
                UnivApiManager.getInstance()
                        .getLastSchedule(classVO.getPlanclassesId(), classVO.getClassesId()) :
                Observable.just(schedule);
        toSubscribe(oS.flatMap(new Function<Schedule, Observable<Schedule>>() {
            @Override
            public Observable<Schedule> apply(Schedule schedule) throws Exception {
                return UnivApiManager.getInstance().startOrEndClassSign(classVO, schedule.getScheduleId());
            }
        }), new Consumer<Schedule>() {
            @Override
            public void accept(Schedule schedule) throws Exception {
                handleSchedule(schedule);
            }
        });
    }

    /**
     * Stores the schedule first, because endAutoRefresh and startAutoRefresh read this.schedule.
     * Status "0" hides the list and stops polling, but endAutoRefresh shows the list again if the
     * schedule carries one. Status "1" starts polling and "2" stops it. Any other status only
     * updates the field and the adapter.
     */
    private void handleSchedule(Schedule schedule) {
        this.schedule = schedule;
        adapter.setSchedule(schedule);
        if ("0".equals(this.schedule.getStatus())) {
            textStartSign.setText("开始签到");
            recyclerView.setVisibility(View.GONE);
            endAutoRefresh();
        } else if ("1".equals(this.schedule.getStatus())) {
            textStartSign.setText("结束签到");
            startAutoRefresh();
        } else if ("2".equals(this.schedule.getStatus())) {
            textStartSign.setText("开始签到");
            endAutoRefresh();
        }
    }

    @OnClick(R.id.layout_sign)
    public void onViewClicked() {
        startSign();
    }

    @Override
    protected String getViewTitle() {
        return "签到";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_univ_start_sign, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            SignHistoryActivity.start(mContext, classVO);
        }
        // Every item, the history item included, also falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }
}
