/*
 * Shows a teacher's topic list for one class, filtered by a schedule id or a knowledge id that
 * callers pass as intent extras. The start helpers pack four ids into the intent, and
 * processExtraData reads them back; the ids must be set before loadData runs. loadData fetches a
 * list of topic URLs, fetches each topic, and hands the combined result to the adapter.
 * Pull-to-refresh and NotificationCenter events edit the shared datas list in place and then
 * redraw the adapter, which keeps the list in step with changes made on other screens.
 */
package com.zaldaza.cloudclass_tea.ui.teach.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.TopicUrl;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.ColorResources;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.SnackbarHelper;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass_tea.adapter.TopicAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MindActivity extends BaseActivity {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private TopicAdapter adapter;
    /**
     * This list is given to the adapter when it is created; the refresh and notification handlers
     * edit it directly and then notify the adapter.
     */
    private List<TopicVO> datas = new ArrayList<>();

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String planclassesId;
    private String classesId;
    /**
     * The convenience starters set only one of scheduleId and knowId and leave the other null;
     * start() itself accepts both.
     */
    private String scheduleId;
    private String knowId;


    public static void startWithKnowId(Context context, String planclassesId, String classesId, String knowId) {
        start(context, planclassesId, classesId, null, knowId);
    }

    public static void startWithScheduleId(Context context, String planclassesId, String classesId, String scheduleId) {
        start(context, planclassesId, classesId, scheduleId, null);
    }


    /**
     * Null ids are still put into the intent, so getString later returns null for them.
     */
    public static void start(Context context, String planclassesId, String classesId, String scheduleId, String knowId) {
        Intent intent = new Intent(context, MindActivity.class);
        intent.putExtra("planclassesId", planclassesId);
        intent.putExtra("classesId", classesId);
        intent.putExtra("scheduleId", scheduleId);
        intent.putExtra("knowId", knowId);
        context.startActivity(intent);
    }


    @Override
    protected void processExtraData(Bundle bundle) {
        planclassesId = bundle.getString("planclassesId");
        classesId = bundle.getString("classesId");
        knowId = bundle.getString("knowId");
        scheduleId = bundle.getString("scheduleId");
    }


    @Override
    protected void initView() {
        // Observers are added while the view is built; unRegisterNotification removes the same
        // four tags.
        registerNotification();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicAdapter(datas);
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
        recycleView.setAdapter(adapter);
        // Load-more reuses the full load; loadData always ends paging through loadMoreEnd.
        adapter.setOnLoadMoreListener(new AdapterListeners.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recycleView);
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                // The clicked topic receives this screen's class ids before it opens, so the
                // detail screen gets them with the topic.
                TopicVO topicVO = MindActivity.this.adapter.getItem(position);
                topicVO.setClassesId(classesId);
                topicVO.setPlanclassesId(planclassesId);
                TopicDetailActivity.start(mContext, topicVO);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(ColorResources.refreshColors());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and redrawing before the reload makes the fresh result replace the old
                // rows instead of being appended to them.
                datas.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mind;
    }

    @Override
    protected void doBusiness() {
        loadData();
    }


    private void loadData() {
        // Chain: the topic list call emits a List of TopicUrl, fromIterable splits it into single
        // URLs, fetchTopic turns each into a TopicVO, and toList gathers them into one list for a
        // single onNext. flatMap merges results as they arrive, so the list follows completion
        // order, not URL order. An empty URL list still completes with an empty list. An error in
        // any single fetch fails the whole load, and nothing is added.
        TeacherApi.getInstance().getTopicList(planclassesId, classesId, scheduleId, knowId)
                .flatMap(new Function<List<TopicUrl>, Observable<TopicUrl>>() {
                    @Override
                    public Observable<TopicUrl> apply(List<TopicUrl> list) throws Exception {
                        return Observable.fromIterable(list);
                    }
                }).flatMap(new Function<TopicUrl, Observable<TopicVO>>() {
                    @Override
                    public Observable<TopicVO> apply(TopicUrl topicUrl) throws Exception {
                        return TeacherApi.getInstance().fetchTopic(topicUrl);
                    }
                }).toList()
                .toObservable()
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The spinner is turned on here, on the main thread (after the schedulers),
                        // and turned off in both onError and onComplete.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<TopicVO>>(mContext) {
                    @Override
                    public void onNext(List<TopicVO> list) {
                        // addData appends, so on a refresh the clearing in onRefresh or
                        // notification() is what prevents duplicates.
                        adapter.addData(list);
                        // One answer holds every topic: there is no further page to load.
                        adapter.loadMoreEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onComplete, so the spinner has to be
                        // stopped here as well.
                        swipeRefreshLayout.setRefreshing(false);
                        SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorPink);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void notification(String tag, Object value) {
        super.notification(tag, value);
        if (tag.equals("reload_topic_list")) {
            datas.clear();
            adapter.notifyDataSetChanged();
            loadData();
        } else if (tag.equals("update_topic")) {
            TopicVO topicVO = (TopicVO) value;
            // Finding the row relies on TopicVO.equals. A topic that is not in the list is
            // ignored.
            int position = datas.indexOf(topicVO);
            if (position == -1) {
                return;
            }
            datas.set(position, topicVO);
            adapter.notifyDataSetChanged();
        } else if (tag.equals("add_topic_comment")) {
            TopicCommentVO commentVO = (TopicCommentVO) value;
            String topicId = commentVO.getTopicId();
            // Only the first topic whose id matches is updated; every topic in the list needs a
            // non-null id, since equals is called on it.
            for (TopicVO vo : datas) {
                if (vo.getId().equals(topicId)) {
                    int position = datas.indexOf(vo);
                    vo.setCommentNum(vo.getCommentNum() + 1);
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        } else if (tag.equals("delete_comment")) {
            String topicId = (String) value;
            for (TopicVO topicVO : datas) {
                if (topicVO.getId().equals(topicId)) {
                    int position = datas.indexOf(topicVO);
                    // The decrement is clamped at zero: 3 becomes 2, and 0 stays 0.
                    topicVO.setCommentNum(topicVO.getCommentNum() - 1 < 0 ? 0 : topicVO.getCommentNum() - 1);
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }


    @Override
    protected void registerNotification() {
        // These four tags are the same ones that notification() handles.
        NotificationCenter.getInstance().addObserver("delete_comment", this);
        NotificationCenter.getInstance().addObserver("add_topic_comment", this);
        NotificationCenter.getInstance().addObserver("reload_topic_list", this);
        NotificationCenter.getInstance().addObserver("update_topic", this);

    }

    @Override
    protected void unRegisterNotification() {
        // The parent runs its own cleanup first, and then each tag registered above is removed.
        super.unRegisterNotification();
        NotificationCenter.getInstance().removeObserver("delete_comment", this);
        NotificationCenter.getInstance().removeObserver("add_topic_comment", this);
        NotificationCenter.getInstance().removeObserver("reload_topic_list", this);
        NotificationCenter.getInstance().removeObserver("update_topic", this);

    }

    @Override
    protected String getViewTitle() {
        // A fixed title string for this screen.
        return "话题";
    }
}
