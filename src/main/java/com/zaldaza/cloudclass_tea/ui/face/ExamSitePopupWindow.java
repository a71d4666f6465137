/*
 * Confirms the exam site before face check-in: a centred, focusable popup shows the current site
 * name. Confirm opens DetectionActivity with the exam data and closes the popup, and cancel only
 * closes it. Each close runs DismissAlphaListener, which passes alpha 1.0 to the caller's
 * AlphaListener so the screen behind can return to full opacity. setListener must be called before
 * the popup can close, since that callback uses the listener without a null check.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.lss.teacher.R;

/**
 * 考点确认弹窗
 */
public class ExamSitePopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener {

    private PopupWindow popupWindow;
    private TextView examSite;
    private TextView cancel,affirm;
    private Context context;
    private ExamData examData = new ExamData();
    private AlphaListener listener;

    public ExamSitePopupWindow(Context context, ExamData examData) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_exam_site_,null);

        examSite = (TextView) view.findViewById(R.id.exam_site);
        cancel = (TextView) view.findViewById(R.id.cancel);
        affirm = (TextView) view.findViewById(R.id.affirm);

        examSite.setOnClickListener(this);
        cancel.setOnClickListener(this);
        affirm.setOnClickListener(this);

        // The final true makes the popup focusable from creation.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // The registered dismiss listener is the inner class, not this object; this object's
        // onDismiss runs only from the buttons.
        popupWindow.setOnDismissListener(new DismissAlphaListener());
        this.context = context;
        this.examData = examData;
        examSite.setText("当前考点：" + examData.getExamSiteName());
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAtLocation(anchor,Gravity.CENTER,0,0);
        popupWindow.setFocusable(true);//取得焦点
        popupWindow.setOutsideTouchable(true);//注意    要是点击外部空白处弹框消失 那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.update();//刷新状态
    }

    @Override
    public void onDismiss() {
        // Closing the popup fires DismissAlphaListener, so every button path also restores alpha.
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A click on the site name matches no case and does nothing.
        switch (v.getId()){
            case R.id.cancel:
                onDismiss();
                break;
            case R.id.affirm:
                DetectionActivity.start(context,examData);
                onDismiss();
                break;
        }
    }

    class DismissAlphaListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Fixed at 1.0f, i.e. fully opaque, whatever alpha the caller set when showing.
            listener.alpha(1.0f);
        }
    }

    public ExamSitePopupWindow setListener(AlphaListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AlphaListener {
        void alpha(float a);
    }
}
