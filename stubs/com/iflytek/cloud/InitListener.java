// Stand-in for iFlytek MSC's InitListener (vendor SDK, not served): told the engine's init code,
// 0 meaning success.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
