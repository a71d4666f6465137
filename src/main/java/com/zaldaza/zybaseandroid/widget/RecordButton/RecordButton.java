/*
 * A press-and-hold button that records audio through an AudioRecorder while touched and reports
 * the file path and rounded duration to a RecordListener. Touch down prepares and starts the
 * recorder and launches a timer thread. That thread adds 0.1 seconds every 100 ms, samples
 * amplitude and posts to a Handler, which ends the take once maxSeconds is reached. recordState 1
 * means recording and is shared by the touch handler, the timer thread and the Handler. An
 * AudioRecorder must be set before a press, or nothing records.
 */
package com.zaldaza.zybaseandroid.widget.RecordButton;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class RecordButton extends Button {

	private int recordState = 0;
	private float recordSeconds = 0;
	private double amplitude = 0;

	private float touchStartY;
	private boolean cancelling = false;
	private Context context;
	private Dialog dialog;
	private float maxSeconds = 60;

	/**录音*/
	private AudioRecorder audioRecord;
	private Thread recordThread;
	private RecordListener recordListener;

	public RecordButton(Context context) {
		super(context);
		init(context);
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
		this.context = context;
		this.setText("按住 说话");
	}

	public void setAudioRecord(AudioRecorder audioRecord) {
		this.audioRecord = audioRecord;
	}

	public void setRecordListener(RecordListener recordListener) {
		this.recordListener = recordListener;
	}

	private void setRecordState(int state) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Presses while already recording are ignored, so no second recorder start or
				// timer thread is created.
				if (recordState != 1) {
					setRecordState(0);
					touchStartY = event.getY();
					if (audioRecord != null) {
						audioRecord.prepare();
						// Set to 1 before the timer thread starts, because its loop exits as soon
						// as recordState is not 1.
						recordState = 1;
						audioRecord.start();
						this.startRecording();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release after the Handler has already stopped a maximum-length take finds
				// state 0 and does nothing.
				if (recordState == 1) {
					recordState = 0;
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					audioRecord.stop();
					recordThread.interrupt();
					amplitude = 0;
					// Cancelled takes and takes under one second are discarded; otherwise the
					// duration is rounded, e.g. 4.6 seconds is reported as 5.
					if (cancelling)
						audioRecord.discard();
					else if (recordSeconds < 1.0f) {
						setRecordState(2);
						audioRecord.discard();
					}
					else if (recordListener != null)
						recordListener.onRecordFinished(audioRecord.getFilePath(), Math.round(recordSeconds));
					cancelling = false;
					this.setText("按住 说话");
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				float touchY = event.getY();
				// Y grows downward, so this is upward drag: start 300, now 240 gives 60, which
				// cancels. A drag between 20 and 50 keeps the previous choice.
				if (touchStartY - touchY > 50.0f) {
					cancelling = true;
					setRecordState(1);
				}
				if (touchStartY - touchY <  20.0f) {
					cancelling = false;
					setRecordState(0);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				// The take is always discarded here, never reported.
				boolean wasRecording = recordState == 1;
				recordState = 0;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (wasRecording) {
					audioRecord.stop();
					recordThread.interrupt();
				}
				amplitude = 0;
				if (wasRecording) {
					audioRecord.discard();
				}
				cancelling = false;
				this.setText("按住 说话");
				break;
		}
		return true;
	}

	private void startRecording() {
		recordThread = new Thread(recordTimer);
		recordThread.start();
	}

	private Runnable recordTimer = new Runnable(){
		public void run(){
			recordSeconds = 0;
			while (recordState == 1) {
				try {
					Thread.sleep(100);
					recordSeconds += 0.1;
					// Time keeps counting while cancelling, but amplitude sampling and Handler
					// messages pause.
					if (!cancelling) {
						amplitude = audioRecord.getAmplitude();
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			refreshProgress();
			// At 60 seconds the take is reported as though the button had been released, not
			// discarded.
			if ((recordSeconds == maxSeconds || recordSeconds > maxSeconds) && recordState == 1) {
				recordState = 0;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				audioRecord.stop();
				recordThread.interrupt();
				amplitude = 0;
				if (recordListener != null)
					recordListener.onRecordFinished(audioRecord.getFilePath(), Math.round(recordSeconds));

				cancelling = false;
				RecordButton.this.setText("按住 说话");
			}
		}
	};

	private void refreshProgress() {
	}

	public  interface RecordListener {

		void onRecordFinished(String filePath, int recordTime);
	}


}
