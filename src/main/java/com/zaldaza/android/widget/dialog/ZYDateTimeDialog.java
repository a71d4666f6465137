/*
 * Centred dialog for picking a date and time on day, hour and minute wheels, with a title, a close
 * icon and an OK button. After construction, callers chain setTitle, setOnDateSelect, setDateTime
 * and setMinDate, then call show. OK builds the selection string and compares its parsed
 * milliseconds with minMills. An earlier selection calls onInvalidTime and keeps the dialog open.
 * Otherwise the dialog calls onSelected and dismisses. The close icon calls onCancel, if a
 * listener is set, and dismisses.
 */
package com.zaldaza.android.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class ZYDateTimeDialog extends AlertDialog implements View.OnClickListener  {

    private static final String SELECTED_ITEM_COLOR = "#353535";
    private static final float ITEM_TEXT_SIZE = 20;

    private FrameLayout layoutTop;
    private ImageView imageClose;
    private TextView textTitle;
    private TextView textOk;
    private ZYDayPicker dayPicker;
    private ZYHourPicker hourPicker;
    private ZYMinPicker minPicker;
    /**
     * With no minimum set, any selection whose parsed milliseconds are not below -1 passes.
     */
    private long minMills=-1;
    private ZYDateTimeDialog.OnDateSelectListener onDateSelect;

    public ZYDateTimeDialog(Context context) {
        this(context, true, null);
    }

    /**
     * The view is inflated and wired here, so every setter can reach the pickers before show.
     */
    public ZYDateTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(
                AppResources.Layout2.view_date_time_dialog, null);
        layoutTop = (FrameLayout) contentView.findViewById(AppResources.Id.layout_top);
        imageClose = (ImageView) contentView.findViewById(AppResources.Id.image_close);
        textTitle = (TextView) contentView.findViewById(AppResources.Id.text_title);
        dayPicker = (ZYDayPicker) contentView.findViewById(AppResources.Id.day_picker);
        hourPicker =(ZYHourPicker) contentView.findViewById(AppResources.Id.hourPicker);
        minPicker = (ZYMinPicker) contentView.findViewById(AppResources.Id.minPicker);
        textOk = (TextView) contentView.findViewById(AppResources.Id.text_ok);
        initWheelPicker(dayPicker);
        initWheelPicker(hourPicker);
        initWheelPicker(minPicker);
        textOk.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        setView(contentView);
    }

    /**
     * Same styling as the bottom-sheet picker, but no scroll listener, so nothing updates while
     * the wheels move.
     */
    private void initWheelPicker(WheelPicker picker) {
        picker.setItemTextSize(ScreenUtils.dp2px(getContext(), ITEM_TEXT_SIZE));
        picker.setSelectedItemTextColor(Color.parseColor(SELECTED_ITEM_COLOR));
        picker.setCurved(true);
        picker.setSameWidth(true);
        picker.setVisibleItemCount(7);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.Id.text_ok) {
            if (onDateSelect!= null) {
                // Seconds are fixed at ":00", matching the format used by the bottom-sheet dialog.
                String dateTime = dayPicker.getCurrentDay() + " " + hourPicker.getCurrentHour() + ":" + minPicker.getCurrentMin() + ":00";
                if(TimeUtils.parseMillis(dateTime)<minMills){
                    onDateSelect.onInvalidTime();
                }else {
                    onDateSelect.onSelected(dateTime);
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (viewId == AppResources.Id.image_close) {
            if (onDateSelect != null) {
                onDateSelect.onCancel();
            }
            dismiss();
        }
    }

    /**
     * This overload takes a String and writes to the custom title view. A call with another
     * CharSequence type resolves to AlertDialog's own setTitle instead.
     */
    public ZYDateTimeDialog setTitle(String title){
        textTitle.setText(title);
        return this;
    }

    public ZYDateTimeDialog setOnDateSelect(ZYDateTimeDialog.OnDateSelectListener onDateSelect) {
        this.onDateSelect = onDateSelect;
        return this;
    }

    /**
     * 设置日期
     *
     * @param date
     */
    public ZYDateTimeDialog setDateTime(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based; getDateString converts it for the day text.
        dayPicker.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        dayPicker.setSelectedDay(getDateString(calendar));
        hourPicker.setSelectedHour(calendar.get(Calendar.HOUR_OF_DAY));
        minPicker.setSelectedMin(calendar.get(Calendar.MINUTE));
        return this;
    }

    /**
     * 设置最小日期
     *
     * @param minDate
     */
    public ZYDateTimeDialog setMinDate(String minDate) {
        // A null or empty value leaves the previous minimum, which starts at -1, unchanged.
        if(!TextUtils.isEmpty(minDate)) {
            minMills = TimeUtils.parseMillis(minDate);
        }
        return this;
    }

    /**
     * 创建日期格式化
     *
     * @param calendar
     */
    private String getDateString(Calendar calendar) {
        // Pads each field to two digits and adds one to the zero-based month. For example, MONTH
        // 11 becomes "12".
        return String.format("%02d", calendar.get(Calendar.YEAR)) + "-"
                + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-"
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * onInvalidTime fires when the selection is earlier than the minimum; onCancel fires only from
     * the close icon.
     */
    public interface OnDateSelectListener {
        void onSelected(String dateTime);
        void onInvalidTime();
        void onCancel();
    }
}
