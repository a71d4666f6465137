/*
 * Supplies the header row of a multitype list that holds a TopTheme: a horizontal strip of pinned
 * posts plus a "more" link. onCreateViewHolder inflates item_top_theme_list into a ViewHolder that
 * builds its own CommunityNoticeAdapter, and onBindViewHolder casts the item to TopTheme and hands
 * its topThemeList to that holder. Tapping a card opens that post's detail, and tapping "more"
 * opens the full pinned list.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.cloudclass.AdapterListeners;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.model.TopTheme;
import com.zaldaza.cloudclass_tea.ui.community.ThemeDetailActivity;
import com.zaldaza.cloudclass_tea.ui.community.TopThemeActivity;
import com.zaldaza.lss.teacher.R;

import java.util.List;

/**
 * 头部置顶主题的提供者
 */

public class TopThemeViewProvider extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // ItemViewBinder is used raw, so these casts assume the binder is registered only for
        // TopTheme items and only receives holders it created.
        bindTheme(((ViewHolder) holder),(TopTheme) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater,parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent){
        View view = inflater.inflate(R.layout.item_top_theme_list,parent,false);
        return new ViewHolder(view);
    }

    protected void bindTheme(ViewHolder holder, TopTheme theme){
        holder.bindThemes(theme.getTopThemeList());
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.recyclerView)RecyclerView recyclerView;
        @BindView(R.id.text_top_more)TextView textTopMore;
        CommunityNoticeAdapter adapter;
        private Context context;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run first, since recyclerView and textTopMore stay null until
            // the generated binding assigns them.
            ButterKnife.bind(this,itemView);
            this.itemView = itemView;
            this.context = itemView.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // 0 is LinearLayoutManager.HORIZONTAL, so the cards scroll sideways.
            layoutManager.setOrientation(0);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            // Passing true makes each card show its bracketed module name.
            adapter = new CommunityNoticeAdapter(true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners adapter, View view, int position) {
                    //点击置顶查看详情
                    ThemeVO themeVO = ViewHolder.this.adapter.getItem(position);
                    ThemeDetailActivity.start(ViewHolder.this.context,themeVO.getId());
                }
            });
            textTopMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击置顶更多
                    TopThemeActivity.start(ViewHolder.this.context);
                }
            });
        }

        public void bindThemes(List<ThemeVO> newData) {
            // A null or empty list hides the whole header row and leaves the previous cards in the
            // adapter; a non-empty list shows the row again and replaces the cards.
            if (newData == null || newData.size()==0){
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            adapter.setNewData(newData);
        }
    }
}
