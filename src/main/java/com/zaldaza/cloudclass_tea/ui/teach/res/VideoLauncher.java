/*
 * Fetches a resource's video details from TeacherApi, copies the SD and HD sources and the rate
 * list into the given ResData, and opens VideoActivity with it once loaded.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.content.Context;

import com.zaldaza.android.model.Video;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;

public class VideoLauncher {

	public static void startVideo(Context context, ResData resData) {
		loadVideo(context, resData, new LoadingObserver<ResData>(context) {
			@Override
			public void onNext(ResData resData) {
				openVideo(resData);
			}

			public void openVideo(ResData resData) {
				VideoActivity.start(context, resData);
			}
		});
	}

	public static void loadVideo(Context context, ResData resData, LoadingObserver<ResData> observer) {
		// map mutates the ResData passed in and re-emits that same object; the request is bound to
		// the context's lifecycle through bindToLifecycle before the observer subscribes.
		TeacherApi.getInstance().getVideo(resData.getResId())
				.map(video -> applyVideoInfo(resData, video))
				.compose(RxTransformers.applySchedulers())
				.as(RxTransformers.bindToLifecycle(context))
				.subscribe(observer);
	}

	private static ResData applyVideoInfo(ResData data, Video video) throws Exception {
		data.setVideoSdUrl(video.getMediaId());
		data.setVideoHdUrl(video.getPlVid());
		data.setVideoRates(video.getList());
		return data;
	}
}
