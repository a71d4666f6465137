/*
 * Shows the resources attached to a class and lets the teacher select unpublished ones and publish
 * them, with the data source and the publish call both chosen by publishType. doBusiness loads one
 * source: "1" fetches the knowledge-point bundle and expands its resource, exam and topic URLs
 * into per-item ResInfo lists; "2" fetches the schedule's resource list; "3" fetches exams. Each
 * load ends in notifyChange, which merges the per-kind lists and splits them by isPreview into
 * unpublished and published groups, each under a header row. Item taps either toggle selection or
 * open a detail screen, and the select-all menu and publish button follow the selection count.
 * publishResource sends the selected items as a JSON array.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.model.ResUrl;
import com.zaldaza.android.model.TopicUrl;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass.AdapterListeners;
import io.reactivex.Observable;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.SortUtils;
import com.zaldaza.cloudclass.ThemeUtils;
import com.zaldaza.cloudclass_tea.adapter.ResourceAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ResInfo;
import com.zaldaza.cloudclass_tea.ui.teach.exam.CaseAnalysisQuizActivity;
import com.zaldaza.cloudclass_tea.ui.teach.exam.NewExamActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.TopicDetailActivity;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for the "update_topic" and "update_res" notifications from onCreate until
 * unRegisterNotification removes them.
 */
