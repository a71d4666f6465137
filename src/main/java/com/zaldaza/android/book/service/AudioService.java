/*
 * Plays one audio track with MediaPlayer inside an Android service and shows an ongoing
 * notification with play/pause and close buttons. newIntent packs a Music and a play-on-ready
 * flag. onStartCommand either resumes the current track when the ids match, or resets the player
 * and loads the new one through initMediaFile. Its asynchronous prepare ends in onPrepared, which
 * seeks to the saved position and may start playback. Notification taps come back as broadcasts to
 * onClickReceiver, which toggles playback through onPlayClick or stops the service; onPlayClick
 * rebuilds the notification, so it first appears on the first toggle. When a track completes, it
 * rewinds and a NEXT broadcast is sent.
 */
package com.zaldaza.android.book.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zaldaza.android.book.model.Music;
import com.zaldaza.android.book.model.MusicProvider;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.TimeUtils;

import java.io.File;
import java.io.IOException;

public class AudioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * The Music is read from the provider when this is called. It travels as a Parcelable under
     * MUSIC, and onStartCommand reads it back with getParcelableExtra.
     */
    public static Intent newIntent(Context context,MusicProvider musicProvider, boolean playOnReady) {
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra(MUSIC, musicProvider.getMusic());
        intent.putExtra(PLAY_ON_READY, playOnReady);
        return intent;
    }

    /**
     * 当前播放的音频具体信息
     **/
    public static final String MUSIC = "com.zaldaza.android.musicplayer.music";
    /**
     * 点击后自动播放音频标识
     **/
    public static final String PLAY_ON_READY = "playOnReady";
    /**
     * PendingIntent广播的请求码
     */
    private final int REQUEST_CODE = 30000;
    /**
     * Both notify and cancel use this id, so each rebuild replaces the shown notification instead
     * of adding a new one.
     */
    private final int NOTIFICATION_ID = 10001;
    /**
     * 音频播放、暂停广播标识
     */
    public static final String MUSIC_NOTIFICATION_ACTION_PLAY = "com.zaldaza.android.musicplayer.To.PLAY";
    /**
     * 播放、暂停广播message值
     */
    public static final int MUSIC_NOTIFICATION_VALUE_PLAY = 30001;
    /**
     * 关闭播放器界面广播标识
     */
    public static final String MUSIC_NOTIFICATION_ACTION_CLOSE = "com.zaldaza.android.musicplayer.To.CLOSE";
    /**
     * 关闭播放器界面广播message值
     */
    public static final int MUSIC_NOTIFICATION_VALUE_CLOSE = 30002;

    public static final String MUSIC_NOTIFICATION_ACTION_PREV = "com.zaldaza.android.musicplayer.To.PREV";
    public static final int MUSIC_NOTIFICATION_VALUE_PREV = 30003;

    /**
     * NEXT is sent from onCompletion. It is not in onClickReceiver's filter, so only receivers
     * outside this service can handle it.
     */
    public static final String MUSIC_NOTIFICATION_ACTION_NEXT = "com.zaldaza.android.musicplayer.To.NEXT";
    public static final int MUSIC_NOTIFICATION_VALUE_NEXT = 30004;

    private NotificationManager manager;
    private RemoteViews remoteViews;
    /**
     * Created once in onCreate, then reused for every track through reset(), and released in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer = null;
    public Music music;
    /**
     * True only from onPrepared until the next initMediaFile call.
     */
    public boolean isReady = false;
    /**
     * One-shot flag set by each start intent and cleared in onPrepared once it has been used.
     */
    private boolean playOnReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is built here, so it already exists when the first onStartCommand arrives.
        initMediaPlayer();
    }

    private void initNotification() {
        // The receiver is registered once: a second registration would hand each tap to it twice.
        boolean firstTime = remoteViews == null;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), AppResources.layout2.view_music_notification);
        if (music != null) {
            remoteViews.setTextViewText(AppResources.id.widget_title, music.getTitle());
        }
        if (mediaPlayer != null) {
            // The button shows the action a tap will take: the pause icon while playing, the play
            // icon otherwise.
            if (mediaPlayer.isPlaying()) {
                remoteViews.setImageViewResource(AppResources.id.widget_play, AppResources.drawable2.ic_widget_pause);
            } else {
                remoteViews.setImageViewResource(AppResources.id.widget_play, AppResources.drawable2.ic_widget_play);
            }
        }
        PendingIntent playPendingIntent = getPendingIntent(MUSIC_NOTIFICATION_ACTION_PLAY, MUSIC_NOTIFICATION_VALUE_PLAY);
        remoteViews.setOnClickPendingIntent(AppResources.id.widget_play, playPendingIntent);
        PendingIntent closePendingIntent = getPendingIntent(MUSIC_NOTIFICATION_ACTION_CLOSE, MUSIC_NOTIFICATION_VALUE_CLOSE);
        remoteViews.setOnClickPendingIntent(AppResources.id.widget_close, closePendingIntent);
        // The constant MUSIC serves as the channel id for the builder and for the channel created
        // below.
        Notification notification = new NotificationCompat.Builder(this, MUSIC)
                .setContent(remoteViews)
                .setWhen(TimeUtils.getServerTimeMillis())
                .setTicker("正在播放")
                .setPriority(0)
                .setOngoing(true)
                .setSmallIcon(AppResources.drawable2.ic_notification)
                .build();
        notification.flags = Notification.FLAG_ONGOING_EVENT; //可以让通知左右滑动的时候删除不掉
        //适配 Android O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, the channel must exist before notify. Creating it again on
            // later calls leaves the existing channel in place.
            NotificationChannel channel = new NotificationChannel(MUSIC, MUSIC, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        manager.notify(NOTIFICATION_ID, notification);//通知一下才会生效哦
        if (!firstTime) {
            return;
        }
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        intentFilter.addAction(MUSIC_NOTIFICATION_ACTION_CLOSE);
        intentFilter.setPriority(10);
        registerReceiver(onClickReceiver, intentFilter);
    }

    /**
     * All buttons share request code 30000 and differ only by action. Action is part of intent
     * matching, so each button keeps its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
     * extras. The receiver reads only the action, not the "type" extra.
     */
    private PendingIntent getPendingIntent(String action, int value) {
        Intent intent = new Intent();
        //设置为自定义的动作，而不是系统的
        intent.setAction(action);
        intent.putExtra("type", value);
        return PendingIntent.getBroadcast(this, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * isReady is cleared first so nothing calls start before onPrepared. An existing local file at
     * getLocalPath() wins over getUrl(). An empty getUrl() returns early even when getLocalPath()
     * is usable.
     */
    private void initMediaFile() {
        isReady = false;
        if (mediaPlayer == null || music == null) {
            return;
        }
        if (TextUtils.isEmpty(music.getUrl())) {
            return;
        }
        try {
            boolean withDataSource = false;
            if (!TextUtils.isEmpty(music.getLocalPath()) && new File(music.getLocalPath()).exists()) {
                withDataSource = true;
                mediaPlayer.setDataSource(music.getLocalPath());
            }
            if (!withDataSource && !TextUtils.isEmpty(music.getUrl())) {
                mediaPlayer.setDataSource(music.getUrl());
            }
            // prepareAsync returns at once, and playback waits for onPrepared. An IOException from
            // setDataSource is only logged, so isReady stays false.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        if (mediaPlayer == null) {
            return;
        }
        // Returning false makes MediaPlayer also call onCompletion after the toast, and that sends
        // the NEXT broadcast.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(AudioService.this, "加载失败，音频文件可能已损坏", Toast.LENGTH_LONG).show();
            return false;
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; that case, and an intent without a MUSIC
        // extra, leave the player untouched.
        if (intent != null) {
            Music parcelableExtra = intent.getParcelableExtra(MUSIC);
            if (parcelableExtra != null) {
                // Updated even when the same track is sent again. If that track is still
                // preparing, a true value here makes onPrepared start it.
                playOnReady = intent.getBooleanExtra(PLAY_ON_READY, false);
                // When getId() matches the current music, the player keeps its position and only
                // resumes if prepared and paused. Otherwise it must go back to idle, because
                // setDataSource is only valid in that state.
                if (music != null && music.getId().equals(parcelableExtra.getId())) {
                    if (isReady && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                } else {
                    reset();
                    music = parcelableExtra;
                    initMediaFile();
                }
            }
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Stops the player if it is playing, then returns it to the idle state. isReady is not changed
     * here; onStartCommand clears it through initMediaFile right after.
     */
    public void reset() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, which declares no members of its own.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public void onDestroy() {
        // A non-null remoteViews means initNotification has run and the receiver was registered.
        // Unregistering a receiver that was never registered would throw.
        if (remoteViews != null) {
            manager.cancel(NOTIFICATION_ID);
            unregisterReceiver(onClickReceiver);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only PLAY and CLOSE pass the filter, so any other action never reaches this point.
            if (action == null) {
                return;
            }
            if (action.equals(MUSIC_NOTIFICATION_ACTION_PLAY)) {
                onPlayClick();
            } else if (action.equals(MUSIC_NOTIFICATION_ACTION_CLOSE)) {
                // stopSelf leads to onDestroy, which cancels the notification and releases the
                // player, once no client is still bound.
                stopSelf();
            }
        }
    };


    @Override
    public void onPrepared(MediaPlayer mp) {
        isReady = true;
        if (music != null) {
            long lastTime = music.getLastTime();
            // Example: with lastTime 30000 and a duration of 180000, the player seeks to 30000.
            // With lastTime 200000, or a duration of -1 when it is unknown, no seek happens and
            // playback starts from 0.
            if (lastTime < mp.getDuration()) {
                mp.seekTo((int) lastTime);
            }
            if (playOnReady) {
                // The flag is cleared first, so a later prepare does not start playback on its
                // own. The player is paused after prepare, so onPlayClick starts it.
                playOnReady = false;
                onPlayClick();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pausing and seeking to 0 leave the player prepared at the start, so the next toggle
        // replays from the beginning. A cancelled PendingIntent is only logged.
        mp.pause();
        mp.seekTo(0);
        try {
            PendingIntent pendingIntent = getPendingIntent(MUSIC_NOTIFICATION_ACTION_NEXT, MUSIC_NOTIFICATION_VALUE_NEXT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public Boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void onPlayClick() {
        if (mediaPlayer != null) {
            // The local value holds the new state: true when the player was paused, so it is
            // started. The notification is rebuilt after the change, so its icon matches the new
            // state.
            boolean isPlaying = !mediaPlayer.isPlaying();
            if (isPlaying) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            initNotification();
        }
    }
}
