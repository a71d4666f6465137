/*
 * Renders LiveInfoVO rows showing a time range, the class name, the activity name and a status
 * badge. The badge's text, text color, fill and outline follow getActivityStatus.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class LiveStateAdapter extends AdapterListeners<LiveInfoVO, BaseViewHolder> {
    public LiveStateAdapter() {
        this(R.layout.item_live_list, new ArrayList<LiveInfoVO>());
    }

    public LiveStateAdapter(int layoutResId, List<LiveInfoVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoVO item) {
        TextView textView = helper.getView(R.id.text_live_state);
        // mutate() gives this badge its own copy of the drawable, so recoloring one row's
        // background does not recolor other views that share the same resource.
        GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
        // Builds day, two spaces, start hour:minute, " 至 ", then end hour:minute; only the start's
        // day is shown, so the end is read as falling on the same day.
        String startTime = TimeUtils.formatDay(item.getStartTime()) + "  " +
                TimeUtils.formatHourMinuteColon(item.getStartTime()) +
                " 至 " + TimeUtils.formatHourMinuteColon(item.getEndTime());
        int green = Color.parseColor("#4cc9b8");
        int red = Color.parseColor("#ff7d7d");
        int gray = Color.parseColor("#a9a9a9");
        helper.setText(R.id.text_live_time, startTime)
                .setText(R.id.text_class_name, item.getClassesName())
                .setText(R.id.text_live_name, item.getActivityName());
        int state = item.getActivityStatus();
        // Status 0 gives green text with a green outline on white, 1 gives white text on red, and
        // 3 gives gray text with a gray outline on white. Any other value matches no case and
        // leaves the badge as it was last bound.
        switch (state) {
            case 0://未开始
                textView.setText("未开始");
                textView.setTextColor(green);
                drawable.setColor(Color.WHITE);
                drawable.setStroke(ScreenUtils.px2dp(mContext, 3.0F), green);
                break;
            case 1://开始
                textView.setText("直播中");
                textView.setTextColor(Color.WHITE);
                drawable.setColor(red);
                drawable.setStroke(ScreenUtils.px2dp(mContext, 3.0F), red);
                break;
            case 3://结束
                textView.setText("已结束");
                textView.setTextColor(gray);
                drawable.setColor(Color.WHITE);
                drawable.setStroke(ScreenUtils.px2dp(mContext, 3.0F), gray);
                break;
        }
    }
}
