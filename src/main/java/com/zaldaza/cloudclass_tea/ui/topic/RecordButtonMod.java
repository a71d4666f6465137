/*
 * Press-and-hold voice recorder button: pressing shows a status dialog and starts the supplied
 * AudioRecorder, sliding up marks the take for cancelling, and lifting the finger stops recording
 * and either deletes the file or hands its path and rounded length to the RecordFinishListener.
 * Each take starts a background thread that adds 0.1 s to recordSeconds every 100 ms and, unless
 * cancelled, samples the amplitude and posts to handler, which updates the volume image and ends
 * the take itself once maxSeconds is reached. recordState is read and written by the touch
 * handler, the thread and handler alike, and it is what stops the thread loop. setAudioRecord must
 * be called before use, since without a recorder a press shows the dialog but records nothing.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.lss.teacher.R;
import com.zaldaza.zybaseandroid.widget.RecordButton.AudioRecorder;

public class RecordButtonMod extends Button {
    /**
     * Both must be granted before any touch is handled; otherwise onTouchEvent requests them with
     * code 124 and consumes the event.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    private Context context;
    private Dialog dialog;
    private ImageView dialogImage;
    private TextView dialogText;
    private AudioRecorder audioRecord;

    /**
     * 1 while a take is running and 0 otherwise; the counting thread loops only while it is 1.
     */
    private int recordState = 0;
    /**
     * Elapsed seconds, built from 0.1 s steps by the counting thread and reset to 0 each time that
     * thread starts.
     */
    private float recordSeconds = 0;
    /**
     * Last amplitude sampled by the thread, read by updateVolumeIcon and reset to 0 when a take
     * ends.
     */
    private double volume = 0;
    private Thread recordThread;
    /**
     * Set while the finger is slid up past the cancel distance; a cancelled take is deleted on
     * release and is not sampled meanwhile.
     */
    private boolean cancelled = false;
    /**
     * The limit checked in handler; with 0.1 s ticks a take ends on its own after about 60 s.
     */
    private float maxSeconds = 60;

    private RecordFinishListener recordListener;
    private RecordTipListener tipListener;

    private float startY;
    /**
     * init runs in the constructor while this is still true, so setShowText(false) affects only
     * later label changes, not the first one.
     */
    private boolean showText = true;

    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            recordSeconds = 0;
            while (recordState == 1) {
                try {
                    Thread.sleep(100);
                    recordSeconds += 0.1;
                    // While cancelled, time keeps counting but no message is posted, so the icon
                    // stays on the cancel image and the automatic stop in handler cannot fire.
                    if (!cancelled) {
                        volume = audioRecord.getAmplitude();
                        // The empty message moves the icon update and the limit check onto the
                        // handler's thread, where the views can be touched.
                        handler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException ex) {
                    // The stop paths set recordState to 0 before interrupting, so after the flag
                    // is restored the loop checks recordState again and exits.
                    Thread.currentThread().interrupt();
                }
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateVolumeIcon();
            // Once recordSeconds reaches maxSeconds during a take, this stops it the way a release
            // does, but always reports the file, because cancelled takes never post here.
            if ((recordSeconds == maxSeconds || recordSeconds > maxSeconds) && recordState == 1) {
                recordState = 0;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                audioRecord.stop();
                recordThread.interrupt();
                volume = 0;
                if (recordListener != null) {
                    // Math.round gives the whole seconds, e.g. 60.04 becomes 60.
                    recordListener.onRecordFinished(audioRecord.getFilePath(), Math.round(recordSeconds));
                }
                cancelled = false;
                if (showText) {
                    setText("按住 说话");
                }
            }
        }
    };

    public RecordButtonMod(Context context) {
        super(context);
        init(context);
    }

    public RecordButtonMod(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordButtonMod(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    private void init(Context context) {
        this.context = context;
        if (showText) {
            setText("按住 说话");
        }
    }

    public void setAudioRecord(AudioRecorder audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void setRecordListener(RecordFinishListener finished) {
        this.recordListener = finished;
    }

    /**
     * Builds the dialog once on first use, then sets image and text by state: 1 is the cancel
     * prompt, 2 the too-short notice that closes itself after one second, any other value the
     * recording prompt. Every call shows the dialog again, including the repeated calls made while
     * the finger moves.
     */
    private void updateDialog(int showState) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DialogStyle);
            dialog.setContentView(R.layout.chat_record_voice_dialog);
            dialogImage = (ImageView) dialog.findViewById(R.id.record_dialog_img);
            dialogText = (TextView) dialog.findViewById(R.id.record_dialog_text);
        }
        switch (showState) {
            case 1:
                dialogImage.setImageResource(R.drawable.chat_record_cancel);
                dialogText.setText("松开手指可取消录音");
                if (showText) {
                    setText("松开手指 取消录音");
                }
                if (tipListener != null) {
                    tipListener.onTip("松开手指 取消录音");
                }
                break;
            case 2:
                dialogImage.setImageResource(R.drawable.chat_recordvoice_to_short);
                dialogText.setText("时间太短  录音失败");
                if (tipListener != null) {
                    tipListener.onTip("时间太短  录音失败");
                }
                // getHandler is the view's own handler, which exists only while the button is
                // attached to a window.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1000);
                break;
            default:
                dialogImage.setImageResource(R.drawable.chat_record_animate_01);
                dialogText.setText("向上滑动可取消录音");
                if (showText) {
                    setText("松开手指 完成录音");
                }
                if (tipListener != null) {
                    tipListener.onTip("松开手指 完成录音");
                }
                break;
        }
        dialogText.setTextSize(14);
        dialog.show();
    }

    private void startRecordThread() {
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    /**
     * Maps the amplitude to one of fourteen images in rising bands, e.g. 700 picks image 02 and
     * 2500 picks image 08.
     */
    private void updateVolumeIcon() {
        if (volume < 600) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_01);
        } else if (volume > 600 && volume < 1000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_02);
        } else if (volume > 1000 && volume < 1200) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_03);
        } else if (volume > 1200 && volume < 1400) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_04);
        } else if (volume > 1400 && volume < 1600) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_05);
        } else if (volume > 1600 && volume < 1800) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_06);
        } else if (volume > 1800 && volume < 2000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_07);
        } else if (volume > 2000 && volume < 3000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_08);
        } else if (volume > 3000 && volume < 4000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_09);
        } else if (volume > 4000 && volume < 6000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_10);
        } else if (volume > 6000 && volume < 8000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_11);
        } else if (volume > 8000 && volume < 10000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_12);
        } else if (volume > 10000 && volume < 12000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_13);
        } else if (volume > 12000) {
            dialogImage.setImageResource(R.drawable.chat_record_animate_14);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (
                ContextCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getContext(), PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED
                ) {
            // The context must be an Activity for this cast to succeed.
            ActivityCompat.requestPermissions((Activity) getContext(), PERMISSIONS, 124);
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press during a take is ignored, so no second thread is started and the
                // recorder is not started twice.
                if (recordState != 1) {
                    // 展示对话框
                    updateDialog(0);
                    // startY anchors the slide distance measured in ACTION_MOVE.
                    startY = event.getY();
                    if (audioRecord != null) {
                        // recordState is set to 1 before the thread starts, so the thread's loop
                        // sees 1 on its first check instead of exiting at once.
                        audioRecord.ready();
                        recordState = 1;
                        audioRecord.start();
                        startRecordThread();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float tmpY = event.getY();
                // 检查坐标 确定 是否可被取消 或接着录
                if (dialog != null && dialog.isShowing()) {
                    // The distance is startY minus the current y, so moving up is positive: above
                    // 50 marks cancel, below 20 clears it, and in between the earlier choice
                    // holds, e.g. a finger 30 up after cancelling stays cancelled.
                    if (startY - tmpY > 50) {
                        cancelled = true;
                        updateDialog(1);
                    }
                    if (startY - tmpY < 20) {
                        cancelled = false;
                        updateDialog(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // After the automatic stop at maxSeconds recordState is already 0, so the later
                // release does nothing more.
                if (recordState == 1) {
                    recordState = 0;
                    // 清理工作 无论时间是否达到 强制中断状态
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The recorder is stopped before the file is deleted or its path reported.
                    audioRecord.stop();
                    recordThread.interrupt();
                    volume = 0;
                    if (cancelled) {
                        // 需要取消 删除录音文件
                        audioRecord.deleteRecordFile();
                    } else {
                        // A take under one second, e.g. 0.8 s, shows the too-short notice and
                        // deletes the file; a longer take is reported rounded, e.g. 1.4 s as 1.
                        if (recordSeconds < 1) {
                            // 录音太短 不满足条件 提示 删除录音文件
                            updateDialog(2);
                            audioRecord.deleteRecordFile();
                        } else {
                            // 录音满足了条件 回调接口
                            if (recordListener != null) {
                                recordListener.onRecordFinished(audioRecord.getFilePath(), Math.round(recordSeconds));
                            }

                        }
                    }
                    cancelled = false;
                    if (showText) {
                        setText("按住 说话");
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 清理工作 无论时间是否达到 强制中断状态
                boolean wasRecording = recordState == 1;
                recordState = 0;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (wasRecording) {
                    audioRecord.stop();
                    recordThread.interrupt();
                }
                volume = 0;
                // 需要取消 删除录音文件
                if (wasRecording) {
                    audioRecord.deleteRecordFile();
                }
                cancelled = false;
                if (showText) {
                    setText("按住 说话");
                }
                break;
        }
        return true;
    }

    /**
     * Receives the same status texts that the button label shows, also when showText is false.
     */
    public interface RecordTipListener {
        void onTip(String tip);
    }

    public interface RecordFinishListener {
        /**
         * seconds is the rounded length; called only for takes that were not cancelled and either
         * lasted at least one second or reached maxSeconds.
         */
        void onRecordFinished(String recordPath, int seconds);
    }
}
