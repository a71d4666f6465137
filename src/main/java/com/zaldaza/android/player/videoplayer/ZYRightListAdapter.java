/*
 * Adapter for the rate list in the player's side panel. Each row shows a VideoRate's type, and the
 * row at the index given to the constructor gets a highlight background. Rows are recycled through
 * a ViewHolder kept in the view tag, so the text view is looked up only once per row.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldaza.android.model.VideoRate;
import com.zaldaza.cloudclass.AppResources;

import java.util.List;

public class ZYRightListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoRate> listVideos;
    private LayoutInflater layoutInflater;
    /**
     * Index of the current rate, fixed at construction. The controller builds a new adapter each
     * time it opens the list.
     */
    private int selected;

    public ZYRightListAdapter(Context context, List<VideoRate> videos, int index) {
        this.mContext = context;
        this.listVideos = videos;
        this.selected = index;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return listVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(AppResources.Layout2.simple_player_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(AppResources.Id.simple_player_stream_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VideoRate data = listVideos.get(position);
        viewHolder.nameView.setText(data.getType());
        // The background is set on every bind, transparent for all but the selected row, so a
        // recycled row that once held the highlight does not keep it.
        viewHolder.nameView.setBackgroundResource(position == selected ? AppResources.Drawable2.bg_player_rate : android.R.color.transparent);
        return convertView;
    }

    class ViewHolder {
        public TextView nameView;
    }

}
