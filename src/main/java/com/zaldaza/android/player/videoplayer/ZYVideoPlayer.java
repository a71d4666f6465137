/*
 * Hosts an IjkMediaPlayer video inside a black FrameLayout container, with a controller overlay
 * and a watermark layer drawn over the video area. setUp(Video) only records the source and its
 * flags; start() later builds the player and the texture view, and the surface callback opens and
 * prepares the stream. The player listeners then move mCurrentState (the playback state) and call
 * mController.setControllerState() so the controller redraws after each change. mPlayerState
 * separately tracks the layout mode (normal, full screen or one of the tiny modes). The same
 * container is moved between this view and the activity's content view. Playback progress is saved
 * through PlayerListener when a seek completes, on release and when buffering starts while paused.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaldaza.android.model.KnowledgePoint;
import com.zaldaza.android.model.Video;
import com.zaldaza.android.model.VideoRate;
import com.zaldaza.android.player.videodownload.DownloadManager;
import com.zaldaza.android.player.videodownload.TaskInfo;
import com.zaldaza.android.utilcode.util.LogUtils;
import com.zaldaza.android.utilcode.util.NetworkUtils;
import com.zaldaza.android.watermaker.WaterInfo;
import com.zaldaza.android.watermaker.WaterInfoManager;
import com.zaldaza.android.watermaker.WaterMakerLayout;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.OrientationHelper;
import com.zaldaza.cloudclass.R;
import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the TextureView surface listener, as the PlayerControl the controller drives, and as the
 * orientation listener registered through setOrientationUtils.
 */
public class ZYVideoPlayer extends WaterMakerLayout implements TextureView.SurfaceTextureListener, PlayerControl, OrientationHelper.ScreenChangeListener {

    private static final String TAG = "ZYVideoPlayer";

    private SurfaceTexture mSurfaceTexture;

    /**
     * Playback states held in mCurrentState. start() rebuilds the player only from IDLE, TIP,
     * ERROR or COMPLETED, and resumes only from the two paused states. STATE_RELEASE, set by
     * stopAndRelease, matches neither, so start() does nothing until release() has put the state
     * back to IDLE.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_TIP = -2;
    public static final int STATE_RELEASE = 99;

    /**
     * Layout modes held in mPlayerState. isTiny() treats all three of the tiny values as tiny,
     * while isTinyWindow() matches only PLAYER_TINY_WINDOW.
     */
    public static final int PLAYER_NORMAL = 10;        // 普通模式
    public static final int PLAYER_FULL_SCREEN = 11;   // 全屏模式
    public static final int PLAYER_TINY_WINDOW = 12;   // 小窗口模式
    public static final int PLAYER_NORMAL_TO_TINY_WINDOW = 13;   // 普通到小窗口模式
    public static final int PLAYER_TINY_TO_TINY_WINDOW = 14;   // 小到小窗口模式

    private int mCurrentState = STATE_IDLE;
    private int mPlayerState = PLAYER_NORMAL;

    private String playPlVid;    //播放保利主键id
    private String playMediaId;    //播放公有云视频主键id
    private String playPath;    //可播放路径（直播路径,下载路径,在线点播路径）
    private String videoId;    //官网视频id,用来保存播放进度
    private String title;    //播放视频标题

    /**
     * Last percentage reported by the buffering listener. It is never reset, so after a release it
     * keeps the old value until the new player reports again.
     */
    private int mBufferPercentage;
    //保存当前的播放进度
    private long lastPosition = -1;
    /**
     * When false, onScreenChange neither enters nor leaves full screen and does not update
     * screenType.
     */
    private boolean isRotate = true;

