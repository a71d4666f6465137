/*
 * Renders a CommunityCategory as a row in a multi-type RecyclerView. onCreateViewHolder inflates
 * the category layout into a ViewHolder. onBindViewHolder casts the generic holder and item and
 * fills in the title and the optional description. The casts assume this binder is registered only
 * for CommunityCategory items.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass_tea.model.CommunityCategory;
import com.zaldaza.lss.teacher.R;

public class CommunityCategoryViewProvider extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindCategory((ViewHolder) holder, (CommunityCategory) model);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    /**
     * Kept separate from onCreateViewHolder so a subclass can supply another layout or holder
     * while the returned type stays the concrete ViewHolder.
     */
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    protected void bindCategory(ViewHolder holder, CommunityCategory category) {
        holder.title.setText(category.getTitle());
        // A null or empty description hides the more view entirely. Otherwise the view is made
        // visible again, because a recycled holder may have been hidden by an earlier item.
        if (TextUtils.isEmpty(category.getDesc())) {
            holder.more.setVisibility(View.GONE);
        } else {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setText(category.getDesc());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.more)
        TextView more;

        public ViewHolder(View view) {
            super(view);
            // The annotated fields are filled here, so they can be used as soon as the constructor
            // returns.
            ButterKnife.bind(this, view);
        }
    }
}
