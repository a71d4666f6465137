/*
 * Press-and-hold voice recording button. Pressing starts the supplied VoiceRecorder and shows a
 * dialog with a level image and the elapsed seconds, and sliding up marks the take canceled.
 * Releasing deletes the file when the take is canceled or under one second, and otherwise passes
 * its path and rounded length to the RecordListener. A background thread adds 0.1 s per 100 ms
 * sleep and, while not canceled, samples the amplitude and messages a main-thread Handler, which
 * redraws the dialog and ends the take at maxTime. recordState, recordeTime, voiceValue and
 * isCanceled are shared by the touch handler, that thread and the Handler.
 */
package com.zaldaza.cloudclass_tea.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.VoiceRecorder;
import com.zaldaza.lss.teacher.R;

/**
 * 录制音频Button
 */

public class RecordButton extends AppCompatButton {

    /**
     * Compared with recordeTime in seconds when the finger is lifted; shorter non-canceled takes
     * are deleted.
     */
    private static final int MIN_RECORD_TIME = 1; // 最短录音时间
    private static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Request code for the permission request in onTouchEvent; its result is not handled in this
     * class.
     */
    private static final int RC_RECORD = 0x464;
    private static final int RECORD_ON = 1; //正在录制
    private static final int RECORD_OFF = 0; // 没有录制
    private Dialog mRecordDialog;
    private Thread mRecordThread;
    private VoiceRecorder mAudioRecorder;
    private Context mContext;
    /**
     * RECORD_ON from press until release, cancel or the time limit; the touch handler and
     * recordHandler only stop a take while it is on.
     */
    private int recordState = RECORD_OFF;
    private float recordeTime = 0.0f;
    /**
     * Last amplitude read from the recorder; reset to 0 on each stop so the next take's dialog
     * starts at the lowest image.
     */
    private double voiceValue = 0.0;
    private ImageView dialogImg;
    private TextView dialogTextView;
    private TextView dialogDuration;
    private RecordListener listener;
    /**
     * Set by upward finger travel in ACTION_MOVE; decides on release whether the file is kept.
     */
    private boolean isCanceled = false;
    private float downY;
    /**
     * Limit in seconds, checked only in recordHandler.
     */
    private float maxTime = 60.0f;
    private boolean showText = true;
    private StateListener stateListener;


    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            recordeTime = 0.0f;
            // Each stop path sets recordState to RECORD_OFF before interrupt(), so the loop ends
            // at its next check.
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(100);
                    recordeTime += 0.1;
                    // While canceled no amplitude is read and no message is sent, so the dialog
                    // image, the duration and the maxTime check pause until the finger slides
                    // back.
                    if (!isCanceled) {
                        voiceValue = mAudioRecorder.getMaxAmplitude();
                        recordHandler.sendEmptyMessage(1);
                    }

                } catch (InterruptedException e) {
                    // Restores the interrupt flag; since recordState is already off, the loop then
                    // exits.
                    Thread.currentThread().interrupt();
                }
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setDialogImage();
            // UI线程，用于更新录音图片和录音时间
            if (recordeTime == maxTime || recordeTime > maxTime) {

                // A message queued before the touch handler stopped the take can still arrive;
                // this check keeps it from stopping twice.
                if (recordState == RECORD_ON) {
                    recordState = RECORD_OFF; // 停止录音
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    mAudioRecorder.stop();
                    mRecordThread.interrupt();
                    voiceValue = 0.0;

                    if (listener != null) {
                        listener.onRecordFinished(mAudioRecorder.getFilePath(), Math.round(recordeTime));
                    }
                    isCanceled = false;
                    if (showText) {
                        setText("按住 说话");
                    }
                }
            }
        }
    };

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    //插入stateListener，用于提示信息
    public void addStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Field initializers run before this, so showText is still true and the label is always
        // set at construction.
        if (showText) {
            setText("按住 说话");
        }
    }

    /**
     * 录音添加
     */
    public void setAudioRecord(VoiceRecorder audioRecord) {
        mAudioRecorder = audioRecord;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 显示对话框类型
     *
     * @param type 0：正常录制，1：手指上滑，取消录制，2：录制时间过短
     */
    private void showVoiceDialog(int type) {
        // The dialog and its three views are built on first use and then reused for every type.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext, R.style.DialogStyle);
            mRecordDialog.setContentView(R.layout.chat_record_voice_dialog);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_text);
            dialogDuration = (TextView) mRecordDialog.findViewById(R.id.record_dialog_duration);
        }
        switch (type) {
            case 0: // 正常录制
            // Any type other than 1 or 2 gets the normal-recording look.
            default:
                dialogImg.setImageResource(R.drawable.chat_record_animate_01);
                dialogTextView.setText("向上滑动可取消录音");
                if(showText) {
                    setText("松开手指 完成录音");
                }
                if(stateListener != null){
                    stateListener.onHint("松开手指 完成录音");
                }
                break;

            case 1: // 取消录制
                dialogImg.setImageResource(R.drawable.chat_record_cancel);
                dialogTextView.setText("松开手指可取消录音");
                if(showText) {
                    setText("松开手指 取消录音");
                }
                if(stateListener != null){
                    stateListener.onHint("松开手指 取消录音");
                }
                break;

            case 2: // 录制时间过短
                dialogImg.setImageResource(R.drawable.chat_recordvoice_to_short);
                dialogTextView.setText("时间太短  录音失败");
                if(stateListener != null){
                    stateListener.onHint("时间太短  录音失败");
                }
                // The short-time dialog closes itself after 1000 ms.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecordDialog.dismiss();
                    }
                }, 1000);
                // 录音不够时间，录音失败
                break;
        }
        dialogTextView.setTextSize(14);
        mRecordDialog.show();
    }

    private void callRecordTimeThread() {
        // A new thread is made for each take, since a Thread can be started only once.
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    private void setDialogImage() {
        // Example: an amplitude of 1500 falls between 1400 and 1600 and shows image 05; anything
        // below 600 shows image 01.
        if (voiceValue < 600.0) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_02);
        } else if (voiceValue > 1000.0 && voiceValue < 1200) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_03);
        } else if (voiceValue > 1200.0 && voiceValue < 1400) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_04);
        } else if (voiceValue > 1400.0 && voiceValue < 1600) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_05);
        } else if (voiceValue > 1600.0 && voiceValue < 1800) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_06);
        } else if (voiceValue > 1800.0 && voiceValue < 2000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_07);
        } else if (voiceValue > 2000.0 && voiceValue < 3000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_08);
        } else if (voiceValue > 3000.0 && voiceValue < 4000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_09);
        } else if (voiceValue > 4000.0 && voiceValue < 6000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_10);
        } else if (voiceValue > 6000.0 && voiceValue < 8000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_11);
        } else if (voiceValue > 8000.0 && voiceValue < 10000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_12);
        } else if (voiceValue > 10000.0 && voiceValue < 12000) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_13);
        } else if (voiceValue > 12000.0) {
            dialogImg.setImageResource(R.drawable.chat_record_animate_14);
        }
        // Rounded to whole seconds, so 1.4 s shows as 1s and 1.5 s as 2s.
        dialogDuration.setText(Math.round(recordeTime) + "s");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both permissions are checked on every touch; if either is missing the event is consumed
        // and only a request is made.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 手指按下按钮
                    // A second press while recording is ignored.
                    if (recordState != RECORD_ON) {
                        showVoiceDialog(0);
                        downY = event.getY();
                        // Without a recorder the dialog still shows, but recordState stays
                        // RECORD_OFF and no timing thread starts.
                        if (mAudioRecorder != null) {
                            mAudioRecorder.prepare();
                            // recordState is set before start() and the thread, so the loop sees
                            // RECORD_ON from its first check.
                            recordState = RECORD_ON;
                            mAudioRecorder.start();
                            callRecordTimeThread();
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE: // 手指移动
                    float currentY = event.getY();
                    if (recordState == RECORD_ON) {
                        // Upward travel over 50 px cancels and under 20 px resumes, and between
                        // them the state is kept. Example: down at 300, moving to 240 is 60 px,
                        // canceled; back to 285 is 15 px, resumed.
                        if (downY - currentY > 50) {
                            isCanceled = true;
                            showVoiceDialog(1);
                        }
                        if (downY - currentY < 20) {
                            isCanceled = false;
                            showVoiceDialog(0);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP: // 手指松开
                    if (recordState == RECORD_ON) {
                        // Turned off first so the timing thread and any queued Handler message
                        // stop acting on this take.
                        recordState = RECORD_OFF; // 停止录音
                        if (mRecordDialog.isShowing()) {
                            mRecordDialog.dismiss();
                        }
                        mAudioRecorder.stop();
                        mRecordThread.interrupt();
                        voiceValue = 0.0;

                        // A canceled take is deleted whatever its length.
                        if (isCanceled) {
                            mAudioRecorder.delete();
                        } else {
                            //判断时间长短
                            if (recordeTime < MIN_RECORD_TIME) {
                                showVoiceDialog(2);
                                mAudioRecorder.delete();
                            } else {
                                if (listener != null) {
                                    listener.onRecordFinished(mAudioRecorder.getFilePath(), Math.round(recordeTime));
                                }
                            }
                        }
                        isCanceled = false;
                        if (showText) {
                            setText("按住 说话");
                        }
                    }
                    // Runs on every release, recording or not, so the next take's dialog starts at
                    // 0s.
                    dialogDuration.setText("0s");
                    break;
                // Gesture taken away by the system. An active recording is stopped and its file
                // is always deleted, whatever its length.
                case MotionEvent.ACTION_CANCEL:
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    if (recordState == RECORD_ON) {
                        recordState = RECORD_OFF; // 停止录音
                        mAudioRecorder.stop();
                        mRecordThread.interrupt();
                        mAudioRecorder.delete();
                    }
                    voiceValue = 0.0;

                    isCanceled = false;
                    if (showText) {
                        setText("按住 说话");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The context is cast to Activity, so a button in any other context throws
            // ClassCastException here.
            ActivityCompat.requestPermissions((Activity) getContext(), permissions, RC_RECORD);
            return true;
        }
        return true;
    }


    /**
     * 录音完成回调
     */
    public interface RecordListener {
        /**
         * time is the take length in whole seconds, rounded from recordeTime.
         */
        void onRecordFinished(String path, int time);
    }

    public interface StateListener{
        /**
         * Gets the hint for each dialog type, including the short-time message that is never put
         * on the button, whether or not showText is set.
         */
        void onHint(String hint);
    }
}
