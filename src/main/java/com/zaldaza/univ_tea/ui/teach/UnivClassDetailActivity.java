/*
 * Shows one class's chapter tree as a flat list, where each chapter row is followed by its
 * knowledge-point rows, and lets the teacher open a knowledge point's resources or start sign-in.
 * start puts the class, with the chosen teaching plan's id and name copied in, into the intent.
 * processExtraData reads it back, so getViewTitle, loadDatas and the click handlers all rely on
 * classVO being set first. loadDatas fetches the tree by plan and class id, first from doBusiness
 * and then on each pull-to-refresh, and rebuilds the shared items list. An "updateKnow"
 * notification replaces a matching knowledge-point row in place.
 */
package com.zaldaza.univ_tea.ui.teach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.ChapterVo;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.android.observer.NotificationCenter;
import io.reactivex.disposables.Disposable;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.adapter.ChapterNameViewBinder;
import com.zaldaza.univ_tea.adapter.KnowNameViewBinder;
import com.zaldaza.univ_tea.model.Planclasses;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.ui.sign.StartSignActivity;

import java.util.List;

public class UnivClassDetailActivity extends BaseActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private Items items;

    private UnivClassVO classVO;

    /**
     * The passed vo object itself is changed before it goes into the intent under "classVO", the
     * key processExtraData reads. When planclasses is null, vo keeps whatever plan id and name it
     * already carries.
     */
    public static void start(Context context, UnivClassVO vo, Planclasses planclasses) {
        Intent intent = new Intent(context, UnivClassDetailActivity.class);
        if(planclasses!=null){
            vo.setPlanclassesId(planclasses.getPlanclassesId());
            vo.setPlanclassesName(planclasses.getPlanclassesName());
        }
        intent.putExtra("classVO", vo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_univ_class_detail;
    }

    @Override
    protected void processExtraData(Bundle data) {
        // The key must match the one start uses; getViewTitle, initView's click handler and
        // loadDatas all dereference classVO.
        classVO = data.getParcelable("classVO");
    }

    @Override
    protected String getViewTitle() {
        return classVO.getClassesName();
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(ChapterVo.class,new ChapterNameViewBinder());
        // Tapping a knowledge point stamps the current plan and class ids onto that KnowVO before
        // opening its resource list, so the resource screen can copy them onto resources it
        // launches as videos.
        adapter.register(KnowVO.class,new KnowNameViewBinder(vo->{
            vo.setPlanclassesId(classVO.getPlanclassesId());
            vo.setClassesId(classVO.getClassesId());
            UnivKnowResListActivity.start(mContext,vo);
        }));
        // A zero change duration makes the single-row updates from notification redraw immediately
        // instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        // Pull-to-refresh reruns the same fetch as the first load.
        refreshLayout.setOnRefreshListener(this::loadDatas);
    }
    public void loadDatas(){
        // The spinner goes on when the request is subscribed and off on data, completion or error;
        // bindLifecycle ties the subscription to this activity's lifecycle.
        TeacherApi.getInstance().getChapterTree(classVO.getPlanclassesId(),classVO.getClassesId())
                .doOnSubscribe(new Consumer<Disposable>(){
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showRefreshing(o);
                    }

                    public void showRefreshing(Disposable disposable) throws Exception {
                        refreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        showChapters((List<ChapterVo>) o);
                    }
                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the throwable's message in a pink snackbar and stop the
                        // spinner.
                        SnackbarHelper.showSnackbarWithColor(mContext,e.getMessage(),SnackbarHelper.colorPink);
                        refreshLayout.setRefreshing(false);
                    }
                    public void showChapters(List<ChapterVo> chapters){
                        refreshLayout.setRefreshing(false);
                        // The list is cleared and rebuilt rather than merged, so a refresh
                        // replaces every row. For example, chapter A with points A1 and A2 and
                        // chapter B with point B1 give five rows: A, A1, A2, B, B1.
                        items.clear();
                        for(ChapterVo chapterVo:chapters){
                            items.add(chapterVo);
                            items.addAll(chapterVo.getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    @Override
    protected void doBusiness() {
        loadDatas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sign item starts sign-in, but the super call runs for every item and its result
        // is what gets returned.
        if (item.getItemId() == R.id.action_sign) {
            StartSignActivity.start(mContext, classVO);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_univ_classes_detail, menu);
        return true;
    }


    @Override
    protected void registerNotification() {
        super.registerNotification();
        // Registration and removal use the same "updateKnow" key and observer, so the two must
        // stay paired.
        NotificationCenter.getInstance().addObserver("updateKnow",this);
    }

    @Override
    protected void unRegisterNotification() {
        super.unRegisterNotification();
        NotificationCenter.getInstance().removeObserver("updateKnow",this);
    }

    @Override
    public void notification(String id, Object args) {
        if(id.equals("updateKnow")){
            // indexOf finds the row by the list's equality check against args; if no row matches,
            // for example after a refresh dropped it, nothing changes.
            int index = items.indexOf(args);
            if(index>=0){
                items.set(index,args);
                adapter.notifyItemChanged(index);
            }
        }
    }
}
