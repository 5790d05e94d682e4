/*
 * Stand-in for the Pangle ad SDK (no ad network can be had here): only the members that
 * PangleService calls. Loads always give an ad, and a show reports show, video complete, a valid
 * reward and close to the listener that was set.
 */
package com.bytedance.sdk.openadsdk;

/** An ad placement: the values a load asks for. */
public class AdSlot {
    String mediaExtra;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
