// Stand-in for the QQ open SDK's IUiListener (open_sdk jar, not served): the outcome of a QQ
// operation such as a share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
