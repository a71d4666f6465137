/*
 * Shows one student's profile as a compound view. The constructor inflates view_student_info into
 * this FrameLayout and keeps references to its rows and labels. setStudent then fills every label
 * and switches row visibility between an official student and one who is not.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.lss.teacher.R;

public class StudentInfoView extends FrameLayout {
    private StudentHeadView studentHead;
    private LinearLayout layoutSummary;
    private LinearLayout layoutAskTime;
    private TextView textAskTime;
    private LinearLayout layoutIdNum;
    private TextView textIdNum;
    private LinearLayout layoutSignTime;
    private TextView textSignTime;
    private TextView textSource;
    private TextView textPurpose;
    private LinearLayout layoutClass;
    private LinearLayout layoutStuNum;
    private TextView textStuNum;
    private TextView textClass;
    private TextView textArea;
    private TextView textOrgName;
    private TextView textClassType;

    public StudentInfoView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this as root attaches the layout directly, so the findViewById calls that
     * follow search inside it. The layout must contain every id used here, because setStudent
     * dereferences each field.
     */
    public StudentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_student_info, this);
        studentHead = (StudentHeadView) findViewById(R.id.student_head);
        layoutSummary = (LinearLayout) findViewById(R.id.layout_summary);
        layoutAskTime = (LinearLayout) findViewById(R.id.layout_ask_time);
        textAskTime = (TextView) findViewById(R.id.text_ask_time);
        layoutIdNum = (LinearLayout) findViewById(R.id.layout_id_num);
        textIdNum = (TextView) findViewById(R.id.text_id_num);
        layoutSignTime = (LinearLayout) findViewById(R.id.layout_sign_time);
        textSignTime = (TextView) findViewById(R.id.text_sign_time);
        textSource = (TextView) findViewById(R.id.text_source);
        textPurpose = (TextView) findViewById(R.id.text_purpose);
        layoutClass = (LinearLayout) findViewById(R.id.layout_class);
        layoutStuNum = (LinearLayout) findViewById(R.id.layout_stu_num);
        textStuNum = (TextView) findViewById(R.id.text_stu_num);
        textClass = (TextView) findViewById(R.id.text_class);
        textArea = (TextView) findViewById(R.id.text_area);
        textOrgName = (TextView) findViewById(R.id.text_org_name);
        textClassType = (TextView) findViewById(R.id.text_class_type);
    }

    /**
     * The student must not be null, as it is used at once. Visibility only decides which rows
     * show; every label is still assigned below, so hidden rows also hold current values.
     */
    public void setStudent(StudentVO student) {
        studentHead.setStudent(student);
        // Official students show the ID number, student number and sign-up date, and the class row
        // is labelled as their class. Others show only the visit date, and the row is labelled as
        // the intended class.
        if (student.isOfficial()) {
            layoutAskTime.setVisibility(GONE);
            layoutIdNum.setVisibility(VISIBLE);
            layoutStuNum.setVisibility(VISIBLE);
            layoutSignTime.setVisibility(VISIBLE);
            textClassType.setText("班级");
        } else {
            layoutAskTime.setVisibility(VISIBLE);
            layoutIdNum.setVisibility(GONE);
            layoutStuNum.setVisibility(GONE);
            layoutSignTime.setVisibility(GONE);
            textClassType.setText("意向班级");
        }
        textSource.setText(student.getInfoResourceName());
        textPurpose.setText(student.getPurposeTypeName());
        textIdNum.setText(student.getIdCard());
        textSignTime.setText(student.getSignUpDate());
        textAskTime.setText(student.getVisitDate());
        textStuNum.setText(student.getStuNo());
        // Planned class names are joined one per line, so a student in two classes gets a two-line
        // label.
        textClass.setText(CommonUtils.join(student.getPlanClassesNames(), "\n"));
        textArea.setText(student.getDomainName());
        textOrgName.setText(student.getOrgName());
    }
}
