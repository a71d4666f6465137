package com.zaldaza.cloudclass_tea.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.android.model.BaseExUrl;
import com.zaldaza.android.share.ShareDialog;
import com.zaldaza.android.share.shareparam.ShareImage;
import com.zaldaza.android.share.shareparam.ShareParamWebPage;
import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zaldaza.cloudclass.AppIdProvider;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.cloudclass_tea.adapter.ClassShareAdapter;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.mvp.contract.ShareClassListContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.ShareClassListPresenterImp;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能描述：班级分享
 * <p>
 * The shared classes from getShareClassesList, public ones before private ones on each page, ten a
 * page. Pulling down reloads from page 1 and scrolling to the end loads the next page. Tapping a
 * class opens its preview page; its share icon shares that page to WeChat.
 */
public class ShareClassListActivity extends AbsMvpActivity<ShareClassListContract.Presenter>
        implements ShareClassListContract.ShareClassListView<ClassVO> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareClassListActivity.class));
    }

    @BindView(R.id.pull_load_recycler_view)
    PullLoadMoreRecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    private Items items = new Items();

    private SelectionCallback<ClassVO> previewCallback = new SelectionCallback<ClassVO>() {
        @Override
        public void onSelected(ClassVO data) {
            loadPreviewUrl(data, false);
        }
    };

    private SelectionCallback<ClassVO> shareCallback = new SelectionCallback<ClassVO>() {
        @Override
        public void onSelected(ClassVO data) {
            loadPreviewUrl(data, true);
        }
    };

    @Override
    protected ShareClassListContract.Presenter createPresenter() {
        return ShareClassListPresenterImp.create();
    }

    @Override
    protected void processExtraData(Bundle extras) {
        super.processExtraData(extras);
    }

    @Override
    protected String getViewTitle() {
        return "班级分享";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_share_class_list;
    }

    @Override
    protected void initView() {
        adapter = new MultiTypeAdapter(items);
        // A row tap goes to the first callback and the share icon to the second.
        adapter.register(ClassVO.class, new ClassShareAdapter(previewCallback, shareCallback));
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadData(false);
            }
        });
    }

    /**
     * The presenter passes its whole accumulated list every time, so the rows are replaced.
     */
    @Override
    public void setNewData(List<ClassVO> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPullLoadMoreCompleted() {
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        recyclerView.setHasMore(hasMore);
    }

    /**
     * Asks the server for the class's preview page, then opens it or shares it.
     */
    private void loadPreviewUrl(final ClassVO classVO, final boolean share) {
        TeacherApi.getInstance()
                .getSharePreviewUrl(classVO.getClassesId(), null)
                .as(this.<BaseExUrl>bindLifecycle())
                .subscribe(new LoadingObserver<BaseExUrl>(mContext) {
                    @Override
                    public void onNext(BaseExUrl exUrl) {
                        if (TextUtils.isEmpty(exUrl.getUrl())) {
                            return;
                        }
                        String url = ApiUrl.resolveUrl(exUrl.getUrl());
                        if (share) {
                            shareClass(classVO, url);
                        } else {
                            CommonHtmlActivity.start(mContext, url, classVO.getClassName());
                        }
                    }
                });
    }

    private void shareClass(ClassVO classVO, String url) {
        ShareParamWebPage param = new ShareParamWebPage(classVO.getClassName(),
                "讲师：" + CommonUtils.orEmpty(classVO.getLecturerName()),
                url, new ShareImage(ApiUrl.resolveUrl(classVO.getCover())));
        ShareDialog.showWechat(this, AppIdProvider.getTeaWeixinAppId(), param);
    }
}
