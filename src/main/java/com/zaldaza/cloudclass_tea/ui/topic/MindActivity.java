/*
 * Shows the topics of one class and knowledge point in a refreshable list and keeps that list in
 * step with topic events. start passes both ids as extras, handleIntent reads them back, initData
 * wires the adapter, load-more and pull-to-refresh, and doBusiness runs the first loadTopics.
 * loadTopics fetches a list of GetUrl entries, turns each into a TopicVO with its own request,
 * gathers them into one batch and appends it to the adapter on the main thread. onEvent edits the
 * topics list handed to the adapter and then notifies it, and onDestroy undoes the event
 * registrations and cancels any running load.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.adapter.TopicAdapter;
import com.zaldaza.cloudclass_tea.api.TopicApi;
import com.zaldaza.cloudclass_tea.event.EventBus;
import com.zaldaza.cloudclass_tea.model.GetUrl;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.model.TopicVO;
import com.zaldaza.cloudclass_tea.ui.base.BaseActivity;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.util.EmptyViewUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MindActivity extends BaseActivity {


    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both ids come only from the launching intent and go unchanged into every getUrls call; they
     * are null if the extras are absent.
     */
    private String classId;
    private String knowId;

    private List<TopicVO> topics = new ArrayList<>();
    private TopicAdapter adapter;
    /**
     * Holds only the latest load, since each loadTopics call overwrites it, so onDestroy cancels
     * just the most recent one.
     */
    private Subscription subscription;

    /**
     * The extra keys must match those read in handleIntent; the class id travels under
     * "classesId".
     */
    public static void start(Context context, String classId, String knowId) {
        Intent starter = new Intent(context, MindActivity.class);
        starter.putExtra("classesId", classId);
        starter.putExtra("knowId", knowId);
        context.startActivity(starter);
    }

    @Override
    protected void handleIntent(Intent intent) {
        classId = intent.getStringExtra("classesId");
        knowId = intent.getStringExtra("knowId");
    }

    @Override
    protected String getTitleText() {
        return "话题";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mind;
    }

    @Override
    protected void initData() {
        // Subscribes this activity to the four events handled in onEvent; onDestroy removes the
        // same four.
        registerFinishAllEvent();

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicAdapter(topics);
        // Load-more starts enabled, but addTopics turns it off after the first successful batch;
        // getUrls takes no page or offset argument, so another load would ask for the same ids
        // again.
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(EmptyViewUtils.getEmptyView(mContext));
        recycleView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new AdapterListeners.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadTopics();
            }
        }, recycleView);

        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners quickAdapter, View view, int i) {
                // Opens the tapped row by passing its TopicVO, with the flag false, to
                // TopicActivity.start.
                TopicVO topicVO = adapter.getItem(i);
                TopicActivity.start(mContext, topicVO, false);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(
                R.color.md_deep_purple_500,
                R.color.md_pink_500,
                R.color.md_orange_500,
                R.color.md_brown_500,

                R.color.md_indigo_500,
                R.color.md_blue_500,
                R.color.md_teal_500,
                R.color.md_green_500
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and handing it back with setNewData clears the screen first,
                // so the batch the reload appends does not sit beside the old rows.
                topics.clear();
                adapter.setNewData(topics);
                loadTopics();
            }
        });
    }

    @Override
    protected void doBusiness() {
        loadTopics();
    }

    /**
     * The spinner turns on when the chain is subscribed, the id list is split into single GetUrl
     * items, each becomes a TopicVO through its own getTopic request, and toList waits for all of
     * them so that one onNext carries the whole batch. Because flatMap merges the inner requests,
     * the batch order can follow the order in which the requests finish rather than the order of
     * getUrls.
     */
    private void loadTopics() {
        subscription = TopicApi.getInstance()
                .getUrls(classId,knowId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs on every subscription, so the first load, load-more, refresh
                        // and event reloads all show the spinner.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<GetUrl>, Observable<GetUrl>>() {
                    @Override
                    public Observable<GetUrl> call(List<GetUrl> getUrls) {
                        // An empty list from getUrls yields no items; toList then still emits one
                        // empty batch and onCompleted hides the spinner.
                        return Observable.from(getUrls);
                    }
                })
                .flatMap(new Func1<GetUrl, Observable<TopicVO>>() {
                    @Override
                    public Observable<TopicVO> call(GetUrl topicVO) {
                        // A single failing getTopic request errors the whole chain, so no partial
                        // batch reaches onNext and onError shows the failure dialog instead.
                        return TopicApi.getInstance().getTopic(topicVO);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TopicVO>>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rows already on screen stay as they were; only the spinner and a dialog
                        // change.
                        swipeRefreshLayout.setRefreshing(false);
                        DialogUtil.show(mContext, "加载失败");
                    }

                    @Override
                    public void onNext(List<TopicVO> topicVOs) {
                        addTopics(topicVOs);
                    }

                    // Appends the batch after any rows already present, then switches load-more
                    // off, so later batches arrive only through refresh or a reload event.
                    private void addTopics(List<TopicVO> url) {
                        adapter.addData(url);
                        adapter.setEnableLoadMore(false);
                    }
                });
    }

    /**
     * Each event updates the in-memory list without refetching, except reload_topic_list, which
     * clears the list and loads again.
     */
    @Override
    public void onEvent(String event, Object data) {
        super.onEvent(event, data);
        if (event.equals("reload_topic_list")) {
            topics.clear();
            adapter.notifyDataSetChanged();
            loadTopics();
        } else if (event.equals("update_topic")) {
            TopicVO topicVO = (TopicVO) data;
            // indexOf relies on TopicVO.equals; an updated topic that matches no row changes
            // nothing.
            int index = topics.indexOf(topicVO);
            if (index != -1) {
                topics.set(index, topicVO);
                adapter.notifyDataSetChanged();
            }
        } else if (event.equals("add_topic_comment")) {
            String topicId = ((TopicCommentVO) data).getTopicId();
            // The break stops after the first topic whose id matches, so only that row's count
            // goes up by one.
            for (TopicVO topicVO : topics) {
                if (topicVO.getId().equals(topicId)) {
                    int i = topics.indexOf(topicVO);
                    topicVO.setCommentNum(topicVO.getCommentNum() + 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (event.equals("delete_comment")) {
            // Here data is the bare topic id string, unlike add_topic_comment, which carries a
            // TopicCommentVO.
            String topicId = (String) data;
            for (TopicVO topicVO : topics) {
                if (topicVO.getId().equals(topicId)) {
                    int i = topics.indexOf(topicVO);
                    int commentNum = topicVO.getCommentNum();
                    // Clamps at zero: a count of 3 becomes 2, while 0 stays 0 instead of turning
                    // into -1.
                    topicVO.setCommentNum(commentNum - 1 < 0 ? 0 : commentNum - 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void registerFinishAllEvent() {
        EventBus.getInstance().register("delete_comment", this);
        EventBus.getInstance().register("add_topic_comment", this);
        EventBus.getInstance().register("reload_topic_list", this);
        EventBus.getInstance().register("update_topic", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the four register calls in registerFinishAllEvent; keep both lists in step when
        // adding an event.
        EventBus.getInstance().unregister("delete_comment", this);
        EventBus.getInstance().unregister("add_topic_comment", this);
        EventBus.getInstance().unregister("reload_topic_list", this);
        EventBus.getInstance().unregister("update_topic", this);
        // A load still running must not reach the views once the screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
