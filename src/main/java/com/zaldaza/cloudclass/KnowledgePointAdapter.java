/*
 * Row binder for a list of knowledge points: each row shows the point's name and its start-end
 * time range. A tap reports the bound point to an optional ItemClickListener. The MultiType hooks
 * only delegate to inflateViewHolder and bindKnowledgePoint, which subclasses can override.
 */
package com.zaldaza.cloudclass;

import me.drakeet.multitype.ItemViewBinder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaza.android.model.KnowledgePoint;

public class KnowledgePointAdapter extends ItemViewBinder<KnowledgePoint, KnowledgePointAdapter.KnowledgePointViewHolder> {

    private ItemClickListener<KnowledgePoint> listener;

    @Override
    protected void onBindViewHolder(KnowledgePointViewHolder holder, KnowledgePoint object) {
        bindKnowledgePoint(holder, object);
    }

    @Override
    protected KnowledgePointViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }


    public KnowledgePointAdapter(ItemClickListener<KnowledgePoint> listener) {
        this.listener = listener;
    }

    protected KnowledgePointAdapter.KnowledgePointViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(AppResources.Layout.item_video_knowledge_point, parent, false);
        return new KnowledgePointAdapter.KnowledgePointViewHolder(view, listener);
    }

    protected void bindKnowledgePoint(KnowledgePointAdapter.KnowledgePointViewHolder holder, KnowledgePoint point) {
        // The holder keeps the point bound last, so a reused row reports the item it shows now,
        // not the one it was created for.
        holder.point = point;
        holder.titleView.setText(point.getKnowledgeName());
        // The start time keeps a "00:" prefix below one minute and the end time does not, e.g. 5
        // and 42 seconds give "00:05 - 42".
        holder.timeView.setText(formatDuration(point.getStartTime(), true) + " - " + formatDuration(point.getEndTime(), false));
    }


    static class KnowledgePointViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView titleView;
        private TextView watchNumView;
        private KnowledgePoint point;

        KnowledgePointViewHolder(View view, final ItemClickListener<KnowledgePoint> listener) {
            super(view);
            ButterKnife.bind(this, view);
            timeView = view.findViewById(AppResources.Id.time);
            titleView = view.findViewById(AppResources.Id.title);
            watchNumView = view.findViewById(AppResources.Id.watch_num);

            view.setOnClickListener(v -> dispatchClick(listener, v));
        }

        private void dispatchClick(ItemClickListener<KnowledgePoint> listener, View v) {
            // With a null listener taps are ignored.
            if (listener != null) {
                listener.onItemClick(point);
            }
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds; the seconds are always two digits and
     * the largest nonzero unit picks the form. E.g. 3725 gives 1:2:05 (hours and minutes
     * unpadded), 65 gives 01:05, and 5 gives 00:05 with padZeroMinutes or 05 without. A day or
     * more switches to the unit-labelled text, in which the seconds are not padded.
     */
    public static String formatDuration(long seconds, boolean padZeroMinutes) {
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        String text;
        if (second < 10)
            text = "0" + second;
        else
            text = "" + second;
        if (day > 0) {
            text = day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
        } else if (hour > 0) {
            text = hour + ":" + minute + ":" + text;
        } else if (minute > 0) {
            if (minute < 10) {
                text = "0" + minute + ":" + text;
            } else {
                text = minute + ":" + text;
            }
        } else if (padZeroMinutes) {
            text = "00:" + text;
        }
        return text;
    }

}
