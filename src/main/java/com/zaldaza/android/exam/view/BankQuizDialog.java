/*
 * Modal editor for one BankOption, a debit/credit entry with an amount. setAnswer copies the
 * option into the radio buttons, two cascading subject spinners and the amount field. On save, the
 * dialog writes the fields back into that same option object and runs the callback. Choosing a
 * parent subject rebuilds the child spinner from QuizHelper. The listener reads answer, so
 * setAnswer must be called before the dialog is shown.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldaza.android.exam.model.BankOption;
import com.zaldaza.android.exam.model.Subject;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.ScreenUtils;

import java.util.List;

public class BankQuizDialog extends AlertDialog {
    private QuizHelper quizHelper;
    private RadioButton radioButtonJ;
    private RadioButton radioButtonD;
    private Spinner spinnerSubject;
    private Spinner spinnerSonSubject;
    private EditText editMoney;
    private BankOption answer;
    private Callback callBack;

    public BankQuizDialog(Context context) {
        this(context, true, null);
    }

    public BankQuizDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Views come from the inflated layout here, so setAnswer can fill them right after
        // construction.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.quiz_item_fenlu_dialog, null);
        radioButtonJ = (RadioButton) view.findViewById(AppResources.id.radio_button_j);
        radioButtonD = (RadioButton) view.findViewById(AppResources.id.radio_button_d);
        spinnerSubject = (Spinner) view.findViewById(AppResources.id.spinner_subject);
        spinnerSonSubject = (Spinner) view.findViewById(AppResources.id.spinner_son_subject);
        editMoney = (EditText) view.findViewById(AppResources.id.edit_money);
        quizHelper = QuizHelper.getInstance();

        List<Subject> subjects = quizHelper.getRootSubjects();
        spinnerSubject.setAdapter(new SubjectAdapter(getContext(), subjects));
        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-reads the root list by position, which relies on it matching the order given
                // to the adapter above.
                Subject subject = quizHelper.getRootSubjects().get(position);
                List<Subject> sonSubjects = quizHelper.getSubjectsByParent(subject.getCode());
                SubjectAdapter sonAdapter = new SubjectAdapter(getContext(), sonSubjects);
                spinnerSonSubject.setAdapter(sonAdapter);
                // The child list is rebuilt on every parent change. When the parent matches the
                // answer's stored type, the child selection is re-derived from type and subType.
                if (String.valueOf(subject.getCode()).equals(String.valueOf(answer.getType()))) {
                    int sonIndex = quizHelper.indexOfSubject(answer.getType(), answer.getSubType());
                    spinnerSonSubject.setSelection(sonIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int paddingDp = ScreenUtils.dpToPx(getContext(), 24);
        // 24dp left and right, 12dp top, no bottom padding.
        setView(view, paddingDp, paddingDp / 2, paddingDp, 0);
        setTitle("编辑");
        setButton(DialogInterface.BUTTON_POSITIVE, "保存", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String money = editMoney.getText().toString();
                // Rejects an empty field or one whose parsed value, with 0D passed as the default,
                // is zero; as with any AlertDialog button, the dialog still closes, leaving answer
                // without the new values.
                if ("".equals(money) || CommonUtils.parseDouble(money, 0D) == 0) {
                    Toast.makeText(getContext(), "金额不能为零", Toast.LENGTH_SHORT).show();
                    return;
                }
                // jd "0" is the J radio (shown as 借 in BankQuizView); any other state stores "1".
                if (radioButtonJ.isChecked()) {
                    answer.setJd("0");
                } else {
                    answer.setJd("1");
                }
                Subject subject = (Subject) spinnerSubject.getSelectedItem();
                Subject sonSubject = (Subject) spinnerSonSubject.getSelectedItem();
                // Either spinner can have no selection when its subject list is empty.
                if (subject == null || sonSubject == null) {
                    Toast.makeText(getContext(), "请选择科目", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same BankOption instance given to setAnswer is changed in place, so the
                // caller's list entry sees the new values before the callback runs.
                answer.setType(subject.getCode());
                answer.setSubType(sonSubject.getCode());
                answer.setOption(money);
                if (callBack != null) callBack.callBack();
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BankQuizDialog.this.dismiss();
            }
        });


    }

    public BankQuizDialog setCallBack(Callback callBack) {
        this.callBack = callBack;
        return this;
    }

    public BankQuizDialog setAnswer(BankOption answer) {
        this.answer = answer;
        // Selecting the parent fires onItemSelected, which fills the child spinner and restores
        // subType when the parent matches the stored type.
        spinnerSubject.setSelection(quizHelper.indexOfRootSubject(this.answer.getType()));
        // Only "0" checks the J radio; every other value, null included, checks D.
        if ("0".equals(this.answer.getJd())) {
            radioButtonJ.setChecked(true);
        } else {
            radioButtonD.setChecked(true);
        }
        editMoney.setText(this.answer.getOption());
        return this;
    }

    /**
     * Spinner adapter that shows each subject's name at 14sp in both the closed and dropdown
     * views.
     */
    public class SubjectAdapter extends ArrayAdapter<Subject> {
        private static final int resId = android.R.layout.simple_spinner_dropdown_item;
        /**
         * Kept so getCount can answer 0 when the list passed in is null.
         */
        private List<Subject> objects;

        public SubjectAdapter(@NonNull Context context, List<Subject> objects) {
            super(context, resId, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TextView textView;
            // A recycled view is reused as-is; only newly inflated rows get the text size set.
            if (view == null) {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(resId, parent, false);
                textView.setTextSize(14);
            } else {
                textView = (TextView) view;
            }
            textView.setText(getItem(position).getName());
            return textView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses getView so the dropdown rows look the same as the closed spinner.
            return this.getView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return this.objects == null ? 0 : this.objects.size();
        }
    }
}
