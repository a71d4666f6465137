/*
 * Shows ChapterVo items as chapter-name rows in a multitype list. onCreateViewHolder inflates
 * item_univ_chapter_name_binder through createViewHolder, and onBindViewHolder hands each item to
 * bindChapter. The holder records the bound chapter and its row's Context, but no click handling
 * is attached.
 */
package com.zaldaza.univ_tea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.model.ChapterVo;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.lss.teacher.R;

public class ChapterNameViewBinder extends ItemViewBinder<ChapterVo, ChapterNameViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ChapterVo item) {
        bindChapter(holder, item);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_univ_chapter_name_binder, parent, false);
        return new ViewHolder(root);
    }

    protected void bindChapter(ViewHolder viewHolder, ChapterVo chapter) {
        // The chapter is stored on each bind, so after recycling the holder refers to the row it
        // now shows rather than an earlier one.
        viewHolder.chapter = chapter;
        viewHolder.textChapterName.setText(chapter.getChapterName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_chapter_name)
        TextView textChapterName;

        private ChapterVo chapter;
        private Context context;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Taken once from the inflated row, so it is the Context the parent list was inflated
            // with.
            this.context = itemView.getContext();
        }
    }
}
