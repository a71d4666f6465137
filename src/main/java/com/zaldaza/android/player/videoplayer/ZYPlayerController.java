/*
 * Draws the on-screen controls for a video player and turns taps, seek-bar drags and volume keys
 * into calls on the attached player. setVideoPlayer must run before anything that touches mPlayer,
 * and setControllerState then rebuilds which panels, icons and labels are visible from the
 * player's playback state and its window mode. A java.util.Timer polls position, buffering and
 * loading state every 300 ms and posts each poll to the UI thread. A CountDownTimer hides the top
 * and bottom bars 8 seconds after they are shown. A settings panel offers quality, speed, scale,
 * brightness, volume and download, and a second panel lists knowledge points that seek on tap.
 */
package com.zaldaza.android.player.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldaza.android.model.KnowledgePoint;
import com.zaldaza.android.model.VideoRate;
import com.zaldaza.android.player.videodownload.DownloadManager;
import com.zaldaza.android.player.videodownload.TaskInfo;
import com.zaldaza.cloudclass.AppResources;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;
import com.zaldaza.cloudclass.KnowledgePointAdapter;
import com.zaldaza.cloudclass.OrientationHelper;
import com.zaldaza.cloudclass.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放
 */

public class ZYPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerController {

    private Context mContext;

    private static final String TAG = "ZYVideoPlayerController";

    private LinearLayout download;
    private LinearLayout castScreen;

    private static final String ENABLE_DANMU = "enable_danmu";


    private ImageView mCenterStart;

    private LinearLayout mTop;

    private ImageView mBack;

    private ImageView screenLock;
    private RecyclerView knowledgePointView;
    private TextView knowledgePoint;

    private MultiTypeAdapter adapter;
    private Items items;
    private TextView mTitle;

    private ViewGroup mBottom;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private TextView mRate;

    private ImageView mFullScreen;
    private SeekBar mSeek;
    private LinearLayout mLoading;
    private TextView mLoadText;

    private TextView mRateTip;

    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;

    private LinearLayout mError;
    private TextView mErrorMsg;
    private TextView mRetry;

    private LinearLayout mCompleted;
    private TextView mReplay;
    private LinearLayout mRightLayout;
    private ImageView mReturnNormal;
    private ListView mRightList;
    private RelativeLayout layoutSubController;
    private LinearLayout layoutIcon;

    private LinearLayout layoutSkip;
    private TextView skipTime;

    private TextView setting;
    private LinearLayout layoutKnowledgePoint;
    private LinearLayout layoutSplit;
    private LinearLayout layoutSpeed;
    private RadioButton speed100;
    private RadioButton speed125;
    private RadioButton speed150;
    private RadioButton speed180;
    private LinearLayout layoutRate;
    private RadioButton rate1;
    private RadioButton rate2;
    private RadioButton rate3;
    private LinearLayout layoutSize;
    private RadioButton size100;
    private RadioButton size75;
    private RadioButton size50;
    private LinearLayout layoutBrightness;
    private SeekBar brightnessSeek;
    private SeekBar volumeSeek;

    private TextView downloadText;

    //更新进度的计时器
    private Timer mUpdateProgressTimer;
    //更新进度的任务
    private TimerTask mUpdateProgressTimerTask;
    //隐藏顶底布局
    private CountDownTimer mDismissTopBottomCountDownTimer;

    private OrientationHelper orientationUtils;

    /**
     * Knowledge points last passed to setKnowledgePoint; in full screen its size decides whether
     * the knowledge-point button is shown.
     */
    private List<KnowledgePoint> knowledgePointList = new ArrayList<>();

    private com.zaldaza.android.utilcode.util.PreferenceStore spUtils;

    /**
     * The player this controller drives, set by setVideoPlayer; almost every handler dereferences
     * it, so it must be set before the view can be clicked or its state refreshed.
     */
    private PlayerControl mPlayer;

    /**
     * Tracks whether the top and bottom bars are currently shown, so a tap on the controller area
     * can flip them.
     */
    private boolean topBottomVisible;

    private boolean canGesture = true;
    private boolean isLive;
    private TouchSeekListener mGestureControl;

    /**
     * Counts consecutive progress polls during which the loading overlay stayed visible; polls
     * with the overlay hidden, and picking a new quality, reset it to zero.
     */
    private int loadingCount;
    /**
     * While true, showMessage returns without touching the views, so the last locked message stays
     * on screen.
     */
    private boolean errorLock;
    /**
     * While a skip prompt is active the bars stay hidden and taps on the controller area do not
     * bring them back.
     */
    private boolean skipVisible = false;
    /**
     * Set through setEnd; while true the bars are forced hidden on every poll and taps do not show
     * them.
     */
    private boolean isVideoEnd = false;
    private PlayerListener playerListener;

    /**
     * Server time recorded on the first switch into playing; a listener told about it on pause can
     * clear it to zero so the next play records a new start.
     */
    private long startMill = 0L;

