/*
 * A header view for one student. It inflates its own layout into itself and shows the student
 * type, gender icon, name, phone number and avatar. setStudent fills all of these from a
 * StudentVO; the avatar uses a default drawable if loading fails.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.lss.teacher.R;

public class StudentHeadView extends FrameLayout {

    private ImageView imageAvatar;
    private TextView textStuName;
    private ImageView imageSex;
    private TextView textStuType;
    private TextView textTelphone;

    public StudentHeadView(Context context) {
        this(context, null);
    }

    public StudentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout directly, so findViewById works
        // right after.
        LayoutInflater.from(context).inflate(R.layout.view_student_head,this);
        imageAvatar = (ImageView) findViewById(R.id.image_avatar);
        textStuName = (TextView) findViewById(R.id.text_stu_name);
        imageSex = (ImageView) findViewById(R.id.image_sex);
        textStuType = (TextView) findViewById(R.id.text_stu_type);
        textTelphone = (TextView) findViewById(R.id.text_telphone);
    }

    /**
     * student must be non-null; every field is overwritten on each call, so the view can be
     * reused.
     */
    public void setStudent(StudentVO student){
        // Official students show as "成交学员"; all others show as "意向学员".
        if (student.isOfficial()){
            textStuType.setText("成交学员");
        }else {
            textStuType.setText("意向学员");
        }
        if (student.isMan()){
            imageSex.setImageResource(R.drawable.ic_sex_man);
        }else{
            imageSex.setImageResource(R.drawable.ic_sex_gril);
        }
        textStuName.setText(student.getStuName());
        textTelphone.setText("手机号："+student.getTelphone());

        // Falls back to the default circle avatar when the photo cannot be loaded.
        ImageLoader.getInstance().loadImageWithError(imageAvatar,student.getPhoto(), R.mipmap.ic_man_circle);

    }



}
