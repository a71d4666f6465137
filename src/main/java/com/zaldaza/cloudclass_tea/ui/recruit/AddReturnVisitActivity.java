/*
 * Form for recording a return visit: visit time, next visit time, intention type, remark, courses
 * and an optional voice note. The VisitVO from the intent is the working model. Pickers and the
 * recorder write into it, then updateVisitView redraws the form from it. Saving requires an
 * intention. When audio is present, a local recording is uploaded first and the returned URL
 * replaces the local path before the visit is posted. The saved VisitVO goes back to the caller as
 * the activity result. The local recording file is deleted on cancel and when the screen is
 * destroyed, and playback is paused or released as the screen leaves the foreground.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseExUrl;
import com.zaldaza.android.widget.VoiceMsgView;
import com.zaldaza.android.widget.dialog.ZYDateTimeDialog;
import com.zaldaza.cloudclass.AudioFileUtils;
import com.zaldaza.cloudclass.AudioPlayer;
import io.reactivex.disposables.Disposable;
import com.zaldaza.cloudclass.KeyboardUtils;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.VoiceRecorderImpl;
import com.zaldaza.cloudclass_tea.adapter.PlanClassesAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.model.VisitVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.RecordButton;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.cloudclass_tea.widget.BasTypeDialog;
import com.zaldaza.cloudclass_tea.widget.StudentHeadView;
import com.zaldaza.lss.teacher.R;

import java.io.File;

public class AddReturnVisitActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult; the caller matches it to receive the saved
     * visit.
     */
    public static final int RC_ADD_VISTIT = 128;
    @BindView(R.id.flVoiceView)
    VoiceMsgView flVoiceView;
    @BindView(R.id.text_add_recording)
    TextView addRecordtv;
    @BindView(R.id.button_record_voice)
    RecordButton voiceBtn;
    @BindView(R.id.text_cancel)
    TextView cancelTv;
    @BindView(R.id.text_revisit_days)
    TextView revisitDaysTv;
    @BindView(R.id.layout_revisit_days)
    LinearLayout revisitDaysLi;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.student_head)
    StudentHeadView studentHead;
    @BindView(R.id.text_next_visit)
    TextView nextVisitTv;
    @BindView(R.id.layout_next_visit)
    LinearLayout nextVisitLi;
    @BindView(R.id.layout_class)
    LinearLayout layoutClass;
    @BindView(R.id.text_intention_situation)
    TextView intentSituationTv;
    @BindView(R.id.layout_intention_situation)
    LinearLayout intentSituationLi;
    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.button_save)
    Button saveBtn;
    /**
     * Path of a recording made on this screen, or empty if there is none; it is used only to
     * delete the local file.
     */
    private String voicePath = "";
    private ProgressDialog dialog = null;
    /**
     * Must be non-null because initView and updateVisitView read it without checks; student may be
     * null.
     */
    private VisitVO visitVO;
    private StudentVO student;
    private PlanClassesAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Starts without a student, so the header view is hidden in initView.
     */
    public static void start(Activity activity, VisitVO visitVO) {
        start(activity, null, visitVO);
    }

    public static void start(Activity activity, StudentVO student, VisitVO visitVO) {
        Intent starter = new Intent(activity, AddReturnVisitActivity.class);
        starter.putExtra("studentVO", student);
        starter.putExtra("visitVO", visitVO);
        activity.startActivityForResult(starter, AddReturnVisitActivity.RC_ADD_VISTIT);
    }

    @Override
    protected void processExtraData(Bundle extra) {
        student = extra.getParcelable("studentVO");
        visitVO = extra.getParcelable("visitVO");
    }

    @Override
    protected void initView() {
        voiceBtn.setShowText(false);
        voiceBtn.setText("");
        voiceBtn.setAudioRecord(new VoiceRecorderImpl(mContext));
        initListener();
        updateVisitView();
        if (student != null) {
            studentHead.setStudent(student);
        } else {
            studentHead.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Turning off nested scrolling lets the outer ScrollView move the whole form, course list
        // included.
        recyclerView.setNestedScrollingEnabled(false);
        // Seeded with the visit's existing purpose courses so an edited visit shows them; classes
        // picked later are appended to this list.
        adapter = new PlanClassesAdapter(visitVO.getPurposeCourses());
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the audio controls from hasAudio: the cancel link is shown when there is audio,
     * otherwise the record controls are. Each text field is overwritten only when its value is
     * non-empty, so an empty value leaves whatever text the view already has.
     */
    private void updateVisitView() {
        flVoiceView.setVoice(visitVO.getAudioUrl(), visitVO.getAudioLengthInt());
        if (visitVO.hasAudio()) {
            cancelTv.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.GONE);
            addRecordtv.setVisibility(View.GONE);
        } else {
            cancelTv.setVisibility(View.GONE);
            voiceBtn.setVisibility(View.VISIBLE);
            addRecordtv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(visitVO.getReturnVisitTime()))
            revisitDaysTv.setText(visitVO.getReturnVisitTime());
        if (!TextUtils.isEmpty(visitVO.getNextReturnVisitTime()))
            nextVisitTv.setText(visitVO.getNextReturnVisitTime());
        if (!TextUtils.isEmpty(visitVO.getPurposeTypeName()))
            intentSituationTv.setText(visitVO.getPurposeTypeName());
        if (!TextUtils.isEmpty(visitVO.getRemark()))
            contentEdit.setText(visitVO.getRemark());
    }

    @Override
    protected void doBusiness() {
        // Prefetches intention types so the dialog usually has data by the time it is opened.
        TypeCache.fetchTypes("purposeType");
    }

    private void initListener() {
        voiceBtn.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void onRecordFinished(String recordedPath, int duration) {
                // Recordings with zero duration or no path are ignored, leaving the previous voice
                // state untouched.
                if (duration != 0 && !TextUtils.isEmpty(recordedPath)) {
                    voicePath = recordedPath;
                    visitVO.setAudioUrl(recordedPath);
                    // Length is stored as a string, e.g. a duration of 7 becomes "7".
                    visitVO.setAudioLength(duration + "");
                    updateVisitView();
                }

            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_returnvisit;
    }

    @Override
    protected String getViewTitle() {
        return "添加回访";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.text_cancel, R.id.layout_revisit_days, R.id.layout_next_visit, R.id.layout_intention_situation, R.id.flVoiceView, R.id.button_save, R.id.layout_class})
    public void onClick(View view) {
        // Runs before every branch so an open keyboard does not cover the dialogs and pickers that
        // follow.
        KeyboardUtils.hideKeyboard(mActivity);//先隐藏虚拟键盘
        switch (view.getId()) {
            case R.id.layout_revisit_days:
                openDatePickerDialog(visitVO.getReturnVisitTime(), null, revisitDaysTv);
                break;
            case R.id.layout_next_visit:
                // The visit time is the lower bound for the next visit; the first picker passes
                // null, so it has no lower bound.
                openDatePickerDialog(visitVO.getNextReturnVisitTime(), visitVO.getReturnVisitTime(), nextVisitTv);
                break;
            case R.id.layout_intention_situation:
                openIntentionDialog();
                break;
            case R.id.text_cancel:
                // Clears the audio from both the view and visitVO and removes the local file, so a
                // later save takes the no-audio path.
                flVoiceView.setVisibility(View.GONE);
                cancelTv.setVisibility(View.GONE);
                voiceBtn.setVisibility(View.VISIBLE);
                addRecordtv.setVisibility(View.VISIBLE);
                deleteVoice();
                break;
            case R.id.flVoiceView:
                flVoiceView.toggle();
                break;
            case R.id.button_save:
                saveData();
                break;
            case R.id.layout_class:
                // The picker receives the courses already in the list.
                PlanClassListActivity.start(mActivity, adapter.getData());
                break;
        }
    }

    private void saveData() {
        // Validation reads the displayed text, not visitVO, so a preset text on the view would
        // pass this check.
        if (CommonUtils.isEmpty(intentSituationTv.getText().toString())) {
            Snackbar.make(revisitDaysLi, "请选择意向情况", Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (visitVO.hasAudio()) {
            uploadVoice();
        } else {
            saveReturnVisit();
        }
    }

    /**
     * 打开意向情况选择对话框
     */
    private void openIntentionDialog() {
        // If types are not cached yet, this only triggers a fetch and returns, so the user must
        // tap again once it completes.
        if (TypeCache.getTypes("purposeType") == null) {
            TypeCache.fetchTypes("purposeType");
            return;
        }
        new BasTypeDialog(mContext).setTitle("选择意向情况")
                .setData(TypeCache.getTypes("purposeType"))
                .setOnDialogClick(new BasTypeDialog.OnDialogClickListener() {
                    @Override
                    public void onItemSelected(BasTypeVO parentType) {
                        visitVO.setPurposeType(parentType.getTypeCode());
                        visitVO.setPurposeTypeName(parentType.getTypeName());
                        updateVisitView();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * 保存
     */
    private void saveReturnVisit() {
        // The remark and courses are not written by any listener, so they are copied from the UI
        // into visitVO right before sending.
        visitVO.setRemark(contentEdit.getText().toString());
        visitVO.setPurposeCourses(adapter.getData());
        TeacherApi.getInstance().saveReturnVisit(visitVO)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable o) throws Exception {
                        showLoading(o);
                    }

                    public void showLoading(Disposable disposable) throws Exception {
                        showLoadingView();
                    }
                })
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleSaved((VisitVO) o);
                    }

                    // Returns the server's VisitVO, not the local one, under "visitVO" with
                    // RESULT_OK, then closes the screen.
                    public void handleSaved(VisitVO visitVO1) {
                        Intent intent = new Intent();
                        intent.putExtra("visitVO", visitVO1);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
    }

    /**
     * 上传声音
     */
    private void uploadVoice() {
        String audioUrl = visitVO.getAudioUrl();
        // An audio URL starting with "http" is already remote, e.g. when editing a visit that has
        // audio, so the upload is skipped.
        if(audioUrl.startsWith("http")){
            saveReturnVisit();
            return;
        }
        File file = AudioFileUtils.toFile(audioUrl);
        TeacherApi.getInstance().uploadVisitAudio(file)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleUploaded((BaseExUrl) o);
                    }

                    // Replaces the local path with the uploaded URL before saving. voicePath still
                    // holds the local path, so onDestroy will delete that file later.
                    public void handleUploaded(BaseExUrl exUrl) {
                        String domain = exUrl.getUrl();
                        visitVO.setAudioUrl(domain);
                        saveReturnVisit();
                    }
                });
    }

    /**
     * 删除语音
     */
    private void deleteVoice() {
        // Empties both audio fields, deletes the file and resets voicePath so onDestroy does not
        // try to delete it again.
        visitVO.setAudioUrl("");
        visitVO.setAudioLength("");
        AudioFileUtils.deleteFile(voicePath);
        voicePath = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same append-and-scroll handling as the class picker result elsewhere: the chosen class
        // goes to the end of the list.
        if (resultCode == Activity.RESULT_OK && requestCode == PlanClassListActivity.RC_PLAN_CLASS) {
            PlanClasses planClasses = data.getParcelableExtra("planClasses");
            int position = adapter.getData().size();
            adapter.addData(position, planClasses);
            scrollToToPosition(position);
        }
    }

    private void scrollToToPosition(int position) {
        CommonUtils.logEvent(TAG, "scrollToToPosition: " + position);
        // Posted on the RecyclerView so the new row is laid out before its position is measured.
        // The offset is list top plus row top plus row height.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = layoutManager.findViewByPosition(position);
                scrollView.smoothScrollTo(0, recyclerView.getTop() + view.getTop() + view.getHeight());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen loses focus; the player is released on stop and again
        // on destroy.
        AudioPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AudioPlayer.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.release();
        // This also runs after a successful upload, because voicePath is not cleared then, so the
        // local copy does not outlive the screen.
        if (!TextUtils.isEmpty(voicePath)) {
            AudioFileUtils.deleteFile(voicePath);
        }
    }

    /**
     * 打开日期选择对话框
     */
    private void openDatePickerDialog(String content, String minDate, final TextView textView) {
        // textView only selects the target field: revisitDaysTv sets the visit time, and any other
        // view sets the next visit time. The field's text is then refreshed through
        // updateVisitView.
        new ZYDateTimeDialog(mContext).setTitle("选择日期与时间")
                .setDateTime(content)
                .setMinDate(minDate)
                .setOnDateSelect(new ZYDateTimeDialog.OnDateSelectListener() {
                    @Override
                    public void onSelected(String dateTime) {
                        if (textView == revisitDaysTv) {
                            visitVO.setReturnVisitTime(dateTime);
                        } else {
                            visitVO.setNextReturnVisitTime(dateTime);
                        }
                        updateVisitView();
                    }

                    @Override
                    public void onInvalidTime() {
                        // Reached when the dialog rejects the chosen time; the message is anchored
                        // to the toolbar.
                        Snackbar.make(toolbar, "不能小于上次回访时间。", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        // Opts this screen into hiding the keyboard on touch, which suits the multi-line remark
        // field.
        return true;
    }
}
