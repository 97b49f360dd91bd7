/*
 * Copies the reward amount and the propose value out of the Bundle that the ad SDK sends with a
 * granted reward, so callers use typed getters instead of SDK keys.
 */
package com.velretix.scan.base;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/*
   激励视频发放奖励时带回的 Bundle
*/
public class RewardBundleModel {

    private final int mRewardAmount;
    private final float mRewardPropose;

    /**
     * A missing key leaves the value at Bundle's default of 0. The bundle itself must not be null.
     */
    public RewardBundleModel(Bundle rewardBundle) {
        mRewardAmount = rewardBundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
        mRewardPropose = rewardBundle.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public float getRewardPropose() {
        return mRewardPropose;
    }
}
