/*
 * Stand-in for the ad SDK's TTAdNative (com.bytedance.sdk.openadsdk), an ad service that is not
 * rebuilt here: with no ad server, a load answers at once, with an ad for the slot once init has
 * succeeded and with an error before.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TTAdSdk.isInitSuccess()) {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
        } else {
            listener.onError(40000, "ad sdk is not initialized");
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
