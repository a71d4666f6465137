// Stand-in for Polyv foundation SDK's PolyvOnGrantedListener (polyvSDKFoundation, not served): run
// once all requested permissions are granted.
package com.easefun.polyv.foundationsdk.permission;

public interface PolyvOnGrantedListener {
    void afterPermissionsOnGranted();
}
