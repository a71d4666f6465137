/*
 * A BaseAdapter that renders each string of the held list as a centred TextView built in code, and
 * reuses recycled views.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the letter side bar (A–Z, "#") of the class roster, one letter per row. The list is held,
 * not copied, so a caller that changes it only needs notifyDataSetChanged.
 */
public class BarItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> letters;

    public BarItemAdapter(Context context, List<String> letters) {
        this.context = context;
        this.letters = letters;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list never asks getItem or getView for one.
        return letters == null ? 0 : letters.size();
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay the same only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView letterView;
        // Styling is applied only when a view is created; recycled views keep it and only need new
        // text.
        if (convertView == null) {
            letterView = new TextView(context);
            // 2 dp in pixels, truncated by the int cast: at density 2.75, 5.5 becomes 5.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    context.getResources().getDisplayMetrics());
            letterView.setPadding(padding, padding, padding, padding);
            letterView.setGravity(Gravity.CENTER);
            letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            letterView.setTextColor(Color.parseColor("#666666"));
            // AbsListView.LayoutParams is used because the rows are placed in a list-type parent.
            letterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            letterView = (TextView) convertView;
        }
        letterView.setText(letters.get(position));
        return letterView;
    }
}
