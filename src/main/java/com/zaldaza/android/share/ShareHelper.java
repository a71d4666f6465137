/*
 * Turns a BaseShareParam into a WeChat request or a QQ bundle and sends it through SDK clients
 * created on first use. Each send path builds its payload as an Observable, applies
 * RxTransformers' schedulers and lifecycle binding, and sends in onNext, so a payload stream that
 * emits nothing sends nothing. The WeChat path loads a Bitmap and scales it under byte limits
 * before building the message. The QQ path puts image URLs or local paths in the bundle without
 * loading any image.
 */
package com.zaldaza.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldaza.android.share.shareparam.BaseShareParam;
import com.zaldaza.android.share.shareparam.ShareImage;
import com.zaldaza.android.share.shareparam.ShareParamAudio;
import com.zaldaza.android.share.shareparam.ShareParamImage;
import com.zaldaza.android.share.shareparam.ShareParamText;
import com.zaldaza.android.share.shareparam.ShareParamVideo;
import com.zaldaza.android.share.shareparam.ShareParamWebPage;
import com.zaldaza.android.share.shareparam.ShareVideo;
import com.zaldaza.android.utilcode.util.BitmapUtil;
import com.zaldaza.android.utilcode.util.ByteFormatUtils;
import com.zaldaza.android.utilcode.util.LogUtils;
import com.zaldaza.cloudclass.ContextObserver;
import com.zaldaza.cloudclass.ImageLoader;
import io.reactivex.Observable;
import com.zaldaza.cloudclass.RxTransformers;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareHelper {

	/**
	 * Both clients are static and created once. A later call with a different appId still returns
	 * the client built with the first one.
	 */
	private static IWXAPI wxApi;
	private static Tencent tencent;


	// 缩略图与分享图片的最大字节数
	private static final int WXMINI_THUMB_ITMAP_SIZE = 1024 * 32;
	/**
	 * Byte limits checked against Bitmap.getByteCount in scaleBitmap: 32 KB for thumbnails and 4
	 * MB for the full image of an image share.
	 */
	private static final int WX_THUMB_ITMAP_SIZE = 1024 * 1024 * 4;

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";


	public static Tencent getTencent(Context context, String appId) {
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, context);
		}
		return tencent;
	}

	public static IWXAPI getWxApi(Context context, String appId) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(context, appId, true);
			// registerApp runs only when the client is first created, with the same appId it was
			// built with.
			wxApi.registerApp(appId);
		}
		return wxApi;
	}


	/**
	 * 【微信】分享到微信好友
	 */
	public static void shareToWeixin(Context context, String appId, BaseShareParam shareParam) {
		sendWeixin(context, appId, shareParam, SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * 【微信】分享到微信朋友圈
	 */
	public static void shareToMoments(Context context, String appId, BaseShareParam shareParam) {
		sendWeixin(context, appId, shareParam, SendMessageToWX.Req.WXSceneTimeline);

	}

	//【微信】分享
	public static void sendWeixin(Context context, String appId, BaseShareParam shareParam, int wxShareScene) {
		// buildWxMessage runs here, before subscribing, and sets the share type on shareParam as
		// it branches. So getShareType in send already holds text, image, webpage, music or video.
		buildWxMessage(context, shareParam)
				.compose(RxTransformers.applySchedulers())
				.as(RxTransformers.bindToLifecycle(context))
				.subscribe(new ContextObserver() {
					@Override
					public void onNext(Object o) {
						send((WXMediaMessage) o);

					}

					public void send(WXMediaMessage wxChatMediaMessage) {
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The transaction is the share type followed by the current millisecond
						// time, for example "image" plus the clock value.
						req.transaction = ShareHelper.buildTransaction(shareParam.getShareType());
						req.message = wxChatMediaMessage;
						// wxShareScene is the session or timeline constant chosen by shareToWeixin
						// or shareToMoments.
						req.scene = wxShareScene;
						ShareHelper.getWxApi(context, appId).sendReq(req);
					}
				});
	}


	/**
	 * Picks the message by the runtime class of shareParam, checked in the order text, image,
	 * webpage, audio, video. Text needs no bitmap and emits at once, the others wait for
	 * loadBitmap, and any other class gives an empty stream, so nothing is sent.
	 */
	private static Observable<WXMediaMessage> buildWxMessage(Context context, BaseShareParam shareParam) {
		if (shareParam instanceof ShareParamText) {//文本分享
			shareParam.setShareType("text");
			String text = shareParam.getContent();//微信摘要
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = textObj;
			mediaMessage.description = text;
			return Observable.just(mediaMessage);
		}
		if (shareParam instanceof ShareParamImage) {//图片分享
			shareParam.setShareType("image");
			return loadBitmap(context, shareParam).map(bitmap -> buildImageMessage(bitmap));
		}
		if (shareParam instanceof ShareParamWebPage) {//网页分享
			shareParam.setShareType("webpage");
			return loadBitmap(context, shareParam).map(bitmap -> buildWebpageMessage(shareParam, bitmap));
		}
		if (shareParam instanceof ShareParamAudio) {//音乐分享
			shareParam.setShareType("music");
			return loadBitmap(context, shareParam).map(bitmap -> buildMusicMessage(shareParam, bitmap));
		}
		if (shareParam instanceof ShareParamVideo) {//视频分享
			shareParam.setShareType("video");
			return loadBitmap(context, shareParam).map(bitmap -> buildVideoMessage(shareParam, bitmap));
		}
		return Observable.empty();
	}

	/**
	 * The full image is capped at 4 MB and the thumbnail at 32 KB. Both are scaled from the same
	 * loaded bitmap, so the thumbnail is not made from the capped image.
	 */
	private static WXMediaMessage buildImageMessage(Bitmap bitmap) throws Exception {
		//图片大小调整
		Bitmap imageBitmap = scaleBitmap(bitmap, WX_THUMB_ITMAP_SIZE);
		WXImageObject imageObject = new WXImageObject(imageBitmap);
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = imageObject;
		//缩略图由原图缩放
		Bitmap thumbBitmap = scaleBitmap(bitmap, WXMINI_THUMB_ITMAP_SIZE);
		LogUtils.d("ZYSocialUtil", "safeZipBitmap--3: " + ByteFormatUtils.byteToMemorySize(thumbBitmap.getByteCount(), 1048576));
		mediaMessage.setThumbImage(thumbBitmap);
		return mediaMessage;
	}

	private static WXMediaMessage buildWebpageMessage(BaseShareParam shareParam, Bitmap bMap) throws Exception {
		//图片大小调整
		bMap = scaleBitmap(bMap, WXMINI_THUMB_ITMAP_SIZE);
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = shareParam.getTargetUrl();
		WXMediaMessage message = new WXMediaMessage(webPage);
		message.title = shareParam.getTitle();
		message.description = shareParam.getContent();
		message.setThumbImage(bMap);
		return message;
	}

	private static WXMediaMessage buildMusicMessage(BaseShareParam shareParam, Bitmap bMap) throws Exception {
		//图片大小调整
		bMap = scaleBitmap(bMap, WXMINI_THUMB_ITMAP_SIZE);
		WXMusicObject music = new WXMusicObject();
		ShareParamAudio shareParamMusic = (ShareParamAudio) shareParam;
		// The audio URL is used when it is non-empty; a null or empty one falls back to the target
		// URL.
		if (!TextUtils.isEmpty(shareParamMusic.getAudioUrl())) {
			music.musicUrl = shareParamMusic.getAudioUrl();
		} else {
			music.musicUrl = shareParam.getTargetUrl();
		}
		WXMediaMessage message = new WXMediaMessage(music);
		message.title = shareParam.getTitle();
		message.description = shareParam.getContent();
		message.setThumbImage(bMap);
		return message;
	}

	private static WXMediaMessage buildVideoMessage(BaseShareParam shareParam, Bitmap bMap) throws Exception {
		bMap = scaleBitmap(bMap, WXMINI_THUMB_ITMAP_SIZE);
		WXVideoObject video = new WXVideoObject();
		ShareParamVideo shareParamVideo = (ShareParamVideo) shareParam;
		ShareVideo shareVideo = shareParamVideo.getVideo();
		// Same fallback as music: the video URL if it is non-empty, otherwise the target URL.
		if (!TextUtils.isEmpty(shareVideo.getVideoUrl())) {
			video.videoUrl = shareVideo.getVideoUrl();
		} else {
			video.videoUrl = shareParam.getTargetUrl();
		}
		WXMediaMessage message = new WXMediaMessage(video);
		message.title = shareParam.getTitle();
		message.description = shareParam.getContent();
		message.setThumbImage(bMap);
		return message;
	}


	/**
	 * Resolves the image by its declared type: NET and LOCAL go through ImageLoader, BITMAP is
	 * emitted as given, and RES is decoded from resources. A null image, UNKNOW or any other type
	 * gives an empty stream, so the WeChat share for that param sends nothing.
	 */
	private static Observable<Bitmap> loadBitmap(Context context, BaseShareParam shareParam) {
		ShareImage shareMedia = getShareImage(shareParam);
		if (shareMedia != null && shareMedia.getType() != ShareImage.ImageType.UNKNOW) {
			if (shareMedia.getType() == ShareImage.ImageType.NET) {
				return ImageLoader.getInstance().loadBitmapObservable(context, shareMedia.getNetUrl());
			} else if (shareMedia.getType() == ShareImage.ImageType.LOCAL) {
				return ImageLoader.getInstance().loadBitmapObservable(context, shareMedia.getLocalPath());
			} else if (shareMedia.getType() == ShareImage.ImageType.BITMAP) {
				return Observable.just(shareMedia.getBitmap());
			} else if (shareMedia.getType() == ShareImage.ImageType.RES) {
				return Observable.just(BitmapUtil.decodeResource(context.getResources(), shareMedia.getResId()));
			}
		}
		return Observable.empty();
	}

	/**
	 * Returns the main image for image shares and the thumbnail for webpage, audio and video
	 * shares. Text, null input and other classes get null.
	 */
	private static ShareImage getShareImage(BaseShareParam shareParam) {
		if (shareParam != null) {
			if (shareParam instanceof ShareParamText) {//文本分享，不需要缩略图
				return null;
			} else if (shareParam instanceof ShareParamImage) {//图片分享
				ShareParamImage imageParam = (ShareParamImage) shareParam;

				return imageParam.getImage();
			} else if (shareParam instanceof ShareParamWebPage) {//网页分享
				ShareParamWebPage webPageParam = (ShareParamWebPage) shareParam;
				return webPageParam.getThumb();
			} else if (shareParam instanceof ShareParamAudio) {//音乐分享
				ShareParamAudio audioParam = (ShareParamAudio) shareParam;
				return audioParam.getThumb();
			} else if (shareParam instanceof ShareParamVideo) {//视频分享
				ShareParamVideo videoParam = (ShareParamVideo) shareParam;
				return videoParam.getThumb();
			}
		}
		return null;
	}


	/**
	 * 【QQ好友】分享到QQ好友
	 */
	public static void shareToQq(Activity context, String appId, BaseShareParam shareParam, IUiListener qqShareListener) {
		shareToQqInternal(context, appId, shareParam, qqShareListener, false);
	}

	/**
	 * 【QQ空间】分享到QQ空间
	 */
	public static void shareToQzone(Activity context, String appId, BaseShareParam shareParam, IUiListener qqShareListener) {
		shareToQqInternal(context, appId, shareParam, qqShareListener, true);
	}


	/**
	 * qzone only adds the cflag entry before sending; otherwise both targets use the same bundle
	 * and the same Tencent client.
	 */
	private static void shareToQqInternal(Activity context, String appId, BaseShareParam shareParam, IUiListener qqShareListener, boolean qzone) {
		buildQqBundle(shareParam)
				.compose(RxTransformers.applySchedulers())
				.as(RxTransformers.bindToLifecycle(context))
				.subscribe(new ContextObserver(context) {
					@Override
					public void onNext(Object o) {
						sendQq((Bundle) o);
					}

					public void sendQq(Bundle bundle) {
						if (qzone) {
							bundle.putInt("cflag", 1);//标识分享到QQ空间
						}
						ShareHelper.getTencent(context, appId).shareToQQ(context, bundle, qqShareListener);
					}
				});
	}


	/**
	 * Every bundle starts with title, summary, target URL and req_type 1. Only network and local
	 * images are added, as imageUrl or imageLocalUrl, so BITMAP and RES images never reach QQ. An
	 * image param switches req_type to 5 only if such an image exists, so an image share with a
	 * BITMAP image stays at 1. Audio switches it to 2 and adds the audio URL.
	 */
	private static Observable<Bundle> buildQqBundle(BaseShareParam shareParam) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareParam.getTitle());
		params.putString("summary", shareParam.getContent());
		params.putString("targetUrl", shareParam.getTargetUrl());
		ShareImage shareMedia = getShareImage(shareParam);
		if (shareMedia != null) {
			if (shareMedia.isNetImage()) {
				params.putString("imageUrl", shareMedia.getNetUrl());
			} else if (shareMedia.isLocalImage()) {
				params.putString("imageLocalUrl", shareMedia.getLocalPath());
			}
		}
		if (shareParam instanceof ShareParamImage) {
			if (shareMedia != null && (shareMedia.isLocalImage() || shareMedia.isNetImage())) {
				params.putInt("req_type", 5);//纯图分享
			}
		} else if (shareParam instanceof ShareParamAudio) {
			params.putInt("req_type", 2);//音乐分享
			params.putString("audio_url", ((ShareParamAudio) shareParam).getAudioUrl());
		}
		return Observable.just(params);
	}


	/**
	 * A null type gives just the millisecond time as text; otherwise the type is prefixed, as in
	 * "video" followed by the millis.
	 */
	public static String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 图片大小调整
	 */
	private static Bitmap scaleBitmap(Bitmap bMap, int target) {
		// Both sides are divided by the square root of the byte ratio, so the byte count falls by
		// about that ratio. For example, a 2048x2048 ARGB_8888 bitmap has 16,777,216 bytes. For
		// the 4 MB target the ratio is 2, giving 1024x1024. For the 32 KB target it is about 22.6,
		// giving 90x90, or 32,400 bytes. A null or recycled bitmap returns null, and one already
		// within the target is returned unchanged.
		if (bMap != null && !bMap.isRecycled()) {
			if (bMap.getByteCount() > target) {
				double ratio = Math.sqrt(bMap.getByteCount() * 1.0 / target);
				bMap = Bitmap.createScaledBitmap(bMap, (int) (bMap.getWidth() / ratio), (int) (bMap.getHeight() / ratio), true);
			}
			return bMap;
		}
		return null;
	}


	public static boolean isWeixinInstalled(Context context) {
		return isPackageInstalled(context, WEIXIN_PACKAGE);
	}

	/**
	 * Returns true only when the package is found and its application is enabled; a missing
	 * package throws NameNotFoundException and gives false.
	 */
	private static boolean isPackageInstalled(Context context, String namespace) {
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(namespace, 0);
			if (pi != null) {
				ApplicationInfo ai = pi.applicationInfo;
				if (ai.enabled) {
					isInstalled = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}
}
