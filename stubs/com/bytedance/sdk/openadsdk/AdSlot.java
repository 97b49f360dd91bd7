/*
 * Stand-in for the ad SDK's AdSlot (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt
 * here: the reward amount an ad is asked for; no server reads the code id or reward name.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    int rewardAmount;

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            // The code id is dropped here; the SDK's AdSlot keeps it.
            return this;
        }

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
