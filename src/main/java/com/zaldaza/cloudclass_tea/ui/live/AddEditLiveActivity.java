/*
 * Form for adding or editing a live session. The name, lecturer, cover, start time and duration
 * are gathered into one LiveInfoVO passed in through start. The dialogs and the image picker write
 * straight into that object and its views, and once a duration is picked the end time is derived
 * from start plus duration in TransAfterData. Saving checks the required fields in order and hands
 * the object to the presenter. showSucess and showDelSucess, the view callbacks for the results,
 * broadcast the change through NotificationCenter and close the screen after one second.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.dialog.ZYDateTimeDialog;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.BoxingLauncher;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveAddEditContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.LiveAddEditPresenterImpl;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.cloudclass_tea.widget.BasTypeDialog;
import com.zaldaza.lss.teacher.R;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 编辑直播内容
 *
 */
public class AddEditLiveActivity extends AbsMvpActivity<LiveAddEditContract.Presenter> implements LiveAddEditContract.LiveAddEditView {

    @BindView(R.id.edit_live_name)
    EditText editLiveName;
    @BindView(R.id.image_classes_cover)
    ImageView imageClassesCover;
    @BindView(R.id.text_lecturer_name)
    TextView textLecturerName;
    @BindView(R.id.text_start_time)
    TextView textStartTime;
    @BindView(R.id.text_duration)
    TextView textDuration;
    @BindView(R.id.text_end_time)
    TextView textEndTime;
    @BindView(R.id.button_save)
    Button buttonSave;
    @BindView(R.id.textLeftLiveName)
    TextView textLeftLiveName;
    @BindView(R.id.textLeftLecturerName)
    TextView textLeftLecturerName;
    @BindView(R.id.textLeftStartTime)
    TextView textLeftStartTime;
    @BindView(R.id.textLeftDuration)
    TextView textLeftDuration;
    @BindView(R.id.textLeftEndTime)
    TextView textLeftEndTime;
    @BindView(R.id.layout_cover)
    LinearLayout layoutCover;

    /**
     * Record that every dialog and the picker write into and that save and delete send to the
     * presenter; it comes from the launching intent and is edited in place.
     */
    private LiveInfoVO liveInfoVO;
    /**
     * Live type from the intent; "2" hides the cover picker and preloads the lecturer name.
     */
    private String liveType;
    /**
     * Decides the title, the button text, the prefilled fields, whether the delete menu item shows
     * and which notification showSucess sends.
     */
    private boolean isEdit;
    /**
     * Fixed half-hour steps up to three hours; a label needs a matching case in TransAfterData for
     * an end time to be computed.
     */
    private List<BasTypeVO> liveDurationList;

    public static void start(Context context, LiveInfoVO liveInfoVO, String liveType, boolean isEdit) {
        Intent intent = new Intent(context, AddEditLiveActivity.class);
        intent.putExtra("liveInfoVO", liveInfoVO);
        intent.putExtra("liveType", liveType);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extraData) {
        // The keys match those written by start; isEdit defaults to false when missing.
        liveInfoVO = extraData.getParcelable("liveInfoVO");
        liveType = extraData.getString("liveType");
        isEdit = extraData.getBoolean("isEdit", false);
    }

    @Override
    protected LiveAddEditContract.Presenter createPresenter() {
        return LiveAddEditPresenterImpl.create();
    }

