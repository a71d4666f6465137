/*
 * Flattens chapters and their knowledge points into one RecyclerView list, where each ChapterVo is
 * followed by the KnowVO entries from its getList(). getItemViewType tells the two kinds apart by
 * instanceof, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either a
 * chapter header or a knowledge row. Tapping a knowledge row's container looks up the item by its
 * adapter position and passes it to the OnKnowSelectListener given at construction. The highlight
 * is read from KnowVO.isSelected(), so to change it the caller must update that flag and then
 * refresh the adapter.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaza.android.model.ChapterVo;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterKnowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals serve as view type ids: CHAPTER is 0 and KNOW is 1.
     */
    public enum ItemType {
        CHAPTER, KNOW
    }

    /**
     * Mixed list of ChapterVo and KnowVO objects in display order. Item counts, view types and
     * binding all read from it.
     */
    private List<Object> items;

    private String key;

    /**
     * Background colors for selected and unselected knowledge rows, parsed once in the
     * constructor.
     */
    private int selectedColor;
    private int normalColor;

    private OnKnowSelectListener selectListener;

    public interface OnKnowSelectListener {
        void select(KnowVO know);
    }

    public ChapterKnowAdapter(String key, OnKnowSelectListener l) {
        items = new ArrayList<>();
        this.key = key;

        selectedColor = Color.parseColor("#e8f9f7");
        normalColor = Color.parseColor("#ffffff");
        selectListener = l;
    }

    /**
     * Rebuilds items from scratch. Chapters A (two points) and B (one point) become A, a1, a2, B,
     * b1, which is five rows. Each chapter's getList() goes to addAll, so it must not be null.
     */
    public void setChapters(List<ChapterVo> chapters) {
        items.clear();
        for (int i = 0; i < chapters.size(); i++) {
            ChapterVo chapter = chapters.get(i);
            items.add(chapter);

            List<KnowVO> knows = chapter.getList();
            items.addAll(knows);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Any view type other than CHAPTER's ordinal gets the knowledge layout.
        if (viewType == ItemType.CHAPTER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_name, parent, false);
            holder = new ChapterViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_know_detail, parent, false);
            holder = new KnowViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
            ChapterVo chapter = (ChapterVo) items.get(position);

            chapterHolder.titleText.setText(chapter.getChapterName());

            // Only the first row hides its top divider. INVISIBLE keeps the divider's space, so
            // chapter headers keep the same height. Later headers show the divider to separate
            // them from the previous chapter's points.
            if (position == 0) {
                chapterHolder.dividerTop.setVisibility(View.INVISIBLE);
            } else {
                chapterHolder.dividerTop.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof KnowViewHolder) {
            KnowViewHolder knowHolder = (KnowViewHolder) holder;
            KnowVO know = (KnowVO) items.get(position);

            int resId = R.color.transparent;

            // Status "0" keeps the transparent resource, "4" shows the done icon and any other
            // value shows the ic_class_status_now icon. A switch on a String calls equals, so a
            // null status would throw.
            switch (know.getStatus()) {
                case "0":
                    break;
                case "4":
                    resId = R.drawable.ic_class_status_done;
                    break;
                default:
                    resId = R.drawable.ic_class_status_now;
            }

            knowHolder.statusIcon.setImageResource(resId);
            knowHolder.nameText.setText(know.getKnowName());

            // The background is set on every bind, not only for selected rows, so a reused holder
            // never keeps a previous row's highlight.
            int color = know.isSelected() ? selectedColor : normalColor;
            knowHolder.container.setBackgroundColor(color);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items are classified only by type: anything that is not a ChapterVo is treated as a
        // knowledge row.
        if (items.get(position) instanceof ChapterVo) {
            return ItemType.CHAPTER.ordinal();
        } else {
            return ItemType.KNOW.ordinal();
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {

        View dividerTop;
        TextView titleText;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            dividerTop = itemView.findViewById(R.id.divider_line_top);
            titleText = (TextView) itemView.findViewById(R.id.text_chapter_name);
        }

    }

    class KnowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout container;
        ImageView arrowIcon;
        TextView nameText;
        ImageView statusIcon;

        RelativeLayout expandLayout;

        public KnowViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.layoutContainer);
            // Clicks are handled only on the container view.
            container.setOnClickListener(this);
            arrowIcon = (ImageView) itemView.findViewById(R.id.image_right_arrow);
            nameText = (TextView) itemView.findViewById(R.id.text_know_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.image_know_status);

            expandLayout = (RelativeLayout) itemView.findViewById(R.id.layout_expand);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so items inserted or removed since binding do
            // not shift the selection to the wrong item.
            int position = getAdapterPosition();
            Object object = items.get(position);
            // Guards the cast in case the position now holds a chapter header.
            if (!(object instanceof KnowVO)) {
                return;
            }

            KnowVO know = (KnowVO) object;
            if (v.getId() == R.id.layoutContainer) {
                if (selectListener != null) {
                    selectListener.select(know);
                }
            }
        }
    }
}
