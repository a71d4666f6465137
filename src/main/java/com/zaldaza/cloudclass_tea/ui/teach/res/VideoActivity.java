/*
 * Plays one resource video full screen. The ResData handed to start supplies the video, initView
 * builds the player, places it in a 16:9 container, and then asks handleNetworkChange whether
 * playback may begin at once. On a mobile connection a dialog gates playback unless the user
 * already allowed it or the video is local. The same check runs again on every network_change
 * notification, which this activity subscribes to through NotificationCenter. The playback
 * position is stored per user and video in the preference store. The lifecycle callbacks pause,
 * restart and finally release the shared player.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.player.videoplayer.DefaultPlayerListener;
import com.zaldaza.android.player.videoplayer.PlayerManager;
import com.zaldaza.android.player.videoplayer.ZYVideoPlayer;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.utilcode.util.NetworkUtils;
import com.zaldaza.android.utilcode.util.PreferenceStore;
import com.zaldaza.cloudclass.OrientationHelper;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.service.NetworkStateService;
import com.zaldaza.lss.teacher.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class VideoActivity extends BaseActivity {
	/**
	 * Preference key holding the state of the dialog's don't-ask-again checkbox; its stored value
	 * seeds allowMobile in initView.
	 */
	private static final String ALLOW_WIFI_PLAY = "ALLOW_WIFI_PLAY";
	private ZYVideoPlayer videoPlayer;
	private boolean isNetDialogShow;
	/**
	 * True once mobile-data playback has been accepted, either from the stored preference or, for
	 * this session only, by the dialog's positive button.
	 */
	private boolean allowMobile;
	@BindView(R.id.videoContainer)
	RelativeLayout videoContainer;
	private PreferenceStore spUtils;
	private OrientationHelper orientationUtils;
	private ResData resData;

	/**
	 * Launches the player for an already loaded ResData; processExtraData reads it back under the
	 * same resData key.
	 */
	public static void start(Context activity, ResData resData) {
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra("resData", resData);
		activity.startActivity(intent);
	}

	@Override
	protected void processExtraData(Bundle savedInstanceState) {
		resData = savedInstanceState.getParcelable("resData");
	}

	private void initService() {
		//添加网络监测服务
		try {
			Intent intent = new Intent(this, NetworkStateService.class);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Keeps the display awake for as long as the player screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		spUtils = new PreferenceStore();
		allowMobile = spUtils.getBoolean(ALLOW_WIFI_PLAY, false);
		videoPlayer = new ZYVideoPlayer(this);
		orientationUtils = new OrientationHelper(this);
		videoPlayer.setOrientationUtils(orientationUtils);
		// resData must already have been set by processExtraData, or this call dereferences null.
		videoPlayer.setUp(resData.getVideo());
		videoPlayer.setCanDownload(false);
		videoPlayer.setPlayerListener(new DefaultPlayerListener() {

			@Override
			public void onTitleChanged(String title) {

			}

			@Override
			public void onVideoEnd() {

			}

			@Override
			public long getSavedPosition(String videoId) {
				// With no video id there is nothing to look up, so playback starts from position
				// 0.
				if (TextUtils.isEmpty(videoId)) return 0;

				// The key is the user id followed by the video id, so two users on one device keep
				// separate positions for the same video.
				return spUtils.getLong(App.me().getUserId() + videoId);
			}


			@Override
			public void onUrlChanged(String originalUrl) {

			}

			@Override
			public void saveProgress(String videoId, long position) {
				if (TextUtils.isEmpty(videoId)) return;

				// A position of 0 or less is not written, so an earlier stored position is kept
				// rather than reset to the start.
				if (position > 0)
					spUtils.put(App.me().getUserId() + videoId, position);
			}

			@Override
			public void onFullScreenExit() {

			}
		});
		// The player enters full-screen mode right after it is attached, and only then does the
		// network check run, which may start playback.
		videoContainer.addView(videoPlayer, ScreenUtils.ratioLayoutParams(this, 16, 9));
		videoPlayer.enterFullScreenMode();
		handleNetworkChange();
	}

	@Override
	public void notification(String name, Object param) {
		super.notification(name, param);
		if (name.equals("network_change")) {
			handleNetworkChange();
		}
	}

	private void handleNetworkChange() {
		// Stops repeated network notifications from stacking dialogs. The button callback and the
		// cancel listener clear the flag.
		if (isNetDialogShow) return;

		// The dialog appears only when all four conditions hold. On Wi-Fi, offline, for a local
		// file, or after consent, the else branch starts playback directly.
		if (NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected() && !allowMobile && !videoPlayer.isLocal()) {
			isNetDialogShow = true;
			new MaterialDialog.Builder(this)
					.title("提示")
					.content(getString(R.string.network_mess))
					.positiveText("继续播放")
					.negativeText("取消")
					.canceledOnTouchOutside(true)
					.cancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							isNetDialogShow = false;
						}
					})
					.onAny(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							isNetDialogShow = false;
							if (which == DialogAction.POSITIVE) {
								// Stores the checkbox state, not true. If the box is left
								// unchecked, the next launch reads false and asks again, while
								// allowMobile stays true for the rest of this session.
								spUtils.put(ALLOW_WIFI_PLAY, dialog.isPromptCheckBoxChecked());
								//手机网络
								allowMobile = true;
								if (videoPlayer != null)
									videoPlayer.start();
							} else if (which == DialogAction.NEGATIVE) {
								//取消播放
								allowMobile = false;
								if (videoPlayer != null)
									videoPlayer.pause();
							}
						}
					})
					.checkBoxPromptRes(R.string.dont_ask_again, false, null).show();
		} else {
			if (videoPlayer != null)
				videoPlayer.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// restart resumes the player that onPause paused; auto-rotation is kept off both in the
		// foreground and while paused.
		if (videoPlayer != null)
			videoPlayer.restart();
		if (orientationUtils != null)
			orientationUtils.setAutoRotateEnabled(false);
		// Starts the network monitoring service on every resume; a start request for a service
		// that is already running is delivered to that service again rather than creating a second
		// instance.
		initService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoPlayer != null)
			videoPlayer.pause();
		if (orientationUtils != null)
			orientationUtils.setAutoRotateEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player through the PlayerManager singleton once the activity is being
		// destroyed.
		PlayerManager.getInstance().releasePlayer();

	}

	@Override
	protected void doBusiness() {

	}

	@Override
	protected void registerNotification() {
		super.registerNotification();
		// Paired with unRegisterNotification, so network_change reaches notification only while
		// the activity is registered.
		NotificationCenter.getInstance().addObserver("network_change", this);
	}

	@Override
	protected void unRegisterNotification() {
		super.unRegisterNotification();
		NotificationCenter.getInstance().removeObserver("network_change", this);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_vedio;
	}

	@Override
	protected String getViewTitle() {
		return "视频";
	}
}
