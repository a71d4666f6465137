/*
 * Displays document pages in a swipeable pager with a watermark, a title bar, a page counter and a
 * control overlay that hides itself eight seconds after being shown. The inflated layout lives in
 * mContainer, which sits inside this view or, in full screen, is moved into the activity's content
 * view. mViewState records the mode, and setControllerState refreshes the full-screen icon and
 * rebuilds the watermark after each change. Taps on a page toggle the overlay, page selections
 * update pageIndex and the counter, and an OrientationHelper, once set, drives entering and
 * leaving full screen. The setters return this so a caller can configure the view in one chain.
 */
package com.zaldaza.android.resource.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaza.android.player.videoplayer.PlayerUtils;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.resource.ui.DocGridViewActivity;
import com.zaldaza.android.utilcode.util.ActivityUtils;
import com.zaldaza.android.watermaker.WaterInfo;
import com.zaldaza.android.watermaker.WaterInfoManager;
import com.zaldaza.android.watermaker.WaterMakerLayout;
import com.zaldaza.android.widget.autoScrollViewPager.AutoScrollViewPager;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.DocPageAdapter2;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass.OrientationHelper;
import com.zaldaza.cloudclass.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

public class DocPagerView extends WaterMakerLayout
        implements ViewPager.OnPageChangeListener, View.OnClickListener, OrientationHelper.ScreenChangeListener {

    public static final  int   PLAYER_NORMAL      = 10;             // 普通模式
    public static final  int   PLAYER_FULL_SCREEN = 11;             // 全屏模式
    /**
     * Eight seconds, in milliseconds, before the overlay hides itself.
     */
    private static final long  DELAY_HIDE         = 1000 * 8;
    private static final String TAG = "DocPagerView";
    private OnDocViewListener onDocViewListener;
    /**
     * Filled in place by setData rather than replaced, so this is the same list object the adapter
     * was built on.
     */
    private List<DocPage>     data        = new ArrayList<>();
    private Context           context;
    private int               pageIndex;
    private boolean           alwaysFullScreen;
    private boolean           mUseGravitySensor = true;
    /**
     * Kept as one instance so removeCallbacks can cancel a pending hide; a fresh lambda each time
     * would not match the queued one.
     */
    private Runnable          mRunnable         = this::hideControl;
    // 全屏帮助类
    private OrientationHelper orientationUtils;
    // 讲义数据
    private ResData                 resData;
    private LinearLayout            top, layoutBottom;
    private RelativeLayout          layoutControl;    //控制层
    private ViewGroup               mContainer;
    /**
     * Holds PLAYER_NORMAL or PLAYER_FULL_SCREEN. enterFullScreen and exitFullScreen check it
     * before moving mContainer, and setControllerState picks the icon from it.
     */
    private int                     mViewState;
    private AutoScrollViewPager     viewPager;
    private DocSettingDialog         settingDialog;
    private ImageView               imageAutoSetting, imageFullScreen,
            imageGrid, back;
    private TextView                textPage, title;
    private DocPageAdapter2         adapter;

    public DocPagerView(Context context) {
        super(context);
        // Set before initView, which schedules setControllerState to read it 200 ms later, so a
        // setAlwaysFullScreen call made in between still decides the icon.
        this.mViewState = DocPagerView.PLAYER_NORMAL;
        this.context = context;
        initView();
    }

    private void initView() {
        this.mContainer = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(AppResources.Layout2.docview_container, this, false);
        this.viewPager = this.mContainer
                .findViewById(AppResources.Id.view_pager);
        this.top = this.mContainer
                .findViewById(AppResources.Id.top);
        this.back = this.mContainer
                .findViewById(AppResources.Id.back);
        this.title = this.mContainer
                .findViewById(AppResources.Id.title);
        this.layoutBottom = this.mContainer
                .findViewById(AppResources.Id.layout_bottom);
        this.layoutControl = this.mContainer
                .findViewById(AppResources.Id.layout_control);
        this.textPage = this.mContainer
                .findViewById(AppResources.Id.text_page);
        this.imageGrid = this.mContainer
                .findViewById(AppResources.Id.image_grid);
        this.imageFullScreen = this.mContainer
                .findViewById(AppResources.Id.image_full_screen);
        this.imageAutoSetting = this.mContainer
                .findViewById(AppResources.Id.image_auto_setting);
        this.back.setOnClickListener(this);
        this.imageGrid.setOnClickListener(this);
        this.imageFullScreen.setOnClickListener(this);
        this.imageAutoSetting.setOnClickListener(this);

        this.adapter = new DocPageAdapter2(this.data);
        // A tap on any page first toggles the overlay through performClick and then notifies the
        // listener.
        this.adapter.setOnTapListener(v -> {
            DocPagerView.this.performClick();
            if (this.onDocViewListener != null) {
                this.onDocViewListener.onViewClick();
            }
        });
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.addOnPageChangeListener(this);

        setWaterInfo(WaterInfoManager.getInstance().getWaterInfos("doc"));

        addView(this.mContainer,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The overlay starts out visible, and its hide timer starts now.
        showControl();
        // Delayed so the container can be laid out first; the watermark sizing in
        // createLayoutParams and processWaterMargin reads the pager's width and height, which are
        // zero before layout.
        postDelayed(DocPagerView.this::setControllerState, 200);
    }

    public void setOrientationUtils(final OrientationHelper orientationUtils) {
        // orientationUtils stays null until this is called, and both the full-screen icon in
        // onClick and onBackPressed in full screen call toggleOrientation on it.
        this.orientationUtils = orientationUtils;
        orientationUtils.addScreenChangeListener(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean performClick() {
        // Any open soft keyboard is closed before the overlay is toggled.
        KeyboardUtils.hideKeyboard(PlayerUtils.getActivity(this.context));
        if (this.layoutControl.getVisibility() == View.VISIBLE) {
            hideControl();
        } else {
            showControl();
        }
        return false;
    }

    public void enterFullScreen() {
        // Repeated calls are ignored, so the container is not detached a second time.
        if (this.mViewState == PLAYER_FULL_SCREEN) {
            return;
        }
        PlayerUtils.enterFullScreenMode(this.context);
        // The container must leave this view first, because a view that still has a parent cannot
        // be added to another.
        removeView(this.mContainer);
        ViewGroup contentView = PlayerUtils.getActivity(this.context)
                .findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Placed inside android.R.id.content at full size, the container covers the whole activity
        // window rather than just this view's bounds.
        contentView.addView(this.mContainer, layoutParams);
        this.mViewState = PLAYER_FULL_SCREEN;
        setControllerState();
    }

    public void removeTinyWindow() {
        // Detaches mContainer from whichever parent currently holds it, this view or the
        // activity's content view.
        ViewParent parent = this.mContainer.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this.mContainer);
        }
    }

    public boolean exitFullScreen() {
        // Returns true only when the container was actually moved back; false means nothing was
        // done.
        if (this.mViewState == PLAYER_FULL_SCREEN) {
            PlayerUtils.exitFullScreenMode(this.context);
            PlayerUtils.getActivity(this.context)
                    .setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = PlayerUtils.getActivity(this.context)
                    .findViewById(android.R.id.content);
            // Removed from the content view before being re-added here, for the same one-parent
            // rule as in enterFullScreen.
            contentView.removeView(this.mContainer);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(this.mContainer, layoutParams);
            this.mViewState = PLAYER_NORMAL;
            setControllerState();
            return true;
        }
        return false;
    }

    private void setControllerState() {
        switch (this.mViewState) {
        case PLAYER_NORMAL:
            this.imageFullScreen.setImageResource(
                    AppResources.Drawable2.ic_player_enlarge);
            break;
        case PLAYER_FULL_SCREEN:
            this.imageFullScreen.setImageResource(
                    AppResources.Drawable2.ic_player_shrink);
            break;
        }
        // The watermark is rebuilt 200 ms later because the container may just have changed parent
        // and size.
        postDelayed(this::buildWaterMark, 200);
    }

    @Override
    protected ViewGroup getWaterParentView() {
        // Watermarks are attached to mContainer, so they travel with it into and out of full
        // screen.
        return this.mContainer;
    }

    private void hideControl() {
        this.layoutControl.setVisibility(View.INVISIBLE);
    }

    private void showControl() {
        // Raised above the pager so the controls are drawn over the page images.
        this.layoutControl.bringToFront();
        this.layoutControl.setVisibility(View.VISIBLE);
        // Restarting the timer stops an older hide from firing early. If the overlay is shown at 0
        // s, hidden by a tap at 3 s and shown again at 5 s, it hides at 13 s rather than at 8 s.
        removeCallbacks(this.mRunnable);
        postDelayed(this.mRunnable, DocPagerView.DELAY_HIDE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending hide so it cannot run after the view has left the window.
        removeCallbacks(this.mRunnable);
    }

    public DocPagerView setData(ResData resData, List<DocPage> list) {
        this.resData = resData;
        // The title bar shows the resource's getVideoUrl value, or stays empty when resData is
        // null.
        String title = "";
        if (resData != null) {
            title = resData.getVideoUrl();
        }
        this.title.setText(title);
        this.data.clear();
        // list must not be null; its pages replace the current contents of the shared list.
        this.data.addAll(list);
        this.adapter.notifyDataSetChanged();
        // Refreshes the counter with the current pageIndex against the new page count.
        setPage();
        return this;
    }

    public DocPagerView showTitleView(boolean show) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space; the other show methods
        // follow the same pattern.
        if (show) {
            this.top.setVisibility(View.VISIBLE);
        } else {
            this.top.setVisibility(View.GONE);
        }
        return this;

    }

    public DocPagerView showGrid(boolean show) {
        if (show) {
            this.imageGrid.setVisibility(View.VISIBLE);
        } else {
            this.imageGrid.setVisibility(View.GONE);
        }
        return this;

    }

    public DocPagerView showBottomView(boolean show) {
        if (show) {
            this.layoutBottom.setVisibility(View.VISIBLE);
        } else {
            this.layoutBottom.setVisibility(View.GONE);
        }
        return this;

    }

    private void setPage() {
        // Shown one-based: pageIndex 2 out of 10 pages reads 3/10.
        this.textPage.setText("当前为" + (this.pageIndex + 1) + "/" + this.data.size());
    }

    public DocPagerView showFullScreenIcon(boolean show) {
        if (show) {
            this.imageFullScreen.setVisibility(View.VISIBLE);
        } else {
            this.imageFullScreen.setVisibility(View.GONE);
        }
        return this;

    }

    public DocPagerView showAutoScollIcon(boolean show) {
        if (show) {
            this.imageAutoSetting.setVisibility(View.VISIBLE);
        } else {
            this.imageAutoSetting.setVisibility(View.GONE);
        }
        return this;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public DocPagerView setPageIndex(int pageIndex) {
        // With no pages there is nothing to select, so the stored index is left unchanged.
        if (this.adapter.getCount() == 0) {
            return this;
        }
        // Indexes past the end go to the last page: 12 with 10 pages becomes 9.
        if (pageIndex >= this.adapter.getCount()) {
            pageIndex = this.adapter.getCount() - 1;
        }
        this.pageIndex = pageIndex;
        this.viewPager.setCurrentItem(pageIndex);
        // The listener is told directly, with the page at the chosen index.
        if (this.onDocViewListener != null) {
            this.onDocViewListener.onPageChange(pageIndex, this.data.get(pageIndex));
        }
        return this;
    }

    public boolean isUseGravitySensor() {
        return this.mUseGravitySensor;
    }

    public DocPagerView setUseGravitySensor(boolean useGravitySensor) {
        this.mUseGravitySensor = useGravitySensor;
        return this;
    }

    public DocPagerView setOnDocViewListener(OnDocViewListener onDocViewListener) {
        this.onDocViewListener = onDocViewListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back delegates to the hosting activity's onBackPressed, so DocGalleryActivity still
        // saves its progress.
        if (id == AppResources.Id.back) {
            ActivityUtils.getActivity(this.context).onBackPressed();
        } else if (id == AppResources.Id.image_full_screen) {
            // The button goes through the helper rather than calling enterFullScreen;
            // onScreenChange is where reported orientations move the container.
            this.orientationUtils.toggleOrientation();
        } else if (id == AppResources.Id.image_auto_setting) {
            autoSetting();
        } else if (id == AppResources.Id.image_grid) {
            // An empty list shows an error snackbar instead of opening the grid.
            if (this.getData().size() > 0) {
                DocGridViewActivity.start(this.context, this.resData, this.getData());
            } else {
                SnackbarHelper.showSnackbarWithColor(this.context, "讲义数据有误，无法浏览", SnackbarHelper.colorPink);
            }
        }
    }

    public boolean onBackPressed() {
        // An always-full-screen view never consumes Back, so the host handles it. Otherwise, Back
        // in full screen is consumed by toggling the orientation and returns true.
        if (this.alwaysFullScreen) {
            return false;
        }
        if (isFullScreen()) {
            this.orientationUtils.toggleOrientation();
            return true;
        }
        return false;
    }

    private void autoSetting() {
        // Built on first use and reused on later taps.
        if (this.settingDialog == null) {
            this.settingDialog = new DocSettingDialog(getContext(), AppResources.Style.MaterialDialogSheet,
                    this.viewPager);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width, is
            // as tall as its content and sits at the bottom.
            this.settingDialog.getWindow().setLayout(-1, -2);
            this.settingDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        this.settingDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps pageIndex in step with swipes and auto-scroll; getPageIndex, which
        // DocGalleryActivity saves on Back, returns this value.
        this.pageIndex = position;
        setPage();
        if (this.onDocViewListener != null) {
            this.onDocViewListener.onPageChange(position, this.data.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void stopAutoScroll() {
        // Also turns off stop-on-touch, undoing both pager settings the dialog applies on confirm.
        this.viewPager.stopAutoScroll();
        this.viewPager.setStopScrollWhenTouch(false);
    }

    public DocPage getCurrentItem() {
        return this.data == null ? null : this.data.get(this.pageIndex);
    }

    public List<DocPage> getData() {
        return this.data;
    }

    public int getItemSize() {
        return this.data == null ? 0 : this.data.size();

    }

    public DocPagerView setAlwaysFullScreen(boolean alwaysFullScreen) {
        // Marks the view as full screen without moving mContainer, so isFullScreen reports true,
        // the icon shows shrink and enterFullScreen does nothing.
        this.alwaysFullScreen = alwaysFullScreen;
        this.mViewState = PLAYER_FULL_SCREEN;
        return this;
    }

    public boolean isFullScreen() {
        return this.mViewState == PLAYER_FULL_SCREEN;
    }

    public boolean isNormal() {
        return this.mViewState == PLAYER_NORMAL;
    }

    public int getCount() {
        return this.data.size();
    }

    private int indexOfParent() {
        // Stays -1 when the view has no parent.
        int index = -1;
        if (getParent() != null) {
            index = ((ViewGroup) getParent()).indexOfChild(this);
        }
        return index;
    }

    @Override
    public boolean onScreenChange(int orientation) {
        // With the gravity sensor off, reported orientations are ignored entirely.
        if (!this.mUseGravitySensor) {
            return false;
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (isFullScreen()) {
                exitFullScreen();
            }
        } else if (isLandscape(orientation) && isNormal()) {
            this.enterFullScreen();
        }
        if (this.adapter != null) {
            // Pages are rebound after each reported change that passes the sensor check.
            this.adapter.notifyDataSetChanged();
        }
        return false;
    }

    private boolean isLandscape(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(WaterInfo waterInfo) {
        // Returns null while the pager has not been assigned.
        if (this.viewPager == null) {
            return null;
        }
        int width = this.viewPager.getWidth();
        int height = this.viewPager.getHeight();
        // Each watermark box is half the pager's width and 8.5% of its height; a 1080 by 1920
        // pager gives 540 by 163 pixels.
        return new RelativeLayout.LayoutParams(
                (int) (width * 0.5d),
                (int) (height * 0.085d));
    }

    @Override
    protected void processWaterMargin(RelativeLayout.LayoutParams water, WaterInfo waterInfo) {
        super.processWaterMargin(water, waterInfo);
        if (this.viewPager == null) {
            return;
        }
        // Corner insets are 3% of the pager's size plus the width gap between container and pager.
        // For a 1080-wide pager filling a 1080-wide container, 1600 high with its top at 120,
        // LEFT_TOP gets leftMargin 32 and topMargin 168.
        int width = this.viewPager.getWidth();
        int height = this.viewPager.getHeight();
        switch (waterInfo.getPosition()) {
        case LEFT_TOP:
            water.topMargin = (int) (this.viewPager.getTop() + 0.03d * height);
            water.leftMargin = (int) ((this.mContainer.getWidth() - this.viewPager.getWidth()) + 0.03d * width);
            break;
        case RIGHT_TOP:
            water.topMargin = (int) (this.viewPager.getTop() + 0.03d * height);
            water.rightMargin = (int) ((this.mContainer.getWidth() - this.viewPager.getWidth()) + 0.03d * width);
            break;
        case LEFT_BOTTOM:
            water.leftMargin = (int) ((this.mContainer.getWidth() - this.viewPager.getWidth()) + 0.03d * width);
            // Bottom corners take the difference between the container's and the pager's bottom
            // edges, with no 3% inset.
            water.bottomMargin = this.mContainer.getBottom() - this.viewPager.getBottom();
            break;
        case RIGHT_BOTTOM:
            water.rightMargin = (int) ((this.mContainer.getWidth() - this.viewPager.getWidth()) + 0.03d * width);
            water.bottomMargin = this.mContainer.getBottom() - this.viewPager.getBottom();
            break;
        }
    }

    /**
     * onViewClick fires after each page tap has toggled the overlay. onPageChange fires on each
     * page selection and on each setPageIndex call that finds pages.
     */
    public interface OnDocViewListener {

        void onViewClick();

        void onPageChange(int index, DocPage item);

    }
}
