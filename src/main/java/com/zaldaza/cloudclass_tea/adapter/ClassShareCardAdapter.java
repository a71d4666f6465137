/*
 * Acts as a MultiType binder for a single share card. On each bind it gives the detail text's
 * background a 1 dp stroke in a fixed gray and a 4 dp corner radius, then routes a tap anywhere on
 * the card to the click callback. The item is cast to ClassVO, but none of its fields are read.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.lss.teacher.R;

public class ClassShareCardAdapter extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * A raw SelectionCallback that is only ever called with null, so the receiver learns only that
     * the card was tapped, not which item it was.
     */
    private SelectionCallback clickCallback;

    public ClassShareCardAdapter(SelectionCallback itemClickCallback) {
        this.clickCallback = itemClickCallback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater from, ViewGroup parent) {
        return createHolder(from, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((DetailViewHolder) holder, (ClassVO) item);
    }

    protected DetailViewHolder createHolder(LayoutInflater from, ViewGroup parent) {
        View view = from.inflate(R.layout.layout_class_share, parent, false);
        return new DetailViewHolder(view);
    }

    protected void bindHolder(DetailViewHolder holder, ClassVO item) {
        // The cast needs textDetail's background to be a GradientDrawable, such as one built from
        // a shape resource; any other background type throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) holder.detailText.getBackground();
        // dp2px turns the 1 dp stroke width and the 4 dp radius below into pixels for the current
        // screen.
        drawable.setStroke(ScreenUtils.dp2px(holder.itemView.getContext(), 1.0F), Color.parseColor("#888888"));
        drawable.setCornerRadius(ScreenUtils.dp2px(holder.itemView.getContext(), 4.0F));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null is passed because the card carries no item data for the callback to use.
                clickCallback.onSelected(null);
            }
        });
    }

    final class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView detailText;

        public DetailViewHolder(View view) {
            super(view);
            detailText = (TextView) view.findViewById(R.id.textDetail);
        }

    }
}
