/*
 * Shows a document's pages in a full-screen pager, opened through start() with the page list, a
 * starting index and the resource record. processExtraData reads back the three keys start()
 * writes, and initView builds a DocPagerView from them and installs it as the content. On Back,
 * the page reached is written into the resource and broadcast before the activity closes.
 */
package com.zaldaza.android.resource.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.resource.view.DocPagerView;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DocGalleryActivity extends BaseActivity {
    
    private List<DocPage> list;
    private int index;
    private DocPagerView docView;
    private ResData resVO;
    
    public static void start(final Context context, final ResData resVO, final List<DocPage> docVOs, final int index) {
        final Intent intent = new Intent(context, DocGalleryActivity.class);
        // The page list is copied into a new ArrayList and stored under "docVos", the key
        // processExtraData reads.
        intent.putExtra("docVos", new ArrayList<>(docVOs));
        intent.putExtra("index", index);
        intent.putExtra("resVO", resVO);
        context.startActivity(intent);
    }
    
    @Override
    protected void processExtraData(final Bundle extras) {
        this.list = extras.getParcelableArrayList("docVos");
        this.index = extras.getInt("index", 0);
        this.resVO = extras.getParcelable("resVO");
    }
    
    @Override
    public void onBackPressed() {
        // Both are needed because the update reads the pager's index; if either is missing,
        // nothing is broadcast and the activity simply closes.
        if (this.resVO != null && this.docView != null) {
            this.resVO.setLastPage(this.docView.getPageIndex());
            // Modification time is the server time in seconds, narrowed from long to int.
            this.resVO.setModTime(Long.valueOf(TimeUtils
                    .getServerTimeSeconds()).intValue());
            NotificationCenter.getInstance()
                    .notifyObservers("update_res", this.resVO);
        }
        super.onBackPressed();
    }
    
    @Override
    protected void doBusiness() {
    }
    
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        ScreenUtils.setStatusBarTransparent(this, true);
    }
    
    @Override
    protected int getLayoutResID() {
        return 0;
    }
    
    /**
     * Only the int overload is disabled, so the setContentView(View) call in initView still
     * installs the pager.
     */
    @Override
    public void setContentView(@LayoutRes final int layoutResID) {
        // layout resources are ignored; the content view is set in initView()
    }
    
    @Override
    protected void initView() {
        // With the gravity sensor off, orientation changes never move the pager in or out of full
        // screen. setData must come before setPageIndex, which does nothing while the adapter is
        // empty and clamps larger indexes to the last page.
        this.docView = new DocPagerView(this).setUseGravitySensor(false)
                .showTitleView(true).showAutoScollIcon(true).showGrid(false)
                .showFullScreenIcon(false).setAlwaysFullScreen(true)
                .setData(this.resVO, this.list).setPageIndex(this.index);
        setContentView(this.docView);
    }
    
    @Override
    protected String getViewTitle() {
        return null;
    }
    
    @Override
    protected String getPageTag() {
        return "浏览讲义-图库";
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Halts any auto-scroll started from the settings dialog once the activity stops.
        this.docView.stopAutoScroll();
    }
    
}
