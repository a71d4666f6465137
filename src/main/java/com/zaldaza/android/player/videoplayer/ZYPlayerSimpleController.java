/*
 * Overlay for a video player view that ties its buttons, seek bar, loading, error and rate-list
 * panels to the PlayerControl given through setVideoPlayer. The player pushes changes through
 * setControllerState, which lays out the panels first for the playback state and then for the
 * window mode (normal, full screen or tiny). Two timers drive the UI: a 300 ms java.util.Timer
 * posts updateProgress to the UI thread, and an 8 s CountDownTimer hides the top and bottom bars.
 * setVideoPlayer must come before any click, state or progress call, because they all use mPlayer.
 */
package com.zaldaza.android.player.videoplayer;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldaza.android.model.KnowledgePoint;
import com.zaldaza.android.model.VideoRate;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.OrientationHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZYPlayerSimpleController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, PlayerController {

    private static final String TAG = "ZYSimplePlayerController";

    private Context mContext;
    private ImageView mBack;
    private ImageView mCenterStart;

    private LinearLayout mTop;
    private TextView mTitle;

    private ImageView mImage;
    private ImageView mReturnNormal;

    private ViewGroup mBottom;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private SeekBar mSeek;
    private ImageView mFullScreen;


    private LinearLayout mLoading;
    private TextView mLoadText;

    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;

    private LinearLayout mError;
    private TextView mRetry;
    private TextView mErrorMsg;
    private PlayerControl mPlayer;

    private TextView mRate;

    private LinearLayout mRightLayout;
    private ListView mRightList;

    private Timer mUpdateProgressTimer;
    private TimerTask mUpdateProgressTimerTask;
    private CountDownTimer mDismissTopBottomCountDownTimer;
    /**
     * Created on the first attachGestureController call, using the mPlayer present at that moment.
     */
    private TouchSeekListener mGestureControl;
    private PlayerListener playerListener;
    /**
     * Tracks whether the top and bottom bars are shown; a tap on the controller body flips it.
     */
    private boolean topBottomVisible;

    private boolean canGesture = true;

    public ZYPlayerSimpleController(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {

        // The layout is attached directly to this FrameLayout, so each findViewById below searches
        // the controller's own children.
        LayoutInflater.from(mContext).inflate(AppResources.Layout2.zy_video_palyer_controller_simple, this,
                true);
        mCenterStart = findViewById(AppResources.Id.center_start);

        mImage = findViewById(AppResources.Id.image);

        mTop = findViewById(AppResources.Id.top);
        mBack = findViewById(AppResources.Id.back);
        mTitle = findViewById(AppResources.Id.title);

        mBottom = findViewById(AppResources.Id.bottom);
        mRestartPause = findViewById(AppResources.Id.restart_or_pause);
        mPosition = findViewById(AppResources.Id.position);
        mDuration = findViewById(AppResources.Id.duration);
        mFullScreen = findViewById(AppResources.Id.full_screen);
        mSeek = findViewById(AppResources.Id.seek);

        mLoading = findViewById(AppResources.Id.loading_layout);
        mLoadText = findViewById(AppResources.Id.load_text);

        mChangePositon = findViewById(AppResources.Id.change_position);
        mChangePositionCurrent = findViewById(AppResources.Id.change_position_current);
        mChangePositionProgress = findViewById(AppResources.Id.change_position_progress);

        mError = findViewById(AppResources.Id.error);
        mRetry = findViewById(AppResources.Id.retry);
        mRate = findViewById(AppResources.Id.rate);
        mErrorMsg = findViewById(AppResources.Id.error_msg);
        mRightLayout = findViewById(AppResources.Id.right_layout);
        mReturnNormal = findViewById(AppResources.Id.return_normal);

        mRightList = (ListView) findViewById(AppResources.Id.right_list);
        // 左侧列表无滚动条
        mRightList.setVerticalScrollBarEnabled(false);
        mRightList.setHorizontalScrollBarEnabled(false);

        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mReturnNormal.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mRate.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);

        // Taps on the controller body arrive in onClick with v == this and toggle the bars.
        this.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setKnowledgePoint(List<KnowledgePoint> list) {

    }

    @Override
    public void setOrientationUtils(OrientationHelper OrientationUtils) {
    }

    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setVideoPlayer(ZYVideoPlayer videoPlayer) {
        mPlayer = videoPlayer;
        // An idle player shows only the title bar; the playback controls stay hidden until a state
        // change shows them.
        if (mPlayer.isIdle()) {
            mTop.setVisibility(VISIBLE);
            mBottom.setVisibility(GONE);
        }
    }

    @Override
    public void setLive(boolean live) {

    }

    @Override
    public void setEnd(boolean end) {

    }

    @Override
    public void setSkip(boolean skip, boolean skipAll) {

    }

    @Override
    public boolean isSubControllerVisibility() {
        return false;
    }

    public ImageView getCoverImageView() {
        return mImage;
    }

    /**
     * When set, the center start button hands the player to this listener instead of starting
     * playback itself.
     */
    private PlayerAttachable beforeStartListener;

    public void setOnBeforeStartListener(PlayerAttachable beforeStartListener) {
        this.beforeStartListener = beforeStartListener;
    }

    @Override
    public void onClick(View v) {
        // The center start button defers to beforeStartListener when one is set. Otherwise it
        // starts the player only if it is idle, and does nothing in any other state.
        if (v == mCenterStart) {
            if (beforeStartListener != null) {
                beforeStartListener.attachPlayer(mPlayer);
            } else if (mPlayer.isIdle()) {
                mPlayer.start();
            }
            return;
        }

        if (v == mRate) {
            // The rate button toggles the side list, so a second tap closes it.
            if (mRightLayout.getVisibility() == VISIBLE) {
                mRightLayout.setVisibility(GONE);
                return;
            }

            // A null rate list leaves the panel closed. The adapter gets the current selection so
            // it can highlight that row.
            List<VideoRate> list = mPlayer.getRateTypes();
            if (list != null) {
                mRightLayout.setVisibility(VISIBLE);
                mRightList.setAdapter(new ZYRightListAdapter(mContext, list, mPlayer.getSelectRate()));
                mRightList.setOnItemClickListener((parent, view, position, id) -> {
                    mRightLayout.setVisibility(GONE);
                    // Picking the rate that is already selected only closes the list; no rate
                    // switch is requested.
                    if (position != mPlayer.getSelectRate()) {
                        mPlayer.onRateSelect(position);
                    }
                });
            }
            return;
        }

        // The tiny window is exited first if needed, and then the player is released.
        if (v == mReturnNormal) {
            if (mPlayer.isTinyWindow()) {
                mPlayer.exitTinyWindow();
            }
            mPlayer.release();
            return;
        }

        // Any other click closes the rate list before it is handled.
        mRightLayout.setVisibility(GONE);
        if (v == mBack) {
            // In normal mode, or the mode reported by isFullScreenMode, back goes to the activity.
            // A plain full screen or a tiny window is exited instead.
            if (mPlayer.isNormal() || mPlayer.isFullScreenMode()) {
                PlayerUtils.getActivity(mContext).onBackPressed();
            } else if (mPlayer.isFullScreen()) {
                mPlayer.exitFullScreen();
            } else if (mPlayer.isTinyWindow()) {
                mPlayer.exitTinyWindow();
            }
        } else if (v == mRestartPause) {
            // Buffering counts as playing or paused here, so the button still works while loading.
            if (mPlayer.isPlaying() || mPlayer.isBufferingPlaying()) {
                mPlayer.pause();
            } else if (mPlayer.isPaused() || mPlayer.isBufferingPaused()) {
                mPlayer.play();
            }
        } else if (v == mFullScreen) {
            if (mPlayer.isFullScreen()) {
                mPlayer.exitFullScreen();
            } else {
                mPlayer.enterFullScreen();
            }
        } else if (v == mRetry) {
            // Retry releases the player and then plays again from scratch.
            mPlayer.release();
            mPlayer.play();
        } else if (v == this) {
            // Body taps are ignored in tiny mode. In other modes they toggle the bars only while
            // playing, paused or buffering.
            if (mPlayer.isTiny()) {
                return;
            }
            if (mPlayer.isPlaying() || mPlayer.isPaused() ||
                    mPlayer.isBufferingPlaying() || mPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    /**
     * 显示或隐藏顶部和底部
     */
    private void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        // The auto-hide timer runs only while playback is moving, so a paused player keeps its
        // bars until tapped. Hiding the bars always cancels the timer.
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
        // playerState is the window mode and currentState is the playback state. The two switches
        // below handle them in that order.
        int playerState = mPlayer.getPlayerState();
        int currentState = mPlayer.getCurrentState();
        //显示顶部和底部
        setTopBottomVisible(true);
        mReturnNormal.setVisibility(GONE);
        List<VideoRate> rateTypes = mPlayer.getRateTypes();
        // The rate label is hidden for local playback or when there is no rate list. Otherwise it
        // shows the selected rate, which requires getSelectRate to be a valid index into
        // rateTypes.
        if (rateTypes == null || rateTypes.isEmpty() || mPlayer.isLocal()) {
            mRate.setVisibility(GONE);
        } else {
            mRate.setVisibility(VISIBLE);
            int index = mPlayer.getSelectRate();
            mRate.setText(rateTypes.get(index).getType());
        }
        mPlayer.getView().setVisibility(VISIBLE);

        switch (currentState) {
            // Tip and error both show the title and the error panel over hidden bars. A tip never
            // offers retry; an error offers it unless the player is tiny.
            case ZYVideoPlayer.STATE_TIP:
                setTopBottomVisible(false);
                mLoading.setVisibility(View.GONE);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                mRetry.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
            case ZYVideoPlayer.STATE_ERROR:
                setTopBottomVisible(false);
                mLoading.setVisibility(View.GONE);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                mCenterStart.setVisibility(GONE);
                mRetry.setVisibility(mPlayer.isTiny() ? View.GONE : View.VISIBLE);
                break;
            // While preparing, the cover image and start button are removed and the loading panel
            // is shown.
            case ZYVideoPlayer.STATE_PREPARING:
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(GONE);
                mTop.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mImage.setVisibility(GONE);
                break;
            // Progress polling starts once the player is prepared and stops on release.
            case ZYVideoPlayer.STATE_PREPARED:
                startUpdateProgressTimer();
                break;
            // Playing and buffering-while-playing show the pause icon and arm auto-hide. The
            // paused states show the play icon and keep the bars up.
            case ZYVideoPlayer.STATE_PLAYING:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_pause);
                startDismissTopBottomTimer();
                break;
            case ZYVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_start);
                cancelDismissTopBottomTimer();
                break;
            case ZYVideoPlayer.STATE_BUFFERING_PLAYING:
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_pause);
                mLoadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                break;
            case ZYVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(AppResources.Drawable2.ic_player_start);
                mLoadText.setText("正在缓冲...");
                cancelDismissTopBottomTimer();
                break;
            // On completion the cover and start button come back. The bars are hidden, then the
            // title bar alone is shown and raised above the other children.
            case ZYVideoPlayer.STATE_COMPLETED:
                mImage.setVisibility(View.VISIBLE);
                mCenterStart.setVisibility(View.VISIBLE);
                setTopBottomVisible(false);
                mTop.setVisibility(VISIBLE);
                mTop.bringToFront();
                break;
            case ZYVideoPlayer.STATE_RELEASE: {
                cancelUpdateProgressTimer();
                mLoading.setVisibility(GONE);
                mBottom.setVisibility(GONE);
                break;
            }
        }

        // Normal mode shows the enlarge icon and full screen shows the shrink icon. Each passes a
        // different flag to the gesture controller.
        switch (playerState) {
            case ZYVideoPlayer.PLAYER_NORMAL:
                attachGestureController(this, true);
                mFullScreen.setVisibility(View.VISIBLE);
                mFullScreen.setImageResource(AppResources.Drawable2.ic_player_enlarge);
                break;
            case ZYVideoPlayer.PLAYER_FULL_SCREEN:
                mFullScreen.setVisibility(View.VISIBLE);
                mFullScreen.setImageResource(AppResources.Drawable2.ic_player_shrink);
                attachGestureController(this, false);
                break;
            // All three tiny modes hide the bars and the full-screen button. A settled tiny window
            // offers the return button, while the two transition modes show the player view only
            // when it is playing or paused.
            case ZYVideoPlayer.PLAYER_TINY_WINDOW:
            case ZYVideoPlayer.PLAYER_NORMAL_TO_TINY_WINDOW:
            case ZYVideoPlayer.PLAYER_TINY_TO_TINY_WINDOW:
                if (playerState == ZYVideoPlayer.PLAYER_TINY_WINDOW) {
                    mReturnNormal.setVisibility(VISIBLE);
                } else {
                    mPlayer.getView().setVisibility(currentState == ZYVideoPlayer.STATE_PLAYING
                            || currentState == ZYVideoPlayer.STATE_PAUSED ? VISIBLE : GONE);
                }
                mTop.setVisibility(GONE);
                mBottom.setVisibility(GONE);
                mFullScreen.setVisibility(GONE);
                break;
        }

        // These lines run after both switches, so they decide the final visibility. Back, rate,
        // position and duration show only in full screen, overriding the rate label set earlier,
        // and the full-screen button is hidden in full-screen mode.
        mBack.setVisibility(mPlayer.isFullScreen() ? VISIBLE : GONE);
        mRate.setVisibility(mPlayer.isFullScreen() ? VISIBLE : GONE);
        mPosition.setVisibility(mPlayer.isFullScreen() ? VISIBLE : GONE);
        mDuration.setVisibility(mPlayer.isFullScreen() ? VISIBLE : GONE);
        mFullScreen.setVisibility(mPlayer.isFullScreenMode() ? GONE : VISIBLE);
    }

    @Override
    public void hideChangePosition() {
        mChangePositon.setVisibility(GONE);
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {
        mChangePositon.setVisibility(VISIBLE);
        // newPositionProgress is a percentage of duration; for example, duration 200000 at 25
        // gives 50000. The same value drives both the popup bar and the main seek bar.
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(PlayerUtils.formatTime(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        mSeek.setProgress(newPositionProgress);
        mPosition.setText(PlayerUtils.formatTime(newPosition));
    }

    @Override
    public void startUpdateProgressTimer() {
        // Cancelling sets both the Timer and the task to null, so a fresh pair is always created.
        // A cancelled java.util.Timer, or a TimerTask that was already scheduled, cannot be
        // scheduled again.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own thread, so the update is posted to the
                    // view's UI thread.
                    post(() -> updateProgress());
                }
            };
        }
        // Runs immediately and then every 300 ms.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 300);
    }

    /**
     * Counts consecutive progress ticks during which the loading panel was visible; the first tick
     * without it resets the count to zero.
     */
    private int loadingCount;

    public void updateProgress() {
        if (mLoading.getVisibility() == View.VISIBLE) {
            ++loadingCount;
        } else {
            loadingCount = 0;
        }
        long position = mPlayer.getCurrentPosition();
        if (playerListener != null) {
            // Each tick reports the current position to the player listener before the UI is
            // updated.
            playerListener.onSeekPosition(position);
        }
        long duration = mPlayer.getDuration();
        int bufferPercentage = mPlayer.getBufferPercentage();
        // The buffer percentage is used directly as secondary progress, so the seek bar is treated
        // as a 0–100 scale.
        mSeek.setSecondaryProgress(bufferPercentage);
        // Position as a percentage of duration; for example, position 30000 of 120000 gives 25.
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mPosition.setText(PlayerUtils.formatTime(position));
        mDuration.setText(PlayerUtils.formatTime(duration));
    }

    @Override
    public void cancelUpdateProgressTimer() {
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling first makes each call restart the full 8 s countdown on the same reused
        // CountDownTimer.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The interval equals the total, so onTick does nothing useful; only onFinish, 8 s
            // after start, hides the bars.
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

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public void reset() {
        // Returns the overlay to its pre-playback look: cover and start button shown, title bar
        // only, no timers running and an empty seek bar.
        mCenterStart.setVisibility(VISIBLE);
        mImage.setVisibility(VISIBLE);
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
    }

    protected void attachGestureController(View view, boolean attach) {
        if (!canGesture) {
            return;
        }
        // The gesture controller is bound to the mPlayer present on first use and is not rebuilt
        // if another player is set later.
        if (mGestureControl == null) {
            mGestureControl = new TouchSeekListener(getContext(), mPlayer);
        }
        mGestureControl.setGestureLocked(attach);
    }

    /**
     * While true, showMessage returns at once, so a locked message cannot be replaced by later
     * showMessage calls.
     */
    private boolean errorLock;

    @Override
    public void showMessage(CharSequence msg) {
        if (errorLock) {
            return;
        }
        // A message hides the bars and stops auto-hide. The title bar stays unless the player is
        // tiny.
        setTopBottomVisible(false);
        mTop.setVisibility(mPlayer.isTiny() ? View.GONE : View.VISIBLE);
        cancelDismissTopBottomTimer();
        // An empty or null message hides the error panel instead of showing a blank one.
        if (!TextUtils.isEmpty(msg)) {
            mError.setVisibility(View.VISIBLE);
            mErrorMsg.setText(msg);
            mErrorMsg.setVisibility(View.VISIBLE);
        } else {
            mError.setVisibility(View.GONE);
            mErrorMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageAndLock(CharSequence msg, boolean errorLock) {
        // The lock is cleared first so this message always gets through, then set to the requested
        // value. While the lock is on, retry is hidden.
        this.errorLock = false;
        showMessage(msg);
        this.errorLock = errorLock;
        mRetry.setVisibility(errorLock ? View.GONE : View.VISIBLE);
    }

    public void setErrorVisibility(int visibility) {
        mError.setVisibility(visibility);
    }

    @Override
    public void setReturnNormalVisibility(int visibility) {
        mReturnNormal.setVisibility(visibility);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == mSeek) {
            // A paused player is resumed through restart before seeking.
            if (mPlayer.isBufferingPaused() || mPlayer.isPaused()) {
                mPlayer.restart();
            }
            // Seek bar progress is read as a percentage; for example, duration 120000 at 50 seeks
            // to 60000. Auto-hide is then re-armed.
            long position = (long) (mPlayer.getDuration() * seekBar.getProgress() / 100f);
            mPlayer.seekTo(position);
            startDismissTopBottomTimer();
        }
    }
}