    public ZYPlayerController(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this FrameLayout, looks up every child view and wires all click and
     * seek listeners back to this object.
     */
    private void init() {
        spUtils = new com.zaldaza.android.utilcode.util.PreferenceStore();
        LayoutInflater.from(mContext).inflate(AppResources.Layout2.zy_video_palyer_controller, this, true);
        mCenterStart = (ImageView) findViewById(AppResources.Id.center_start);
        screenLock = (ImageView) findViewById(AppResources.Id.screen_lock);
        mTop = (LinearLayout) findViewById(AppResources.Id.top);
        mBack = (ImageView) findViewById(AppResources.Id.back);
        mTitle = (TextView) findViewById(AppResources.Id.title);
        layoutSkip = (LinearLayout) findViewById(AppResources.Id.layout_skip);
        skipTime = (TextView) findViewById(AppResources.Id.skip_time);

        mBottom = (ViewGroup) findViewById(AppResources.Id.bottom);
        mRestartPause = (ImageView) findViewById(AppResources.Id.restart_or_pause);
        mPosition = (TextView) findViewById(AppResources.Id.position);
        mDuration = (TextView) findViewById(AppResources.Id.duration);
        mFullScreen = (ImageView) findViewById(AppResources.Id.full_screen);
        mSeek = (SeekBar) findViewById(AppResources.Id.seek);

        mLoading = (LinearLayout) findViewById(AppResources.Id.loading_layout);
        mLoadText = (TextView) findViewById(AppResources.Id.load_text);

        mRateTip = (TextView) findViewById(AppResources.Id.rate_tip);
        mChangePositon = (LinearLayout) findViewById(AppResources.Id.change_position);
        mChangePositionCurrent = (TextView) findViewById(AppResources.Id.change_position_current);
        mChangePositionProgress = (ProgressBar) findViewById(AppResources.Id.change_position_progress);

        mError = (LinearLayout) findViewById(AppResources.Id.error);
        mRetry = (TextView) findViewById(AppResources.Id.retry);
        mCompleted = (LinearLayout) findViewById(AppResources.Id.completed);
        mReplay = (TextView) findViewById(AppResources.Id.replay);
        mRate = (TextView) findViewById(AppResources.Id.rate);
        mErrorMsg = (TextView) findViewById(AppResources.Id.error_msg);

        mRightLayout = (LinearLayout) findViewById(AppResources.Id.right_layout);
        mReturnNormal = (ImageView) findViewById(AppResources.Id.return_normal);
        mRightList = (ListView) findViewById(AppResources.Id.right_list);
        layoutKnowledgePoint = (LinearLayout) findViewById(AppResources.Id.layout_knowledge_point);
        knowledgePointView = (RecyclerView) findViewById(AppResources.Id.recyclerView);
        knowledgePoint = (TextView) findViewById(AppResources.Id.knowledge_point);

        layoutSubController = (RelativeLayout) findViewById(AppResources.Id.layout_sub_controller);

        layoutIcon = (LinearLayout) findViewById(AppResources.Id.layout_icon);
        download = (LinearLayout) findViewById(AppResources.Id.download);
        downloadText = (TextView) findViewById(AppResources.Id.download_text);
        castScreen = (LinearLayout) findViewById(AppResources.Id.castScreen);
        layoutSplit = (LinearLayout) findViewById(AppResources.Id.layout_split);
        layoutSpeed = (LinearLayout) findViewById(AppResources.Id.layout_speed);
        speed100 = (RadioButton) findViewById(AppResources.Id.speed_normal);
        speed125 = (RadioButton) findViewById(AppResources.Id.speed_125);
        speed150 = (RadioButton) findViewById(AppResources.Id.speed_150);
        speed180 = (RadioButton) findViewById(AppResources.Id.speed_180);
        layoutRate = (LinearLayout) findViewById(AppResources.Id.layout_rate);
        rate1 = (RadioButton) findViewById(AppResources.Id.rate_1);
        rate2 = (RadioButton) findViewById(AppResources.Id.rate_2);
        rate3 = (RadioButton) findViewById(AppResources.Id.rate_3);
        layoutSize = (LinearLayout) findViewById(AppResources.Id.layout_size);
        size100 = (RadioButton) findViewById(AppResources.Id.size_100);
        size75 = (RadioButton) findViewById(AppResources.Id.size_75);
        size50 = (RadioButton) findViewById(AppResources.Id.size_50);
        layoutBrightness = (LinearLayout) findViewById(AppResources.Id.layout_brightness);
        brightnessSeek = (SeekBar) findViewById(AppResources.Id.brightness_seek);
        volumeSeek = (SeekBar) findViewById(AppResources.Id.volume_seek);
        setting = (TextView) findViewById(AppResources.Id.setting_more);

        knowledgePointView.setLayoutManager(new LinearLayoutManager(mContext));
        knowledgePointView.setNestedScrollingEnabled(false);
        adapter = new MultiTypeAdapter();
        items = new Items();
        // A tapped knowledge point seeks by its start time in seconds, scaled to milliseconds (95
        // becomes 95000), then closes the list.
        adapter.register(KnowledgePoint.class, new KnowledgePointAdapter(knowledgePoint -> {
            mPlayer.seekTo(knowledgePoint.getStartTime() * 1000L);
            layoutKnowledgePoint.setVisibility(GONE);
        }));
        knowledgePointView.setAdapter(adapter);


        // All these clicks go to onClick, which tells them apart by comparing the view reference;
        // both settings seek bars report to onProgressChanged.
        screenLock.setOnClickListener(this);
        mRateTip.setOnClickListener(this);
        download.setOnClickListener(this);
        castScreen.setOnClickListener(this);
        speed100.setOnClickListener(this);
        speed125.setOnClickListener(this);
        speed150.setOnClickListener(this);
        speed180.setOnClickListener(this);
        rate1.setOnClickListener(this);
        rate2.setOnClickListener(this);
        rate3.setOnClickListener(this);
        size100.setOnClickListener(this);
        size75.setOnClickListener(this);
        size50.setOnClickListener(this);
        setting.setOnClickListener(this);
        layoutSkip.setOnClickListener(this);
        knowledgePoint.setOnClickListener(this);
        layoutSubController.setOnClickListener(this);
        layoutKnowledgePoint.setOnClickListener(this);
        brightnessSeek.setOnSeekBarChangeListener(this);
        volumeSeek.setOnSeekBarChangeListener(this);

        mRightList.setVerticalScrollBarEnabled(false);
        mRightList.setHorizontalScrollBarEnabled(false);
        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mReturnNormal.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mRate.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // Clicks on the controller's own empty area arrive in onClick as v == this and toggle the
        // bars.
        setOnClickListener(this);


    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setOnBeforeStartListener(final PlayerAttachable attachable) {
    }

    /**
     * Dispatches on the clicked view; the settings-panel buttons are handled first, and only the
     * last branch hides the quality list before acting.
     */
    @Override
    public void onClick(View v) {
        // The quality label and the stutter hint both toggle the side list of qualities; a second
        // tap while it is open just closes it.
        if (v == mRate || v == mRateTip) {
            if (mRightLayout.getVisibility() == VISIBLE) {
                mRightLayout.setVisibility(GONE);
                return;
            }
            // With no quality list from the player the side panel is never opened.
            if (mPlayer.getRateTypes() == null) {
                return;
            }
            mRightLayout.setVisibility(VISIBLE);
            ZYRightListAdapter rightAdapter = new ZYRightListAdapter(mContext, mPlayer.getRateTypes(), mPlayer.getSelectRate());
            mRightList.setAdapter(rightAdapter);
            // Picking the row already selected only closes the panel; any other row asks the
            // player to switch quality by its index.
            mRightList.setOnItemClickListener((parent, view, position, id) -> {
                mRightLayout.setVisibility(GONE);
                if (position != mPlayer.getSelectRate()) {
                    mPlayer.onRateSelect(position);
                }
            });
        } else if (v == layoutSkip) {
            // Tells the player to skip and hides the prompt immediately instead of waiting for the
            // next progress poll.
            mPlayer.onSkip();
            layoutSkip.setVisibility(GONE);
        } else if (v == rate1) {
            // The three quality buttons map to indexes 0, 1 and 2 of the player's quality list,
            // matching the labels set in showSubController.
            rateSelect(0);
        } else if (v == rate2) {
            rateSelect(1);
        } else if (v == rate3) {
            rateSelect(2);
        } else if (v == speed100) {
            // Playback speed presets passed straight to the player as multipliers.
            mPlayer.setSpeed(1.0f);
        } else if (v == speed125) {
            mPlayer.setSpeed(1.25f);
        } else if (v == speed150) {
            mPlayer.setSpeed(1.5f);
        } else if (v == speed180) {
            mPlayer.setSpeed(1.8f);
        } else if (v == size100) {
            mPlayer.setScale(1.0f);
        } else if (v == size75) {
            mPlayer.setScale(0.75f);
        } else if (v == size50) {
            mPlayer.setScale(0.5f);
        } else if (v == setting) {
            showSubController();
        } else if (v == knowledgePoint) {
            layoutKnowledgePoint.setVisibility(VISIBLE);
        } else if (v == mReturnNormal) {
            // 退出小屏幕
            if (mPlayer.isTinyWindow()) {
                mPlayer.exitTinyWindow();
            }
        } else {
            // 隐藏选择栏
            mRightLayout.setVisibility(GONE);
            // The big start button only acts while the player is idle; in any other state it does
            // nothing.
            if (v == mCenterStart) {
                if (mPlayer.isIdle()) {
                    mPlayer.play();
                }
            } else if (v == mBack) {
                // In normal or fixed full-screen mode Back leaves the activity; in rotated full
                // screen it rotates back instead, and in a tiny window it returns to normal size.
                if (mPlayer.isNormal() || mPlayer.isFullScreenMode()) {
                    // 返回
                    PlayerUtils.getActivity(mContext).onBackPressed();
                } else if (mPlayer.isFullScreen()) {
                    // 如果处于竖屏锁定状态,先解锁锁定屏幕
                    if (!orientationUtils.isAutoRotateEnabled()) {
                        // Rotation must be re-enabled before toggleOrientation, otherwise a locked
                        // screen could not rotate back to portrait; the lock icon is updated to
                        // match.
                        orientationUtils.setAutoRotateEnabled(true);
                        screenLock.setSelected(true);
                    }
                    orientationUtils.toggleOrientation();
                } else if (mPlayer.isTinyWindow()) {
                    // 退出小屏幕
                    mPlayer.exitTinyWindow();
                }
            } else if (v == mRestartPause) {
                // Buffering counts as the state it buffers in, so the button pauses a
                // buffering-while-playing video and resumes a buffering-while-paused one.
                if (mPlayer.isPlaying() || mPlayer.isBufferingPlaying()) {
                    mPlayer.pause();
                } else if (mPlayer.isPaused() || mPlayer.isBufferingPaused()) {
                    mPlayer.play();
                }

            } else if (v == mFullScreen) {
                orientationUtils.toggleOrientation();
            } else if (v == mRetry) {
                // The player is released before rePlay, so retrying always starts from a fresh
                // player.
                mPlayer.release();
                mPlayer.rePlay();
            } else if (v == mReplay) {
                // Replay after completion goes through the retry button's own click path, so both
                // share the release-then-replay sequence.
                mRetry.performClick();
            } else if (v == download) {
                // Live streams cannot be downloaded, so the click is ignored and the settings
                // panel stays open.
                if (isLive) {
                    return;
                }
                mPlayer.clickDownload();
                hideSubController();
            } else if (v == screenLock) {
                // The lock icon's selected state mirrors whether auto-rotation is enabled; each
                // tap flips both together.
                boolean selected = orientationUtils.isAutoRotateEnabled();
                orientationUtils.setAutoRotateEnabled(!selected);
                screenLock.setSelected(!selected);
            } else if (v == this) {
                // A tap outside the panels first closes an open settings or knowledge-point panel
                // and does nothing else.
                if (isSubControllerVisibility()) {
                    hideSubController();
                    return;
                }
                if (mPlayer.isTiny()) {
                    return;
                }
                // The bars only toggle while media is active (playing, paused or buffering), and
                // not while a skip prompt or the end state is showing.
                if (mPlayer.isPlaying() || mPlayer.isPaused() || mPlayer.isBufferingPlaying() || mPlayer.isBufferingPaused()) {
                    if (skipVisible || isVideoEnd) {
                        return;
                    }
                    setTopBottomVisible(!topBottomVisible);
                }
            }
        }
    }


    /**
     * Resets the stall counter so the new quality gets a fresh stall count, and only re-checks the
     * 1.0x speed button without calling setSpeed; hiding the panel also re-runs
     * setControllerState.
     */
    private void rateSelect(int index) {
        loadingCount = 0;
        mPlayer.onRateSelect(index);
        hideSubController();
        speed100.setChecked(true);
    }

    /**
     * Shows or hides both bars together and keeps the dismiss timer in step with them.
     */
    private void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        // The rotation lock is only offered in rotated full screen, and only while the bars are
        // showing.
        screenLock.setVisibility(visible && mPlayer.isFullScreen() ? VISIBLE : GONE);
        // Without an orientation helper the lock icon is shown as selected, the same as when
        // auto-rotation is enabled.
        boolean selected = this.orientationUtils == null || this.orientationUtils.isAutoRotateEnabled();
        screenLock.setSelected(selected);
        this.topBottomVisible = visible;
        // Bars shown on a paused video stay up; otherwise they hide after the 8 second countdown.
        if (visible) {
            if (!mPlayer.isPaused() && !mPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    @Override
    public void setControllerState() {
        // Rebuilds the whole control layout from two values read from the player: the playback
        // state drives the first switch and the window mode drives the second, so later steps
        // override earlier ones.
        int playerState = mPlayer.getPlayerState();
        int videoState = mPlayer.getCurrentState();
        // Bars start visible for every state unless a skip prompt or the end state is active; the
        // cases below may hide them again.
        if (skipVisible || isVideoEnd) {
            setTopBottomVisible(false);
        } else {
            setTopBottomVisible(true);
        }
        // The watermark is rebuilt 200 ms later, after the visibility changes below have been
        // applied.
        postDelayed(() -> mPlayer.buildWaterMark(), 200);
        mReturnNormal.setVisibility(GONE);
        
        setting.setVisibility(GONE);
        knowledgePoint.setVisibility(GONE);
        // The quality label shows the name of the selected entry only for non-local media with at
        // least one quality; getSelectRate must be a valid index into that list.
        if (mPlayer.getRateTypes() != null && mPlayer.getRateTypes().size() != 0 && !mPlayer.isLocal()) {
            mRate.setVisibility(VISIBLE);
            mRate.setText(mPlayer.getRateTypes().get(mPlayer.getSelectRate()).getType());
        } else {
            mRate.setVisibility(GONE);
        }
        // Live streams keep their seek bar and time labels INVISIBLE rather than GONE, so the
        // bottom bar keeps its layout.
        if (isLive) {
            mSeek.setVisibility(INVISIBLE);
            mPosition.setVisibility(INVISIBLE);
            mDuration.setVisibility(INVISIBLE);
        } else {
            mSeek.setVisibility(VISIBLE);
            mPosition.setVisibility(VISIBLE);
            mDuration.setVisibility(VISIBLE);
        }
        mPlayer.getView().setVisibility(VISIBLE);
        // Seek gestures follow !isLive here; in full screen the second call below overrides this
        // with false.
        attachGestureController(this, !isLive);
        // Each playback state sets the loading, error and completion overlays and the play/pause
        // icon; states not listed leave them as they were.
        switch (videoState) {
            case ZYVideoPlayer.STATE_PREPARING: // 准备中
                if (orientationUtils != null) {
                    orientationUtils.setBringToFrontView(mPlayer.getView());
                }
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
            case ZYVideoPlayer.STATE_PREPARED: // 准备完成
                startUpdateProgressTimer();
                break;
            case ZYVideoPlayer.STATE_PLAYING: // 播放中
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_pause);
                startDismissTopBottomTimer();
                // Only the first switch into playing records the start time; later plays keep it
                // until a pause clears it.
                if (startMill <= 0) {
                    startMill = TimeUtils.getServerTimeMillis();

                }
                break;
            case ZYVideoPlayer.STATE_PAUSED: // 暂停
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_start);
                cancelDismissTopBottomTimer();
                // The start time is cleared only when a listener exists and onBeforeSeek returns
                // true; otherwise it is kept for the next pause.
                if (startMill > 0 && playerListener != null && playerListener.onBeforeSeek(mPlayer, startMill)) {
                    startMill = 0;
                }
                break;
            case ZYVideoPlayer.STATE_BUFFERING_PLAYING: // 缓冲中(播放)
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_pause);
                mLoadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                break;
            case ZYVideoPlayer.STATE_BUFFERING_PAUSED: // 缓冲中(暂停)
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_start);
                mLoadText.setText("正在缓冲...");
                cancelDismissTopBottomTimer();
                break;
            case ZYVideoPlayer.STATE_ERROR: // 出错
                setTopBottomVisible(false);
                mLoading.setVisibility(GONE);
                mTop.setVisibility(VISIBLE);
                mError.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                // A tiny window has no room for retry, so the error overlay shows without that
                // button.
                mRetry.setVisibility(mPlayer.isTiny() ? GONE : VISIBLE);
                break;
            case ZYVideoPlayer.STATE_TIP: // 出错,不可重试
                setTopBottomVisible(false);
                mLoading.setVisibility(GONE);
                mTop.setVisibility(VISIBLE);
                mError.setVisibility(VISIBLE);
                mRetry.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
            // The top bar is brought in front of the completion overlay so Back stays reachable
            // after playback ends.
            case ZYVideoPlayer.STATE_COMPLETED: // 播放完成
                if (orientationUtils != null) {
                    orientationUtils.setBringToFrontView(null);
                }
                setTopBottomVisible(false);
                mCompleted.setVisibility(VISIBLE);
                mTop.setVisibility(VISIBLE);
                mTop.bringToFront();
                break;
            case ZYVideoPlayer.STATE_RELEASE:
                cancelUpdateProgressTimer();
                mLoading.setVisibility(GONE);
                mBottom.setVisibility(GONE);
                break;
            default:
                break;
        }
        // Window mode decides which extra controls exist: settings and knowledge points only in
        // full screen, and no bars at all in tiny windows.
        switch (playerState) {
            case ZYVideoPlayer.PLAYER_NORMAL: // 普通模式
                layoutSubController.setVisibility(GONE);
                layoutKnowledgePoint.setVisibility(GONE);
                mFullScreen.setVisibility(VISIBLE);
                mFullScreen.setImageResource(AppResources.Drawable2.ic_player_enlarge);
                break;
            case ZYVideoPlayer.PLAYER_FULL_SCREEN: // 全屏
                setting.setVisibility(VISIBLE);
                if (knowledgePointList.size() > 0) {
                    knowledgePoint.setVisibility(VISIBLE);
                }
                mFullScreen.setVisibility(VISIBLE);
                mFullScreen.setImageResource(AppResources.Drawable2.ic_player_shrink);
                // Full screen always passes false to the gesture controller, replacing the earlier
                // call made with !isLive.
                attachGestureController(this, false);
                break;
            case ZYVideoPlayer.PLAYER_TINY_WINDOW:
            case ZYVideoPlayer.PLAYER_NORMAL_TO_TINY_WINDOW:
            case ZYVideoPlayer.PLAYER_TINY_TO_TINY_WINDOW:
                // A settled tiny window offers the return-to-normal button; while moving into a
                // tiny window the player view is shown only if it was playing or paused.
                if (playerState == ZYVideoPlayer.PLAYER_TINY_WINDOW) {
                    mReturnNormal.setVisibility(VISIBLE);
                } else {
                    mPlayer.getView().setVisibility(videoState == ZYVideoPlayer.STATE_PLAYING || videoState == ZYVideoPlayer.STATE_PAUSED ? VISIBLE : GONE);
                }
                mTop.setVisibility(GONE);
                mBottom.setVisibility(GONE);
                mFullScreen.setVisibility(GONE);
                break;
            default:
                break;
        }
        // This last line decides the full-screen button's visibility for every mode, replacing
        // whatever the switch above set.
        mFullScreen.setVisibility(mPlayer.isFullScreenMode() ? GONE : VISIBLE);
    }

