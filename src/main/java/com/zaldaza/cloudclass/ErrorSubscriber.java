/*
 * Base observer that turns stream failures into feedback for the context it was attached to.
 * onError first maps known network, parsing and TLS exceptions to an ApiException with a fixed
 * message. It then chooses a dialog, a snackbar or silence from the resulting type. The dialog
 * field holds at most one dialog, because each new dialog dismisses the previous one first.
 * Subclasses decide what a confirmed server error retries and what else happens on a network
 * failure.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.text.TextUtils;

import com.zaldaza.android.mvp.MvpView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ErrorSubscriber<T> extends ContextObserver<T> {
    protected MaterialDialog dialog;

    public ErrorSubscriber(Context context) {
        attachContext(context);
    }

    public ErrorSubscriber(MvpView view) {
        if (view == null)
            return;
        attachContext(view.getContext());
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The stack trace is still printed, but no UI is shown once the context has been released.
        if (isContextReleased())
            return;

        // Translation happens before the type checks, so a raw HttpException or
        // SocketTimeoutException reaches the ApiException branch and shows a snackbar.
        Throwable t = translateError(e);

        if (t instanceof ParseException2) {
            showMessageDialog(t.getMessage());
        } else if (t instanceof ApiException) {
            showSnackbar(t.getMessage());
        } else if (t instanceof ServerException) {
            showErrorDialog(t);
        } else if (t instanceof NetworkException) {
            showSnackbar("网络错误");
            onApiError((NetworkException) t);
        } else if (t instanceof EmptyResponseException) {
            // 空数据不提示
        } else {
            showSnackbar(t.getMessage());
        }
    }

    /**
     * Built as non-cancelable, so the confirm button is the only way out, and it always leads to
     * onRetry.
     */
    protected void showErrorDialog(Throwable t) {
        dismissDialog();
        Context context = contextRef.get();
        dialog = new MaterialDialog.Builder(context)
                .title("提醒")
                .content(t.getMessage())
                .cancelable(false)
                .positiveText("确定")
                .onPositive((materialDialog, which) -> onErrorDialogConfirmed(context, materialDialog, which))
                .show();
    }

    /**
     * The field is cleared before onRetry, and onRetry receives the context captured when the
     * dialog was built.
     */
    private void onErrorDialogConfirmed(Context context, MaterialDialog dialog, DialogAction which) {
        this.dialog.dismiss();
        this.dialog = null;
        onRetry(context);
    }

    /**
     * Safe to call repeatedly: it does nothing when no dialog is held, and it drops a reference to
     * an already hidden dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
    }

    protected abstract void onRetry(Context context);

    protected void showSnackbar(String message) {
        SnackbarHelper.showSnackbarWithColor(contextRef.get(), message, SnackbarHelper.colorGreen);
    }

    protected void showMessageDialog(String message) {
        dismissDialog();
        dialog = new MaterialDialog.Builder(contextRef.get())
                .title("提醒")
                .content(message)
                .positiveText("确定")
                .onPositive((materialDialog, which) -> onMessageDialogConfirmed(materialDialog, which))
                .show();
    }

    private void onMessageDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        this.dialog.dismiss();
        this.dialog = null;
    }

    /**
     * Checks the exception types in order and wraps a match in an ApiException with a fixed
     * message. Anything else, including NetworkException and the app's own exceptions, is returned
     * unchanged. For example, a ConnectException becomes an ApiException with the disconnect text,
     * while a plain IOException passes through.
     */
    public static Throwable translateError(Throwable e) {
        String msg = null;
        if (e instanceof HttpException) {
            msg = "网络错误";
        } else if (e instanceof JsonParseException
                || e instanceof MalformedJsonException
                || e instanceof JSONException) {
            msg = "数据解析错误";
        } else if (e instanceof ConnectException
                || e instanceof SocketException) {
            msg = "似乎已断开与互联网的连接.";
        } else if (e instanceof TimeoutException
                || e instanceof SocketTimeoutException) {
            msg = "网络连接超时，请重试";
        } else if (e instanceof SSLHandshakeException) {
            msg = "证书验证失败";
        } else if (e instanceof EOFException) {
            msg = "接口数据异常";
        }
        // A message is set only when a branch matched, so an empty msg means the original
        // exception is returned.
        if (!TextUtils.isEmpty(msg)) {
            return new ApiException(msg);
        } else
            return e;
    }

    protected abstract void onApiError(NetworkException e);
}
