/*
 * Stand-in for the Pangle ad SDK (no ad network can be had here): only the members that
 * PangleService calls. Loads always give an ad, and a show reports show, video complete, a valid
 * reward and close to the listener that was set.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** Nothing to ask for: the stand-in needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
