/*
 * Adds a cancelable progress dialog and teacher-app error handling to the shared error subscriber.
 * Callers show the dialog, and it closes on completion, on error, or when the user cancels it,
 * which also disposes the request. API errors are reported to the server with the current page's
 * class name, error dialogs log the user out first, and retry opens the guide screen.
 */
package com.zaldaza.cloudclass_tea.api;

import android.content.Context;
import android.content.DialogInterface;

import com.zaldaza.android.mvp.MvpView;
import com.zaldaza.cloudclass.ErrorSubscriber;
import com.zaldaza.cloudclass.NetworkException;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.afollestad.materialdialogs.MaterialDialog;

public abstract class LoadingObserver<T> extends ErrorSubscriber<T> {

    public LoadingObserver(Context context) {
        super(context);
    }

    public LoadingObserver(MvpView view) {
        super(view);
    }

    @Override
    public void onComplete() {
        dismissLoading();
        // The reference is cleared and nulled only while it still holds a context, so a completed
        // observer keeps no hold on the page.
        if (contextRef == null || contextRef.get() == null)
            return;
        contextRef.clear();
        contextRef = null;
    }

    public void showLoading(String msg) {
        if (isContextReleased()) {
            return;
        }
        // Any dialog already open is closed first, so repeated calls leave a single dialog on
        // screen.
        dismissLoading();
        dialog = new MaterialDialog.Builder(contextRef.get())
                .content(msg)
                .progress(true, 0)
                .cancelable(true)
                .cancelListener(di -> onDialogCancel(di))
                .show();
    }

    private void onDialogCancel(DialogInterface di) {
        cancelRequest();
    }

    public void showLoading() {
        showLoading("请稍候...");
    }

    @Override
    protected void onApiError(NetworkException e) {
        StringBuilder msg = new StringBuilder();
        // The page name is added only while the context is still held; the error message itself is
        // reported either way.
        if (!isContextReleased()) {
            msg.append("page:").append(contextRef.get().getClass().getSimpleName());
        }
        msg.append("\n").append(e.getMessage());
        TeacherApi.getInstance().reportBsLog(msg.toString());
    }

    public void dismissLoading() {
        dismissDialog();
    }

    /**
     * Disposing stops the subscription, so a cancelled request delivers no later results to the
     * page.
     */
    private void cancelRequest() {
        dismissLoading();
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        super.onError(e);
    }

    @Override
    protected void showErrorDialog(Throwable e) {
        // The user is logged out before the parent class shows the error dialog.
        App.me().logout();
        super.showErrorDialog(e);
    }

    @Override
    protected void onRetry(Context context) {
        GuideActivity.start(context);
    }
}
