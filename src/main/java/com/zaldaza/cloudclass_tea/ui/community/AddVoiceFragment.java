/*
 * Lets the user record one voice clip, switch to a playback panel to play or pause it, and discard
 * it to record again. A finished recording arrives through the RecordButton listener, which stores
 * the file path and duration here and in a ThemeVO that it broadcasts as "voice_select" through
 * NotificationCenter. Discarding broadcasts the same theme with an empty voice URL. A
 * "voice_compl" notification, observed from onContextReady until onDestroy, deletes the clip and
 * returns to the record panel. voiceFilePath decides which panel shows and whether playback does
 * anything, and onDestroy deletes any file it still names.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.android.observer.IObserver;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.explosionfield.ExplosionField;
import com.zaldaza.cloudclass.AudioPlayer;
import com.zaldaza.cloudclass.VoiceRecorderImpl;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.util.CacheUtil;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.RecordButton;
import com.zaldaza.lss.teacher.R;

import java.io.File;

/**
 * 语音发表Fragment
 */

public class AddVoiceFragment extends BaseFragment implements View.OnClickListener, IObserver {

    @BindView(R.id.btPlay)
    Button btPlay;
    @BindView(R.id.tvRecodeTime)
    TextView tvRecodeTime;
    @BindView(R.id.btNewVoice)
    Button btNewVoice;
    @BindView(R.id.rlPlayView)
    RelativeLayout rlPlayView;
    @BindView(R.id.button_record_voice)
    RecordButton buttonRecordVoice;
    @BindView(R.id.tvVoiceTip)
    TextView tvVoiceTip;
    @BindView(R.id.rlRecordView)
    RelativeLayout rlRecordView;
    /**
     * Attached to the host activity in onContextReady; the discard path relies on it being set by
     * then.
     */
    private ExplosionField explosionField;
    /**
     * Stays null until the first finished recording, then is reused, so later recordings overwrite
     * its voice URL and duration.
     */
    private ThemeVO theme;
    /**
     * An empty string means "no recording". Every check goes through CommonUtils.isEmpty, and
     * each discard path resets this to "" rather than null.
     */
    private String voiceFilePath = "";
    /**
     * Duration reported by the RecordButton for the current clip, and 0 when there is none.
     */
    private int recordTime = 0;

    public AddVoiceFragment() {

    }

    @Override
    @OnClick({R.id.btNewVoice, R.id.btPlay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNewVoice:
                // Passes the play panel, not the clicked button, so the explosion and the later
                // reset apply to the whole panel.
                discardVoice(rlPlayView);
                break;
            case R.id.btPlay:
                togglePlayback(v);
                break;
            default:
                break;
        }
    }

    /**
     * 语音删除点击事件
     */
    private void onNavigationClick(View view) {
        // 删除录音文件
        CacheUtil.deleteFile(voiceFilePath, true);
        // 清空录音文件路径
        voiceFilePath = "";
        // 通知话题发表删除该语音
        if (theme != null) {
            // Skipped while theme is null, which holds until the first onRecordFinished, so
            // discarding before any recording sends no notification.
            theme.setVoiceUrl("");
            NotificationCenter.getInstance().notifyObservers("voice_select", theme);
        }
        // 清空录音时间
        recordTime = 0;
        // 添加爆破动画
        explosionField.explode(view);
        // 延时切换到录音状态
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 切换到录音状态
                showRecordView(true);
                // 重置状态
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
            }
        }, 250);
    }

    private void discardVoice(View view) {
        onNavigationClick(view);
    }

    /**
     * 播放录音
     */
    private void togglePlayback(View v) {
        // Does nothing without a clip. The button's selected state tracks playback: a press while
        // selected pauses, otherwise playback starts and the completion callback clears the
        // selection so the next press calls play again.
        if (!CommonUtils.isEmpty(voiceFilePath)) {
            if (v.isSelected()) {
                v.setSelected(false);
                AudioPlayer.pause();
            } else {
                v.setSelected(true);
                AudioPlayer.play(voiceFilePath, mp -> v.setSelected(false));
            }
        }
    }

    @Override
    protected void processExtraData(Bundle bundle) {

    }

    @Override
    protected void onContextReady(Context context) {
        // Must run before any discard, since onNavigationClick calls explosionField.explode.
        explosionField = ExplosionField.attach(activity);
        buttonRecordVoice.setShowText(false);
        buttonRecordVoice.setText("");
        buttonRecordVoice.setAudioRecord(new VoiceRecorderImpl(this.context));
        // 如果没有内容就切换到录音状态
        if (CommonUtils.isEmpty(voiceFilePath)) {
            showRecordView(true);
        }
        setupRecordListener();
        // Registered here and removed in onDestroy, so "voice_compl" is received from this point
        // until the fragment is destroyed.
        NotificationCenter.getInstance().addObserver("voice_compl", this);
    }

    @Override
    protected void loadData2(Context context) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_voce;
    }

    /**
     * 说话完毕之后的回调
     */
    protected void setupRecordListener() {
        buttonRecordVoice
                .setRecordListener(new RecordButton.RecordListener() {
                    @Override
                    public void onRecordFinished(String filePath, int recordTime) {
                        try {
                            CommonUtils.logEvent(TAG, "recordEnd: filePath = " + filePath + "recordTime = " + recordTime);
                            //这里有可能为空
                            if (theme == null) {
                                theme = new ThemeVO();
                            }

                            // Shows the duration followed by a double-prime mark, so a 12 second
                            // recording reads 12″.
                            tvRecodeTime.setText(recordTime + "″");
                            // Qualified with the outer class because the parameter of the same
                            // name shadows the field.
                            AddVoiceFragment.this.recordTime = recordTime;
                            showRecordView(false);
                            AddVoiceFragment.this.voiceFilePath = filePath;
                            theme.setVoiceUrl(filePath);
                            theme.setDuration(recordTime);
                            NotificationCenter.getInstance().notifyObservers("voice_select", theme);
                        } catch (Exception e) {
                            // Any exception in the block is caught and printed, so the callback
                            // never throws back into RecordButton.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showRecordView(boolean showRecord) {
        if (showRecord) {
            rlRecordView.setVisibility(View.VISIBLE);
            rlPlayView.setVisibility(View.INVISIBLE);
        } else {
            rlRecordView.setVisibility(View.INVISIBLE);
            rlPlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause in onPause, so leaving the screen stops sound and returning calls
        // resume.
        AudioPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("voice_compl", this);
        // 释放播放器
        AudioPlayer.release();
        // 如果存在录音文件，就删除
        if (!CommonUtils.isEmpty(voiceFilePath)) {
            File file = new File(voiceFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 收到语音完成通知时重置录音状态
     */
    @Override
    public void notification(String id, Object neoId) {
        // Any other id is ignored and the payload is unused. Unlike the discard button, this
        // resets without animation, without a "voice_select" notification and without touching
        // theme.
        if ("voice_compl".equals(id)) {
            // 删除录音文件
            CacheUtil.deleteFile(voiceFilePath, true);
            // 清空录音时间
            recordTime = 0;
            // 清空录音文件路径
            voiceFilePath = "";
            // 重置状态
            showRecordView(true);
        }
    }

}
