/*
 * Stand-in for the ad SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk), an ad service that is not
 * rebuilt here: showing plays no video; it reports show, video complete, a valid reward of the
 * slot's amount with a propose of 1, and close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {

    public static final String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    public static final String REWARD_EXTRA_KEY_REWARD_PROPOSE = "reward_extra_key_reward_propose";

    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and all four callbacks run on the calling thread before this
     * returns, while the SDK's ad calls them later, as its player screen runs.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        Bundle reward = new Bundle();
        reward.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, adSlot.rewardAmount);
        reward.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f);
        listener.onRewardArrived(true, 0, reward);
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onAdClose();
    }
}
