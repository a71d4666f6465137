/*
 * Binds ExamInfo entries to exam rows and picks one of two forms by whether the id is empty. One
 * form is a placeholder row saying there is no test. The other is a full row with chapter,
 * knowledge name, a position counter and an optional time limit. Type "1" switches the label and
 * icons to the in-class set. Full rows register the view-paper button as a child click target
 * through addOnClickListener.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.text.Html;

import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class ExamAdapter extends AdapterListeners<ExamInfo, BaseViewHolder> {
    public ExamAdapter(List<ExamInfo> list) {
        super(R.layout.item_class_example, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamInfo examInfo) {
        // When CommonUtils.isEmpty reports the id, the row becomes a "no test" placeholder. Every
        // view the other branch sets is cleared or hidden here, because holders are reused between
        // rows.
        if (CommonUtils.isEmpty(examInfo.getId())) {
            // The placeholder icon defaults to the after-class blue one and switches to the
            // in-class blue one for type "1".
            int icon = R.drawable.ic_afterclass_topic_blue;
            if ("1".equals(examInfo.getType())) icon = R.drawable.ic_class_topic_blue;
            holder.setText(R.id.content_title, "亲，当前没有测验")
                    .setVisible(R.id.textView_to_answer, false)
                    .setVisible(R.id.text_type, false)
                    .setText(R.id.chapter_name, "")
                    .setVisible(R.id.text_exam_number, false)
                    .setText(R.id.content_status, "")
                    .setText(R.id.content_time, "")
                    .setImageResource(R.id.example_image, icon);
        } else {
            holder.setText(R.id.textView_to_answer, "查看试卷");
            int position = holder.getAdapterPosition();
            // The counter is 1-based and uses getItemCount(): the third of five rows shows "3/5".
            String number = (position + 1) + "/" + getItemCount();

            int icon = R.drawable.ic_afterclass_topic_blue;
            // Icons alternate blue and green by the parity of holder.getAdapterPosition(). Type "1" picks the
            // in-class variants.
            if (holder.getAdapterPosition() % 2 == 0) {
                if ("1".equals(examInfo.getType())) icon = R.drawable.ic_class_topic_blue;
            } else {
                if ("1".equals(examInfo.getType())) icon = R.drawable.ic_class_topic_green;
                else icon = R.drawable.ic_afterclass_topic_green;
            }

            // Only type "1" gets a time-limit text such as "限时：45分钟". Other types get an empty
            // string, which also clears text left over from a reused row.
            String style = "";
            if ("1".equals(examInfo.getType())) {
                style = "限时：" + examInfo.getTestTime() + "分钟";
            }

            holder.setText(R.id.chapter_name, examInfo.getChapterName())
                    .setText(R.id.text_type, examInfo.getType().equals("1") ? "课堂" : "课后")
                    .setText(R.id.content_title, examInfo.getKnowName())
                    .setText(R.id.content_status,Html.fromHtml(""))
                    .setText(R.id.text_exam_number, number)
                    .setVisible(R.id.text_type, true)
                    .setVisible(R.id.text_exam_number, true)
                    .setVisible(R.id.textView_to_answer, true)
                    .setText(R.id.content_time, style)
                    .setImageResource(R.id.example_image, icon);
            holder.addOnClickListener(R.id.textView_to_answer);
        }
    }
}
