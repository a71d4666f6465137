/*
 * Lists resource notes with swipe-to-reveal delete, built on SwipeBaseAdapter's swipeHelper. Each
 * row shows the note's time and content. The delete button first has the helper drop the open
 * swipe layout, then removes the row by its current position, then deletes the note from
 * LocalDataStore.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.view.View;

import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.ResDocNote;
import com.zaldaza.lss.teacher.R;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public class ResDocNoteAdapter extends SwipeBaseAdapter<ResDocNote> {
    public ResDocNoteAdapter(List<ResDocNote> list) {
        super(R.layout.item_resource_note, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResDocNote note) {
        // The create time is cast to int and formatted as a timestamp in seconds.
        holder.setText(R.id.text_note_time, TimeUtils.formatTimestampSeconds((int) note.getCreateTime()))
                .setText(R.id.text_note_content, note.getContent())
                .setOnClickListener(R.id.layout_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeHelper.removeShownLayout((SwipeLayout) holder.getView(R.id.swipe));
                        remove(holder.getAdapterPosition());
                        LocalDataStore.getInstance().deleteResourceNote(note.getId());
                    }
                });
        // Swipe state is bound to the row's current position on every convert call.
        swipeHelper.bindView(holder.itemView, holder.getAdapterPosition());
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }
}
