/*
 * Shows the teacher's university classes in a pull-to-refresh list and sends a tap to the class
 * detail screen. loadClasses fetches the classes through the API service, unwraps the response
 * with the shared transformer and hands the list to the adapter. loadData2 runs it first and the
 * refresh gesture runs it again. A tap picks a teaching plan: none shows a message, exactly one
 * opens the detail screen directly, and several open a chooser dialog.
 */
package com.zaldaza.univ_tea.ui.teach;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.CommonUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.adapter.UnivClassAdapter;
import com.zaldaza.univ_tea.model.Planclasses;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.util.UnivApiManager;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class UnivTeachFragment extends BaseFragment {
    @BindView(R.id.teach_class_list) RecyclerView teachClassList;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.layout_recent_schedule) RelativeLayout layoutRecentSchedule;
    @BindView(R.id.view_divide) View viewDivide;

    private UnivClassAdapter classAdapter;

    public static UnivTeachFragment newInstance(){
        return new UnivTeachFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_teach;
    }

    @Override
    protected void processExtraData(Bundle bundle) {

    }

    @Override
    protected void onContextReady(Context context) {
        // The recent-schedule block and its divider are hidden on this screen.
        layoutRecentSchedule.setVisibility(View.GONE);
        viewDivide.setVisibility(View.GONE);
        classAdapter =new UnivClassAdapter();
        teachClassList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        teachClassList.setNestedScrollingEnabled(false);
        teachClassList.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                UnivClassVO vo = (UnivClassVO) classAdapter.getItem(position);
                List<Planclasses> planList = vo.getPlanList();
                // A null or empty plan list shows a message; a list of one opens that plan; a list
                // of three opens a dialog with three names.
                if(planList==null || planList.size()==0){
                    DialogUtil.showMessage("请先创建教学班");
                }else if(planList.size()==1){
                    UnivClassDetailActivity.start(getActivity(),vo,planList.get(0));
                }else{
                    showPlanChooser(vo,planList);
                }
            }
        });

        refreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClasses();
            }
        });
    }
    private void showPlanChooser(UnivClassVO vo,List<Planclasses> planList){
        // The names array keeps planList order, so the dialog's index which maps straight back to
        // planList.get(which).
        String[] planclasses = new String[planList.size()];
        for (int i = 0; i < planList.size(); i++) {
            planclasses[i] = planList.get(i).getPlanclassesName();
        }
        new MaterialDialog.Builder(context)
                .title("选择班级")
                .items(planclasses)
                .positiveText("取消")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        dialog.dismiss();
                        UnivClassDetailActivity.start(context,vo,planList.get(which));
                    }
                })
                .show();
    }

    @Override
    protected void onViewReady() {

    }
    @Override
    protected void loadData2(Context context) {
         loadClasses();
    }
    public void loadClasses(){
        // The spinner goes on at subscribe and off in showClasses or onError; there is no
        // onComplete override, so those are the only two places that stop it.
        UnivApiManager.getInstance().getService()
                .getClassesByUserId()
                .compose(RxTransformers.dataResponseTransformer())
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
                .subscribe(new LoadingObserver(context){
                    @Override
                    public void onNext(Object o) {
                        showClasses((List<UnivClassVO>) o);
                    }
                    public void showClasses(List<UnivClassVO> list){
                        classAdapter.setNewData(list);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first, so the observer's own error handling still happens
                        // before the spinner stops.
                        super.onError(e);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void releaseResources() {

    }


    @Override
    public void notification(String id, Object args) {

    }

}
