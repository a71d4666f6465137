/*
 * Shows the exam sites for the signed-in user's license code as a pull-to-refresh list grouped by
 * exam name. initView registers two item binders on one MultiTypeAdapter. doBusiness and each
 * swipe call loadData, which rebuilds the shared items list from the server reply. While the list
 * is built, groupIndex, examName, groupMaps and datas are shared between onNext and judgeNameDiff,
 * so judgeNameDiff belongs inside that loop. Tapping a site opens either face detection or
 * authentication for it.
 */
package com.zaldaza.cloudclass_tea.ui.face.examsite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.ExamSiteAdapter;
import com.zaldaza.cloudclass.ExamTimeAdapter;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.ExamSite;
import com.zaldaza.cloudclass_tea.ui.face.AuthenticateActivity;
import com.zaldaza.cloudclass_tea.ui.face.DetectionActivity;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考场
 *
 */
public class ExamRoomActivity extends BaseActivity{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter adapter;
    private Items items;
    /**
     * Current group number; each load resets it to 0 and it grows by one whenever the exam name
     * changes, so real groups are numbered from 1.
     */
    private int groupIndex = 0;
    /**
     * Previous exam name seen by judgeNameDiff; the next name is compared with it to decide
     * whether a new group starts.
     */
    private String examName = "";
    private List<ExamData> examDataList = new ArrayList<>();
    /**
     * Maps a group number to that group's rows: a header row followed by the exam sites in it.
     */
    private Map<Integer, ArrayList<ExamData>> groupMaps = new HashMap<>();
    private List<ExamData> datas = new ArrayList<>();

    public static void start(Context context){
        context.startActivity(new Intent(context, ExamRoomActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exam_room;
    }

    @Override
    protected String getViewTitle() {
        return "考场";
    }

    @Override
    protected void processExtraData(Bundle extraData) {

    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        swipeRefreshLayout.setOnRefreshListener(() -> {loadData();});
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MultiTypeAdapter();
        items = new Items();
        adapter
                .register(ExamData.class)
                .to( new ExamSiteAdapter(data -> {
                    // Sites flagged for recognition go to detection; the others open
                    // authentication with a null payload and the false flag.
                    if (data.isRecognition()){
                        DetectionActivity.start(mContext, data);
                    } else {
                        AuthenticateActivity.start(mContext, data, null, false);
                    }
                }), new ExamTimeAdapter())
                .withLinker((position, data) -> ((ExamData) data).getTitleType());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void doBusiness() {
        loadData();
    }

    private void loadData(){
        // Emptying the list first keeps the screen blank until a reply arrives, and it stays blank
        // after an error.
        items.clear();
        adapter.notifyDataSetChanged();
        TeacherApi.getInstance().getExamSites(App.me().getUser().getLicenseCode())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        ExamSite examSite = (ExamSite)o;

                        examDataList = examSite.getExamSites();
                        groupMaps.clear();
                        datas.clear();
                        groupIndex = 0;

                        for (ExamData examData : examDataList){
                            // Consecutive sites with the same exam name share a group. For names
                            // A, A, B, A the indices are 1, 1, 2, 3, so a repeated name that is
                            // not adjacent starts a new group.
                            groupIndex = judgeNameDiff(examData.getExamName());

                            // For the first site of a group, a header row with titleType 1 and the
                            // exam name is inserted before it.
                            if (groupMaps.get(groupIndex) == null){
                                ArrayList<ExamData> dataList = new ArrayList<>();
                                ExamData data = new ExamData();
                                data.setTitleType(1);
                                data.setExamName(examData.getExamName());
                                dataList.add(data);
                                dataList.add(examData);
                                groupMaps.put(groupIndex, dataList);
                            }else {
                                groupMaps.get(groupIndex).add(examData);
                            }
                        }

                        // Keys run from 1 to the group count, so the loop must run from 0 through
                        // size with <= to reach the last key; the null check skips the empty key
                        // 0.
                        for (int i =0; i <= groupMaps.size(); i++){
                            ArrayList<ExamData> examDataList = groupMaps.get(i);
                            if (examDataList != null){
                                datas.addAll(examDataList);
                            }

                        }

                        items.addAll(datas);
                        setItems(items);
                        // Stops the refresh spinner started by a swipe once the new rows are
                        // shown.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    private void setItems(Items items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the current group number when the name matches the previous one; otherwise it stores
     * the new name and advances the group number. The argument is an exam name.
     */
    private int judgeNameDiff(String deptName){
        if (examName.equals(deptName)){
            return groupIndex;
        }else {
            examName = deptName;
            return ++groupIndex;
        }
    }
}
