/*
 * Shows a fixed list of reports and opens the chosen report's web page in a shared HTML screen.
 * The row label and the page address come from parallel lists read at the same index. The adapter
 * shows the labels, and the click handler looks up the address by the tapped position. The view
 * fields are filled by the matching binding class.
 */
package com.zaldaza.cloudclass_tea.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.lss.teacher.R;

import java.util.Arrays;
import java.util.List;

public class ReportListActivity extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ReportListActivity.class));
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_report_list)
    LinearLayout activityReportList;

    /**
     * names, icons and urls are parallel lists, where entry i of each describes row i, so adding a
     * report means appending to all three at the same position.
     */
    private List<String> names = Arrays.asList("信息来源统计表");
    private List<Integer> icons = Arrays.asList(R.drawable.ic_report);
    private List<String> urls=Arrays.asList("infoResourceReport.html?index");

    @Override
    protected void processExtraData(Bundle extras) {

    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ReportListAdapter adapter = new ReportListAdapter(names);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                // Only position 0 is handled and a tap on any other row does nothing, so a new
                // report row also needs its own branch here. The row label goes to the HTML screen
                // together with the page address.
                if (position == 0) {
                    CommonHtmlActivity.start(mContext, urls.get(position), names.get(position));
                }
            }
        });
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_list;
    }

    @Override
    protected String getViewTitle() {
        return "统计分析";
    }

    private class ReportListAdapter extends AdapterListeners<String, BaseViewHolder> {

        public ReportListAdapter(List<String> data) {
            super(R.layout.item_report, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.reset();
            holder.setText(R.id.text_title, item);
        }
    }
}
