// Stand-in for iFlytek MSC's RecognizerDialog (vendor SDK, not served; no microphone or speech
// service here): a dialog where the words are typed instead of spoken. "完成" delivers the text to
// the listener as one final dictation result in the service's JSON form; empty text gives the
// SDK's "no speech" error (10118).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;
    private final EditText input;
    private int sn;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        setTitle("语音输入");
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(context);
        hint.setText("请说话（在此输入要识别的文字）");
        root.addView(hint);
        input = new EditText(context);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button done = new Button(context);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDictation();
            }
        });
        root.addView(done);
        setContentView(root);
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        input.setText("");
        super.show();
    }

    private void finishDictation() {
        String text = input.getText().toString().trim();
        dismiss();
        if (listener == null) {
            return;
        }
        if (text.isEmpty()) {
            listener.onError(new SpeechError(10118, "您好像没有说话哦"));
            return;
        }
        try {
            JSONObject word = new JSONObject().put("w", text).put("sc", 0);
            JSONObject segment = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject()
                    .put("sn", ++sn)
                    .put("ls", true)
                    .put("bg", 0)
                    .put("ed", 0)
                    .put("ws", new JSONArray().put(segment));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(20999, e.getMessage()));
        }
    }
}
