/*
 * Keeps a running total of a reward paid ahead of time, grown by proxyRewardModel from each
 * bundle. Two static settings, shared by all instances, choose the formula and the replay
 * discount.
 */
package com.velretix.scan.base;

import androidx.annotation.NonNull;

/*
   可提前激励发放信息的数据模型
*/
public class RewardAdvancedInfo {
    public float mRewardAmount = 0.0F;

    public static boolean isUsePlatformRewardAmount = false;//是否按平台奖励金额计算
    public static float sPlayAgainPercent = 0.50f;//再玩时的奖励比例

    /*
      累加本次奖励
      isFromRewardVideo 为 true 时按再玩比例折算
    */
    public void proxyRewardModel(@NonNull RewardBundleModel bundleModel, boolean isFromRewardVideo) {
        float rewardBaseAmount;
        // With the flag on, amount 2 and propose 10 add 20, or 10 from a reward video at 0.50.
        // With the flag off, propose alone counts.
        if (isUsePlatformRewardAmount) {
            rewardBaseAmount = bundleModel.getRewardAmount() * bundleModel.getRewardPropose();
        } else {
            rewardBaseAmount = bundleModel.getRewardPropose();
        }
        if (isFromRewardVideo) {
            rewardBaseAmount *= sPlayAgainPercent;
        }
        mRewardAmount += rewardBaseAmount;
    }

    //累计的提前奖励金额
    public float getRewardAdvancedAmount() {
        return mRewardAmount;
    }

}
