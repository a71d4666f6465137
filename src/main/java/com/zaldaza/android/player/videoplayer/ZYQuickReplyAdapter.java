/*
 * Adapter that shows a list of strings, one per row, each in a single text view. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldaza.cloudclass.AppResources;

import java.util.List;

public class ZYQuickReplyAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> listVideos;
    private LayoutInflater layoutInflater;

    public ZYQuickReplyAdapter(Context context, List<String> replys) {
        this.mContext = context;
        this.listVideos = replys;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count and the items come from the list passed in, read afresh on each call.
        return listVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return listVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's position also serves as its item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the row is not attached here; the list view adds it.
            convertView = layoutInflater.inflate(AppResources.Layout2.simple_player_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(AppResources.Id.simple_player_stream_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String data = listVideos.get(position);
        viewHolder.nameView.setText(data);
        return convertView;
    }

    class ViewHolder {
        public TextView nameView;
    }

}
