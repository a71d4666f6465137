/*
 * Full-screen editor for a short-answer quiz. It starts with the quiz's current answer and, when
 * shown, focuses the text field and raises the keyboard. Save passes the typed text to the
 * callback and closes the dialog. Close dismisses the dialog without saving. The window fills the
 * screen from the top and resizes for the keyboard.
 */
package com.zaldaza.android.exam.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldaza.android.exam.model.ShortQuiz;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass.SelectionCallback;

public class ShortAnswerDialog extends AlertDialog{
    private LinearLayout layoutContent;
    private ImageView imageClose;
    private EditText editTextContent;
    private Button buttonSave;
    private SelectionCallback<String> saveCallback;
    private ShortQuiz quiz;

    public ShortAnswerDialog(Context context, ShortQuiz quiz, SelectionCallback<String> saveCallback) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // The context is cast to Activity, so the dialog must be built from an Activity context.
        // Any other context fails with a ClassCastException here.
        setOwnerActivity((Activity)context);
        this.quiz = quiz;
        this.saveCallback = saveCallback;
        init(context);
    }

    private void init(Context context){
        View root = LayoutInflater.from(context).inflate(AppResources.Layout2.quiz_view_short_answer,null);
        layoutContent = (LinearLayout) root.findViewById(AppResources.Id.layout_content);
        imageClose = (ImageView) root.findViewById(AppResources.Id.image_close);
        editTextContent = (EditText) root.findViewById(AppResources.Id.edit_text_content);
        buttonSave = (Button) root.findViewById(AppResources.Id.button_save);
        editTextContent.setText(quiz.getAnswer());

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuiz();
                dismiss();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setView(root);
        // Focus and keyboard are requested in the show listener because the field can only take
        // input focus once the dialog is on screen.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editTextContent.requestFocus();
                KeyboardUtils.showSoftInput(getContext(),editTextContent);
            }
        });
        Window window = getWindow();
        // The keyboard is kept visible and the window is resized instead of panned, so the edit
        // area and save button stay above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);

    }

    /**
     * With no callback, the typed text is discarded. An empty field is passed on as "".
     */
    private void saveQuiz(){
        if(saveCallback!=null){
            String content = editTextContent.getText().toString();
            saveCallback.onSelected(content);
        }
    }
}
