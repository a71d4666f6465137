/*
 * Screen where the user enters or dictates a phone number, looks the student up by that number,
 * and then goes to another screen. Which screen depends on the mode passed in the "type" extra and
 * on whether a student was found. Typing updates the next button through switchButton. The next
 * button hides the keyboard and runs checkPhoneNumber, whose result is stored in student and
 * handed to startNext. The microphone button asks for audio permission, builds the speech helper
 * lazily and adds recognized text to the field, and onDestroy releases that helper if one was
 * made.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.KeyboardUtils;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.RxPermissions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.model.VisitVO;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.util.SpeechHelper2;
import com.zaldaza.lss.teacher.R;

public class CheckPhoneActivity extends BaseActivity {

    /**
     * Modes chosen by the caller through start. The mode decides the title, whether the
     * student-type radio row shows, and the branches of startNext. Any value other than 0 or 1
     * takes the same paths as TYPE_ADD_OLD.
     */
    public static final int TYPE_ADD_STU = 0;
    public static final int TYPE_ADD_RETURN = 1;
    public static final int TYPE_ADD_OLD = 2;

    /**
     * Puts the mode under the "type" key, the same key processExtraData reads back.
     */
    public static void start(Context mContext, int type) {
        Intent intent = new Intent(mContext, CheckPhoneActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radio_type_pre)
    RadioButton radioTypePre;
    @BindView(R.id.radio_type_off)
    RadioButton radioTypeOff;
    @BindView(R.id.edit_phone_num)
    EditText editPhoneNum;
    @BindView(R.id.button_next)
    Button buttonNext;
    @BindView(R.id.image_tel_voice)
    ImageView imageTelVoice;
    @BindView(R.id.layout_stu_type)
    LinearLayout layoutStuType;
    @BindView(R.id.activity_check_phone)
    LinearLayout activityCheckPhone;
    /**
     * Lookup result from checkPhoneNumber, or a new record built in startNext when none was found.
     * The dialog callbacks read it later, so it must stay set until they run.
     */
    private StudentVO student;
    /**
     * Null until the first granted permission in startSpeech creates it; released in onDestroy.
     */
    private SpeechHelper2 speechUtil;

    private int type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_check_phone;
    }

    @Override
    protected void processExtraData(Bundle extras) {
        // A missing extra falls back to TYPE_ADD_STU.
        this.type = extras.getInt("type", TYPE_ADD_STU);
    }

    @Override
    protected String getViewTitle() {
        return this.type == TYPE_ADD_STU ? "新增学员" : (type == TYPE_ADD_RETURN ? "新增回访" : "再次报班");
    }

    @Override
    protected void initView() {

        // The student-type radio row only matters in add mode, because only that branch of
        // startNext reads radioTypePre.
        layoutStuType.setVisibility(this.type == TYPE_ADD_STU ? View.VISIBLE : View.GONE);

        editPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the next button after each edit, including text set by speech
                // recognition.
                switchButton();
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Runs once at start, so an empty field begins with the gray, non-clickable button.
        switchButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.radio_type_pre, R.id.radio_type_off, R.id.button_next, R.id.image_tel_voice})
    public void onClick(View v) {
        // The two radio ids also reach this method through the binding but fall to default. Their
        // checked state is read only when startNext builds a new student.
        switch (v.getId()) {
            case R.id.button_next:
                KeyboardUtils.hideKeyboard(mActivity);
                checkPhoneNumber();
                break;
            case R.id.image_tel_voice:
                KeyboardUtils.hideKeyboard(mActivity);
                startSpeech();
                break;
            default:
                break;
        }

    }

    private void startSpeech() {
        // Asks for RECORD_AUDIO on every tap; the answer arrives through the lifecycle-bound
        // subscription, and a denial does nothing.
        new RxPermissions(this).request(new String[]{Manifest.permission.RECORD_AUDIO}).as(bindLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean granted) throws Exception {
                        if (granted) {
                            // The helper is built on the first granted request and reused for
                            // later ones.
                            if (speechUtil == null) {
                                initSpeech();
                            }
                            speechUtil.startListening(true);
                        }
                    }
                });
    }

    private void initSpeech() {
        speechUtil = new SpeechHelper2(mContext, new SpeechHelper2.OnResultListener() {

            @Override
            public void onResult2(String json) {
                String result = editPhoneNum.getText().toString();
                // Recognized text goes after what is already in the field, and the joined
                // string goes through truncate with a limit of 11.
                result = CommonUtils.truncate(result + json, 11);
                // setText fires the text watcher, so the next button updates. Moving the selection
                // to the end of the result keeps later typing after the recognized text.
                editPhoneNum.requestFocus();
                editPhoneNum.setText(result);
                editPhoneNum.setSelection(result.length());
            }
        });
    }

    private void checkPhoneNumber() {
        // Sends the raw field text; no phone format check is made here.
        TeacherApi.getInstance().getStudentByTelphone(editPhoneNum.getText().toString())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<StudentVO>(mContext) {
                    @Override
                    public void onNext(StudentVO s) {
                        handleStudent(s);
                    }

                    public void handleStudent(StudentVO student) {
                        CheckPhoneActivity.this.student = student;
                        // A returned record with a null id means no student has this number, so an
                        // unknown number takes the startNext(false) branch.
                        if (student.getId() == null) {
                            startNext(false);
                        } else {
                            startNext(true);
                        }
                    }
                });
    }

    /**
     * Chooses a route by mode and by whether the student exists. Every route that moves on
     * finishes this screen. Routes behind DialogUtil's dialog move on only inside its callback, so
     * until then the user stays here.
     */
    private void startNext(boolean exist) {
        if (exist) {
            if (type == TYPE_ADD_STU) {
                DialogUtil.showMessageWithCallback("该学员已存在，是否新增回访？", new Callback() {
                    @Override
                    public void callBack() {
                        // In add mode an existing student is not added again. Once the user
                        // confirms, a return visit built from the found record opens instead.
                        VisitVO visit = new VisitVO(student);
                        AddReturnVisitActivity.start(mActivity, student, visit);
                        finish();
                    }
                });
            } else if (type == TYPE_ADD_RETURN) {
                VisitVO visit = new VisitVO(student);
                AddReturnVisitActivity.start(mActivity, student, visit);
                finish();
            } else {
                //再次报班
                if (student.isOfficial()) {
                    // An official student opens class enrolment directly. Otherwise, once
                    // confirmed, the record's type is switched with setStuTypeOff and the student
                    // form opens with it.
                    AddClassActivity.start(mContext, student);
                    finish();
                } else {
                    DialogUtil.showMessageWithCallback("该学员为意向学员，是否转为成交学员？", new Callback() {
                        @Override
                        public void callBack() {
                            student.setStuTypeOff();
                            AddStudentActivity.start(mContext, student);
                            finish();
                        }

                    });
                }

            }
        } else {
            if (type == TYPE_ADD_STU) {
                // A new student in add mode needs no dialog; its flag comes from radioTypePre and
                // its number from the field.
                student = new StudentVO(radioTypePre.isChecked(), editPhoneNum.getText().toString());
                AddStudentActivity.start(mContext, student);
                finish();
            } else if (type == TYPE_ADD_RETURN) {
                DialogUtil.showMessageWithCallback("该学员不存在，是否新增？", new Callback() {
                    @Override
                    public void callBack() {
                        // Return-visit mode builds the record with true as the first argument,
                        // while re-enrolment below passes false. The number is read from the field
                        // when the user confirms, not when the lookup ran.
                        student = new StudentVO(true, editPhoneNum.getText().toString());
                        AddStudentActivity.start(mContext, student);
                        finish();
                    }
                });
            } else {
                DialogUtil.showMessageWithCallback("该学员不存在，是否新增？", new Callback() {
                    @Override
                    public void callBack() {
                        student = new StudentVO(false, editPhoneNum.getText().toString());
                        AddStudentActivity.start(mContext, student);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Any non-empty text gives a green, clickable button; empty text gives a gray one that cannot
     * be clicked. Only the length is checked, not the format.
     */
    private void switchButton() {
        if (editPhoneNum.getText().length() > 0) {
            buttonNext.setBackgroundResource(R.drawable.bg_material_button_green);
            buttonNext.setClickable(true);
        } else {
            buttonNext.setBackgroundResource(R.drawable.bg_material_button_gray);
            buttonNext.setClickable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While some view has focus, a touch that reaches the activity only hides the soft
        // keyboard and returns that call's result. super is reached only when nothing is focused.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if speech was started with permission granted.
        if (speechUtil != null) {
            speechUtil.release();
        }
    }
}
