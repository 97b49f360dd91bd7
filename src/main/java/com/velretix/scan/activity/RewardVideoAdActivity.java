/*
 * Loads one rewarded video ad through TTAdManagerHolder and plays it as soon as it loads. It
 * finishes the activity when loading fails or the ad closes. Each valid reward the SDK reports is
 * handed to rewardAdvancedInfo, and its running amount is shown in tv_reward.
 */
package com.velretix.scan.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velretix.scan.R;
import com.velretix.scan.base.RewardAdvancedInfo;
import com.velretix.scan.base.RewardBundleModel;
import com.velretix.scan.config.TTAdManagerHolder;
import com.velretix.scan.utils.ToastUtil;

/**
 * 激励视频：加载后播放，累加发放的奖励，广告关闭后结束
 */
public class RewardVideoAdActivity extends AppCompatActivity {

    private static final String CODE_ID = "YOUR_CODE_ID";

    TextView tv_reward;
    RewardAdvancedInfo rewardAdvancedInfo = new RewardAdvancedInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        tv_reward = findViewById(R.id.tv_reward);
        // Each grant in this slot asks for a reward named 金币 with an amount of 3.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID)
                .setRewardName("金币")
                .setRewardAmount(3)
                .build();
        // Loading is asynchronous. Exactly one of onError or onRewardVideoAdLoad answers, so the
        // activity either shows the ad or finishes.
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showText(RewardVideoAdActivity.this, message);
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The interaction listener is attached before showing, so no playback callback is
                // missed. interactionListener is a field set at construction, so it is already
                // non-null when onCreate runs.
                ad.setRewardAdInteractionListener(interactionListener);
                ad.showRewardVideoAd(RewardVideoAdActivity.this);
            }
        });
    }

    private final TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // Invalid rewards are ignored and leave the shown amount unchanged.
            if (isRewardValid) {
                rewardAdvancedInfo.proxyRewardModel(new RewardBundleModel(extraInfo), false);
                tv_reward.setText("获得奖励：" + rewardAdvancedInfo.getRewardAdvancedAmount());
            }
        }

        @Override
        public void onAdClose() {
            finish();
        }
    };
}