    /**
     * The control attribute must be read before init(), because init() picks the controller class
     * from controlType. The field initializer of controlType runs before this body, so the value
     * read here is the one init() sees. The screen size is measured once at this point and is
     * later used for tiny-window geometry.
     */
    public ZYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        downloadCenter = DownloadManager.getInstance();
        networkGuard = new NetworkPlayGuard(context, this);
        screenWidth = PlayerUtils.getScreenWidth(context);
        screenHeight = PlayerUtils.getScreenHeight(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ZYVideoPlayer, 0, 0);
        try {
            controlType = a.getInt(R.styleable.ZYVideoPlayer_control, 0);
        } finally {
            a.recycle();
        }
        init();
    }
    /**
     * With null attrs the styled lookup falls back to the default 0 passed to getInt, so this
     * constructor always gets the full ZYPlayerController.
     */
    public ZYVideoPlayer(Context context) {
        this(context, null);

    }

    /**
     * The listener is also forwarded to the controller. This relies on mController, which init()
     * always sets during construction.
     */
    public void setPlayerListener(PlayerListener  listener) {
        this.playerListener = listener;
        mController.setPlayerListener(listener);
    }

    //分屏全屏切换
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
     /**
      * Screen size in pixels, captured at construction. moveToTinyView and onScreenChange swap the
      * two values to place the tiny window in landscape.
      */
     int screenWidth;
     int screenHeight;

    /**
     * Created lazily on the first move into a tiny window and then reused. onScreenChange changes
     * its margins in place when the orientation flips.
     */
    private FrameLayout.LayoutParams tinyParams;
    /**
     * Makes the zoom-in animation play only on the first move into a tiny window. exitTinyWindow
     * sets it back to true.
     */
    private boolean firstTiny = true;
    private DownloadManager downloadCenter;
    private NetworkPlayGuard networkGuard;
    private PlayerListener playerListener;
    /**
     * Download record for the current video, if checkDownload found one. When that record is
     * completed and its file exists, playback uses the local file.
     */
    private TaskInfo downloadTask;
    private boolean canDownload;
    private boolean isLive;
    private Video video;
    /**
     * Index into video.getList() for the chosen quality. A value of -1 means none was chosen yet,
     * and initMediaPlayer turns it into 0.
     */
    private int select = -1;
    private boolean isFullScreenMode = false;   //是否点击全屏按钮，全屏状态
    private boolean isLocal = false;
    private float scale = 1.0F;
    /**
     * A value of 1 selects ZYPlayerSimpleController with no watermark. Any other value selects
     * ZYPlayerController and loads the watermark infos stored under "video".
     */
    private int controlType =0;

    /**
     * The container fills this view and holds, from back to front, the texture view (added at
     * index 0 later) and the controller view. It is the unit that is moved into and out of full
     * screen and the tiny window.
     */
    private void init() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(0xFF000000);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mContainer, params);

        PlayerController controller;
        if(controlType==1){
            controller=new ZYPlayerSimpleController(mContext);
        }else{
            controller=new ZYPlayerController(mContext);
            setWaterInfo(WaterInfoManager.getInstance().getWaterInfos("video"));
        }
        setController(controller);

    }

    /**
     * Audio focus is requested only once, the first time a player is started. It passes a null
     * listener, so later focus loss is not reacted to.
     */
    private void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mController.onKeyDown(keyCode, event);
    }

    /**
     * 设置播放video
     *
     * @param video
     */
    public void setUp(Video video) {
        // Prepares state only and does not play. A Polyv VOD is keyed by its vid and an Ali VOD by
        // its media id; both can be downloaded, and checkDownload may switch them to a local file.
        // Any other video is treated as live, with downloading disabled.
        this.video = video;
        this.title=video.getTitle();
        this.videoId=video.getId();
        select=video.getSelectIndex();
        if(video.isPlVod()){
            playPlVid=video.getPlVid();
            isLive=false;
            isLocal=false;
            canDownload=true;
            checkDownload(playPlVid);
        }else if(video.isAliVod()){
            playMediaId=video.getMediaId();
            isLive=false;
            isLocal=false;
            canDownload=true;
            checkDownload(playMediaId);
        }else{
            isLocal=false;
            isLive=true;
            canDownload=false;
        }
        // waterLayout comes from WaterMakerLayout and may be null. For type "1" the watermark
        // layer is shown, for every other type it is hidden.
        if(waterLayout!=null){
            if("1".equals(video.getType())){
                waterLayout.setVisibility(VISIBLE);
            }else{
                waterLayout.setVisibility(GONE);
            }
        }
        // Type "2" puts the controller in its end mode. The same type makes rePlay leave through
        // onFullScreenExit instead of playing again.
        if("2".equals(video.getType())){
                mController.setEnd(true);
        }else{
                mController.setEnd(false);
        }
    }

    /**
     * Passes the skip button's enabled and label flags straight to the controller.
     */
    public void setSkip(boolean enable,boolean label){
        mController.setSkip(enable,label);
    }

    @Override
    public void onSkip() {
        // Skipping is reported as the end of the video. A listener must have been set before the
        // controller can call this.
        playerListener.onVideoEnd();
    }

    @Override
    public void rePlay() {
        if("2".equals(video.getType())){
            playerListener.onFullScreenExit();
        }else{
            play();
        }
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Any existing task disables the download button. A completed task switches playback to its
     * file. If that file is gone, the task is deleted and the state reverts: for example, a
     * completed task whose file was removed ends with playPath null, isLocal false and canDownload
     * true, so initMediaPlayer then picks a quality URL. An empty id leaves every flag as setUp
     * set it.
     */
    private void checkDownload(String id){
        if(TextUtils.isEmpty(id)){
            return;
        }else{
            downloadTask=downloadCenter.findTaskByKey(id);
            if(downloadTask!=null){
                canDownload=false;
                //已下载完成的任务播放本地文件
                if(downloadTask.isCompleted()){
                    playPath = downloadTask.getPath();
                    this.isLocal=true;
                    if(!TextUtils.isEmpty(playPath)&&!new File(playPath).exists()){
                        playPath=null;
                        downloadCenter.deleteTask(downloadTask);
                        downloadTask=null;
                        canDownload=true;
                        isLocal=false;
                    }
                }
            }
        }
    }

    /**
     * Removing the controller's view from the container first means that calling this again with
     * the same controller does not add its view twice.
     */
    private void setController(PlayerController controller) {
        mController = controller;
        mController.setVideoPlayer(this);
        mContainer.removeView(mController.getView());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mController.getView(), params);
    }

    @Override
    public PlayerController getController(){
        return mController;
    }

    @Override
    public void play() {
        // Playback goes through networkGuard rather than straight to start().
        networkGuard.resumePlayback();
    }

    @Override
    public void start() {
        // Without a prior setUp there is nothing to play, so the call is ignored.
        if (video == null) {
            return;
        }
        if (mCurrentState == STATE_IDLE
                || mCurrentState == STATE_TIP
                || mCurrentState == STATE_ERROR
                || mCurrentState == STATE_COMPLETED) {
            //开始播放
            if (mSurfaceTexture != null) {
                // A surface texture that is still held means an earlier session was not released.
                // Releasing it here gives the new player a new surface.
                release();
            }
            // The order matters. The player must exist before the texture view is attached,
            // because attaching it can fire onSurfaceTextureAvailable, which calls openMediaPlayer
            // on that player at once.
            PlayerManager.getInstance().setPlayer(this);
            initAudioManager();
            initMediaPlayer();
            initTextureView();
        } else if (isPaused() || isBufferingPaused()) {
            // A paused player resumes in place without being rebuilt.
            restart();
        }
    }

    @Override
    public void restart() {
        if (player == null) {
            return;
        }
        // PAUSED becomes PLAYING and BUFFERING_PAUSED becomes BUFFERING_PLAYING. After the first
        // check the state is PLAYING, so the second check cannot also fire.
        if (mCurrentState == STATE_PAUSED) {
            player.start();
            mCurrentState = STATE_PLAYING;
            mController.setControllerState();
            LogUtils.d("STATE_PLAYING");
        }
        if (mCurrentState == STATE_BUFFERING_PAUSED) {
            player.start();
            mCurrentState = STATE_BUFFERING_PLAYING;
            mController.setControllerState();
            LogUtils.d("STATE_BUFFERING_PLAYING");
        }
        // Live sources jump to the position the listener saved for videoId, if that position is
        // above 0.
        if (isLive) {
            if (playerListener != null) {
                long lastPosition = playerListener.getSavedPosition(videoId);
                if (lastPosition > 0) {
                    seekTo(lastPosition);
                }
            }
        }
    }

    /**
     * Works on the music stream with flags 0, so no system volume UI is shown. Before the first
     * start() there is no AudioManager, so this does nothing and the two getters return 0.
     */
    @Override
    public void setVolume(int volume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public int getMaxVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public int getVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public boolean isCanDownload() {
        return canDownload;
    }

    public float getScale() {
        return scale;
    }

    /**
     * The texture view is scaled around its centre on both axes. The watermark is then rebuilt,
     * because its box and margins are derived from the texture view's video bounds. Before a
     * texture view exists only the value is stored.
     */
    @Override
    public void setScale(float scale) {
        this.scale = scale;
        if(mTextureView!=null){
            mTextureView.setScaleX(scale);
            mTextureView.setScaleY(scale);
            buildWaterMark();
        }
    }

    public ZYTextureView getTextureView() {
        return mTextureView;
    }

    /**
     * The controller redraws at once so the download button follows the new flag.
     */
    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
        if(mController!=null){
            mController.setControllerState();
        }
    }

    public void setKnowledgePoint(List<KnowledgePoint> kps){
        mController.setKnowledgePoint(kps);
    }

    @Override
    public void pause() {
        // Only PLAYING and BUFFERING_PLAYING can pause, each into its paused form; calls in any
        // other state are ignored. After the first branch the state is PAUSED, so the second check
        // does not match.
        if (mCurrentState == STATE_PLAYING) {
            player.pause();
            mCurrentState = STATE_PAUSED;
            mController.setControllerState();
            LogUtils.d("STATE_PAUSED");
        }
        if (mCurrentState == STATE_BUFFERING_PLAYING) {
            player.pause();
            mCurrentState = STATE_BUFFERING_PAUSED;
            mController.setControllerState();
            LogUtils.d("STATE_BUFFERING_PAUSED");
        }
    }

    @Override
    public void seekTo(long time) {
        LogUtils.d(TAG, "onStopTrackingTouch: " + time);
        if (player != null) {
            // A target at or past the duration is treated as the end: the player is torn down and
            // the completion path runs, or the error path for live sources. When the duration is
            // 0, every target of 0 or more takes this branch.
            if (time >= getDuration()) {
                // The listeners below are called with a null player, because the field is cleared
                // before they run.
                player.reset();
                player.release();
                player = null;
                if(isLive){
                    mOnErrorListener.onError(player,0,0);
                }else{
                    mOnCompletionListener.onCompletion(player);
                }
            } else {
                // Progress is saved later, when the player's seek-complete callback calls
                // setLastPosition.
                player.seekTo(time);
            }
        }
    }

    /**
     * Each playback predicate compares mCurrentState with one constant. isPlaying() is false while
     * buffering, because buffering has its own two states.
     */
    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    /**
     * Based on the layout mode, not on isFullScreenMode, so it is also true after a full screen
     * entered by rotation.
     */
    @Override
    public boolean isFullScreen() {
        return mPlayerState == PLAYER_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return mPlayerState == PLAYER_TINY_WINDOW;
    }

    @Override
    public boolean isTiny() {
        return mPlayerState == PLAYER_TINY_WINDOW || mPlayerState == PLAYER_TINY_TO_TINY_WINDOW || mPlayerState == PLAYER_NORMAL_TO_TINY_WINDOW;
    }

    @Override
    public boolean isNormal() {
        return mPlayerState == PLAYER_NORMAL;
    }

    public boolean isNormalToTiny() {
        return mPlayerState == PLAYER_NORMAL_TO_TINY_WINDOW;
    }

    public boolean isTinyToTiny() {
        return mPlayerState == PLAYER_TINY_TO_TINY_WINDOW;
    }
    /**
     * 0 when there is no player, for example between release() and the next start().
     */
    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * True once enterFullScreenMode has run; nothing in this class sets it back to false.
     */
    @Override
    public boolean isFullScreenMode() {
        return isFullScreenMode;
    }

    public void enterFullScreenMode(){
        isFullScreenMode=true;
        enterFullScreen();
    }

    /**
     * Also stores the value in lastPosition. With no player that stores 0, so the next onPrepared
     * reads the saved position from the listener instead.
     */
    @Override
    public long getCurrentPosition() {
        lastPosition = (player != null ? player.getCurrentPosition() : 0);
        return lastPosition;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public boolean isPlMode() {
        return video != null&&video.isPlVod();
    }
    public boolean isAliVod() {
        return video != null&&video.isAliVod();
    }
    /**
     * The player is built only when none exists, but its listeners, title and live flag are set
     * again on every call. For a non-local source the URL comes from the quality list: with three
     * qualities and select -1, select becomes 0 and the first URL is used, while select 2 uses the
     * third. With no list the preset path is kept. A local source keeps the path set by
     * checkDownload.
     */
    private void initMediaPlayer() {
        if(video==null){
            return;
        }
        if(player == null){
            //初始化播放器
            if(!isLocal){
                playPath="XXX";
                List<VideoRate> rates=video.getList();
                if(rates!=null&&rates.size()>0){
                    if(select<0){
                        select=0;
                    }
                    playPath=rates.get(select).getUrl();
                }
            }
            player = new IjkMediaPlayer();
            // The options must be set before openMediaPlayer calls setDataSource and prepareAsync.
            // settingMediaPlayer reads isLocal and playPlVid, which setUp and checkDownload set.
            settingMediaPlayer((IjkMediaPlayer) player);

        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        player.setOnPreparedListener(mOnPreparedListener);
        player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        player.setOnCompletionListener(mOnCompletionListener);
        player.setOnErrorListener(mOnErrorListener);
        player.setOnInfoListener(mOnInfoListener);
        player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);



        // Each completed seek stores and reports the new position through setLastPosition.
        player.setOnSeekCompleteListener(iMediaPlayer -> {
            setLastPosition();
        });



        if(title!=null){
            mController.setTitle(title);
        }
        mController.setLive(isLive);
    }

    private void settingMediaPlayer(IjkMediaPlayer ijkMediaPlayer) {
        // With mediacodec set to 0 the stream is decoded in software. With framedrop set to 1
        // frames may be dropped when decoding falls behind.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);

        // With start-on-prepared off, the player waits after preparing, and onPrepared calls
        // mp.start() itself after deciding where to seek.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        //关闭播放器预播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

        // SoundTouch processes the audio when setSpeed changes the playback rate.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", "polyv-android-sdk2.0.3-20170731");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtmp,rtp,tcp,tls,udp,ijkurlhook,data,concat,subfile,udp");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);   //容器文件格式安全检测


        //只有本地视频才需要
        if(isPlMode()&&isLocal){
            // The pool id is the part of the vid before its first '_' (for example "abc_1" gives
            // "abc"). A vid without '_' makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            int index = playPlVid.indexOf("_");
            String poolId = playPlVid.substring(0, index);
            // A downloaded Polyv file is opened with these format options. The signature for the
            // pool id comes from PolyvSDKClient.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "key_token", "local");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "device_type", "1");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "videopool_id", poolId);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "signature", PolyvSDKClient.getInstance().getVideoPoolIdSignToString(poolId));
        }
    }

    /**
     * The texture view is created once and then reused. It is added at index 0 so it stays behind
     * the controller view. If its surface is already available, the callback will not fire again,
     * so it is called here directly to go on to openMediaPlayer.
     */
    private void initTextureView() {
        if (mTextureView == null) {
            mTextureView = new ZYTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
        mContainer.removeView(mTextureView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mTextureView, 0, params);

        if (mTextureView.isAvailable()) {
            onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // On the first surface the texture is kept and the player is opened. Later calls come from
        // re-attaching the view, for example after the container moves to full screen; they put
        // the kept texture back so the video goes on without reopening.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            openMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    @Override
    public boolean isIjkPlayer() {
        return player instanceof IjkMediaPlayer;
    }

    @Override
    public List<VideoRate> getRateTypes() {
        if(video==null){
            // Returns null instead of an empty list when setUp has not been called.
            return null;
        }
        return video.getList();
    }

    @Override
    public int getSelectRate() {
        return select;
    }

    private void openMediaPlayer() {
        try {
            // PREPARING is set before the calls. If any of them throws, the exception is only
            // logged and the state stays PREPARING. prepareAsync leads on to mOnPreparedListener.
            mCurrentState = STATE_PREPARING;
            player.setDataSource(this.mContext.getApplicationContext(), Uri.parse(playPath));
            player.setSurface(new Surface(mSurfaceTexture));
            player.prepareAsync();
            mController.setControllerState();
            LogUtils.d("STATE_PREPARING");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("打开播放器发生错误", e);
        }
    }

    @Override
    public void onRateSelect(int index) {
        // A live stream leaves the quality switch to the listener. Otherwise release() saves
        // lastPosition and play() rebuilds the player; onPrepared then finds lastPosition above 0
        // and seeks to it. For example, switching at 120000 ms resumes at 120000 ms.
        this.select=index;
        if(isLive&&playerListener!=null){
            playerListener.onRateSelected(this,select);
        }else{
            release();
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is held keeps the TextureView from freeing it when the
        // container is detached and moved. After release() has cleared the field, it returns true
        // and the view frees the surface itself.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 进入全屏模式
     */
    @Override
    public void enterFullScreen() {
        // mContainer is detached from its current parent before it is added to the activity's
        // content view. The listener gets the new mode through onPlayerModeChanged.
        if (mPlayerState == PLAYER_FULL_SCREEN) return;

        // Landscape is requested only when there is no texture view yet or isNotPortrait() reports
        // true; otherwise the orientation is left as it is.
        PlayerUtils.hideActionBar(mContext);
        PlayerUtils.hideStatusBar(mContext);
        if (mTextureView == null || mTextureView.isNotPortrait()){
            PlayerUtils.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        removeTinyWindow();
        ViewGroup contentView = PlayerUtils.scanForActivity(mContext).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // The container is added to android.R.id.content with MATCH_PARENT, on top of the
        // activity's other content.
        contentView.addView(mContainer, params);
        mPlayerState = PLAYER_FULL_SCREEN;
        mController.setControllerState();
        //callback
        if (playerListener != null) {
            playerListener.onPlayerModeChanged(ZYVideoPlayer.this, mPlayerState);
        }
        LogUtils.d("PLAYER_FULL_SCREEN");
    }

    /**
     * 退出全屏模式
     */
    @Override
    public boolean exitFullScreen() {
        // Returns true only when the player was in full screen, so callers can tell whether
        // anything changed. The container goes back into this view and the activity returns to
        // portrait.
        if (mPlayerState == PLAYER_FULL_SCREEN) {
            PlayerUtils.showActionBar(mContext);
            PlayerUtils.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeTinyWindow();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mContainer, params);
            mPlayerState = PLAYER_NORMAL;
            mController.setControllerState();
            if (playerListener != null) {
                playerListener.onPlayerModeChanged(ZYVideoPlayer.this, mPlayerState);
            }
            LogUtils.d("PLAYER_NORMAL");
            return true;
        }
        return false;
    }

    //进入分屏
    public void enterTinyWindow() {
        // A second call while already in PLAYER_TINY_WINDOW does nothing, so the mode change is
        // not reported twice.
        if (mPlayerState == PLAYER_TINY_WINDOW) return;
        moveToTinyView(mContext); //这是单独的，封装好

        mPlayerState = PLAYER_TINY_WINDOW;
        mController.setControllerState();

        //callback
        if (playerListener != null) {
            playerListener.onPlayerModeChanged(ZYVideoPlayer.this, mPlayerState);
        }

        LogUtils.d("PLAYER_TINY_WINDOW");
    }

    //进入分屏
    public void enterTinyWindow(Context context) {
        // Moves the container into the given context's activity and marks how the tiny mode was
        // entered. Tiny becomes TINY_TO_TINY and normal becomes NORMAL_TO_TINY. The two derived
        // modes stay as they are, and full screen also keeps its mode.
        moveToTinyView(context); //这是单独的，封装好
        if(!isTinyToTiny() && !isNormalToTiny()){
            if(isTinyWindow()){
                mPlayerState = PLAYER_TINY_TO_TINY_WINDOW;
            } else if(isNormal()){
                mPlayerState = PLAYER_NORMAL_TO_TINY_WINDOW;
            }
        }
        //callback
        if (playerListener != null) {
            playerListener.onPlayerModeChanged(ZYVideoPlayer.this, mPlayerState);
        }
        mController.setControllerState();
        LogUtils.d("PLAYER_TINY_WINDOW");
    }

    //分屏切换
    private void moveToTinyView(Context context) {
        // Geometry example for a 1080×1920 screen: the tiny window is 648×364 (60% of the width at
        // 16:9, truncated), with leftMargin 432 so it touches the right edge and topMargin 960. On
        // the first move the container starts 1/0.6 times larger and shifted back by those
        // margins, then animates to its tiny place over 300 ms.
        removeTinyWindow();
        ViewGroup contentView = PlayerUtils.scanForActivity(context).findViewById(android.R.id.content);
        if(tinyParams == null) {
            tinyParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.6f), (int) (screenWidth * 0.6f * 9.f / 16));
            tinyParams.gravity = Gravity.TOP | Gravity.START;
            tinyParams.leftMargin = screenWidth - tinyParams.width;
            tinyParams.topMargin = screenHeight / 2;
        }
        contentView.addView(mContainer, tinyParams);
        if(firstTiny){
            firstTiny = false;
            mContainer.setScaleX(1f / 0.6f);
            mContainer.setScaleY(1f / 0.6f);
            mContainer.setTranslationX(-tinyParams.leftMargin);
            mContainer.setTranslationY(-tinyParams.topMargin);
            mContainer.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /**
     * Detaches the container from whatever parent holds it, not only a tiny window. Each move
     * calls this first, because addView throws IllegalStateException for a child that still has a
     * parent.
     */
    public void removeTinyWindow() {
        ViewParent vp = mContainer.getParent();
        if (vp != null) {
            ViewGroup contentView = (ViewGroup) vp;
            contentView.removeView(mContainer);
        }
    }

    //退出分屏
    @Override
    public boolean exitTinyWindow() {
        // Returns true only when the mode was PLAYER_TINY_WINDOW. The two derived tiny modes are
        // still returned to normal, but the method returns false for them.
        boolean wasTinyWindow = false;
        if (isTiny()) {
            removeTinyWindow();
            wasTinyWindow = mPlayerState == PLAYER_TINY_WINDOW;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mContainer, params);
            this.bringToFront(); //将该 View 移到所有同级 View 的前面。
            // The reverse animation starts from the tiny window's scale and offset and grows back
            // to full size over 300 ms. It reads tinyParams, which exists because entering any
            // tiny mode goes through moveToTinyView.
            mContainer.setScaleX(0.6f);
            mContainer.setScaleY(0.6f);
            mContainer.setTranslationX(tinyParams.leftMargin);
            mContainer.setTranslationY(tinyParams.topMargin);
            mContainer.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
            firstTiny = true;
            mPlayerState = PLAYER_NORMAL;
            mController.setControllerState();
            if (playerListener != null) {
                playerListener.onPlayerModeChanged(ZYVideoPlayer.this, mPlayerState);
            }
            LogUtils.d("PLAYER_NORMAL");
        }
        return wasTinyWindow;
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
       // Clears every identifier so the next setUp starts clean. lastPosition -1 makes the next
       // onPrepared ask the listener for the saved position. isLive, isLocal and canDownload are
       // left for the next setUp to set again.
       release();
            playPath = null;
            playMediaId = null;
            playPlVid = null;
            lastPosition = -1;
            videoId = null;
            title = null;
            downloadTask = null;
            video = null;
            select = -1;
    }

    /**
     * 释放播放器
     */
    public void stopAndRelease() {
            // Unlike release(), this keeps the texture view and the surface, does not save
            // progress and sets STATE_RELEASE, which start() ignores.
            lastPosition = -1;
            mCurrentState = STATE_RELEASE;
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
            mController.setControllerState();
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Leaving a tiny mode first puts the container back in this view. The player is paused and
        // its position saved while it still exists, because setLastPosition reads it. The texture
        // view and surface are freed next, and the state ends as IDLE so start() can rebuild.
        if (isTiny()) {
            exitTinyWindow();
        }
        if (player != null) {
            pause();
            setLastPosition();
            player.reset();
            player.release();
            player = null;
        }
        mContainer.removeView(mTextureView);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mController != null) {
            mController.reset();
        }
        mCurrentState = STATE_IDLE;
    }

    public void setLastPosition() {
        // A player must exist. A completed video is saved as 1 instead of its end position: a
        // finished 300000 ms video stores 1, so reopening it starts almost at the beginning.
        // Nothing is saved for live sources, an empty videoId, positions of 0 or less, a missing
        // listener, or a video whose isHead() is true.
        lastPosition = player.getCurrentPosition();
        if(isCompleted()){
            lastPosition=1;
        }
        if(!isLive&&!TextUtils.isEmpty(videoId)&&lastPosition>0){
            if(playerListener!=null && !video.isHead()){
                playerListener.saveProgress(videoId,lastPosition);
            }
        }
    }

    @Override
    public FrameLayout getView() {
        // Returns the container rather than this view, because in full screen or a tiny window the
        // container sits under a different parent.
        return mContainer;
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The start is needed because start-on-prepared is turned off. For VOD an in-memory
            // lastPosition, such as the one kept across a quality switch, wins over the listener's
            // saved value. PREPARED is set after the seek, and mOnInfoListener later moves the
            // state to PLAYING when rendering starts.
            mp.start();
            if(isLive){
                if(playerListener!=null){
                    long p=playerListener.getSavedPosition(videoId);
                    if(p>0){
                        seekTo(p);
                    }
                }
            }else{
                if(lastPosition<=0&&playerListener!=null){
                    lastPosition=playerListener.getSavedPosition(videoId);
                }
                if(lastPosition>0){
                    seekTo(lastPosition);
                }
            }
            mCurrentState = STATE_PREPARED;
            mController.setControllerState();
            LogUtils.d("onPrepared ——> STATE_PREPARED");
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Gives the texture view the decoded size so it can lay itself out. The watermark code
            // later reads the video bounds back from it.
            mTextureView.setVideoSize(width, height);
            LogUtils.d("onVideoSizeChanged ——> width：" + width + "，height：" + height);
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.d("onCompletion ——> STATE_COMPLETED");
            // The end of a live stream is handled as an error, which shows the no-signal or
            // no-network message. A VOD becomes COMPLETED. In any tiny mode the activity's back
            // action is triggered, and the listener is told about the player and about the video
            // type.
            if (isLive) {
                mOnErrorListener.onError(player,0,0);
            } else {
                mCurrentState = STATE_COMPLETED;
                if (playerListener != null) {
                    playerListener.onTitleChanged(videoId);
                }
                mController.setControllerState();
            }
            if (isTiny()) {
                PlayerUtils.scanForActivity(mContext).onBackPressed();
            }
            if (playerListener != null) {
                playerListener.onPlayerChanged(ZYVideoPlayer.this);
                playerListener.onUrlChanged(video.getType());
            }

        }
    };

    /**
     * Releases first so the error screen shows on an idle pipeline. The message is always picked
     * by live, local and network state, whatever extra is passed.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Example: a non-local VOD with no connection shows network_none, while the same VOD
            // with a connection shows letv_video_not_reday. The listener may replace the text.
            // Returning false reports the error as not handled to the player.
            release();

            if(isLive){
                if(NetworkUtils.isConnected()){
                    extra= R.string.live_no_sig;
                }else{
                    extra= R.string.network_none;
                }
            }else{
                if(isLocal()){
                    extra= R.string.play_fail;
                }else{
                    if(NetworkUtils.isConnected()){
                        extra= R.string.letv_video_not_reday;
                    }else{
                        extra= R.string.network_none;
                    }
                }
            }
            CharSequence msg =
                    mContext.getResources().getText(extra);
            if (playerListener != null) {
                msg=playerListener.filterMessage(msg);
            }
            showErrorMessage(msg);
            return false;


        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // BUFFERING_START keeps the paused or playing form of the current state and saves
            // progress only when paused. BUFFERING_END reverses the change. A rotation message
            // rotates the texture view by extra degrees. Returning true in every case marks each
            // message as handled.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {   //播放器开始渲染 ===3
                mCurrentState = STATE_PLAYING;
                mController.setControllerState();
                LogUtils.d("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {  //MediaPlayer暂时不播放,以缓冲更多的数据===701
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_BUFFERING_PAUSED;
                    setLastPosition();
                    LogUtils.d("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    mCurrentState = STATE_BUFFERING_PLAYING;
                    LogUtils.d("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
                mController.setControllerState();
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {  //填充缓冲区后，MediaPlayer恢复播放/暂停===702
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    mCurrentState = STATE_PLAYING;
                    mController.setControllerState();
                    LogUtils.d("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_PAUSED;
                    mController.setControllerState();
                    LogUtils.d("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {   //视频旋转信息===10001
                if (mTextureView != null) {
                    mTextureView.setRotation(extra);
                }
            } else {
                LogUtils.d("onInfo ——> what：" + what);
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // The value is passed through unchanged; getBufferPercentage reports it.
            mBufferPercentage = percent;
        }
    };

    //适配Activity
    private Context mContext;

    private PlayerController mController;

    private AudioManager mAudioManager;

    private ZYTextureView mTextureView;
    /**
     * Created in init(). It holds the texture view and the controller view and is moved between
     * this view and the activity's content view.
     */
    private FrameLayout mContainer;

    /**
     * Null before the first start() and after release(), resetPlayer() or stopAndRelease(). seekTo
     * also clears it when the target reaches the end.
     */
    private IMediaPlayer player;


    /**
     * Registers this view for orientation changes and passes the same helper to the controller.
     */
    public void setOrientationUtils(OrientationHelper orientationUtils) {
        orientationUtils.addScreenChangeListener(this);
        mController.setOrientationUtils(orientationUtils);
    }

    public void setRotate(boolean rotate) {
        isRotate = rotate;
    }

    /**
     * 屏幕方向变化回调，小窗口模式下返回false
     *
     * @param screenOrientation
     * @return
     */
    @Override
    public boolean onScreenChange(int screenOrientation) {
        // Tiny mode is read before any mode change so that the return value and the repositioning
        // below refer to the state at entry. Returning false in tiny mode matches the Javadoc.
        boolean isTiny = isTiny();
        int oldScreenType = screenType;
        if (isRotate) {
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //竖屏
                if (isFullScreen()) {
                    exitFullScreen();
                }
                if (isTiny) {
                    mController.setReturnNormalVisibility(View.VISIBLE);
                }
                screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (isLandscape(screenOrientation)) {
                //横屏
                if (isTiny) {
                    mController.setReturnNormalVisibility(View.GONE);
                }
                // Rotating to landscape enters full screen only from the normal mode; a tiny
                // window stays tiny and only hides the return-to-normal control.
                if (isNormal()) {
                    enterFullScreen();
                }
                screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        // Repositions the tiny window only when the orientation actually flipped, swapping the
        // stored screen sides. With 1080×1920 and width 648, landscape gives leftMargin 1272 and
        // topMargin 540, and portrait gives 432 and 960.
        if (isTiny && screenType != oldScreenType) {
            if (isLandscape(screenType)) {
                tinyParams.leftMargin = screenHeight - tinyParams.width;
                tinyParams.topMargin = screenWidth / 2;
            } else {
                tinyParams.leftMargin = screenWidth - tinyParams.width;
                tinyParams.topMargin = screenHeight / 2;
            }
            mContainer.setLayoutParams(tinyParams);
        }
        return !isTiny;
    }

    /**
     * Both landscape directions count as landscape; every other orientation value counts as not
     * landscape.
     */
    private boolean isLandscape(int i) {
        return i == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || i == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    @Override
    public void clickDownload() {
        // Does nothing for live sources, for a video already downloaded or being downloaded, or
        // before setUp.
        if (isLive || !canDownload || video == null) {
            return;
        }
        List<VideoRate> rates = video.getList();
        // The quality list and the current index go to the listener, unless CommonUtils.isAnyEmpty
        // reports the list or the listener as empty.
        if(!CommonUtils.isAnyEmpty(rates, playerListener)){
            playerListener.onRateListReady(rates, select);
        }
    }

    public void showMessage(CharSequence msg){
        // STATE_TIP lets a later start() rebuild the player, because start() treats a tip like
        // idle.
        mCurrentState = STATE_TIP;
        mController.showMessage(msg);
        mController.setControllerState();
    }

    public void showErrorMessage(CharSequence msg) {
        // STATE_ERROR lets start() rebuild the player the next time play is requested.
        mCurrentState = STATE_ERROR;
        mController.showMessage(msg);
        mController.setControllerState();
    }
    public void showMessageAndLock(String msg) {
       mController.showMessageAndLock(msg,isLive);
    }


    @Override
    public long getTcpSpeed() {
        // Returns -1 when there is no player.
        if(player instanceof IjkMediaPlayer){
            return ((IjkMediaPlayer)player).getTcpSpeed();
        }
        return -1;
    }

    @Override
    public void setSpeed(float speed) {
        // Without a player the speed change is dropped and nothing stores it for the next player.
        if(player instanceof IjkMediaPlayer){
            ((IjkMediaPlayer)player).setSpeed(speed);
        }
    }

    public float getSpeed() {
        if(player instanceof IjkMediaPlayer){
            // Returns 1 when there is no player.
            return ((IjkMediaPlayer)player).getSpeed(1);
        }
        return 1;
    }
    @Override
    public int getPlayerState() {
        return mPlayerState;
    }
    @Override
    public int getCurrentState() {
        return mCurrentState;
    }
    @Override
    public TaskInfo getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(TaskInfo task){
        this.downloadTask=task;
    }

    @Override
    public void buildWaterMark(){
      super.buildWaterMark();
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(WaterInfo markView) {
        // Returns null until a texture view exists. The watermark box is half the video width by
        // 8.5% of its height: a 1280×720 video gives 640×61.
        ZYTextureView mt = getTextureView();
        if (mt == null){
            return null;
        }
        int iWidth = mt.getVideoWidth();
        int iHeight = mt.getVideoHeight();

        return new RelativeLayout.LayoutParams((int) (iWidth * 0.5), (int)(iHeight * 0.085));

    }

    @Override
    protected ViewGroup getWaterParentView() {
        // The watermark is placed in the container, so it moves with the video into full screen
        // and the tiny window.
        return mContainer;
    }

    @Override
    protected void processWaterMargin(RelativeLayout.LayoutParams params, WaterInfo watermarkView) {
        // Margins are measured from the video rectangle inside waterLayout, using the texture
        // view's video bounds. Example for RIGHT_TOP, with layout width 1080, video right edge
        // 1080 and video width 1080: the right margin is 32, or 270 when getIsOffset() is "1". A
        // position not listed below leaves params unchanged.
        ZYTextureView mt = getTextureView();
        if (mt == null) return;
        int iWidth = mt.getVideoWidth();
        int iHeight = mt.getVideoHeight();
        //水印坐标处理
        switch (watermarkView.getPosition()) {

            case LEFT_TOP: {
                //上左
                params.topMargin = (int) (iHeight * 0.03);
                params.leftMargin = (int)(waterLayout.getWidth() - mt.getVideoRight() + iWidth * 0.03);
                break;
            }
            case RIGHT_TOP: {
                //上右
                params.topMargin = (int) (iHeight * 0.03);
                if("1".equals(video.getIsOffset())){
                    params.rightMargin = (int) (waterLayout.getWidth()- mt.getVideoRight() + iWidth * 0.25);
                }else{
                    params.rightMargin = (int) (waterLayout.getWidth() - mt.getVideoRight() + iWidth * 0.03);
                }
               break;
            }
            case LEFT_BOTTOM: {
                //下左
                params.leftMargin = mt.getVideoLeft();
                params.bottomMargin = (int) (waterLayout.getHeight()- mt.getVideoBottom());
                break;
            }
            case RIGHT_BOTTOM: {
                //下右
                params.rightMargin = (int) (waterLayout.getWidth() - mt.getVideoRight() + iWidth * 0.015);

                // The bottom margin is the gap below the video plus 8% of its height, so the box
                // sits above the bottom edge of the picture.
                params.bottomMargin = (int) (waterLayout.getHeight() - mt.getVideoBottom() + iHeight * 0.08);
                break;
            }
        }

    }

}