    @Override
    protected String getViewTitle() {
        if(isEdit){
            return "编辑";
        }else {
            return "新增";
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_edit_live;
    }

    @Override
    protected void initView() {
        // Each label's trailing asterisk is colored red to mark a required field; the pattern is a
        // regular expression, so the asterisk is escaped.
        SpannableString leftLiveName = CommonUtils.highlightText(ContextCompat.getColor(mContext,R.color.myred), "直播名称*","\\*");
        textLeftLiveName.setText(leftLiveName);

        SpannableString leftLecturerName = CommonUtils.highlightText(ContextCompat.getColor(mContext,R.color.myred), "授课老师*","\\*");
        textLeftLecturerName.setText(leftLecturerName);

        SpannableString leftStartTime = CommonUtils.highlightText(ContextCompat.getColor(mContext,R.color.myred), "开始时间*","\\*");
        textLeftStartTime.setText(leftStartTime);

        SpannableString leftDuration = CommonUtils.highlightText(ContextCompat.getColor(mContext,R.color.myred), "选择时长*","\\*");
        textLeftDuration.setText(leftDuration);

        SpannableString leftEndTime = CommonUtils.highlightText(ContextCompat.getColor(mContext,R.color.myred), "结束时间*","\\*");
        textLeftEndTime.setText(leftEndTime);

        // For type 2 the lecturer comes from the passed record and the cover section is hidden.
        if ("2".equals(liveType)){
            layoutCover.setVisibility(View.GONE);
            textLecturerName.setText(liveInfoVO.getLecturerName());
        }

        if(isEdit){
            buttonSave.setText("保存");
            editLiveName.setText(liveInfoVO.getActivityName());
            textLecturerName.setText(liveInfoVO.getLecturerName());
            textStartTime.setText(liveInfoVO.getStartTime());
            textEndTime.setText(liveInfoVO.getEndTime());
            ImageLoader.getInstance().loadImageWithPlaceholder(imageClassesCover,
                    ApiUrl.resolveUrl(liveInfoVO.getCover()), R.drawable.ic_add_gray);
            // Rebuilds the duration label from the stored start and end times, so the duration
            // field and liveInfoVO's duration match the existing session.
            getTimeDifference(liveInfoVO.getStartTime(), liveInfoVO.getEndTime());
        }else{
            buttonSave.setText("新增");
        }

        liveDurationList = Arrays.asList(new BasTypeVO("liveDuration","0.5小时"),
                new BasTypeVO("liveDuration","1小时"), new BasTypeVO("liveDuration","1.5小时"),
                new BasTypeVO("liveDuration","2小时"), new BasTypeVO("liveDuration","2.5小时"),
                new BasTypeVO("liveDuration","3小时"));

        // Stored under the key that openDurationDialog reads back.
        TypeCache.putTypes("liveDuration",liveDurationList);
    }


    @OnClick({R.id.image_classes_cover, R.id.text_start_time, R.id.text_duration,
            R.id.button_save, R.id.text_lecturer_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_classes_cover:
                BoxingLauncher.launchSingleImagePicker(getCompatActivity());
                break;
            case R.id.text_lecturer_name:
                selectLecturerDialog();
                break;
            case R.id.text_start_time:
                // The picker opens at the chosen start time, or now if none is set, and its
                // minimum is now.
                openDatePickerDialog(TextUtils.isEmpty(liveInfoVO.getStartTime()) ? TimeUtils.nowString() :
                        liveInfoVO.getStartTime(), TimeUtils.nowString());
                break;
            case R.id.text_duration:
                // The end time is computed from the start time, so a duration cannot be picked
                // before a start time exists.
                if(TextUtils.isEmpty(liveInfoVO.getStartTime())){
                    SnackbarHelper.showSnackbarWithColor(mContext, "请先选择开始时间",  SnackbarHelper.colorRedAlt);
                }else {
                    openDurationDialog();
                }
                break;
            case R.id.button_save:
                // Checks stop at the first missing field: name, then lecturer, start time and end
                // time. Only then is the trimmed name written back and the record saved.
                String trim = editLiveName.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "请输入直播名",  SnackbarHelper.colorRedAlt);
                    return;
                }
                if (TextUtils.isEmpty(liveInfoVO.getLecturerName())) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "请选择授课老师",  SnackbarHelper.colorRedAlt);
                    return;
                }
                if (TextUtils.isEmpty(liveInfoVO.getStartTime())) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "请选择直播开始时间",  SnackbarHelper.colorRedAlt);
                    return;
                }

                if (TextUtils.isEmpty(liveInfoVO.getEndTime())) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "请选择直播结束时间",  SnackbarHelper.colorRedAlt);
                    return;
                }
                liveInfoVO.setActivityName(trim);
                presenter.saveLive(liveInfoVO);
                break;
        }
    }

    private void openDurationDialog(){
        new BasTypeDialog(mContext)
                .setTitle("选择直播时长")
                .setData(TypeCache.getTypes("liveDuration"))
                .setOnDialogClick(new BasTypeDialog.OnDialogClickListener() {
                    @Override
                    public void onItemSelected(BasTypeVO bv) {
                        // Choosing a duration stores its label and recomputes the end time right
                        // away.
                        if(!TextUtils.isEmpty(bv.getTypeName())){
                            textDuration.setText(bv.getTypeName());
                            liveInfoVO.setDuration(bv.getTypeName());
                            TransAfterData(bv.getTypeName());
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Maps a duration label to an hour and minute offset from the start time, for example "1.5小时"
     * passes 1 and 30, and shows the result grayed as the end time. A label outside the six cases,
     * such as "0.75小时" from a 45-minute session in getTimeDifference, leaves the end text as it
     * was.
     */
    private void TransAfterData(String timeStr){
        textEndTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_alpha_50));
        switch (timeStr){
            case "0.5小时":
                textEndTime.setText(TimeUtils.shiftTime(liveInfoVO.getStartTime(), 0, 30));
                break;
            case "1小时":
                textEndTime.setText(TimeUtils.shiftTime(liveInfoVO.getStartTime(), 1, 0));
                break;
            case "1.5小时":
                textEndTime.setText(TimeUtils.shiftTime(liveInfoVO.getStartTime(), 1, 30));
                break;
            case "2小时":
                textEndTime.setText(TimeUtils.shiftTime(liveInfoVO.getStartTime(), 2, 0));
                break;
            case "2.5小时":
                textEndTime.setText(TimeUtils.shiftTime(liveInfoVO.getStartTime(), 2, 30));
                break;
            case "3小时":
                textEndTime.setText(TimeUtils.shiftTime(liveInfoVO.getStartTime(), 3, 0));
                break;
        }

        // The record's end time is read back from the view, so it equals whatever the view shows
        // after the switch.
        liveInfoVO.setEndTime(textEndTime.getText().toString().trim());
    }

    private void openDatePickerDialog(String dateTime, String minDate){
        new ZYDateTimeDialog(mContext)
                .setTitle("选择日期与时间")
                .setDateTime(dateTime)
                .setMinDate(minDate)
                .setOnDateSelect(new ZYDateTimeDialog.OnDateSelectListener() {
                    @Override
                    public void onSelected(String date) {
                        if(!TextUtils.isEmpty(date)){
                            liveInfoVO.setStartTime(date);
                            textStartTime.setText(date);

                            // Changing the start time also moves the end time when a duration was
                            // already picked.
                            if(!TextUtils.isEmpty(liveInfoVO.getDuration())){
                                TransAfterData(liveInfoVO.getDuration());
                            }
                        }
                    }

                    @Override
                    public void onInvalidTime() {
                        Toast.makeText(mContext, "直播开始时间不能小于当前时间。", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    private void selectLecturerDialog(){
        new LecturerListDialog(mContext)
                .setOnDialogClick(new LecturerListDialog.LecturerSelectListener() {
                    @Override
                    public void onSelect(LiveInfoVO vo) {
                        // Both id and name are copied: save sends the id, and the form shows the
                        // name.
                        liveInfoVO.setLecturerId(vo.getLecturerId());
                        liveInfoVO.setLecturerName(vo.getLecturerName());
                        textLecturerName.setText(vo.getLecturerName());
                    }

                    @Override
                    public void onClose() {

                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only a successful result with request code 10001 is handled. The first picked image
        // becomes the local cover path, and Glide previews it, falling back to the add icon on
        // failure.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            final ArrayList<BaseMedia> medias = Boxing.getResult(i);
            if (medias != null && medias.size() != 0) {
                liveInfoVO.setCoverLocalUrl(medias.get(0).getPath());
                Glide.with(mContext).load(medias.get(0).getPath())
                        .apply(RequestOptions.errorOf(R.drawable.ic_add_gray))
                        .into(imageClassesCover);
            }
        }
    }

    @Override
    public void showSucess(Object o) {
        // This local liveInfoVO shadows the field; the result object passed in is what gets
        // broadcast.
        LiveInfoVO liveInfoVO = (LiveInfoVO) o;
        String msg = isEdit ? "修改成功" : "新增成功";

        // Edits broadcast "varied_live_update"; new sessions first get the current user as creator
        // and go out as "add_varied_live_update".
        if (isEdit) {
            NotificationCenter.getInstance().notifyObservers("varied_live_update", liveInfoVO);
        } else {
            liveInfoVO.setCreaterId(App.me().getUserId());
            NotificationCenter.getInstance().notifyObservers("add_varied_live_update", liveInfoVO);
        }

        SnackbarHelper.showSnackbarWithColor(mContext, msg,  SnackbarHelper.colorGreenAlt);
        // Waiting 1000 ms before finishing leaves the success snackbar briefly visible.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        }, 1000);
    }

    @Override
    public void showDelSucess(Object o){
        LiveInfoVO otherLive = (LiveInfoVO) o;

        // Observers of "varied_live_delete" receive the deleted record.
        NotificationCenter.getInstance().notifyObservers("varied_live_delete", otherLive);
        SnackbarHelper.showSnackbarWithColor(mContext, "删除成功",  SnackbarHelper.colorGreenAlt);
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        }, 1000);
    }

    /**
     * Expects both times in yyyy-MM-dd HH:mm:ss. The divisions are done on longs, so each part is
     * a whole number. Example: 90 minutes gives day 0, hour 1, minute 30, so f is 1.5 and the
     * label is "1.5小时". Two hours gives "2小时".
     */
    public void getTimeDifference(String start, String end){
        // If either string fails to parse, hour and minute stay 0 and the label becomes "0小时".
        float minute = 0;
        float hour = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = sdf.parse(start);
            Date endTime = sdf.parse(end);
            long diff = endTime.getTime() - startTime.getTime();
            // Whole days are subtracted from hour and minute, and f adds only hours and minutes,
            // so a 25-hour span gives day 1, hour 1 and the label "1小时".
            float day = diff / (1000 * 60 * 60 * 24);
            hour = diff / (1000 * 60 * 60) - day * 24;
            minute = diff / (1000 * 60) - day * 24 * 60 - hour * 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        float f = hour + minute / 60;
        // Whole values drop the decimal part so the label matches the duration list: 2.0 becomes
        // "2小时" while 1.5 stays "1.5小时".
        String label = (f == (int) f ? String.valueOf((int) f) : String.valueOf(f)) + "小时";
        liveInfoVO.setDuration(label);
        textDuration.setText(label);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_delete, menu);
        MenuItem menuItem = menu.findItem(R.id.action_live_delete);

        // Delete is offered only when editing an existing session.
        if(isEdit){
            menuItem.setVisible(true);
        }else {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_live_delete){
            // The delete request reaches the presenter only after the user confirms; showDelSucess
            // is the view callback for a successful delete.
            DialogUtil.showMessageWithCallback("是否删除此直播", new Callback() {
                @Override
                public void callBack() {
                    presenter.delLive(liveInfoVO);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
