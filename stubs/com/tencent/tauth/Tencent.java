// Stand-in for the QQ open SDK's Tencent (open_sdk jar, not served; no QQ client or QQ service
// here): shareToQQ hands the share (title, summary, link, image or audio URL) to QQ through a plain
// ACTION_SEND intent, or to the system share chooser when QQ is not installed, and reports the
// outcome to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Keys read: title, summary, targetUrl, imageUrl, imageLocalUrl, audio_url (cflag 1 = Qzone). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder text = new StringBuilder();
        appendLine(text, params.getString("title"));
        appendLine(text, params.getString("summary"));
        appendLine(text, params.getString("targetUrl"));
        appendLine(text, params.getString("audio_url"));
        appendLine(text, params.getString("imageUrl"));
        appendLine(text, params.getString("imageLocalUrl"));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent intent = send;
        if (isQqInstalled(activity)) {
            send.setPackage(QQ_PACKAGE);
        } else {
            intent = Intent.createChooser(send, params.getInt("cflag", 0) == 1 ? "分享到QQ空间" : "分享到QQ");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "无法分享到QQ", e.getMessage()));
            }
            return;
        }
        if (listener != null) {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException ignored) {
                // a fixed key and value cannot fail
            }
            listener.onComplete(response);
        }
    }

    private static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void appendLine(StringBuilder sb, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(value);
    }
}
