// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, not served; no
// native ffmpeg player here): an IMediaPlayer backed by android.media.MediaPlayer. Of the ijk
// options it honours "user_agent" (sent as the HTTP User-Agent) and "start-on-prepared"; the rest
// are kept but have no effect. Speed goes through PlaybackParams, the TCP speed is the app's
// received bytes per second.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Map<String, String> options = new HashMap<>();
    private boolean prepared;
    private boolean released;
    private float speed;
    private long lastRxBytes = -1;
    private long lastRxTime;

    private OnPreparedListener onPreparedListener;

    public IjkMediaPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (!"0".equals(getOption(OPT_CATEGORY_PLAYER, "start-on-prepared"))) {
                    start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    private String getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        String userAgent = getOption(OPT_CATEGORY_FORMAT, "user_agent");
        String scheme = uri.getScheme();
        if (userAgent != null && ("http".equals(scheme) || "https".equals(scheme))) {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
            mediaPlayer.setDataSource(context, uri, headers);
        } else {
            mediaPlayer.setDataSource(context, uri);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        prepared = false;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
        applySpeed();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        prepared = false;
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        prepared = false;
        if (!released) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void release() {
        prepared = false;
        if (!released) {
            released = true;
            mediaPlayer.release();
        }
    }

    @Override
    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    /** Milliseconds; 0 until prepared. */
    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Milliseconds; 0 until prepared. */
    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /** Playback rate, 1 = normal (Android 6.0 and later). */
    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    /** Applied while playing only: a rate set on a paused MediaPlayer would start it. */
    private void applySpeed() {
        // In ijkplayer, setSpeed hands the rate to the native player at once, whatever its state.
        // Here a rate set before prepare or while paused waits for the next start(), which calls
        // this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && prepared && speed > 0 && mediaPlayer.isPlaying()) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        }
    }

    /** The rate set with setSpeed, or defaultSpeed before any was set. */
    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    /** Bytes per second received by the app since the previous call (0 on the first). */
    public long getTcpSpeed() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long result = 0;
        if (rx != TrafficStats.UNSUPPORTED && lastRxBytes >= 0 && now > lastRxTime) {
            // Unlike ijkplayer, which reports the player's own TCP read rate, this counts
            // everything the app's UID received, so other downloads of the app count too. Example:
            // 500000 bytes over 2000 ms gives 250000.
            result = (rx - lastRxBytes) * 1000 / (now - lastRxTime);
        }
        lastRxBytes = rx;
        lastRxTime = now;
        return Math.max(0, result);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // ijkplayer passes the stream's sample aspect ratio as sarNum and sarDen.
                // MediaPlayer reports none, so 1:1 is always given here, even for a stream whose
                // pixels are not square.
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
