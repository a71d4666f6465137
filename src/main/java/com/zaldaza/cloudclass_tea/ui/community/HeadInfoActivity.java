/*
 * Shows a user's profile header and a paged, pull-to-refresh list of that user's themes, with the
 * header expanded or collapsed depending on isFromMy. start passes the user fields as extras,
 * initView wires the collapsing toolbar, refresh, adapter and load-more, and doBusiness triggers
 * the first loadData. Each loadData requests the theme count and one page of themes, and shares
 * page and list with the refresh and load-more listeners. NotificationCenter events for removed or
 * updated themes patch the list in place and adjust the count, and the three observers are added
 * and removed in matching pairs.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass.BitmapCallback;
import com.zaldaza.cloudclass.ColorUtils;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.ImageTransformer;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.ThemeAdapter2;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ThemeInfo;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeadInfoActivity extends BaseActivity {
    private String userId;
    private String userName;
    private String userIcon;
    private boolean isFromMy;
    /**
     * This is a boxed Integer and stays null until countThemeInfo delivers. setThemeNum unboxes
     * it, so it must be set before that runs; setThemeUpdateNum does nothing while it is null.
     */
    private Integer themeNum;
    @BindView(R.id.image_background)
    ImageView background;
    @BindView(R.id.image_background_blur)
    ImageView background_blur;
    @BindView(R.id.vCircle)
    View vCircle;
    @BindView(R.id.image_user_icon)
    ImageView imageUserIcon;
    @BindView(R.id.textView_nickName)
    TextView textViewNickName;
    @BindView(R.id.text_postNum)
    TextView textPostNum;
    @BindView(R.id.relativeLayout_head)
    RelativeLayout reHead;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.root_view)
    CoordinatorLayout rootView;
    private ThemeAdapter2 adapter;
    /**
     * Backing list handed to ThemeAdapter2. The refresh listener clears it directly and then calls
     * notifyDataSetChanged.
     */
    private List<ThemeVO> list = new ArrayList<>();

    /**
     * Zero-based page index sent to findUserThemes. Load-more increments it and refresh resets it
     * to 0. A failed load steps it back, so page 2 failing returns to 1 and the next load-more
     * asks for 2 again.
     */
    private int page = 0;
    /**
     * Page size; a response shorter than this marks the end of the list.
     */
    private final int LIMIT = 10;

    public static void start(Context context, String userId, String userName, String userIcon, boolean isFromMy) {
        Intent intent = new Intent(context, HeadInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("isFromMy", isFromMy);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extraData) {
        userId = extraData.getString("userId");
        userName = extraData.getString("userName");
        userIcon = extraData.getString("userIcon");
        isFromMy = extraData.getBoolean("isFromMy", false);
    }

    @Override
    protected String getViewTitle() {
        return null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_community_headinfo;
    }

    @Override
    protected void initView() {
        // For another user, the header is filled in and the title appears only once the app bar is
        // fully collapsed. For one's own posts the bar is collapsed at once without animation, the
        // post count is hidden and nested scrolling of the refresh layout is turned off.
        if (!isFromMy) {
            updateHead();
            appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset is 0 when expanded and negative while collapsing, so its absolute
                // value equals the scroll range only at full collapse; with a range of 300 the
                // title shows at offset -300.
                if (Math.abs(verticalOffset) == scrollRange) {
                    collapsingToolbar.setTitle("Ta的帖子");
                } else {
                    collapsingToolbar.setTitle("");
                }
            });
        } else {
            appbar.setExpanded(false, false);
            appbar.setActivated(false);
            textPostNum.setVisibility(View.GONE);
            ViewCompat.setNestedScrollingEnabled(swipeRefreshLayout, false);
            collapsingToolbar.setTitle("我的帖子");
        }
        swipeRefreshLayout.setColorSchemeResources(ColorUtils.getColorPalette());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The data is cleared and page reset before loadData, so the first page replaces
                // the old rows instead of being appended to them. Load-more is enabled again
                // because an earlier short page may have ended it.
                list.clear();
                page = 0;
                adapter.notifyDataSetChanged();
                adapter.setEnableLoadMore(true);
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThemeAdapter2(mContext, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((parent, view, position) -> {
            ThemeVO themeVO = (ThemeVO) adapter.getItem(position);
            ThemeDetailActivity.start(mContext, themeVO.getId());
        });
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
    }

    @Override
    protected void doBusiness() {
        // Posted to the refresh layout so that loadData runs later on the UI thread, after
        // initView has created the adapter and listeners.
        swipeRefreshLayout.post(this::loadData);
    }

    /**
     * Shows the count and displays 0 for zero or negative values.
     */
    private void setThemeNum() {
        if (themeNum > 0) {
            textPostNum.setText("帖子数:" + themeNum);
        } else {
            textPostNum.setText("帖子数:0");
        }
    }

    /**
     * Runs after a theme is removed from the list: it decrements the cached count and redraws it.
     * A count of 1 becomes 0 and shows 0; a count already at 0 goes to -1 and still shows 0.
     */
    private void setThemeUpdateNum() {
        if (themeNum == null) {
            return;
        }
        themeNum--;
        if (themeNum > 0) {
            textPostNum.setText("帖子数:" + themeNum);
        } else {
            textPostNum.setText("帖子数:0");
        }
    }

    /**
     * Makes two independent requests: countThemeInfo refreshes the header count on every call,
     * including each load-more, and findUserThemes fetches the current page.
     */
    private void loadData() {
        TeacherApi.getInstance()
                .countThemeInfo(userId)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<ThemeInfo>(mContext) {
                    @Override
                    public void onNext(ThemeInfo value) {
                        themeNum = value.getThemeNum();
                        setThemeNum();
                    }
                });
        TeacherApi.getInstance()
                .findUserThemes(userId, page, LIMIT)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<ThemeVO>>(mContext) {
                    @Override
                    public void onNext(List<ThemeVO> value) {
                        // Rows are always appended, and a refresh starts from empty only because
                        // its listener cleared list first. A page with fewer than LIMIT items,
                        // such as 7 of 10, tells the adapter there is nothing more to load.
                        adapter.addData(value);
                        adapter.loadMoreComplete();
                        if (value.size() < LIMIT) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page > 0) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        swipeRefreshLayout.setRefreshing(false);
                        SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorPink);
                    }
                });
    }

    private void updateHead() {
        textViewNickName.setText(userName);
        ImageLoader.getInstance().loadImageWithError(imageUserIcon, userIcon, R.mipmap.ic_man_circle);
        // Without an icon, a default background and vCircle are shown. Otherwise the icon bitmap
        // is center-cropped to screen width by 200dp for the background, and a blurred copy goes
        // into background_blur.
        if (TextUtils.isEmpty(userIcon)) {
            background.setImageResource(R.drawable.ic_setting_background);
            vCircle.setVisibility(View.VISIBLE);
        } else {
            vCircle.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().loadBitmapWithCallback(mContext, userIcon, R.drawable.ic_setting_background, new BitmapCallback() {
                @Override
                public void onResult(Object value) {
                    // A null bitmap leaves the background unchanged.
                    if (value != null) {
                        int screenWidth = ScreenUtils.getScreenWidth((Context) mContext);
                        int height = ScreenUtils.dpToPx(mContext, 200.0F);
                        Bitmap bitmap = ImageTransformer.cropToScaleType((Bitmap) value, screenWidth, height, ImageView.ScaleType.CENTER_CROP);
                        background.setImageBitmap(bitmap);
                        Bitmap blurred = ImageTransformer.blur(bitmap);
                        background_blur.setImageBitmap(blurred);
                    }
                }
            });
        }
        imageUserIcon.setOnClickListener(v -> {
            // A tap opens the icon in a one-image gallery at index 0 and does nothing when there
            // is no icon.
            if (TextUtils.isEmpty(userIcon)) return;
            CommonGalleryActivity.start(mContext, Collections.singletonList(userIcon), 0);
        });
    }

    @Override
    public void notification(String action, Object arg) {
        super.notification(action, arg);
        switch (action) {
            case "remove_theme":
            case "update_theme":
                ThemeVO themeVO = (ThemeVO) arg;
                List<ThemeVO> data = adapter.getData();
                // The lookup relies on ThemeVO equality through indexOf. A result of -1 means the
                // theme is not on any loaded page, and the event is ignored.
                int position = data.indexOf(themeVO);
                if (position != -1) {
                    if (action.equals("remove_theme")) {
                        adapter.remove(position);
                        setThemeUpdateNum();
                    } else {
                        // On an update the incoming object replaces the old one in the adapter's
                        // data list, and only that row is redrawn.
                        data.set(position, themeVO);
                        adapter.notifyItemChanged(position);
                    }
                }
                break;
            case "updateBadge":
                setThemeNum();
                break;
        }
    }

    @Override
    protected void registerNotification() {
        super.registerNotification();
        // These three actions match the cases in notification() and the removeObserver calls below.
        NotificationCenter.getInstance().addObserver("remove_theme", this);
        NotificationCenter.getInstance().addObserver("update_theme", this);
        NotificationCenter.getInstance().addObserver("updateBadge", this);
    }

    @Override
    protected void unRegisterNotification() {
        super.unRegisterNotification();
        NotificationCenter.getInstance().removeObserver("remove_theme", this);
        NotificationCenter.getInstance().removeObserver("update_theme", this);
        NotificationCenter.getInstance().removeObserver("updateBadge", this);
    }
}
