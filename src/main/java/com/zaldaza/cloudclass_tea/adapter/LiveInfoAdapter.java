/*
 * Binds LiveInfoVO entries to live-session rows: a date plus start-to-end time line, the activity
 * and lecturer names, and a status badge whose text, colors and edit icon depend on the activity
 * status code. The badge is a GradientDrawable background that is restyled on each bind, and the
 * edit icon is registered as a clickable child.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoAdapter extends AdapterListeners<LiveInfoVO, BaseViewHolder> {

    public LiveInfoAdapter() {
        this(R.layout.item_varied_live_list, new ArrayList<>());
    }

    public LiveInfoAdapter(int layoutResId, List<LiveInfoVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoVO item) {
        TextView textView = helper.getView(R.id.text_live_state);
        ImageView imageView = helper.getView(R.id.image_live_edit);
        // mutate() gives this view its own drawable state, so recoloring one badge does not
        // recolor other badges that share the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();
        StringBuilder liveDetailTime = new StringBuilder();
        // Builds "<day>  <start HH:mm> 至 <end HH:mm>", where 至 means "to"; only the start time
        // supplies the day, so a session ending on another day still shows one date.
        liveDetailTime.append(TimeUtils.formatDay(item.getStartTime()))
                .append("  ")
                .append(TimeUtils.formatHourMinuteColon(item.getStartTime()))
                .append(" 至 ")
                .append(TimeUtils.formatHourMinuteColon(item.getEndTime()));

        int mainLine = Color.parseColor("#4cc9b8"); // 未开始
        int deepline = Color.parseColor("#ff7d7d"); // 直播中
        int deepGray = Color.parseColor("#a9a9a9"); // 已结束
        helper.setText(R.id.text_live_time, liveDetailTime.toString())
                .setText(R.id.text_live_name, item.getActivityName())
                .setText(R.id.text_lecturer_name, "讲师：" + CommonUtils.orEmpty(item.getLecturerName()))
                .addOnClickListener(R.id.image_live_edit);
        // Status 0 is not started (teal outline, white fill, edit icon shown), 1 is live (red
        // fill, white text, no edit icon) and 3 is ended (grey outline, white fill, no edit icon);
        // any other code leaves the badge and icon as the recycled view last had them.
        switch (item.getActivityStatus()) {
            case 0: // 未开始
                textView.setText("未开始");
                textView.setTextColor(mainLine);
                gradientDrawable.setColor(Color.WHITE); // 背景色为白色
                gradientDrawable.setStroke(ScreenUtils.dpToPx(mContext, 3.0F), mainLine);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 1: // 直播中
                textView.setText("直播中");
                textView.setTextColor(Color.WHITE);
                gradientDrawable.setColor(deepline);
                gradientDrawable.setStroke(ScreenUtils.dpToPx(mContext, 3.0F), deepline);
                imageView.setVisibility(View.GONE);
                break;
            case 3: // 已结束
                textView.setText("已结束");
                textView.setTextColor(deepGray);
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setStroke(ScreenUtils.dpToPx(mContext, 3.0F), deepGray);
                imageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
