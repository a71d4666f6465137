/*
 * Renders a community theme post as a card in a multi-type RecyclerView. The constructor works out
 * the stroke width and the four type colours once from the context. createViewHolder inflates the
 * card, and its holder wires click handlers for the voice clip, the avatar and the whole card.
 * bindTheme then stores the ThemeVO on the holder and fills every view from it. The click handlers
 * read the stored theme, so they act on whichever item was bound last.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.widget.VoiceMsgView;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.ui.community.HeadInfoActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeDetailActivity;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class ThemeViewProvider extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * When false, bindTheme writes an empty module name instead of the theme's.
     */
    private boolean showModuleName = true;

    private int strokeWidth;
    private int helpColor;
    private int shareColor;
    private int realColor;
    private int waterColor;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindTheme((ViewHolder) holder, (ThemeVO) model);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ThemeViewProvider(Context context, boolean showModuleName) {
        this.showModuleName = showModuleName;
        // One dp converted to pixels, used for the outline width of the type badge.
        strokeWidth = ScreenUtils.dpToPx(context, 1.0F);
        helpColor = ContextCompat.getColor(context, R.color.theme_help);
        shareColor = ContextCompat.getColor(context, R.color.theme_share);
        realColor = ContextCompat.getColor(context, R.color.theme_real);
        waterColor = ContextCompat.getColor(context, R.color.theme_water);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_theme, parent, false);
        return new ViewHolder(view);
    }

    protected void bindTheme(ViewHolder holder, ThemeVO theme) {
        holder.theme = theme;

        // mutate gives this badge its own drawable state, so changing the stroke here does not
        // change badges on other cards that share the same background. The cast requires the badge
        // background to be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.textThemeType.getBackground().mutate();
        // Types "0" to "3" each set the badge text, text colour and outline colour together. Any
        // other value leaves the badge as it was, which on a recycled holder is whatever the
        // previous card set. A null type throws from the string switch.
        switch (theme.getType()) {
            case "0"://求助
                holder.textThemeType.setText("求助");
                holder.textThemeType.setTextColor(helpColor);
                gradientDrawable.setStroke(strokeWidth, helpColor);
                break;
            case "1"://分享
                holder.textThemeType.setText("分享");
                holder.textThemeType.setTextColor(shareColor);
                gradientDrawable.setStroke(strokeWidth, shareColor);
                break;
            case "2"://真题
                holder.textThemeType.setText("真题");
                holder.textThemeType.setTextColor(realColor);
                gradientDrawable.setStroke(strokeWidth, realColor);
                break;
            case "3"://灌水
                holder.textThemeType.setText("灌水");
                holder.textThemeType.setTextColor(waterColor);
                gradientDrawable.setStroke(strokeWidth, waterColor);
                break;
        }

        // 设置语音消息
        holder.voiceMsg.setVoice(theme.getOssAudioUrl(), theme.getDuration());

        // 头像
        ImageLoader.getInstance()
                .loadImageWithError(holder.imageIcon, theme.getUserIcon(), R.mipmap.ic_man_circle);
        // 昵称
        long createTime = theme.getCtime();
        holder.textUserName.setText(theme.getUserName());
        // 创建时间
        holder.textCreateTime.setText(createTime == 0 ? "未知" : TimeUtils
                .formatTimestamp(createTime));
        // 标题
        holder.textTitle.setText(theme.getTitle());
        // 点赞数
        holder.textPraiseNum.setText(theme.getZanNum() + "");
        // 浏览数
        holder.textBrowserNum.setText(theme.getWatchNum() + "");
        //模块名称
        holder.textModuleName.setText(showModuleName ? theme.getModuleName() : "");
        // 评论数
        holder.textCommentNum.setText(theme.getCommentNum() + "");

        // 图片
        List<PicVoiceUrl> photos = theme.getPhotoList();
        // The grid receives the whole photo list together with the value 3.
        holder.gridImageView.setPicVoiceUrls(photos, 3);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bindTheme, and read by the click handlers below, which therefore act on the theme
         * bound most recently.
         */
        private ThemeVO theme;
        @BindView(R.id.imageIcon)
        ImageView imageIcon;
        @BindView(R.id.textUserName)
        TextView textUserName;
        @BindView(R.id.textThemeType)
        TextView textThemeType;
        @BindView(R.id.textModuleName)
        TextView textModuleName;
        @BindView(R.id.layoutTop)
        RelativeLayout layoutTop;
        @BindView(R.id.textCreateTime)
        TextView textCreateTime;
        @BindView(R.id.textTitle)
        TextView textTitle;
        @BindView(R.id.grid_image_view)
        NineGridLayout gridImageView;
        @BindView(R.id.voice_msg)
        VoiceMsgView voiceMsg;
        @BindView(R.id.textBrowserNum)
        TextView textBrowserNum;
        @BindView(R.id.imagePraise)
        ImageView imagePraise;
        @BindView(R.id.textPraiseNum)
        TextView textPraiseNum;
        @BindView(R.id.textCommentNum)
        TextView textCommentNum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Listeners are set once per holder, not per bind, so they go through the theme field
            // instead of capturing a particular theme.
            voiceMsg.setOnClickListener(this::onVoiceClick);
            view.setOnClickListener(v -> onItemClick(view, v));
            imageIcon.setOnClickListener(v -> onIconClick(view, v));
        }

        private void onVoiceClick(View view) {
            voiceMsg.toggle();
        }

        /**
         * Opens the detail screen for the stored theme's id.
         */
        private void onItemClick(View view, View v) {
            ThemeDetailActivity.start(view.getContext(), theme.getId());
        }

        /**
         * Opens the poster's profile screen, passing the user id, name and icon from the stored
         * theme and false as the last argument.
         */
        private void onIconClick(View view, View v) {
            HeadInfoActivity.start(view.getContext(), theme.getUserId(), theme.getUserName(),
                    theme.getUserIcon(), false);
        }

    }
}