public class ResourcePublishActivity extends BaseActivity {
    private int selectResId = R.drawable.ic_pick;
    private int unSelectResId = R.drawable.ic_unpick;
    /**
     * Flipped by the menu, recomputed on each item tap, and reset to false by notifyChange
     * whenever unpublished items exist.
     */
    private boolean isSelectAll = false;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btPublish)
    Button btPublish;

    /**
     * Launch parameters read back from the Intent extras in processExtraData; any of them is null
     * if the launcher passed null.
     */
    private String planclassesId;
    private String classesId;
    private String scheduleId;
    private String knowId;
    private String knowStatus;
    private String teacherType;

    private ResourceAdapter adapter;
    private String publishType;

    /**
     * had_pub_res holds items whose isPreview is "Y" and non_pub_res holds the rest. allResData is
     * the flattened adapter list with header rows, and tempResData is scratch space for the merge.
     */
    private List<ResInfo> had_pub_res = new ArrayList<>();
    private List<ResInfo> non_pub_res = new ArrayList<>();
    private List<ResInfo> allResData = new ArrayList<>();
    private List<ResInfo> tempResData = new ArrayList<>();
    /**
     * Filled only by the schedule load, which runs when publishType is "2".
     */
    private List<ResInfo> afterClassRes = new ArrayList<>();

    /**
     * Non-null only when the menu was inflated with allowPublish true, so callers check it before
     * use; updateSelectAll is reached only from the menu item itself or after such a check.
     */
    private MenuItem selectAllMenu;
    private boolean allowPublish;
    /**
     * Per-kind lists rebuilt by the loaders; notifyChange concatenates doc, video, exam, topic,
     * then after-class items, which sets the row order within each group.
     */
    List<ResInfo> topicRes = new ArrayList<>();
    List<ResInfo> examRes = new ArrayList<>();
    List<ResInfo> docRes = new ArrayList<>();
    List<ResInfo> videoRes = new ArrayList<>();
    private List<ResInfo> ebookRes = new ArrayList<>();

    /**
     * Completion flags are true when idle. Only the exam and schedule loaders toggle theirs, false
     * on subscribe and true on complete or error; loadAllResourceByKnow drives the spinner
     * directly.
     */
    private boolean loadResCompl = true;
    private boolean loadExamCompl = true;
    private boolean loadTopicCompl = true;
    private boolean loadAfterResCompl = true;
    private final int DATA_CHANGE = 1;

    /**
     * Packs the seven launch values as string extras under the same keys processExtraData reads,
     * so the two key sets must stay in sync.
     */
    public static void start(Context context, String planclassesId, String classesId, String scheduleId, String knowStatus, String knowId, String publishType, String teacherType) {
        Intent intent = new Intent(context, ResourcePublishActivity.class);
        intent.putExtra("planclassesId", planclassesId);
        intent.putExtra("classesId", classesId);
        intent.putExtra("scheduleId", scheduleId);
        intent.putExtra("knowId", knowId);
        intent.putExtra("knowStatus", knowStatus);
        intent.putExtra("publishType", publishType);
        intent.putExtra("teacherType", teacherType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The observers are registered before super.onCreate runs; unRegisterNotification removes
        // the same two keys.
        NotificationCenter.getInstance().addObserver("update_topic", this);
        NotificationCenter.getInstance().addObserver("update_res", this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void unRegisterNotification() {
        super.unRegisterNotification();
        NotificationCenter.getInstance().removeObserver("update_topic", this);
        NotificationCenter.getInstance().removeObserver("update_res", this);
    }

    @Override
    protected void processExtraData(Bundle extras) {
        planclassesId = extras.getString("planclassesId");
        classesId = extras.getString("classesId");
        knowId = extras.getString("knowId");
        publishType = extras.getString("publishType");
        scheduleId = extras.getString("scheduleId");
        knowStatus = extras.getString("knowStatus");
        teacherType = extras.getString("teacherType");
    }

    /**
     * publishType must be non-null, because a switch on a null String throws. For "1" both
     * knowStatus branches return the same title, but the inner switch still throws on a null
     * knowStatus.
     */
    @Override
    protected String getViewTitle() {
        switch (publishType) {
            case "1":
                switch (knowStatus) {
                    case "0":
                        return "资源";
                    case "4":
                    default:
                        return "资源";
                }
            case "2":
                return "发布课后资源";
            case "3":
                return "发布课堂练习";
            default:
                return "发布资源";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select-all menu exists only when publishing is allowed, so initView must set
        // allowPublish before the options menu is created.
        if (allowPublish) {
            getMenuInflater().inflate(R.menu.menu_preview_select, menu);
            selectAllMenu = menu.findItem(R.id.selectAll);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles isSelectAll and applies it to every unpublished item. For example, with 3
        // unpublished items of which 1 is selected, isSelectAll is false, so a tap selects all 3.
        if (item.getItemId() == R.id.selectAll) {
            isSelectAll = !isSelectAll;
            updateSelectAll();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_preview_resource;
    }

    /**
     * Publishing is allowed only for knowStatus "0", or for any knowStatus when publishType is
     * "2" or "3". knowStatus must be non-null because a String switch throws on null.
     */
    @Override
    protected void initView() {
        switch (knowStatus) {
            case "0":
                allowPublish = true;
                break;
            case "4":
            default:
                allowPublish = false;
                break;
        }
        if ("2".equals(publishType) || "3".equals(publishType)) {
            allowPublish = true;
        }
        btPublish.setVisibility(allowPublish ? View.VISIBLE : View.GONE);
        // The button starts disabled and gray until at least one item is selected.
        switchButton("发布预习", false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on had_pub_res, but every later refresh replaces its data with
        // allResData through setNewData.
        adapter = new ResourceAdapter(had_pub_res, publishType, knowStatus);
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
            @Override
            public void onItemChildClick(AdapterListeners adapter, View view, int position) {
                // The listener's adapter parameter shadows the field, hence the qualified
                // ResourcePublishActivity.this.adapter.
                ResInfo resInfo = ResourcePublishActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.layout_container:
                        View arrow = view.findViewById(R.id.image_right_arrow);
                        if (arrow.getVisibility() == View.VISIBLE) { //如果显示右箭头，进入明细界面
                            goDetail(resInfo);
                        } else {
                            // Only unpublished rows toggle; rows whose isPreview is "Y" ignore the
                            // tap, and nothing toggles when publishing isn't allowed.
                            if (allowPublish && !"Y".equals(resInfo.getIsPreview())) {
                                resInfo.setSelected(!resInfo.isSelected());
                                ResourcePublishActivity.this.adapter.notifyItemChanged(position);
                                // Counts selections across all of non_pub_res, not only the tapped
                                // row. For example, 2 of 4 selected enables the button and keeps
                                // the menu on select-all.
                                int selectNum = 0;
                                for (ResInfo info : non_pub_res) {
                                    if (info.isSelected()) {
                                        selectNum++;
                                    }
                                }
                                if (selectNum > 0) {
                                    switchButton("发布预习", true);
                                } else {
                                    switchButton("发布预习", false);
                                }
                                // Without the menu there is no title to update, so the handler
                                // stops after updating the button.
                                if (selectAllMenu == null) {
                                    return;
                                }
                                // When every unpublished item is selected, for example 4 of 4, the
                                // state becomes all-selected so the next menu tap clears
                                // everything.
                                if (selectNum == non_pub_res.size()) {
                                    isSelectAll = true;
                                    selectAllMenu.setTitle("全消");
                                } else {
                                    isSelectAll = false;
                                    selectAllMenu.setTitle("全选");
                                }
                            }
                        }
                        break;
                    case R.id.layout_detail:
                        goDetail(resInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(ThemeUtils.getColorPalette());
        // Pull-to-refresh re-runs doBusiness, which reloads whichever source publishType selects.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doBusiness();
            }
        });
    }

    /**
     * Dispatches on the ResInfo type and casts resData to match: "1" and "2" to ResData, "3" and
     * "4" to ExamInfo, "5" and "7" to TopicVO. Other types do nothing, and a resData of a
     * different class throws ClassCastException.
     */
    private void goDetail(ResInfo resInfo) {
        switch (resInfo.getType()) {
            case "1": //文档
                DocActivity.start(mContext, (ResData) resInfo.getResData());
                break;
            case "2": { //视频
                VideoLauncher.startVideo(mContext, (ResData) resInfo.getResData());
            }
            break;
            case "4": //考试
            case "3":
                NewExamActivity.start(this, (ExamInfo) resInfo.getResData());
                break;
            case "5": { //讨论
                TopicVO vo = (TopicVO) resInfo.getResData();
                // The class ids are written onto the TopicVO held in the list, so the change
                // persists beyond this call.
                vo.setPlanclassesId(planclassesId);
                vo.setClassesId(classesId);
                // Case-analysis topics open the quiz screen, and other type "5" topics open the
                // topic detail.
                if (resInfo.isCase()) {
                    CaseAnalysisQuizActivity.start(mContext, (TopicVO)resInfo.getResData());
                } else
                    TopicDetailActivity.start(mContext, vo);
            }
            break;
            case "7": {
                TopicVO vo = (TopicVO) resInfo.getResData();
                vo.setPlanclassesId(planclassesId);
                vo.setClassesId(classesId);
                TopicDetailActivity.start(mContext, vo);
            }
            break;
        }
    }

    @Override
    public void notification(String key, Object value) {
        super.notification(key, value);
        switch (key) {
            case "update_res":
                ResData data = (ResData) value;
                for (ResInfo resInfo : docRes) {
                    ResData docData = (ResData) resInfo.getResData();
                    // Matches on URL and updates only the first match with the last page read.
                    if (docData.getUrl().equals(data.getUrl())) {
                        docData.setLastPage(data.getLastPage());
                        resInfo.setResData(docData);
                        int pos = docRes.indexOf(resInfo);
                        if (pos == -1) return;
                        docRes.set(pos, resInfo);
                        break;
                    }
                }
                break;
            case "update_topic": {
                TopicVO vo = (TopicVO) value;
                for (ResInfo resInfo : topicRes) {
                    TopicVO tempVo = (TopicVO) resInfo.getResData();
                    if (vo.equals(tempVo.getId())) {
                        vo.setCommentNum(tempVo.getCommentNum());
                        vo.setZanNum(tempVo.getZanNum());
                        break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.btPublish)
    public void onClick(View v) {
        if (v.getId() == R.id.btPublish) {
            // A teacherType of "1" is refused before any request is built, so the selection state
            // is left untouched.
            if ("1".equals(teacherType)) {
                SnackbarHelper.showSnackbarWithColor(mContext, "抱歉，你没有权限进行发布", SnackbarHelper.colorPink);
                return;
            }
            publishResource();
        }
    }


    /**
     * The spinner stops only when all four flags are true, so a loader that is still running keeps
     * it spinning.
     */
    private void updateRefreshingLayout() {
        if (loadExamCompl && loadTopicCompl && loadResCompl && loadAfterResCompl) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * For publishType "2", replaces afterClassRes with the server's list. Both completion and
     * error mark the flag done and call notifyChange, so after an error the previous afterClassRes
     * is shown again.
     */
    private void getScheduleResourceList() {
        TeacherApi.getInstance().getScheduleResources(classesId, scheduleId)
                .compose(RxTransformers.listTransformer())
                .doOnSubscribe(disposable -> {
                    loadAfterResCompl = false;
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleList((List<ResInfo>) o);
                    }

                    @Override
                    public void onComplete() {
                        loadAfterResCompl = true;
                        notifyChange();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadAfterResCompl = true;
                        notifyChange();
                    }

                    public void handleList(List<ResInfo> response) {
                        if (response.size() >= 0) {
                            afterClassRes.clear();
                            afterClassRes.addAll(response);
                        } else {
                            SnackbarHelper.showSnackbarWithColor(mContext, "暂无资源", SnackbarHelper.colorRed);
                        }
                    }
                });
    }

    /**
     * Applies isSelectAll to every unpublished item and to the button, then resets the adapter
     * data. selectAllMenu must be non-null, since its title is set first.
     */
    private void updateSelectAll() {
        selectAllMenu.setTitle(isSelectAll ? "全消" : "全选");
        for (ResInfo info : non_pub_res) {
            info.setSelected(isSelectAll);
        }
        switchButton("发布预习", isSelectAll);
        // allResData holds the same ResInfo objects as non_pub_res, so resetting the data redraws
        // the new selection marks.
        adapter.setNewData(allResData);
    }

    @Override
    protected void doBusiness() {
        // A publishType of "3" reaches the default case after loadExam, which only breaks. Other
        // values load nothing.
        switch (publishType) {
            case "1":
                loadAllResourceByKnow();
                break;
            case "2":
                getScheduleResourceList();
                break;
            case "3":
                loadExam();
            default:
                break;
        }
    }

    /**
     * Fetches exams for the class and knowledge point and wraps each one as a ResInfo: type "3"
     * when the exam type is "1", and "4" otherwise. The list is sorted by tag with compareVersion
     * and replaces examRes in onNext.
     */
    protected void loadExam() {
        TeacherApi.getInstance().getExams(planclassesId, classesId, null, knowId)
                .flatMap(examInfos -> Observable.fromIterable(examInfos))
                .map(examInfo -> {
                    ResInfo resInfo = new ResInfo();
                    resInfo.setId(examInfo.getId());
                    resInfo.setResData(examInfo);
                    resInfo.setType("1".equals(examInfo.getType()) ? "3" : "4");
                    resInfo.setIsPreview(examInfo.getIsPreview());
                    resInfo.setResName(examInfo.getKnowName());
                    // Entries are appended to examRes during mapping, and handleList clears and
                    // refills it, so after onNext only the sorted list remains.
                    examRes.add(resInfo);
                    return resInfo;
                })
                .toSortedList((o1, o2) -> SortUtils.compareVersion(((ExamInfo) o1.getResData()).getTag(), ((ExamInfo) o2.getResData()).getTag()))
                .toObservable()
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    loadExamCompl = false;
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleList((List<ResInfo>) o);
                    }

                    @Override
                    public void onComplete() {
                        loadExamCompl = true;
                        notifyChange();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the log is written and the loading view dismissed, then the
                        // list is rebuilt from whatever the shared lists hold.
                        CommonUtils.logEvent(TAG, "Throwable: " + e.toString());
                        dismissLoadingView();
                        loadExamCompl = true;
                        notifyChange();
                    }

                    public void handleList(List<ResInfo> response) {
                        examRes.clear();
                        examRes.addAll(response);
                    }
                });

    }

    /**
     * Applies the same conversion and sorting as the no-argument loadExam, but returns the stream
     * for the zip in loadAllResourceByKnow instead of subscribing. It also appends to examRes as
     * it maps.
     */
    protected Observable<List<ResInfo>> loadExam(List<ExamInfo> exams) {
        return Observable.fromIterable(exams)
                .map(examInfo -> {
                    ResInfo resInfo = new ResInfo();
                    resInfo.setId(examInfo.getId());
                    resInfo.setResData(examInfo);
                    resInfo.setType("1".equals(examInfo.getType()) ? "3" : "4");
                    resInfo.setIsPreview(examInfo.getIsPreview());
                    resInfo.setResName(examInfo.getKnowName());
                    examRes.add(resInfo);
                    return resInfo;
                })
                .toSortedList((o1, o2) -> SortUtils.compareVersion(((ExamInfo) o1.getResData()).getTag(), ((ExamInfo) o2.getResData()).getTag()))
                .toObservable();

    }

    /**
     * Fetches the knowledge-point bundle, then builds and zips three inner streams from its URL
     * lists, so the single emitted true means every list was rebuilt together. Any inner failure,
     * such as one fetchResData error, fails the whole load and leaves the previous lists in place.
     */
    private void loadAllResourceByKnow() {
        TeacherApi.getInstance().getKnowResources(planclassesId, classesId, knowId)
                .flatMap(knowRes -> {
                    Observable<List<ResInfo>> resSource = loadRes(knowRes.getResUrl());
                    Observable<List<ResInfo>> topicSource = loadTopic(knowRes.getTopicUrl());
                    Observable<List<ResInfo>> exam = loadExam(knowRes.getExamUrl());
                    // The zip takes resources, exams, then topics. It runs only after all three
                    // sources have emitted, so clearing examRes here discards the entries loadExam's
                    // map step added along the way.
                    // Resource types other than "1" and "2" are dropped.
                    return Observable.zip(resSource, exam, topicSource, (resList, examList, topicList) -> {
                        docRes.clear();
                        videoRes.clear();
                        topicRes.clear();
                        examRes.clear();

                        for (ResInfo resInfo : resList) {
                            if ("1".equals(resInfo.getType())) {
                                docRes.add(resInfo);
                            } else if ("2".equals(resInfo.getType())) {
                                videoRes.add(resInfo);
                            }
                        }
                        topicRes.addAll(topicList);
                        examRes.addAll(examList);
                        return true;
                    });
                })
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    // Shows the swipe spinner directly instead of using the completion flags;
                    // onComplete and onError turn it off.
                    swipeRefreshLayout.setRefreshing(true);
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // The Boolean payload carries no data; the real work is the zip function's
                        // writes to the shared lists.
                        handleResult((Boolean) o);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                        // Runs after the zip has written the lists, so the rebuilt view reflects
                        // all three sources.
                        notifyChange();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SnackbarHelper.showSnackbarWithColor(mContext, "加载资源失败！", SnackbarHelper.colorPink);
                        swipeRefreshLayout.setRefreshing(false);
                        notifyChange();
                    }

                    public void handleResult(Boolean response) {

                    }
                });
    }

    /**
     * Case topics (isCase "1") are built locally from the URL record with no network call. Others
     * are fetched with fetchTopic and overlaid with the record's id, title, date, counts and
     * preview flag. Each becomes a ResInfo of type "7" when the topic type is "2", and "5"
     * otherwise. flatMap merges results in arrival order, which the final pinyin sort by title
     * makes irrelevant.
     */
    private Observable<List<ResInfo>> loadTopic(List<TopicUrl> urls) {
        return Observable.fromIterable(urls)
                .flatMap(url -> {
                    if ("1".equals(url.getIsCase())) {
                        TopicVO vo = new TopicVO();
                        vo.setId(url.getTopicId());
                        vo.setTitle(url.getTitle());
                        vo.setPublishDate(url.getPublishDate());
                        vo.setIsPreview(url.getIsPreview());
                        vo.setIsCase("1");
                        vo.setUrl(url.getUrl());
                        vo.setBackUpUrl(url.getBackUpUrl());
                        return Observable.just(vo);
                    } else {
                        // Zipping with Observable.just(url) pairs each fetched topic with its own
                        // URL record; if fetchTopic emits nothing, the zip emits nothing and that
                        // topic is dropped.
                        return Observable.zip(Observable.just(url), TeacherApi.getInstance().fetchTopic(url), (url1, topicVO) -> {
                            topicVO.setId(url1.getTopicId());
                            topicVO.setTitle(url1.getTitle());
                            topicVO.setPublishDate(url1.getPublishDate());
                            topicVO.setCommentNum(url1.getCommentNum());
                            topicVO.setZanNum(url1.getZanNum());
                            topicVO.setIsPreview(url1.getIsPreview());
                            topicVO.setIsCase("0");
                            return topicVO;
                        });
                    }
                })
                .map(topicVO -> {
                    ResInfo resInfo = new ResInfo();
                    resInfo.setId(topicVO.getId());
                    resInfo.setResName(topicVO.getTitle());
                    if ("2".equals(topicVO.getType())) {
                        resInfo.setType("7");
                    } else {
                        resInfo.setType("5");
                    }
                    resInfo.setIsPreview(topicVO.getIsPreview());
                    resInfo.setIsCase(topicVO.getIsCase());
                    resInfo.setResData(topicVO);
                    resInfo.setBackUpUrl(topicVO.getBackUpUrl());
                    resInfo.setUrl(topicVO.getUrl());
                    return resInfo;
                })
                .toSortedList((resInfo1, resInfo2) -> SortUtils.comparePinyin(resInfo1.getResName(), resInfo2.getResName()))
                .toObservable();
    }

    /**
     * Fetches each resource's data and passes it through LocalDataStore.loadOrInsertResource. Each
     * result is wrapped as a ResInfo whose id is the resource URL and whose type comes from the
     * data, then the list is sorted by resName with pinyin comparison.
     */
    private Observable<List<ResInfo>> loadRes(List<ResUrl> urls) {
        return Observable.fromIterable(urls)
                .flatMap(resUrl -> Observable.zip(Observable.just(resUrl), TeacherApi.getInstance().fetchResData(resUrl), (resUrl1, resData) -> {
                    // The tag field carries the preview flag, which the next map reads back as
                    // isPreview.
                    resData.setTag(resUrl1.getIsPreview()); // 是否预习
                    return resData;
                }))
                .map(LocalDataStore.getInstance()::loadOrInsertResource)
                .map(data -> {
                    ResInfo resInfo = new ResInfo();
                    resInfo.setId(data.getUrl());
                    resInfo.setIsPreview(data.getTag());
                    resInfo.setResData(data);
                    // resName, also the sort key below, is taken from getVideoUrl.
                    resInfo.setResName(data.getVideoUrl());
                    resInfo.setType(data.getType());
                    return resInfo;
                })
                .toSortedList((resInfo1, resInfo2) -> {
                    return SortUtils.comparePinyin(resInfo1.getResName(), resInfo2.getResName());
                })
                .toObservable();
    }


    /**
     * Rebuilds the displayed list from scratch, so repeated calls give the same result for the
     * same lists. For example, two docs (one "Y") and one unpublished exam give five rows: the
     * unpublished header, doc, exam, the published header, doc.
     */
    private void notifyChange() {
        had_pub_res.clear();
        non_pub_res.clear();
        allResData.clear();

        tempResData.clear();
        tempResData.addAll(docRes);
        tempResData.addAll(videoRes);
        tempResData.addAll(examRes);
        tempResData.addAll(topicRes);
        tempResData.addAll(afterClassRes);

        for (ResInfo resInfo : tempResData) {
            // Only the exact string "Y" counts as published; null, "N" or any other value goes to
            // non_pub_res.
            if ("Y".equals(resInfo.getIsPreview())) {
                had_pub_res.add(resInfo);
                // For type "5" topics the flag is mirrored onto the TopicVO, so code reading the
                // VO sees it as published.
                if ("5".equals(resInfo.getType())) {
                    ((TopicVO) resInfo.getResData()).setIsPreview("Y");
                }
            } else {
                non_pub_res.add(resInfo);
            }
        }
        if (non_pub_res.size() > 0) {
            // A ResInfo with only a title set serves as the group header row.
            ResInfo title = new ResInfo();
            title.setTitle("未发布");
            allResData.add(title);
            allResData.addAll(non_pub_res);
            if (selectAllMenu != null) {
                selectAllMenu.setEnabled(true);
                // Each rebuild clears the selection through updateSelectAll, which also disables
                // the button.
                isSelectAll = false;
                updateSelectAll();
            }
        } else {
            // With nothing unpublished, the menu is blanked and disabled.
            if (selectAllMenu != null) {
                selectAllMenu.setTitle("");
                selectAllMenu.setEnabled(false);
            }
        }

        if (had_pub_res.size() > 0) {
            ResInfo title = new ResInfo();
            title.setTitle("已发布");
            allResData.add(title);
            allResData.addAll(had_pub_res);
        }


        updateRefreshingLayout();
        // The adapter update waits 500 ms and receives allResData by reference, so changes made to
        // it in that window also appear.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(allResData);
            }
        }, 500);

    }

    /**
     * Collects each selected unpublished item as a map of type, knowId and id, with nulls turned
     * into empty strings, and serializes the list with fastjson. For example, one selected doc
     * becomes a one-element JSON array holding an object with those three keys.
     */
    private void publishResource() {
        // Disabled first to block double taps; the type "1" early returns and every error handler
        // enable it again.
        btPublish.setEnabled(false);
        List<ResInfo> sources = this.non_pub_res;
        List<Map<String, String>> params = new ArrayList<>();
        for (ResInfo resInfo : sources) {
            if (resInfo.isSelected()) {
                Map<String, String> maps = new HashMap<>();
                maps.put("type", CommonUtils.nullToEmpty(resInfo.getType()));
                maps.put("knowId", CommonUtils.nullToEmpty(knowId));
                maps.put("id", CommonUtils.nullToEmpty(resInfo.getId()));
                params.add(maps);
            }
        }
        // Stays an empty string when nothing is selected.
        String sources1 = "";
        if (params.size() > 0) {
            sources1 = JSONObject.toJSONString(params);
        }

        // Type "1" needs a knowId and at least one selection before the request is sent; the third
        // argument is always an empty string.
        if ("1".equals(publishType)) {
            if (TextUtils.isEmpty(knowId)) {
                SnackbarHelper.showSnackbarWithColor(mContext, "当前没有进行中的章节", SnackbarHelper.colorRed);
                btPublish.setEnabled(true);
                return;
            }
            if (params.size() == 0) {
                SnackbarHelper.showSnackbarWithColor(mContext, "待发送的资源为空", SnackbarHelper.colorRed);
                btPublish.setEnabled(true);
                return;
            }
            TeacherApi.getInstance().publishResource(planclassesId, classesId, "", sources1)
                    .doOnSubscribe(disposable -> showLoadingDialog("请稍候。。。"))
                    .as(bindLifecycle())
                    .subscribe(new LoadingObserver(mContext) {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseVO) o);
                        }

                        @Override
                        public void onComplete() {
                            // Runs after handleResponse, so the button ends disabled with the
                            // published label even though notifyChange reset it.
                            dismissLoading();
                            switchButton("已发布", false);
                            SnackbarHelper.showSnackbar(mContext, "发布成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            btPublish.setEnabled(true);
                            SnackbarHelper.showSnackbarWithColor(mContext, "发布失败", SnackbarHelper.colorRedAlt);
                        }

                        // Marks every selected row as published, then rebuilds, which moves those
                        // rows into the published group and clears the selection.
                        public void handleResponse(BaseVO response) {
                            for (ResInfo resInfo : allResData) {
                                if (resInfo.isSelected()) {
                                    resInfo.setIsPreview("Y");
                                }
                            }
                            notifyChange();
                        }
                    });
        } else if ("2".equals(publishType)) {
            // Type "2" sends the selections through endLesson without the knowId or
            // empty-selection checks, so an empty string may be sent.
            TeacherApi.getInstance().endLesson(scheduleId, classesId, sources1)
                    .as(bindLifecycle())
                    .subscribe(new LoadingObserver(mContext) {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseVO) o);
                        }

                        @Override
                        public void onComplete() {
                            switchButton("已发布", false);
                            SnackbarHelper.showSnackbar(mContext, "发布成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            btPublish.setEnabled(true);
                            SnackbarHelper.showSnackbarWithColor(mContext, "发布失败", SnackbarHelper.colorRedAlt);
                        }

                        public void handleResponse(BaseVO response) {

                        }
                    });
        } else if ("3".equals(publishType)) {
            // Same preconditions as type "1", checked before the request is sent.
            if (TextUtils.isEmpty(knowId)) {
                SnackbarHelper.showSnackbarWithColor(mContext, "当前没有进行中的章节", SnackbarHelper.colorRedAlt);
                return;
            }
            if (params.size() == 0) {
                SnackbarHelper.showSnackbarWithColor(mContext, "待发送的资源为空", SnackbarHelper.colorRedAlt);
                return;
            }
            TeacherApi.getInstance().publishResource(planclassesId, classesId, "", sources1)
                    .as(bindLifecycle())
                    .subscribe(new LoadingObserver(mContext) {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseVO) o);
                        }

                        @Override
                        public void onComplete() {
                            switchButton("已发布", false);
                            SnackbarHelper.showSnackbar(mContext, "发布成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            btPublish.setEnabled(true);
                            SnackbarHelper.showSnackbarWithColor(mContext, "发布失败", SnackbarHelper.colorRedAlt);
                        }

                        public void handleResponse(BaseVO response) {

                        }
                    });
        }
    }

    /**
     * Sets the label, the color (green when enabled, gray otherwise) and the enabled state
     * together, so the button's look always matches whether it can be tapped.
     */
    private void switchButton(String text, boolean enable) {
        btPublish.setText(text);
        btPublish.setBackgroundResource(enable ? R.drawable.bg_material_button_green : R.drawable.bg_material_button_gray);
        btPublish.setEnabled(enable);
    }

}