    @Override
    public void hideChangePosition() {
        mChangePositon.setVisibility(GONE);
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {
        // Shows the drag-to-seek overlay and moves the seek bar and position label to match. The
        // product is taken in long before the float division, so a duration of 120000 ms at
        // progress 25 gives 3000000 / 100f = 30000 ms.
        mChangePositon.setVisibility(VISIBLE);
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(PlayerUtils.formatTime(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        mSeek.setProgress(newPositionProgress);
        mPosition.setText(PlayerUtils.formatTime(newPosition));
    }

    /**
     * 开始更新进度的计时器
     */
    @Override
    public void startUpdateProgressTimer() {
        // Cancelling first drops any running timer; a cancelled java.util.Timer cannot be
        // scheduled again, which is why a new Timer and task are built each time.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                private void postUpdateProgress() {
                    updateProgress();

                }

                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so the update is
                    // posted to this view's UI thread before any view is touched.
                    post(this::postUpdateProgress);
                }
            };
        }
        // Runs immediately and then every 300 ms until cancelUpdateProgressTimer or reset is
        // called.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 300);
    }

    /**
     * 更新进度
     */
    public void updateProgress() {
        // Runs every 300 ms; first manages the loading text and stutter hint, then, for non-live
        // media, refreshes the seek bar, time labels and skip countdown.
        boolean enabled = mLoading.getVisibility() == VISIBLE;
        if (enabled) {
            loadingCount++;
            String text;
            int visibility;
            // At 300 ms per poll, ten polls in a row with the overlay up (about three seconds)
            // switch the text to the stutter hint and reveal the quality-switch tip.
            if (loadingCount >= 10) {
                text = "播放卡顿,试试切换清晰度";
                visibility = VISIBLE;
            } else {
                text = "正在缓冲... ";
                visibility = GONE;
                // Below the threshold the tip is hidden and the current download speed is appended
                // when the player reports a positive value.
                long tcpSpeed = mPlayer.getTcpSpeed();
                if (tcpSpeed > 0) {
                    String timeText = com.zaldaza.android.utilcode.util.ByteFormatUtils.formatByteSize(tcpSpeed) + "/s";
                    text += (timeText);
                }
            }
            mLoadText.setText(text);
            mRateTip.setVisibility(visibility);
        } else {
            loadingCount = 0;
        }
        // Live streams get the loading text but no position, duration or skip updates.
        if (isLive) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        if (playerListener != null) {
            playerListener.onSeekPosition(position);
        }
        long duration = mPlayer.getDuration();
        int bufferPercentage = mPlayer.getBufferPercentage();
        mSeek.setSecondaryProgress(bufferPercentage);
        // Progress is a percentage of duration: 30000 of 120000 ms gives 25. With a zero duration
        // the float division yields NaN or Infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        int progress = (int) (position * 100f / duration);
        mSeek.setProgress(progress);
        mPosition.setText(PlayerUtils.formatTime(position));
        mDuration.setText(PlayerUtils.formatTime(duration));
        if (skipVisible) {
            layoutSkip.setVisibility(VISIBLE);
            // Remaining seconds are truncated, not rounded: 90000 - 75500 = 14500 ms shows 14.
            long time = (duration - position) / 1000;
            skipTime.setText(String.valueOf(time));
            setTopBottomVisible(false);
        } else {
            layoutSkip.setVisibility(GONE);
        }
        if (isVideoEnd) {
            setTopBottomVisible(false);
        }
    }

    /**
     * 取消更新进度的计时器
     */
    @Override
    public void cancelUpdateProgressTimer() {
        // Both the timer and its task are cancelled and nulled, so the next start builds fresh
        // ones.
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    /**
     * 开始隐藏top、bottom的计时器
     */
    private void startDismissTopBottomTimer() {
        // Restarting cancels the running countdown first, so each call gives the bars a full 8
        // seconds again.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Interval equals the total, so onTick has no work to do and only onFinish matters;
            // the same CountDownTimer instance is reused across restarts.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    /**
     * 取消隐藏top、bottom的计时器
     */
    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    /**
     * 重置控制器，将控制器恢复到初始状态。
     */
    @Override
    public void reset() {
        // Stops both timers and returns to the idle look: top bar shown, bottom bar, overlays and
        // side list hidden, seek bar at zero.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();

        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        mReturnNormal.setVisibility(GONE);
        mRightLayout.setVisibility(GONE);


        mBottom.setVisibility(GONE);
        mFullScreen.setImageResource(AppResources.Drawable2.ic_player_enlarge);
        mTop.setVisibility(VISIBLE);

        mLoading.setVisibility(GONE);
        mError.setVisibility(GONE);
        mCompleted.setVisibility(GONE);
    }

    @Override
    public void setOrientationUtils(OrientationHelper orientationUtils) {
        this.orientationUtils = orientationUtils;
    }

    /**
     * 是否可以滑动调节进度，声音调节，亮度调节
     */
    protected void attachGestureController(View view, boolean needSeek) {
        // With gestures disabled no gesture controller is created; otherwise one is built on first
        // use with the player current at that time and reused afterwards.
        if (!canGesture) {
            return;
        }
        if (mGestureControl == null) {
            mGestureControl = new TouchSeekListener(getContext(), mPlayer);
        }
        mGestureControl.setGestureLocked(needSeek);
    }

    @Override
    public void showMessage(CharSequence errorMsg) {
        // Hides the bars and their timer, then shows the error panel with the message; an empty or
        // null message hides the panel instead.
        if (errorLock) {
            return;
        }
        setTopBottomVisible(false);
        mTop.setVisibility(mPlayer.isTiny() ? GONE : VISIBLE);
        cancelDismissTopBottomTimer();
        // The top bar stays available beside the message except in a tiny window.
        if (TextUtils.isEmpty(errorMsg)) {
            mError.setVisibility(GONE);
            mErrorMsg.setVisibility(GONE);
        } else {
            mError.setVisibility(VISIBLE);
            mErrorMsg.setText(errorMsg);
            mErrorMsg.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showMessageAndLock(CharSequence errorMsg, boolean errorLock) {
        // The lock is cleared before showMessage so this call always gets through, then set to the
        // requested value so later showMessage calls are blocked while it is true; a locked
        // message also hides retry.
        this.errorLock = false;
        showMessage(errorMsg);
        this.errorLock = errorLock;
        mRetry.setVisibility(errorLock ? GONE : VISIBLE);
    }

    public void setErrorVisibility(int visibility) {
        mError.setVisibility(visibility);
    }

    @Override
    public void setReturnNormalVisibility(int visibility) {
        mReturnNormal.setVisibility(visibility);
    }

    @Override
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    @Override
    public void setKnowledgePoint(List<KnowledgePoint> knowledgePoints) {
        // Keeps the list for the full-screen button check and appends its entries to the adapter's
        // items; a second call adds to the entries already listed instead of replacing them.
        knowledgePointList = knowledgePoints;
        items.addAll(knowledgePointList);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public ImageView getCoverImageView() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }


    /**
     * Closes both panels and re-runs setControllerState so the bars and buttons match the current
     * player state again.
     */
    private void hideSubController() {
        layoutSubController.setVisibility(GONE);
        layoutKnowledgePoint.setVisibility(GONE);
        setControllerState();
    }

    private void showSubController() {
        // Fills the settings panel from the player before showing it: quality buttons, download
        // label, speed row, brightness and volume, and hides the bars while it is open.
        List<VideoRate> rateTypes = mPlayer.getRateTypes();
        int selectRate = mPlayer.getSelectRate();
        if (rateTypes != null && rateTypes.size() != 0 && !mPlayer.isLocal()) {
            int size = rateTypes.size();
            rate1.setVisibility(GONE);
            rate2.setVisibility(GONE);
            rate3.setVisibility(GONE);
            // At most three quality buttons exist; entries past the third get no button, and a
            // selected index above 2 leaves none checked.
            if (size > 0) {
                rate1.setVisibility(VISIBLE);
                rate1.setText(rateTypes.get(0).getType());
            }
            if (size > 1) {
                rate2.setVisibility(VISIBLE);
                rate2.setText(rateTypes.get(1).getType());
            }
            if (size > 2) {
                rate3.setVisibility(VISIBLE);
                rate3.setText(rateTypes.get(2).getType());
            }
            if (selectRate == 0) {
                rate1.setChecked(true);
            } else if (selectRate == 1) {
                rate2.setChecked(true);
            } else if (selectRate == 2) {
                rate3.setChecked(true);
            }
        } else {
            layoutRate.setVisibility(GONE);
        }
        if (isLive) {
            download.setVisibility(GONE);
            layoutSpeed.setVisibility(GONE);
        } else {
            // Live media hides download and speed; otherwise the label reflects local media, the
            // current task state, or that the item cannot be downloaded, which also disables the
            // label.
            downloadText.setEnabled(true);
            String downloadStr = "缓存";
            if (mPlayer.isLocal()) {
                downloadStr = "缓存完成";
            } else if (mPlayer.isCanDownload() && rateTypes != null) {
                TaskInfo downloadTask = mPlayer.getDownloadTask();
                if (downloadTask != null) {
                    // The task is refreshed from the download manager before its state is read, so
                    // the label matches the latest download progress.
                    DownloadManager.getInstance().refreshTask(downloadTask);
                    if (downloadTask.isDownloading()) {
                        downloadStr = "缓存中";
                    } else if (downloadTask.isWaiting()) {
                        downloadStr = "等待中";
                    } else if (downloadTask.isPaused()) {
                        downloadStr = "已停止";
                    } else if (downloadTask.isCompleted()) {
                        downloadStr = "缓存完成";
                    } else if (downloadTask.isFailed()) {
                        downloadStr = "缓存失败";
                    }
                }
            } else {
                downloadStr = "无法缓存";
                downloadText.setEnabled(false);
            }
            downloadText.setText(downloadStr);
            layoutSpeed.setVisibility(mPlayer.isIjkPlayer() ? VISIBLE : GONE);
        }

        // A negative window brightness means no override, so it shows as the middle value 0.5
        // (progress 50); tiny positive values are raised to 0.01 (progress 1).
        float brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
        if (brightness <= 0.00f) {
            brightness = 0.5f;
        } else if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        brightnessSeek.setProgress((int) (brightness * 100));
        int volume = mPlayer.getVolume();
        int maxVolume = mPlayer.getMaxVolume();
        // The volume slider is only set up when the player reports a positive maximum, so a zero
        // maximum leaves its previous range and position.
        if (maxVolume > 0) {
            volumeSeek.setMax(maxVolume);
            volumeSeek.setProgress(volume);
        }
        // Bars are hidden before the panel opens so they do not overlap it.
        setTopBottomVisible(false);
        layoutSubController.setVisibility(VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed only while a settings or knowledge-point panel is open, so the
        // on-screen slider stays in step; otherwise false lets the system handle them.
        if (isSubControllerVisibility()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    addVolume();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    subVolume();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setVideoPlayer(ZYVideoPlayer videoPlayer) {
        // Must be called before any click or state refresh; it also copies the player's live flag
        // and shows only the top bar while the player is idle.
        mPlayer = videoPlayer;
        isLive = mPlayer.isLive();
        if (mPlayer.isIdle()) {
            mTop.setVisibility(VISIBLE);
            mBottom.setVisibility(GONE);
        }
    }

    @Override
    public void setSkip(boolean skipVisible, boolean clickable) {
        // Stores the skip flag read by updateProgress and taps on the controller area; whether the
        // prompt can be tapped is set on the layout directly.
        this.skipVisible = skipVisible;
        layoutSkip.setClickable(clickable);
    }

    @Override
    public void setEnd(boolean videoEnd) {
        isVideoEnd = videoEnd;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void volumeChange(int progress) {
        volumeSeek.setProgress(progress);
    }

    private void addVolume() {
        int volume = mPlayer.getVolume();
        // Steps the volume up by one, capped at the player's maximum, and moves the slider to the
        // same value.
        int currentVolume = volume + 1;
        int maxVolume = mPlayer.getMaxVolume();
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }
        mPlayer.setVolume(currentVolume);
        volumeChange(currentVolume);
    }

    private void subVolume() {
        int volume = mPlayer.getVolume();
        // Steps the volume down by one, never below zero, and moves the slider to the same value.
        int currentVolume = volume - 1;
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        mPlayer.setVolume(currentVolume);
        volumeChange(currentVolume);
    }

    @Override
    public boolean isSubControllerVisibility() {
        // True while either panel is open; taps and volume keys use this to decide whether the
        // panel takes the event.
        return layoutSubController.getVisibility() == VISIBLE || layoutKnowledgePoint.getVisibility() == VISIBLE;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code, such as volumeChange or the setup in showSubController, are
        // ignored so they do not write brightness or volume back; the playback seek bar only acts
        // on release.
        if (!fromUser) {
            return;
        }
        if (seekBar == brightnessSeek) {
            Activity activity = PlayerUtils.getActivity(mContext);
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Slider progress becomes a 0 to 1 window brightness, so 40 becomes 0.4, and applies
            // only to this activity's window.
            layoutParams.screenBrightness = progress / 100.0f;
            activity.getWindow().setAttributes(layoutParams);
        } else if (seekBar == volumeSeek) {
            mPlayer.setVolume(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //手动改变播放进度
        if (seekBar == mSeek) {
            // A paused or buffering-paused video is restarted before the seek so the drag also
            // resumes playback.
            if (mPlayer.isBufferingPaused() || mPlayer.isPaused()) {
                mPlayer.restart();
            }
            long duration = mPlayer.getDuration();
            int progress = seekBar.getProgress();
            // Turns the released percentage into milliseconds as showChangePosition does, then
            // restarts the 8 second countdown that hides the bars.
            long position = (long) (duration * progress / 100f);
            mPlayer.seekTo(position);
            startDismissTopBottomTimer();
        }
    }
}
