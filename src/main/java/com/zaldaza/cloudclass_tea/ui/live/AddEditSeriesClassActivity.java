/*
 * Drives a screen that takes a ClassVO from the start extras, lets the user type a name, pick a
 * cover image and choose a lecturer, then hands the object to the presenter to save or delete.
 * Every edit goes into that one classVO instance: the lecturer dialog and the image picker result
 * both update it in place before save reads it. After a successful save or delete, the screen
 * broadcasts the result and closes one second later.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldaza.android.base.AbsMvpActivity;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass.BoxingLauncher;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.mvp.contract.LiveAddEditContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.LiveAddEditPresenterImpl;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;

/**
 * 编辑系列课
 * <p>
 * Adds or edits a series (live) class: its name, cover and lecturer, saved by the presenter's
 * saveLiveClasses (a newly picked cover is uploaded first), or deletes it with delLiveClasses.
 * The series class list hears of each change through add_series_class, serues_class_update and
 * serues_class_delete.
 */
public class AddEditSeriesClassActivity extends AbsMvpActivity<LiveAddEditContract.Presenter>
        implements LiveAddEditContract.LiveAddEditView, View.OnClickListener {

    /**
     * classVO must be non-null even for a new class, since processExtraData reads it without a
     * check and the click handlers write into it; a missing isEdit means add mode.
     */
    public static void start(Context context, ClassVO classVO, boolean isEdit) {
        Intent intent = new Intent(context, AddEditSeriesClassActivity.class);
        intent.putExtra("classVO", classVO);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    private EditText editClassName;
    private ImageView imageClassesCover;
    private TextView textLecturerName;

    /**
     * The single object all edits are written into; in add mode it must still be a real instance,
     * because picking a lecturer or cover and saving all call its setters.
     */
    private ClassVO classVO;
    private boolean isEdit;

    @Override
    protected void processExtraData(Bundle extras) {
        classVO = extras.getParcelable("classVO");
        isEdit = extras.getBoolean("isEdit", false);
    }

    @Override
    protected LiveAddEditContract.Presenter createPresenter() {
        return LiveAddEditPresenterImpl.create();
    }

    @Override
    protected String getViewTitle() {
        // The same isEdit flag also chooses the save button text, the success message, the
        // broadcast key and whether delete is shown.
        return isEdit ? "编辑系列课" : "新增系列课";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_edit_series_class;
    }

    @Override
    protected void initView() {
        editClassName = findViewById(R.id.edit_class_name);
        imageClassesCover = findViewById(R.id.image_classes_cover);
        textLecturerName = findViewById(R.id.text_lecturer_name);
        Button buttonSave = findViewById(R.id.button_save);
        imageClassesCover.setOnClickListener(this);
        textLecturerName.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        // In edit mode the fields start from the stored class, and the cover path is resolved to a
        // full address with the gray add icon as placeholder.
        if (isEdit) {
            editClassName.setText(classVO.getClassName());
            textLecturerName.setText(classVO.getLecturerName());
            ImageLoader.getInstance().loadImageWithPlaceholder(imageClassesCover,
                    ApiUrl.resolveUrl(classVO.getCover()), R.drawable.ic_add_gray);
        }
        buttonSave.setText(isEdit ? "保存" : "新增");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_classes_cover:
                // onActivityResult only accepts request code 10001, so the picked image reaches
                // this screen only if the launcher uses that code.
                BoxingLauncher.launchSingleImagePicker(getCompatActivity());
                break;
            case R.id.text_lecturer_name:
                new LecturerListDialog(mContext)
                        .setOnDialogClick(new LecturerListDialog.LecturerSelectListener() {
                            @Override
                            public void onSelect(LiveInfoVO vo) {
                                // The choice is written straight into classVO; the lecturer check
                                // on save reads this field and not the text view.
                                classVO.setLecturerId(vo.getLecturerId());
                                classVO.setLecturerName(vo.getLecturerName());
                                textLecturerName.setText(vo.getLecturerName());
                            }

                            @Override
                            public void onClose() {
                            }
                        })
                        .show();
                break;
            case R.id.button_save:
                // The name is trimmed, so input of only spaces counts as empty; for example "
                // Math " is saved as "Math".
                String name = editClassName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "请输入系列课名称", SnackbarHelper.colorRedAlt);
                    return;
                }
                // The check reads classVO, so it passes whenever the object already carries a
                // lecturer name, whether stored or just picked.
                if (TextUtils.isEmpty(classVO.getLecturerName())) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "请选择授课老师", SnackbarHelper.colorRedAlt);
                    return;
                }
                // The name is written only after both checks pass, so a rejected save leaves the
                // object's old name in place.
                classVO.setClassName(name);
                presenter.saveLiveClasses(classVO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // A cancelled pick or any other request code changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            ArrayList<BaseMedia> medias = Boxing.getResult(i);
            if (medias != null && medias.size() != 0) {
                // Only the first chosen item is used; its local path is stored as coverLocalUrl
                // and previewed straight from that path, with the gray add icon shown if loading
                // fails.
                classVO.setCoverLocalUrl(medias.get(0).getPath());
                Glide.with(mContext).load(medias.get(0).getPath())
                        .apply(RequestOptions.errorOf(R.drawable.ic_add_gray))
                        .into(imageClassesCover);
            }
        }
    }

    @Override
    public void showSucess(Object o) {
        // Observers get whatever result object the presenter passed, under the update key when
        // editing and the add key otherwise.
        NotificationCenter.getInstance().notifyObservers(isEdit ? "serues_class_update" : "add_series_class", o);
        SnackbarHelper.showSnackbarWithColor(mContext, isEdit ? "修改成功" : "新增成功", SnackbarHelper.colorGreenAlt);
        finishLater();
    }

    @Override
    public void showDelSucess(Object o) {
        NotificationCenter.getInstance().notifyObservers("serues_class_delete", o);
        SnackbarHelper.showSnackbarWithColor(mContext, "删除成功", SnackbarHelper.colorGreenAlt);
        finishLater();
    }

    /**
     * Closes after 1000 ms, so the message can be seen first.
     */
    private void finishLater() {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_live_delete, menu);
        // The delete item is inflated in both modes but only shown when editing, since a new class
        // has nothing to delete.
        menu.findItem(R.id.action_live_delete).setVisible(isEdit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_live_delete) {
            // Deletion runs only after the user confirms this message, and is given the in-memory
            // classVO.
            DialogUtil.showMessageWithCallback("是否删除此系列课及其直播", new Callback() {
                @Override
                public void callBack() {
                    presenter.delLiveClasses(classVO);
                }
            });
            return true;
        }
        // Any other item is left to the base class.
        return super.onOptionsItemSelected(item);
    }
}
