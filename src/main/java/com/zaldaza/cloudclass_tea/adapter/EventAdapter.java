/*
 * Binds EventVO items in a multitype list to full-width image rows and reports taps.
 * createViewHolder sizes each row from the screen width and gives the holder the click listener.
 * bindEvent stores the current event on the holder and loads its image through ApiUrl.resolveUrl.
 * The holder's click handler reads the stored event field, so the event reported is the one most
 * recently bound to that holder.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.OnItemClickListener;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.EventVO;
import com.zaldaza.lss.teacher.R;

public class EventAdapter extends ItemViewBinder {

    private OnItemClickListener<EventVO> itemClickListener;

    public EventAdapter(OnItemClickListener<EventVO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindEvent((EventViewHolder) holder, (EventVO) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected EventViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_event, parent, false);
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        // Height is 20/75 of the width after integer division: 1080 pixels gives 1080/75 = 14,
        // times 20 = 280.
        int screenHeight = (screenWidth / 75) * 20;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        itemView.setLayoutParams(layoutParams);
        return new EventViewHolder(itemView, itemClickListener);
    }

    protected void bindEvent(EventViewHolder holder, EventVO event) {
        // The event must be stored here because the click handler reads this field rather than the
        // list.
        holder.event = event;
        ImageLoader.getInstance().loadImage(holder.image, ApiUrl.resolveUrl(event.getImgUrl()));
    }


    static class EventViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        private EventVO event;
        private Context context;

        EventViewHolder(View view, final OnItemClickListener<EventVO> listener) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
            image = (ImageView) view.findViewById(R.id.image);
            // The listener is captured once per holder and stays the same while the holder is
            // reused for other events.
            view.setOnClickListener(v -> {
                onItemClicked(listener, v);
            });

        }

        private void onItemClicked(OnItemClickListener<EventVO> listener, View v) {
            // With a null listener, taps do nothing.
            if (listener != null) {
                listener.onItemClick(event);
            }
        }
    }
}
