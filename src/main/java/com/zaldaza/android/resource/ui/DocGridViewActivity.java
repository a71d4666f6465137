/*
 * Lists a document's pages in a three-column grid and opens DocGalleryActivity at the tapped page.
 * start() puts the resource and a copy of the page list into the intent, and processExtraData
 * reads them back under the same keys. initView binds the list to a DocPageAdapter, and the
 * adapter position of a click becomes the gallery's starting index.
 */
package com.zaldaza.android.resource.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.DocPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class DocGridViewActivity extends BaseActivity {

    private RecyclerView       recyclerView;
    private ResData            resVO;
    private DocPageAdapter     adapter;
    /**
     * The empty default is replaced by processExtraData with the list taken from the intent.
     */
    private List<DocPage> list = new ArrayList<>();

    public static void start(Context context, ResData resData, List<DocPage> list) {
        Intent starter = new Intent(context, DocGridViewActivity.class);
        starter.putExtra("resVo", resData);
        starter.putExtra("resDocVo", new ArrayList<>(list));
        context.startActivity(starter);
    }

    @Override
    protected void processExtraData(Bundle extras) {
        this.resVO = extras.getParcelable("resVo");
        this.list = extras.getParcelableArrayList("resDocVo");
    }

    @Override
    protected String getViewTitle() {
        if (this.resVO != null) {
            // The title is the resource's getVideoUrl value, the same value DocPagerView shows in
            // its title bar; without a resource, null is returned.
            return this.resVO.getVideoUrl();
        }
        return null;
    }

    @Override
    protected int getLayoutResID() {
        return AppResources.Layout2.activity_list;
    }

    @Override
    protected void initView() {

        this.recyclerView = (RecyclerView) findViewById(AppResources.Id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new DocPageAdapter(this.list);
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.setOnItemClickListener((holder, view, position) -> {
            // Passes the adapter's current list rather than the field, with the tapped position as
            // the page to open.
            DocGalleryActivity.start(this.mContext, DocGridViewActivity.this.resVO, DocGridViewActivity.this.adapter.getData(), position);
        });
    }

    @Override
    protected void doBusiness() {
    }

    @Override
    protected String getPageTag() {
        return "浏览讲义-网格";
    }

}
