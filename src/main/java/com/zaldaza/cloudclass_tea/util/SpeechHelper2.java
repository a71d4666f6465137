/*
 * Runs one iFlytek cloud dictation session behind a dialog. The constructor builds the recognizer,
 * its dialog and one reusable toast; startListening clears earlier text, sets the recognizer
 * parameters and shows the dialog, whose listener hands each JSON result fragment to parseResult.
 * Each fragment's words are stored in resultMap under the fragment's "sn" value, and the joined
 * text of all fragments is passed to OnResultListener.onResult2 once, when the last fragment
 * arrives. release must come last, because it nulls the toast and dialog that the other methods
 * use.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechHelper2 {
    //语音识别对象
    private SpeechRecognizer recognizer;
    //语音识别交互UI
    private RecognizerDialog recognizerDialog;
    private Toast toast;
    private OnResultListener listener;

    /**
     * LinkedHashMap keeps insertion order, so joining the values follows arrival order; a repeated
     * sn replaces its earlier text in place instead of appending.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    public SpeechHelper2(Context context,OnResultListener listener) {
        // initListener is a field initialiser, and field initialisers run before the constructor
        // body, so it is already set here even though it is declared further down.
        this.recognizer = SpeechRecognizer.createRecognizer(context,initListener);
        this.recognizerDialog = new RecognizerDialog(context, initListener);
        // A single Toast is reused by showToast, so each new message replaces the one on screen
        // instead of queueing behind it.
        this.toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
        this.listener = listener;
    }

    /**
     * 语音听写回调
     */
    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            String result = parseResult(recognizerResult);
            // Every fragment is parsed and stored even when it is not the last, so the one
            // callback at isLast sees the whole utterance.
            if (isLast&&listener!=null) listener.onResult2(result);
        }

        /**
         * 返回错误信息
         */
        @Override
        public void onError(SpeechError speechError) {
            showToast("语音识别出错，请重试");
        }
    };

    /**
     * 初始化语音识别监听器
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            Log.d("SpeechUtil", "SpeechRecognizer init() code = " + i);
            // Any non-zero init code is reported to the user; 0 passes with only the log line.
            if (i != 0) {
                showToast("初始化失败，请重试");
            }
        }
    };

    /**
     * 开始语音识别
     */
    public void startListening(boolean needReturnAll) {
        //移除上次识别结果
        resultMap.clear();
        //设置参数
        configureParams(needReturnAll);
        //显示识别交互UI
        recognizerDialog.setListener(recognizerListener);
        recognizerDialog.show();
        //显示提示信息
        showToast("请开始说话…");
    }

    /**
     * 配置语音识别的各个参数
     */
    public void configureParams(boolean needReturnAll) {
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置识别引擎为云端
        recognizer.setParameter("engine_type", "cloud");
        // 设置返回结果为json格式
        recognizer.setParameter("result_type", "json");
        // 设置识别语言为中文
        recognizer.setParameter("language", "zh_cn");
        // 设置方言为普通话
        recognizer.setParameter("accent", "mandarin");
        // 设置是否需要所有连续结果返回
        recognizer.setParameter("nunum", needReturnAll ? "1" : "0");
        // 设置语音前端静音检测时长（毫秒）
        recognizer.setParameter("vad_bos", "4000");
        // 设置语音后端静音检测时长（毫秒）
        recognizer.setParameter("vad_eos", "1000");
        // 设置识别结果是否带标点，0表示不带，1表示带
        recognizer.setParameter("asr_ptt", "0");
    }

    /**
     * The result string is parsed twice, once for words and once for sn; if it is not valid JSON,
     * sn stays null and the text is stored under the null key, which a HashMap accepts.
     */
    private String parseResult(RecognizerResult recognizerResult) {
        //解析语音识别监听器返回结果
        String result = parseJsonWords(recognizerResult.getResultString());

        //获取本次返回结果的id(sn)
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //根据sn值将本次结果插入到总结果映射集合中，并按顺序拼接语音识别结果
        resultMap.put(sn, result);
        StringBuilder sb = new StringBuilder();
        for (String key : resultMap.keySet()) {
            sb.append(resultMap.get(key));
        }
        // Spaces are removed after joining, e.g. stored fragments "ab c" and "d" give "abcd".
        return sb.toString().replace(" ","");
    }

    /**
     * json数据格式解析
     * 语音识别监听返回的是json数据，我们要获取{"sn": 1, "ls": false, "bg": 0, "ed": 0, "ws": [{"bg": 0, "cw": [{"w": "你好", "sc": 0}]}]}"w"的值
     * 方法：使用JSONTokener解析json数据，再提取"w"对应的值，使用StringBuffer将拆分的字符拼接为字符串并返回。
     */
    private String parseJsonWords(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 of each cw array is read, so any alternative candidates for a word
                // are ignored.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            // Any exception, such as a missing ws, cw or w key, ends the loop early, and the words
            // appended so far are returned, possibly none.
            e.printStackTrace();
        }
        return ret.toString();
    }

    private void showToast(String msg) {
        toast.setText(msg);
        toast.show();
    }

    public void release() {
        // The session is cancelled before the recognizer is destroyed; after this call the
        // instance cannot be reused.
        recognizer.cancel();
        recognizer.destroy();
        toast.cancel();
        recognizerDialog.dismiss();
        toast = null;
        recognizerDialog = null;
    }


    public interface OnResultListener {
        void onResult2(String result);
    }
}
