/*
 * Lists the resources and attachments of one knowledge point and lets the teacher switch that
 * point on or off. start puts the KnowVO into the intent, and the presenter class named in the
 * annotation does the loading and switching. The presenter calls back into this view through
 * setItemsData, setRefreshing, notifyItemChanged and switchKnowStatus. Pull-to-refresh and the
 * switch button forward to the presenter, and tapping a resource opens either a document viewer or
 * a video player depending on its type.
 */
package com.zaldaza.univ_tea.ui.teach;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.model.Attach;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.android.model.MultiTypeItems;
import com.zaldaza.android.mvp.PresenterImpl;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.widget.DividerItemDecoration;
import com.zaldaza.cloudclass.CommonUtils;
import me.drakeet.multitype.MultiTypeAdapter;
import com.zaldaza.cloudclass_tea.ui.teach.res.DocActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.VideoLauncher;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.adapter.AttachViewProvider;
import com.zaldaza.univ_tea.adapter.ResViewProvider;
import com.zaldaza.univ_tea.mvp.contract.KnowResContract;
import com.zaldaza.univ_tea.mvp.presenter.KnowResPresentImpl;

@PresenterImpl(presenter = KnowResPresentImpl.class)
public class UnivKnowResListActivity extends AbsMvpActivity<KnowResContract.Presenter> implements KnowResContract.KnowResView {

    @BindView(R.id.text_empty_describe)
    TextView textEmptyDescribe;
    @BindView(R.id.layout_empty_rootView)
    LinearLayout layoutEmptyRootView;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.button_switch)
    Button buttonSwitch;

    private MultiTypeAdapter adapter;

    public static void start(Context context, KnowVO knowVO) {
        Intent intent = new Intent(context, UnivKnowResListActivity.class);
        // The KnowVO travels in the intent under the "know_res" key.
        intent.putExtra("know_res", knowVO);
        context.startActivity(intent);
    }

    @Override
    protected String getViewTitle() {
        return "资源列表";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_univ_all_resource;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getCompatActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, null));
        swipeRefreshLayout.setColorSchemeResources(CommonUtils.getColorPalette());
        // Refresh is handed to presenter.onRefresh; the spinner is turned off again only through
        // setRefreshing.
        swipeRefreshLayout.setOnRefreshListener(()->presenter.onRefresh());
        adapter = new MultiTypeAdapter();
        // Type-one resources open as documents. Any other type first gets the knowledge point's
        // plan and class ids copied on, the ids UnivClassDetailActivity stamped onto the KnowVO,
        // and then goes to the video launcher.
        adapter.register(ResData.class,new ResViewProvider(res->{
            KnowVO univKnow = presenter.getUnivKnow();
            if(res.isTypeOne()){
                DocActivity.start(mContext,res);
            }else{
                res.setPlanclassesId(univKnow.getPlanclassesId());
                res.setClassesId(univKnow.getClassesId());
                VideoLauncher.startVideo(mContext,res);
            }
        }));
        adapter.register(Attach.class,new AttachViewProvider());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void switchKnowStatus(boolean status) {
        // Re-enables the button that onViewClicked disabled, so only one switch request is in
        // flight at a time; true shows the green label, false the gray one.
        buttonSwitch.setEnabled(true);
        if(status){
            buttonSwitch.setText("开启");
            buttonSwitch.setBackgroundResource(R.drawable.bg_material_button_green);
        }else{
            buttonSwitch.setText("关闭");
            buttonSwitch.setBackgroundResource(R.drawable.bg_material_button_gray);
        }
    }

    @Override
    public void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }
    @Override
    public void setItemsData(MultiTypeItems itemList) {
        // The empty state is chosen from the new list before the adapter receives it, and then the
        // whole list redraws.
        setEmptyImg(itemList);
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
    }

    /**
     * updateTopicItem, updateResItem and updateExamItem each just redraw the row at the given
     * index.
     */
    public void updateTopicItem(int index) {
        adapter.notifyItemChanged(index);
    }

    public void updateResItem(int index) {
        adapter.notifyItemChanged(index);
    }

    public void updateExamItem(int index) {
        adapter.notifyItemChanged(index);
    }

    /**
     * With no items, the empty layout and its message are shown and the list is hidden; otherwise
     * the list is shown and the empty layout hidden.
     */
    private void setEmptyImg(MultiTypeItems dataList) {
        if (dataList.isEmpty()) {
            layoutEmptyRootView.setVisibility(View.VISIBLE);
            textEmptyDescribe.setText("暂无资源");
            recyclerView.setVisibility(View.GONE);
        } else {
            layoutEmptyRootView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.button_switch)
    public void onViewClicked() {
        // The button stays disabled until switchKnowStatus answers, which stops repeated taps from
        // sending further switch requests.
        buttonSwitch.setEnabled(false);
        presenter.switchKnow();
    }
}
