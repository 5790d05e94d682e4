/*
 * Stand-in for the Pangle ad SDK (no ad network can be had here): only the members that
 * PangleService calls. Loads always give an ad, and a show reports show, video complete, a valid
 * reward and close to the listener that was set.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Where in the game an ad is shown. */
    enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
