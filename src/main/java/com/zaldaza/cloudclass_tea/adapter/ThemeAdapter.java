package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.ui.community.HeadInfoActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeDetailActivity;
import com.zaldaza.cloudclass_tea.widget.NineGridLayout;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds community ThemeVO posts to item_theme rows: a colored type tag, author, time, title,
 * counters, optional module name, a voice clip, an avatar and an image grid. Tag colors are
 * resolved once from the constructor's context and reused for every row. Each bind reattaches
 * click listeners so the row opens the post detail, the avatar opens the author's profile and the
 * voice view toggles playback, all for the row's current item.
 */
public class ThemeAdapter extends AdapterListeners<ThemeVO, BaseViewHolder> {
    /**
     * True by default; after setShowModuleName(false), every later bind writes an empty module
     * name.
     */
    private boolean showModuleName = true;
    private int helpColor;
    private int shareColor;
    private int realColor;
    private int waterColor;

    public ThemeAdapter(Context context) {
        super(R.layout.item_theme, new ArrayList<>());
        helpColor = ContextCompat.getColor(context, R.color.theme_help);
        shareColor = ContextCompat.getColor(context, R.color.theme_share);
        realColor = ContextCompat.getColor(context, R.color.theme_real);
        waterColor = ContextCompat.getColor(context, R.color.theme_water);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeVO item) {
        TextView textView = (TextView) helper.getView(R.id.textThemeType);
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();
        // Type "0" is a help request (求助), "1" a share (分享), "2" past exam questions (真题) and "3"
        // casual posting (灌水), each with its own text color and a 1 dp outline in the same color;
        // other values leave the tag as the recycled view last had it.
        switch (item.getType()) {
            case "0":
                textView.setTextColor(helpColor);
                gradientDrawable.setStroke(ScreenUtils.dp2px(mContext, 1.0F), helpColor);
                textView.setText("求助");
                break;
            case "1":
                textView.setText("分享");
                textView.setTextColor(shareColor);
                gradientDrawable.setStroke(ScreenUtils.dp2px(mContext, 1.0F), shareColor);
                break;
            case "2":
                textView.setText("真题");
                textView.setTextColor(realColor);
                gradientDrawable.setStroke(ScreenUtils.dp2px(mContext, 1.0F), realColor);
                break;
            case "3":
                textView.setText("灌水");
                textView.setTextColor(waterColor);
                gradientDrawable.setStroke(ScreenUtils.dp2px(mContext, 1.0F), waterColor);
                break;
        }

        final VoiceMsgView voiceMsgView = (VoiceMsgView) helper.getView(R.id.voice_msg);
        voiceMsgView.setVoice(item.getOssAudioUrl(), item.getDuration());
        voiceMsgView.setOnClickListener(v -> onVoiceClick(voiceMsgView, v));

        // A ctime of 0 is shown as "未知" (unknown) instead of being formatted as a timestamp.
        long ctime = item.getCtime();
        helper.setText(R.id.textUserName, item.getUserName())
                .setText(R.id.textCreateTime, ctime == 0L ? "未知" : TimeUtils.formatTimestamp(ctime))
                .setText(R.id.textTitle, item.getTitle())
                .setText(R.id.textPraiseNum, "" + item.getZanNum())
                .setText(R.id.textBrowserNum, "" + item.getWatchNum())
                .setText(R.id.textModuleName, showModuleName ? item.getModuleName() : "")
                .setText(R.id.textCommentNum, "" + item.getCommentNum());
        // Listeners capture this bind's item, so rebinding a recycled row replaces them with ones
        // for the new item.
        View.OnClickListener clickListener = v -> openDetail(item, v);
        helper.itemView.setOnClickListener(clickListener);

        final ImageView imageIcon = helper.getView(R.id.imageIcon);
        // Passes the circular default avatar as the error image for the user icon.
        ImageLoader.getInstance().loadImageWithError(imageIcon, item.getUserIcon(), R.mipmap.ic_man_circle);
        // 查看头像点击事件
        imageIcon.setOnClickListener(v -> openUserInfo(item, v));
        NineGridLayout gridLayout = (NineGridLayout) helper.getView(R.id.grid_image_view);
        List<PicVoiceUrl> photoList = item.getPhotoList();
        // The grid receives the photo list with 3 as its second argument, where
        // ThemeCommentAdapter and TopicCommentAdapter pass 9.
        gridLayout.setPicVoiceUrls(photoList, 3);
    }

    private static void onVoiceClick(VoiceMsgView msgView, View v) {
        msgView.toggle();
    }

    private void openDetail(ThemeVO item, View v) {
        ThemeDetailActivity.start(mContext, item.getId());
    }

    private void openUserInfo(ThemeVO item, View v) {
        // Opens the author's profile with the user id, name and icon, passing false as the last
        // flag.
        HeadInfoActivity.start(mContext, item.getUserId(), item.getUserName(), item.getUserIcon(), false);
    }

    public void setShowModuleName(boolean showModuleName) {
        this.showModuleName = showModuleName;
    }
}
