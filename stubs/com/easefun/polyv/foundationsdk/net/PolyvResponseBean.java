// Stand-in for the Polyv foundation SDK's net.PolyvResponseBean (polyvSDKFoundation, not served):
// the body type of PolyvLoginCheckApi's login check. Nothing in the app reads its fields, so it
// carries none; a JSON converter fills nothing into it.
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean {
}
