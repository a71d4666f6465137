/*
 * Sets up an ArcSoft face recognition engine for a named user. The constructor initializes the
 * engine with appId and sdkKey. A nonzero error code is logged and the engine stays uninitialized,
 * otherwise the SDK version is read and logged.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.util.Log;

import com.arcsoft.facerecognition.AFR_FSDKEngine;
import com.arcsoft.facerecognition.AFR_FSDKError;
import com.arcsoft.facerecognition.AFR_FSDKVersion;

import java.util.ArrayList;
import java.util.List;

public class FaceRecognitionEngine {
	public static String appId="YOUR_APP_ID";
	public static String keyB="YOUR_SDK_KEY_B";
	public static String keyC="YOUR_SDK_KEY_C";
	public static String sdkKey="YOUR_SDK_KEY";
	public static String keyE="YOUR_SDK_KEY_E";
	public static String keyF="YOUR_SDK_KEY_F";

	/**
	 * Class.toString gives "class " followed by the full class name, so every log line is tagged
	 * with that text.
	 */
	private final String tag = getClass().toString();
	AFR_FSDKEngine engine;
	AFR_FSDKVersion version;
	boolean ready;
	String name;
	List<Object> results;

	public FaceRecognitionEngine(String name) {
		this.name = name;
		results = new ArrayList<>();
		version = new AFR_FSDKVersion();
		ready = false;
		engine = new AFR_FSDKEngine();
		AFR_FSDKError error = engine.AFR_FSDK_InitialEngine(appId, sdkKey);
		// Code 0 means success. Only then is the version read.
		if (error.getCode() != 0) {
			Log.e(tag, "AFR_FSDK_InitialEngine fail! error code :" + error.getCode());
		} else {
			engine.AFR_FSDK_GetVersion(version);
			Log.d(tag, "AFR_FSDK_GetVersion=" + version.toString());
		}
	}


}
