/*
 * Uploads a crash report as a client log through TeacherApi and deletes the crash file once the
 * upload completes. sendReport overrides the CrashReportHandler hook: it builds the report text
 * itself from the stored user record, the app version and the file contents, logs it, and
 * subscribes to the request. The call returns before the upload finishes, and on error the file is
 * left on disk.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.util.Log;

import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.utilcode.util.Utils;
import com.zaldaza.cloudclass.AppInfoUtils;
import com.zaldaza.cloudclass.AudioFileUtils;
import com.zaldaza.cloudclass.ContextObserver;
import com.zaldaza.cloudclass.CrashReportHandler;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.alibaba.fastjson.JSON;

import java.io.File;

/**
 * Crash日志上传
 */
public class CrashHttpReporter extends CrashReportHandler {
    public CrashHttpReporter(Context context) {
        super(context);
    }

    /**
     * Body is the logged-in user as the app keeps it (LocalDataStore, "userInfo"; "未登录" without
     * one), the app version, then the crash file's contents.
     */
    @Override
    protected void sendReport(String title, String body, final File file) {
        // getUserId() is read only for a logged-in user; a null user record also falls back to the
        // placeholder.
        String account = App.me().isLogin() ? LocalDataStore.getInstance().getUserData(App.me().getUserId(), "userInfo") : null;
        StringBuilder b = new StringBuilder(account != null ? account : "未登录");
        b.append("，");
        b.append("Version:").append(AppInfoUtils.getAppVersionName(Utils.getContext())).append("\n");
        b.append(AudioFileUtils.readFile(file)).append("\n");
        CommonUtils.logEvent("CrashLogHandler", "title: " + title + "body: " + b);

        TeacherApi.getInstance().reportClientLog(b.toString())
                .subscribe(new ContextObserver<BaseVO>() {
                    @Override
                    public void onNext(BaseVO messageVO) {
                        CommonUtils.logEvent("CrashLogHandler", "sendReport onNext: " + JSON.toJSONString(messageVO));
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.logEvent("CrashLogHandler", "sendReport onError: ");
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.logEvent("CrashLogHandler", "sendReport onCompleted: ");
                        // Deletion happens only here, after a completed request, never in onError.
                        deleteFile(file);
                    }
                });
    }

    private void deleteFile(File file) {
        Log.d("CrashHttpReporter", "delete: " + file.getName());
        // The result of delete() is not checked; a file that cannot be removed simply stays.
        file.delete();
    }
}
