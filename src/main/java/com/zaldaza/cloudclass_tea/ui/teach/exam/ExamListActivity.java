/*
 * Lists a class's exams as horizontally paged cards and lets the teacher open one. The launch
 * extras select exams by plan, by class, and by either a schedule or a knowledge point. loadData
 * fetches the exams, sorts them by tag and swaps them into ExamAdapter, which starts out holding a
 * single placeholder item. Scroll and layout listeners scale the cards so the centred card is full
 * size and its neighbours 90%. Tapping a card's answer button opens NewExamActivity.
 */
package com.zaldaza.cloudclass_tea.ui.teach.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.cloudclass.AdapterListeners;
import io.reactivex.Observable;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.SortUtils;
import com.zaldaza.cloudclass_tea.adapter.ExamAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends BaseActivity {

    /**
     * Created in initRecycleView with the placeholder list; the loadData observer and the child
     * click listener both read it.
     */
    protected ExamAdapter adapter;
    @BindView(R.id.recycleView)
    RecyclerViewPager recycleView;
    @BindView(R.id.text_tip)
    TextView textTip;
    /**
     * Filled from the intent extras. Of scheduleId and knowId, each helper launcher sets one and
     * leaves the other null.
     */
    private String planclassesId;
    private String classesId;

    private String scheduleId;
    private String knowId;

    public static void startWithKnowId(Context context, String planId, String classesId, String knowId) {
        start(context, planId, classesId, null, knowId);
    }

    public static void startWithScheduleId(Context context, String planId, String classesId, String scheduleId) {
        start(context, planId, classesId, scheduleId, null);
    }

    /**
     * Writes all four extras. Whichever filter the caller skipped is stored as null and read back
     * as null by processExtraData.
     */
    public static void start(Context context, String planId, String classesId, String scheduleId, String knowId) {
        Intent intent = new Intent(context, ExamListActivity.class);
        intent.putExtra("planclassesId", planId);
        intent.putExtra("classesId", classesId);
        intent.putExtra("scheduleId", scheduleId);
        intent.putExtra("knowId", knowId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exam_list;
    }

    @Override
    protected String getViewTitle() {
        return "任务";
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        planclassesId = bundle.getString("planclassesId");
        classesId = bundle.getString("classesId");
        scheduleId = bundle.getString("scheduleId");
        knowId = bundle.getString("knowId");
    }


    protected void loadData() {
        // Each emitted list of exams is flattened, ordered by SortUtils.compareVersion on its tag,
        // and gathered back into one list. toSortedList emits that list only after the fetch
        // completes, so the adapter receives a single sorted batch.
        TeacherApi.getInstance().getExams(planclassesId,classesId,scheduleId,knowId)
                .flatMap(Observable::fromIterable)
                .toSortedList((examInfo, t1) -> SortUtils.compareVersion(examInfo.getTag(),t1.getTag()))
                .toObservable()
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> showLoadingView())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<ExamInfo>>(mContext) {
                    @Override
                    public void onNext(List<ExamInfo> examInfos) {
                        showExams(examInfos);
                    }

                    private void showExams(List<ExamInfo> examInfos) {
                        // An empty result leaves the placeholder item in place, so the pager is
                        // never left blank.
                        if (examInfos.size() > 0) {
                            adapter.setNewData(examInfos);
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure is only logged and the loading view dismissed; the placeholder
                        // stays on screen.
                        CommonUtils.logEvent(TAG, "Throwable: " + throwable.toString());
                        dismissLoadingView();
                    }
                });
    }

    private void initRecycleView() {
        // A horizontal linear layout puts the cards side by side for the pager.
        recycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ExamAdapter(getEmptyData());
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll rescales every visible child from its left edge. Example: with a
                // 1000 px pager and 600 px cards, mScrollXDistance is (1000 - 600) / 2 = 200. A
                // card at left 200 is centred and gets scale 1.0, a card at left -100 gets rate
                // 0.5 and scale 0.95, and a card at left 800 or beyond gets 0.9. The offset uses
                // only the first child's width, so all cards are taken to be that width.
                int childCount = recyclerView.getChildCount(); //实际的Item个数
                int d1 = recyclerView.getChildAt(0).getWidth(); //Item宽度
                int mScrollXDistance = (recyclerView.getWidth() - d1) / 2; //左或右偏移量
                for (int i = 0; i < childCount; ++i) //循环设置Item
                {
                    View v = recyclerView.getChildAt(i); //获得实际View
                    if (v.getLeft() <= mScrollXDistance) //如果在屏幕中间的左边（含中间），那么从90%逐渐变到100%
                    {
                        float rate;
                        // In the example, a left edge below -400 puts the card more than a full
                        // width past centre, so rate is capped at 1 and the scale stays at 0.9.
                        if (v.getLeft() < mScrollXDistance - v.getWidth())
                            rate = 1; //刚好一个Item滚出屏幕，左边Item=90%
                        else //中间Item（含），根据左边Item偏移百分比(偏移像素/Item宽度)设置从100%到90%的放大率
                            rate = (mScrollXDistance - v.getLeft()) * 1.0f / v.getWidth();
                        float newScale = 1 - 0.1f * rate; //根据放大率设置Item宽度即可
                        v.setScaleY(newScale);
                        v.setScaleX(newScale);
                    }
                    //如果在屏幕右边，那么从90%逐渐变到100%
                    else {
                        float rate = 0;
                        // Cards whose left edge is beyond width minus offset keep rate 0 and
                        // therefore scale 0.9. Between the centre and that line, the scale climbs
                        // linearly toward 1.0.
                        if (v.getLeft() <= recyclerView.getWidth() - mScrollXDistance) {
                            rate = (recyclerView.getWidth() - mScrollXDistance - v.getLeft()) * 1.0f / v.getWidth();
                        }
                        float newScale = 0.9f + 0.1f * rate;
                        v.setScaleY(newScale);
                        v.setScaleX(newScale);
                    }
                }
            }
        });
        recycleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // After each layout pass, this resets the side cards to 90%. With fewer than three
                // children only one neighbour exists: child 1 when the current page is 0,
                // otherwise child 0. With three or more children, children 0 and 2 are shrunk as
                // the neighbours of child 1.
                if (recycleView.getChildCount()<3){
                    if (recycleView.getChildAt(1)!=null){
                        if (recycleView.getCurrentPosition()==0){
                            View v1 = recycleView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }else {
                            View v1 = recycleView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                }else {
                    if (recycleView.getChildAt(0)!=null){
                        View v1 = recycleView.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                    if (recycleView.getChildAt(2)!=null){
                        View v1 = recycleView.getChildAt(2);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
            @Override
            public void onItemChildClick(AdapterListeners adapter, View view, int position) {
                // position indexes the list most recently set on the adapter, which is the
                // placeholder until exams arrive.
                ExamInfo info = (ExamInfo) ExamListActivity.this.adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.textView_to_answer){
                    // Only the answer button responds, and only for an exam whose id passes the
                    // CommonUtils.isEmpty check, so items without an id open nothing.
                    if (!CommonUtils.isEmpty(info.getId())) {
                        NewExamActivity.start(mActivity, info);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        initRecycleView();
        QuizHelper.getInstance().syncSubjects(this);
    }

    @Override
    protected void doBusiness() {
        loadData();
    }

    /**
     * Gives the pager one item of type "1", so it has a card to show until loadData replaces the
     * list.
     */
    protected List<ExamInfo> getEmptyData() {
        List<ExamInfo> list = new ArrayList<>();
        ExamInfo info = new ExamInfo();
        info.setType("1");
        list.add(info);
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
