/*
 * Bottom sheet for choosing an end date and time on day, hour and minute wheels. It is built from
 * a Builder, starts the wheels at the builder's dateTime, and shows itself from inside the
 * constructor. Each time a wheel settles, the hint line shows either a warning or the duration
 * from the current minute to the selection. The complete button checks the selection against
 * minMillis: an earlier time calls onInvalidTime and leaves the sheet open, and a later one calls
 * onComplete and dismisses. The close button calls onCancel, if a listener is set, and dismisses.
 */
package com.zaldaza.android.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldaza.android.widget.WheelPicker.WheelPicker;
import com.zaldaza.android.widget.WheelPicker.ZYDayPicker;
import com.zaldaza.android.widget.WheelPicker.ZYHourPicker;
import com.zaldaza.android.widget.WheelPicker.ZYMinPicker;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @描述:选择日期,时间,设置结束时间
 */

public class ZYDateTimeBottomDialog extends BottomSheetDialog implements View.OnClickListener {

    private static final String SELECTED_ITEM_COLOR = "#333333";
    private static final float ITEM_TEXT_SIZE = 20;

    private OnDateTimeSelectListener onDateTimeSelect;
    private TextView closeSelect;
    private TextView timeInterval;
    private ZYDayPicker dayPicker;
    private ZYHourPicker hourPicker;
    private ZYMinPicker minPicker;
    private TextView completeSelect;
    /**
     * Lower bound in milliseconds, checked only when complete is pressed. The scroll hint checks
     * against the current minute instead.
     */
    private long minDateTime;
    /**
     * Starting value, parsed as "yyyy-MM-dd HH:mm".
     */
    private String dateTime;

    /**
     * Constructing the dialog displays it, because initView ends with show().
     */
    public ZYDateTimeBottomDialog(Builder builder) {
        super(builder.context);
        this.onDateTimeSelect = builder.listener;
        this.minDateTime = builder.minMillis;
        this.dateTime = builder.dateTime;
        initView(builder.context);
    }

    public static class Builder {
        private Context context;
        private String dateTime;
        private OnDateTimeSelectListener listener;
        private long minMillis;

        /**
         * Every value must be given here; the Builder has no setters or defaults.
         */
        public Builder(Context context, String dateTime, OnDateTimeSelectListener listener, long minMillis) {
            this.context = context;
            this.dateTime = dateTime;
            this.listener = listener;
            this.minMillis = minMillis;
        }
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(
                AppResources.Layout2.view_date_time_bottom_dialog, null);
        closeSelect = (TextView) contentView.findViewById(AppResources.Id.text_close_select);
        timeInterval = (TextView) contentView.findViewById(AppResources.Id.text_time_interval);
        dayPicker = (ZYDayPicker) contentView.findViewById(AppResources.Id.day_picker);
        hourPicker = (ZYHourPicker) contentView.findViewById(AppResources.Id.hourPicker);
        minPicker = (ZYMinPicker) contentView.findViewById(AppResources.Id.minPicker);
        completeSelect = (TextView) contentView.findViewById(AppResources.Id.text_complete_select);
        initWheelPicker(dayPicker);
        initWheelPicker(hourPicker);
        initWheelPicker(minPicker);
        closeSelect.setOnClickListener(this);
        completeSelect.setOnClickListener(this);
        // Wheels are positioned before the hint text is set and before the content view is
        // attached.
        setDateTime();
        timeInterval.setText("请设置自动结束时间并开始");
        setContentView(contentView);
        show();
    }

    /**
     * 获取选择的日期时间
     */
    public String getDateTime() {
        // Joins the day, a space, the hour, a colon, the minute and a fixed ":00", so seconds are
        // always zero. The day, hour and minute text comes straight from the pickers.
        return dayPicker.getCurrentDay() + " " + hourPicker.getCurrentHour() + ":" + minPicker.getCurrentMin() + ":00";
    }

    /**
     * 获取时间距离差值
     */
    public String getTimeInterval() {
        // Measures from the current time truncated to the minute, with seconds set to ":00", up to
        // the selected time.
        return TimeUtils.diffDuration(TimeUtils.formatNow("yyyy-MM-dd  HH:mm") + ":00", getDateTime());
    }

    /**
     * 设置日期数据
     */
    private void setDateTime() {
        // If parsing fails, the calendar keeps the current time, so the wheels open on now.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based. getDateString adds one for the day text.
        dayPicker.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        dayPicker.setSelectedDay(getDateString(calendar));
        hourPicker.setSelectedHour(calendar.get(Calendar.HOUR_OF_DAY));
        minPicker.setSelectedMin(calendar.get(Calendar.MINUTE));
    }

    /**
     * 初始化wheel picker控件
     *
     */
    private void initWheelPicker(WheelPicker picker) {
        picker.setItemTextSize(ScreenUtils.dp2px(getContext(), ITEM_TEXT_SIZE));
        picker.setSelectedItemTextColor(Color.parseColor(SELECTED_ITEM_COLOR));
        picker.setCurved(true);
        picker.setSameWidth(true);
        picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // The hint is recomputed only when the reported scroll state is 0, not on every
                // scroll offset.
                if (state == 0) {
                    // Compares the selection with the start of the current minute. An earlier
                    // selection gets a warning instead of a duration.
                    if (TimeUtils.parseMillis(getDateTime()) <
                            TimeUtils.parseMillis(TimeUtils.formatNow("yyyy-MM-dd  HH:mm") + ":00")) {
                        timeInterval.setText("不能小于当前时间");
                    } else {
                        timeInterval.setText("将在 " + getTimeInterval() + " 后结束");
                    }
                }
            }
        });
        // Seven rows are visible around the selected one.
        picker.setVisibleItemCount(7);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Without a listener, complete simply dismisses and skips the minimum-time check.
        if (viewId == AppResources.Id.text_complete_select) {
            if (onDateTimeSelect != null) {
                // An invalid time keeps the sheet open, so the user can pick again.
                if (TimeUtils.parseMillis(getDateTime()) < minDateTime) {
                    onDateTimeSelect.onInvalidTime();
                } else {
                    onDateTimeSelect.onComplete(getTimeInterval(), getDateTime());
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (viewId == AppResources.Id.text_close_select) {
            if (onDateTimeSelect != null) {
                onDateTimeSelect.onCancel();
            }
            dismiss();
        }
    }

    /**
     * 创建日期字符串
     *
     * @param calendar
     */
    private String getDateString(Calendar calendar) {
        // Fields are zero-padded to two digits. For example, MONTH 0 and DAY_OF_MONTH 5 give "01"
        // and "05". Padding has no effect on a four-digit year.
        return String.format("%02d", calendar.get(Calendar.YEAR)) + "-"
                + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-"
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 时间选择监听器
     */
    public interface OnDateTimeSelectListener {

        /**
         * Receives the duration text from getTimeInterval and the full string from getDateTime.
         */
        void onComplete(String timeInterval, String dateTime);
        void onInvalidTime();
        void onCancel();
    }
}
