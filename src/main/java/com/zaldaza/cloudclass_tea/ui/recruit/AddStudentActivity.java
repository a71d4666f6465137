/*
 * Builds the form for adding or editing one student, kept in the shared StudentVO stu. initView
 * copies stu into the fields and hides rows by student type, edit mode and user type, then
 * doBusiness loads the pick lists into TypeCache for the dialogs. Pickers and radio buttons write
 * into stu at once, while the typed fields reach stu only in saveStudent. A TextWatcher reruns
 * checkInput on every change to switch the save button. Voice input, ID-card OCR and the class
 * chooser feed the same fields through the speech callback and onActivityResult, and a successful
 * save either returns the student to the caller or opens its detail screen.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.ocr.bean.IdCard;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass.RxPermissions;
import com.zaldaza.cloudclass.StringLengthUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass_tea.adapter.PlanClassesAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.ui.ocr.OcrCameraActivity;
import com.zaldaza.cloudclass_tea.ui.ocr.OcrPreviewActivity;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.util.SpeechHelper2;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.cloudclass_tea.widget.BasTypeDialog;
import com.zaldaza.lss.teacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddStudentActivity extends BaseActivity {
    /**
     * Request code used by startForResult; the caller matches it in its own onActivityResult and
     * finds the saved student under the "studentVO" extra.
     */
    public static final int RC_EDIT_STU = 1025;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_name_voice)
    ImageView imageNameVoice;
    @BindView(R.id.edit_stu_name)
    EditText editStuName;
    @BindView(R.id.image_num_voice)
    ImageView imageNumVoice;
    @BindView(R.id.edit_stu_num)
    EditText editStuNum;
    @BindView(R.id.layout_stu_num)
    LinearLayout layoutStuNum;
    @BindView(R.id.radio_sex_man)
    RadioButton radioSexMan;
    @BindView(R.id.radio_sex_girl)
    RadioButton radioSexGirl;
    @BindView(R.id.image_idCard_voice)
    ImageView imageIdCardVoice;
    @BindView(R.id.edit_idCard)
    EditText editIdCard;
    @BindView(R.id.layout_idCard)
    LinearLayout layoutIdCard;
    @BindView(R.id.image_tel_voice)
    ImageView imageTelVoice;
    @BindView(R.id.edit_telphone)
    EditText editTelphone;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.button_save)
    Button buttonSave;
    @BindView(R.id.layout_camera)
    LinearLayout layoutCamera;
    @BindView(R.id.layout_sign_date)
    LinearLayout layoutSignDate;
    @BindView(R.id.text_sign_date)
    TextView textSignDate;
    @BindView(R.id.group_sex)
    RadioGroup groupSex;
    @BindView(R.id.text_class_type)
    TextView textClassType;
    @BindView(R.id.layout_visit_date)
    LinearLayout layoutVisitDate;
    @BindView(R.id.text_visit_date)
    TextView textVisitDate;
    @BindView(R.id.text_resource)
    TextView textResource;
    @BindView(R.id.layout_class)
    LinearLayout layoutClass;
    @BindView(R.id.text_class)
    TextView textClass;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.text_org_name)
    TextView textOrgName;
    @BindView(R.id.layout_org_name)
    LinearLayout layoutOrgName;
    @BindView(R.id.text_domain_name)
    TextView textDomainName;
    @BindView(R.id.text_purpose)
    TextView textPurpose;
    @BindView(R.id.layout_domain)
    LinearLayout layoutDomain;

    private PlanClassesAdapter adapter;
    /**
     * The one student this screen works on. It comes from the "studentVO" extra in
     * processExtraData and is read without null checks in getViewTitle, initView and checkInput,
     * so that extra must carry a student.
     */
    private StudentVO stu;
    /**
     * Read once, when the activity object is constructed. In add mode it picks which of the domain
     * and org rows updateStudentInfo and checkUserType hide.
     */
    private String userType = App.me().getUser().getUserType();
    /**
     * A single dialog shared by the domain, org, resource and purpose pickers; each opener sets a
     * new title, data list and listener before show, so a selection is handled by the listener of
     * the picker that opened it.
     */
    private BasTypeDialog basTypeDialog;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.layout_org)
    LinearLayout layoutOrg;
    @BindView(R.id.layout_summary)
    LinearLayout layoutSummary;
    /**
     * One watcher is attached to seven views. setText calls made in code fire it as well, so
     * filling the form from OCR or clearing the org name also refreshes the save button.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkInput();
        }
    };

    /**
     * Opens the screen in edit mode; the saved student comes back as RESULT_OK with request code
     * RC_EDIT_STU.
     */
    public static void startForResult(Activity activity, StudentVO stu) {
        Intent intent = new Intent(activity, AddStudentActivity.class);
        intent.putExtra("studentVO", stu);
        intent.putExtra("isEdit", true);
        activity.startActivityForResult(intent, RC_EDIT_STU);
    }

    /**
     * Opens the screen in add mode with no result expected; after a save it moves on to the
     * student detail screen.
     */
    public static void start(Context context, StudentVO stu) {
        Intent intent = new Intent(context, AddStudentActivity.class);
        intent.putExtra("studentVO", stu);
        intent.putExtra("isEdit", false);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle data) {
        stu = data.getParcelable("studentVO");
        // A missing flag reads as false, so a launch without it behaves as add mode.
        isEdit = data.getBoolean("isEdit", false);
    }

    /**
     * True only when the screen was opened through startForResult. It decides which rows are
     * hidden, whether the phone or student number is locked, whether the list menu item shows, and
     * where a successful save goes.
     */
    private boolean isEdit;

    @Override
    protected String getViewTitle() {
        // An official student gets null here; any other student gets the fixed title text below.
        if (stu.isOfficial()) {
            return null;
        } else {
            return "意向学员";
        }
    }

    @Override
    protected void initView() {
        basTypeDialog = new BasTypeDialog(mContext);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PlanClassesAdapter(stu.getPlanclasses());
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        switchStuType();
        updateStudentInfo();
        editStuName.addTextChangedListener(watcher);
        editTelphone.addTextChangedListener(watcher);
        editIdCard.addTextChangedListener(watcher);
        textResource.addTextChangedListener(watcher);
        textPurpose.addTextChangedListener(watcher);
        textDomainName.addTextChangedListener(watcher);
        textOrgName.addTextChangedListener(watcher);
        checkInput();
    }

    /**
     * Fills every field from stu. Sex falls back to the girl radio whenever isMan is false, so a
     * student with no sex set shows as girl.
     */
    private void updateStudentInfo() {
        editStuName.setText(stu.getStuName());
        editTelphone.setText(stu.getTelphone());
        if (stu.isMan()) {
            radioSexMan.setChecked(true);
        } else {
            radioSexGirl.setChecked(true);
        }
        editStuNum.setText(stu.getStuNo());
        editIdCard.setText(stu.getIdCard());
        editTelphone.setText(stu.getTelphone());
        textSignDate.setText(stu.getSignUpDate());
        textVisitDate.setText(stu.getVisitDate());
        textResource.setText(stu.getInfoResourceName());
        textPurpose.setText(stu.getPurposeTypeName());
        textDomainName.setText(stu.getDomainName());
        textOrgName.setText(stu.getOrgName());
        // Edit mode hides org, domain and class rows. The student number locks only once it has a
        // value: an empty number stays editable, a number such as "S01" is locked and its mic is
        // hidden.
        if (isEdit) {
            layoutOrg.setVisibility(View.GONE);
            layoutDomain.setVisibility(View.GONE);
            layoutClass.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(stu.getStuNo())) {
                editStuNum.setFocusable(false);
                editStuNum.setEnabled(false);
                imageNumVoice.setVisibility(View.GONE);
            }
        } else {
            // Add mode locks the phone to the value passed in. checkInput needs a non-empty phone,
            // so an add-mode student without one keeps the save button disabled.
            editTelphone.setFocusable(false);
            editTelphone.setEnabled(false);
            imageTelVoice.setVisibility(View.GONE);
            // "0" and "3" hide both domain and org rows, "2" hides domain and lets checkUserType
            // decide the org name row, "1" leaves both to checkUserType; any other code hides
            // nothing.
            switch (userType) {
                case "0":
                    layoutDomain.setVisibility(View.GONE);
                    layoutOrg.setVisibility(View.GONE);
                    break;
                case "3":
                    layoutDomain.setVisibility(View.GONE);
                    layoutOrg.setVisibility(View.GONE);
                    break;
                case "2":
                    layoutDomain.setVisibility(View.GONE);
                    checkUserType();
                    break;
                case "1":
                    checkUserType();
                    break;
            }
        }
    }

    private void switchStuType() {
        // checkInput reads the student type, not row visibility, so running it before the rows
        // change gives the same result.
        checkInput();
        // Type "1" shows the visit date and hides student number, ID card, sign date and the
        // camera row. Any other type shows those and hides the visit date. The label above the
        // class list changes with it.
        if (stu.getStuType().equals("1")) {
            layoutStuNum.setVisibility(View.GONE);
            layoutIdCard.setVisibility(View.GONE);
            layoutSignDate.setVisibility(View.GONE);
            layoutVisitDate.setVisibility(View.VISIBLE);
            layoutCamera.setVisibility(View.GONE);
            textClassType.setText("意向班级");
        } else {
            layoutStuNum.setVisibility(View.VISIBLE);
            layoutIdCard.setVisibility(View.VISIBLE);
            layoutSignDate.setVisibility(View.VISIBLE);
            layoutVisitDate.setVisibility(View.GONE);
            textClassType.setText("班级");
            layoutCamera.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doBusiness() {
        // Starts loading the pick lists the dialogs and checkUserType depend on.
        checkDictionary();
    }

    /**
     * Created lazily on the first granted recording request and released in onDestroy.
     */
    private SpeechHelper2 speechUtil;
    /**
     * Set by each mic click just before startSpeech. The speech callback reads it when the result
     * arrives, so text goes to whichever field's mic was tapped last.
     */
    private int voiceEditTextId;

    /*
    * 初始化语音识别
    * */
    private void initSpeech() {
        // Recognized text is appended to what the field already holds, never replacing it. The
        // combined text is then passed to StringLengthUtils.truncate with a limit per field:
        // student number 40, ID card 18, name 10, phone 11.
        speechUtil = new SpeechHelper2(mContext, new SpeechHelper2.OnResultListener() {
            @Override
            public void onResult2(String filterResult) {
                EditText editText = findViewById(voiceEditTextId);
                String textBefore = editText.getText() + filterResult;
                switch (voiceEditTextId) {
                    case R.id.edit_stu_num:
                        textBefore = StringLengthUtils.truncate(textBefore, 40);
                        break;
                    case R.id.edit_idCard:
                        textBefore = StringLengthUtils.truncate(textBefore, 18);
                        break;
                    case R.id.edit_stu_name:
                        textBefore = StringLengthUtils.truncate(textBefore, 10);
                        break;
                    case R.id.edit_telphone:
                        textBefore = StringLengthUtils.truncate(textBefore, 11);
                }
                // Focus is requested before setText, and the cursor goes to the end so that
                // further typing or speech continues after the new text.
                editText.requestFocus();
                editText.setText(textBefore);
                editText.setSelection(textBefore.length());

            }
        });
    }

    private void checkDictionary() {
        // Resource and purpose lists go through TypeCache.fetchTypes each time. The domain and org
        // chain runs only while no domain list is cached, so once it is cached, later calls skip
        // the network.
        TypeCache.fetchTypes("infoResource");
        TypeCache.fetchTypes("purposeType");
        if (TypeCache.getTypes("domain") != null) {
            return;
        }
        // Loads the domain list, flattens it into single domains, then asks for each domain's org
        // list with the domain's type code as parent. Each org list reaches onNext separately, and
        // onComplete runs once after all of them, when checkUserType can apply its hiding rules.
        TeacherApi.getInstance()
                .getBasTypes("domain", null)
                .flatMap(toBasTypes -> Observable.fromIterable(toBasTypes))
                .flatMap(domainType -> TeacherApi.getInstance().getBasTypes("org", domainType.getTypeCode()))
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<List<BasTypeVO>>(mContext) {

                    private void saveTypes(List<BasTypeVO> types) {

                    }

                    @Override
                    public void onNext(List<BasTypeVO> basTypeVOS) {
                        saveTypes(basTypeVOS);
                    }

                    @Override
                    public void onComplete() {
                        checkUserType();
                    }
                });
    }

    /**
     * Does nothing until the domain list is cached. The org rule waits for the org list of stu's
     * domain as well, which is missing while no domain is chosen.
     */
    private void checkUserType() {
        if (TypeCache.getTypes("domain") == null) {
            return;
        }
        List<BasTypeVO> orgs = TypeCache.getTypes("org" + stu.getDomain());
        if ("2".equals(userType)) {
            if (orgs != null && orgs.size() == 1) {
                layoutOrgName.setVisibility(View.GONE);
            }
        }
        if ("3".equals(userType)) {
            if (TypeCache.getTypes("domain").size() == 1) {
                layoutDomain.setVisibility(View.GONE);
                if (orgs != null && orgs.size() == 1) {
                    layoutOrgName.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stu_add, menu);
        // The list shortcut is shown only in add mode.
        menu.findItem(R.id.action_view).setVisible(!isEdit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view) {
            // Opens the student list filtered to this student's type; super still runs for the
            // base handling of other items.
            StudentListActivity.start(mContext, stu.getStuType());
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.text_class,
            R.id.layout_camera,
            R.id.text_visit_date,
            R.id.button_save,
            R.id.text_resource,
            R.id.text_sign_date,
            R.id.text_purpose,
            R.id.image_idCard_voice,
            R.id.image_num_voice,
            R.id.image_name_voice,
            R.id.image_tel_voice,
            R.id.text_domain_name,
            R.id.text_org_name,
            R.id.radio_sex_man,
            R.id.radio_sex_girl})
    public void onClick(View view) {
        // Runs for every bound click, so the keyboard never covers the dialog, picker or screen
        // that opens next.
        KeyboardUtils.hideKeyboard(mActivity);
        switch (view.getId()) {
            case R.id.button_save:
                //确定并保存到服务器
                saveStudent();
                break;
            case R.id.layout_camera:
                openOcr();
                break;
            case R.id.text_sign_date:
                openDatePickerDialog(textSignDate);
                break;
            case R.id.text_visit_date:
                openDatePickerDialog(textVisitDate);
                break;
            case R.id.image_idCard_voice:
                voiceEditTextId = R.id.edit_idCard;
                startSpeech();
                break;
            case R.id.image_num_voice:
                voiceEditTextId = R.id.edit_stu_num;
                startSpeech();
                break;
            case R.id.image_name_voice:
                voiceEditTextId = R.id.edit_stu_name;
                startSpeech();
                break;
            case R.id.image_tel_voice:
                voiceEditTextId = R.id.edit_telphone;
                startSpeech();
                break;
            // Sex codes are "0" for man and "1" for girl, as StudentVO.isMan and the lists read them.
            case R.id.radio_sex_man:
                stu.setSex("0");
                break;
            case R.id.radio_sex_girl:
                stu.setSex("1");
                break;
            case R.id.text_resource:
                openResourceDialog();
                break;
            case R.id.text_purpose:
                openPurposeDialog();
                break;
            case R.id.text_class:
                // The chooser gets the classes already picked plus stu's domain and org, and
                // returns one class under PlanClassListActivity.RC_PLAN_CLASS.
                PlanClassListActivity.start(mActivity, adapter.getData(), stu.getDomain(), stu.getOrgId());
                break;
            case R.id.text_org_name:
                openOrgDialog();
                break;
            case R.id.text_domain_name:
                openDomainDialog();
                break;
        }

    }

    private void startSpeech() {
        // Permission is requested on every mic tap. On denial nothing happens. On grant the helper
        // is built once, and the flag passed is true for every field except the name.
        new RxPermissions(this)
                .request(new String[]{"android.permission.RECORD_AUDIO"})
                .as(bindLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (speechUtil == null) {
                                initSpeech();
                            }
                            speechUtil.startListening(voiceEditTextId != R.id.edit_stu_name);
                        }
                    }
                });
    }

    /*
    * 保存学员到服务器
    * */
    private void saveStudent() {
        // Only the typed fields and the class list are copied here. Sex, dates, resource, purpose,
        // domain and org already sit in stu, set when they were picked. The save button reaches
        // this only while checkInput keeps it clickable.
        stu.setStuName(editStuName.getText().toString());
        stu.setStuNo(editStuNum.getText().toString());
        stu.setIdCard(editIdCard.getText().toString());
        stu.setTelphone(editTelphone.getText().toString());
        stu.setPlanclasses(adapter.getData());
        TeacherApi.getInstance()
                .saveStudent(stu)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver<StudentVO>(mContext) {
                    @Override
                    public void onNext(StudentVO studentVO) {
                        onSaved(studentVO);
                    }

                    public void onSaved(StudentVO studentVO) {
                        // Edit mode hands the server's copy back under "studentVO", the key the
                        // caller of startForResult reads. Add mode opens the detail screen with
                        // that copy and closes this one.
                        if (isEdit) {
                            Intent intent = new Intent();
                            intent.putExtra("studentVO", studentVO);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        } else {
                            StudentDetailActivity.start(mContext, null, studentVO);
                            finish();
                        }
                    }


                    @Override
                    public void onComplete() {
                        // Replaces stu with an empty student that keeps only the type, then
                        // refills the form from it.
                        stu = new StudentVO(stu.getStuType());
                        updateStudentInfo();
                    }
                });
    }

    private void openOrgDialog() {
        // The domain check uses the shown text, not stu's domain code. The org list is cached
        // under "org" plus the domain code, for example domain "D1" uses "orgD1"; if it is
        // missing, loading starts and the user must tap again.
        if (TextUtils.isEmpty(textDomainName.getText())) {
            DialogUtil.showMessage("请先选择所属区域");
            return;
        }
        if (TypeCache.getTypes("org" + stu.getDomain()) == null) {
            checkDictionary();
            return;
        }
        basTypeDialog.setTitle("选择所属校区")
                .setData(TypeCache.getTypes("org" + stu.getDomain()))
                .setOnDialogClick(new BasTypeDialog.OnDialogClickListener() {
                    @Override
                    public void onItemSelected(BasTypeVO vo) {
                        // Picking the org already set changes nothing. A different org updates
                        // name and id and empties the class list, since the chooser was given the
                        // previous org.
                        if (!vo.getTypeCode().equals(stu.getOrgId())) {
                            textOrgName.setText(vo.getTypeName());
                            stu.setOrgName(vo.getTypeName());
                            stu.setOrgId(vo.getTypeCode());
                            resetPlanClass();
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
    }

    private void resetPlanClass() {
        // Replaces the list with a new empty one, dropping every class picked so far.
        adapter.setNewData(new ArrayList<>());
    }

    private void openDomainDialog() {
        // With no cached domains, loading starts and the dialog does not open; the user taps again
        // once the list has arrived.
        if (TypeCache.getTypes("domain") == null) {
            checkDictionary();
            return;
        }
        basTypeDialog.setTitle("选择所属区域")
                .setData(TypeCache.getTypes("domain"))
                .setOnDialogClick(new BasTypeDialog.OnDialogClickListener() {
                    @Override
                    public void onItemSelected(BasTypeVO vo) {
                        // The name is always shown. A changed code also clears the org text, which
                        // fires the watcher and disables saving until an org is picked again, and
                        // it empties the class list.
                        textDomainName.setText(vo.getTypeName());
                        //如果区域有改变，
                        if (!vo.getTypeCode().equals(stu.getDomain())) {
                            textOrgName.setText("");
                            stu.setDomain(vo.getTypeCode());
                            stu.setDomainName(vo.getTypeName());
                            resetPlanClass();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    private void openResourceDialog() {
        // Same loading rule as the domain picker: a missing list starts loading and returns
        // without opening the dialog.
        if (TypeCache.getTypes("infoResource") == null) {
            checkDictionary();
            return;
        }
        basTypeDialog.setTitle("选择信息来源")
                .setData(TypeCache.getTypes("infoResource"))
                .setOnDialogClick(new BasTypeDialog.OnDialogClickListener() {
                    @Override
                    public void onItemSelected(BasTypeVO vo) {
                        // Both the code and the display name go into stu. The text change reruns
                        // checkInput.
                        textResource.setText(vo.getTypeName());
                        stu.setInfoResource(vo.getTypeCode());
                        stu.setInfoResourceName(vo.getTypeName());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();

    }

    private void openPurposeDialog() {
        // Same loading rule as the other pickers, with the list cached under "purposeType".
        if (TypeCache.getTypes("purposeType") == null) {
            checkDictionary();
            return;
        }
        basTypeDialog.setTitle("选择意向情况")
                .setData(TypeCache.getTypes("purposeType"))
                .setOnDialogClick(new BasTypeDialog.OnDialogClickListener() {
                    @Override
                    public void onItemSelected(BasTypeVO vo) {
                        // Stores code and name in stu; the changed text lets checkInput count the
                        // purpose as filled.
                        textPurpose.setText(vo.getTypeName());
                        stu.setPurposeType(vo.getTypeCode());
                        stu.setPurposeTypeName(vo.getTypeName());
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();

    }

    private void openDatePickerDialog(TextView textView) {
        // The picker opens on the date already shown, parsed as yyyy-MM-dd. Empty or unparsable
        // text throws ParseException, which is caught, so the calendar stays on today.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(textView.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. Parts are not zero-padded: month
                // 0 and day 7 produce "-1-7" after the year.
                String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                textSignDate.setText(date);
                textVisitDate.setText(date);
                stu.setVisitDate(date);
                stu.setSignUpDate(date);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case OcrCameraActivity.REQUEST_CODE:
                    // The camera returns a photo path, which goes to the preview screen. The
                    // preview then answers with either a redo flag, which reopens the camera, or a
                    // recognized IdCard.
                    String path = data.getStringExtra("path");
                    OcrPreviewActivity.start(mActivity, path);
                    break;
                case PlanClassListActivity.RC_PLAN_CLASS:
                    //班级界面返回
                    PlanClasses planClasses = data.getParcelableExtra("planClasses");
                    // The size before adding is the index the new class gets: with two classes
                    // already listed it lands at index 2 and the scroll targets that row.
                    int addPosition = adapter.getData().size();
                    adapter.addData(addPosition, planClasses);
                    scrollToToPosition(addPosition);
                    break;
                case OcrPreviewActivity.REQUEST_CODE:
                    boolean isRedo = data.getBooleanExtra("redo", false);
                    if (isRedo) {
                        openOcr();
                    } else {
                        IdCard idCard = data.getParcelableExtra("idCard");
                        updateFromIdCard(idCard);
                    }
                    break;
            }


        }
    }

    //滑动到添加班级的位置
    private void scrollToToPosition(int position) {
        // The scroll is posted so it runs after the list has laid out the new row; before that,
        // findViewByPosition has no view for it. The target adds the list's top, the row's top
        // inside the list and the row's height.
        CommonUtils.logEvent(TAG, "scrollToToPosition: " + position);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View linearLayout = layoutManager.findViewByPosition(position);
                scrollView.smoothScrollTo(0, recyclerView.getTop() + linearLayout.getTop() + linearLayout.getHeight());
            }
        });
    }

    /**
     * Name and ID card go into the fields only and reach stu at save. Sex is written to stu
     * directly: "男" gives "0", and any other value, null included, gives "1".
     */
    private void updateFromIdCard(IdCard idCard) {
        editStuName.setText(idCard.getName());
        if ("男".equals(idCard.getSex())) {
            radioSexMan.setChecked(true);
            stu.setSex("0");
        } else {
            radioSexGirl.setChecked(true);
            stu.setSex("1");
        }
        editIdCard.setText(idCard.getNum());
    }

    private void openOcr() {
        // Camera and storage permission are both requested. Only a granted result opens the
        // camera, whose result returns under OcrCameraActivity.REQUEST_CODE.
        new RxPermissions(this)
                .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .as(bindLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            OcrCameraActivity.start(mActivity);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; setup happens in initView and doBusiness.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_student;
    }

    private void checkInput() {
        // Six values must be non-empty: name, phone, resource, purpose, domain and org. Type "1"
        // needs only these. Every other type also needs the ID card, so a type "0" student with
        // the six filled but no ID card keeps the button off.
        boolean inputted = editStuName.getText().length() > 0
                && editTelphone.getText().length() > 0
                && textResource.getText().length() > 0
                && textPurpose.getText().length() > 0
                && textDomainName.getText().length() > 0
                && textOrgName.getText().length() > 0;
        if (stu.getStuType().equals("1")) {
            setSaveButton(inputted);
        } else {
            setSaveButton(inputted && editIdCard.getText().length() > 0);
        }
    }

    private void setSaveButton(boolean enable) {
        // Saving is gated by clickability and the background drawable alone; the button stays
        // enabled, so gray means not clickable and green means clickable.
        buttonSave.setClickable(enable);
        if (enable) {
            buttonSave.setBackgroundResource(R.drawable.bg_material_button_green);
        } else {
            buttonSave.setBackgroundResource(R.drawable.bg_material_button_gray);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if a recording permission was ever granted, hence the null check
        // before release.
        if (speechUtil != null) {
            speechUtil.release();
        }
    }
}
