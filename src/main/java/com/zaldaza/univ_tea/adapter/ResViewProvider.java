/*
 * Renders ResData items as resource rows that differ between type-one items and all others. The
 * listener passed to the constructor goes to each holder through createViewHolder. bindResData
 * stores the item on the holder, then sets the title, its color, an icon and an optional
 * description line. A tap on a row reports the item most recently bound to that holder, or does
 * nothing when the listener is null.
 */
package com.zaldaza.univ_tea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.resource.model.ResData;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.OnItemClickListener;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

public class ResViewProvider extends ItemViewBinder<ResData, ResViewProvider.ViewHolder> {
    private OnItemClickListener<ResData> listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return createViewHolder(layoutInflater, parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ResData item) {
        bindResData(holder, item);
    }

    public ResViewProvider(OnItemClickListener<ResData> listener) {
        this.listener = listener;
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_univ_resource_res, parent, false);
        return new ViewHolder(root, listener);
    }

    /**
     * The title text comes from getVideoUrl, not getTitle. getTitle is used further down as a
     * duration value.
     */
    protected void bindResData(ViewHolder viewHolder, ResData res) {
        viewHolder.resData = res;
        viewHolder.textTitle.setText(res.getVideoUrl());
        // The color is set in both branches so a recycled row does not keep the previous item's
        // color: downloaded items get the fixed blue, others the black_de color from resources.
        if (res.isDownloaded()) {
            viewHolder.textTitle.setTextColor(Color.parseColor("#29bffe"));
        } else {
            // Uses the Context the holder captured when it was created, because the provider
            // itself holds no Context.
            viewHolder.textTitle.setTextColor(ContextCompat.getColor(viewHolder.context,R.color.black_de));
        }
        // Type-one rows show the document icon and a last-read hint; all other rows show the video
        // icon and a duration.
        if (res.isTypeOne()) {
            viewHolder.imageIcon.setImageResource(R.drawable.icon_preview_doc);
            viewHolder.textDescribe.setVisibility(View.VISIBLE);
            // highlights the page number inside the last-read hint
            SpannableString text = CommonUtils.highlightText(ContextCompat.getColor(viewHolder.context, R.color.md_red_300), "最近阅读页面：第" + (res.getLastPage() + 1) + "页", "第" + (res.getLastPage() + 1) + "页");
            // The hint is shown only when getModTime is positive. For example, getLastPage 0 with
            // a positive mod time yields 最近阅读页面：第1页 with 第1页 highlighted in red, because the page
            // is shown one-based. Otherwise the line is hidden, which overrides the VISIBLE set
            // just above.
            if (res.getModTime() > 0L) {
                viewHolder.textDescribe.setVisibility(View.VISIBLE);
                viewHolder.textDescribe.setText(text);
            } else {
                viewHolder.textDescribe.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageIcon.setImageResource(R.drawable.icon_preview_video);
            // An empty title or "0" hides the duration line. Otherwise the title is parsed with
            // Double.valueOf, which throws NumberFormatException for non-numeric text, and the
            // result is passed to TimeUtils.formatSeconds; for example "90" becomes 90.0.
            if (!TextUtils.isEmpty(res.getTitle()) && !"0".equals(res.getTitle())) {
                viewHolder.textDescribe.setVisibility(View.VISIBLE);
                viewHolder.textDescribe.setText("时长：" + TimeUtils.formatSeconds(Double.valueOf(res.getTitle())));
            } else {
                viewHolder.textDescribe.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Declared static, so it cannot reach the provider's listener field; the listener is therefore
     * passed in through the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_describe)
        TextView textDescribe;

        private ResData resData;
        private Context context;

        ViewHolder(View itemView, OnItemClickListener<ResData> listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resData is read when the tap happens, so the callback receives whatever item
                    // was bound last, not the item present when the holder was created.
                    if (listener != null) {
                        listener.onItemClick(resData);
                    }
                }
            });
        }
    }
}
