/*
 * Lets the user type feedback of at most 140 characters and send it to the server. A TextWatcher
 * added in initView() keeps a remaining-characters counter current and trims anything past the
 * limit. The send button rejects blank input before calling TeacherApi.feedBack, and a successful
 * reply clears the box. onBackPressed() asks for confirmation while non-blank text is still in the
 * box.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

/**
 * Class 'FeedbackActivity'
 * 反馈与建议
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.text_head)
    TextView textHead;
    @BindView(R.id.edit_text_content)
    EditText editTextContent;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.button_send)
    Button buttonSend;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void processExtraData(Bundle extraData) {

    }

    @Override
    protected void initView() {
        editTextContent.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest content so that afterTextChanged can measure its length.
                text = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editTextContent.getSelectionStart();
                selectionEnd = editTextContent.getSelectionEnd();
                // The counter shows what is left: 130 typed characters give 10/140, and 141 give
                // -1/140 until the trim below runs.
                textNumber.setText(140 - text.length() + "/140");
                if (text.length() > 140) {
                    // Past the limit, the character just before the cursor, plus any selected
                    // span, is removed. For 141 characters with the cursor at the end this is
                    // delete(140, 141). setText then runs this watcher again, which redraws the
                    // counter, and the cursor is put back at 140.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    editTextContent.setText(s);
                    editTextContent.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String getViewTitle() {
        return "反馈与建议";
    }

    @Override
    public void onBackPressed() {
        // Whitespace-only text counts as empty, so the screen closes without asking.
        if (TextUtils.isEmpty(editTextContent.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            DialogUtil.showMessageWithCallback("是否放弃本次编辑的内容？", new Callback() {
                @Override
                public void callBack() {
                    // Clearing the box first makes the recursive onBackPressed() take the empty
                    // branch and close, instead of showing the prompt again.
                    editTextContent.setText("");
                    onBackPressed();
                }
            });
        }
    }

    @OnClick(R.id.button_send)
    public void onClick() {
        String content = editTextContent.getText().toString();
        // Blank or whitespace-only input is refused here, but the untrimmed content is what gets
        // sent.
        if (TextUtils.isEmpty(content.trim())) {
            Snackbar.make(rootView, "请输入内容", Snackbar.LENGTH_SHORT).show();
        } else {
            TeacherApi.getInstance().feedBack(content)
                    .as(bindLifecycle())
                    .subscribe(new LoadingObserver(mContext) {
                        @Override
                        public void onNext(Object o) {
                            onResult((BaseVO) o);
                        }

                        public void onResult(BaseVO data) {
                            Snackbar.make(rootView, "提交成功", Snackbar.LENGTH_SHORT).show();
                            // Clearing the box after success also lets the next back press leave
                            // without the discard prompt.
                            editTextContent.setText("");
                        }
                    });
        }
    }
}
