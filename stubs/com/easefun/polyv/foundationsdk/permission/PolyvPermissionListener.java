// Stand-in for Polyv foundation SDK's PolyvPermissionListener (polyvSDKFoundation, not served): the
// outcome of a permission request (granted, denied, or a rationale should be shown).
package com.easefun.polyv.foundationsdk.permission;

public interface PolyvPermissionListener {
    void onGranted();

    void onDenied(String[] permissions);

    void onShowRationale(String[] permissions);
}
