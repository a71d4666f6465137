/*
 * Overrides three ErrorSubscriber hooks: API errors go to the server log with the screen's class
 * name, the error dialog first logs the user out, and the dialog's retry opens GuideActivity.
 */
package com.zaldaza.cloudclass_tea.api;

import android.content.Context;

import com.zaldaza.cloudclass.ErrorSubscriber;
import com.zaldaza.cloudclass.NetworkException;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;

/**
 * An ErrorSubscriber for requests that run without a progress dialog, such as background checks.
 * Errors are shown as by ErrorSubscriber; a server error logs the user out and its dialog leads
 * back to GuideActivity.
 */
public abstract class ApiObserver<T> extends ErrorSubscriber<T> {

    public ApiObserver(Context context) {
        super(context);
    }

    @Override
    protected void onApiError(NetworkException e) {
        // The page name is added only while the page is still alive.
        StringBuilder msg = new StringBuilder();
        if (!isContextReleased()) {
            // Example message: "page:MainActivity", a line break, then the error text.
            msg.append("page:").append(contextRef.get().getClass().getSimpleName());
        }
        msg.append("\n").append(e.getMessage());
        TeacherApi.getInstance().reportBsLog(msg.toString());
    }

    @Override
    protected void showErrorDialog(Throwable e) {
        // Logging out before super shows the dialog means the session is already cleared when the
        // user responds to it.
        App.me().logout();
        super.showErrorDialog(e);
    }

    @Override
    protected void onRetry(Context context) {
        GuideActivity.start(context);
    }
}
