/*
 * Checks the reward-video screen under Robolectric. Each test taps the dialer's icon, builds the
 * reward screen from the intent that tap started, and then checks what the screen shows and
 * whether it finishes. The static flag RewardAdvancedInfo.isUsePlatformRewardAmount is reset after
 * every test, so one test's reward setting never reaches the next.
 */
package com.velretix.scan.activity;

import static com.velretix.scan.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velretix.scan.base.RewardAdvancedInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdActivityTest {

    /** Taps the beating icon on the dialer and opens the screen it starts. */
    private static RewardVideoAdActivity watch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.iv.performClick();
        // started(main) reads back the intent that main last launched, so the click above must
        // come before this line.
        return Robolectric.buildActivity(RewardVideoAdActivity.class, started(main)).setup().get();
    }

    @After
    public void restore() {
        RewardAdvancedInfo.isUsePlatformRewardAmount = false;
    }

    @Test
    public void rewardArrivesShowsTheTotalAndClosesTheScreen() {
        RewardVideoAdActivity activity = watch();
        assertEquals("获得奖励：1.0", activity.tv_reward.getText().toString());
        assertTrue(activity.isFinishing());
        // Setting the flag alone changes the shown total from 1.0 to 3.0.
        RewardAdvancedInfo.isUsePlatformRewardAmount = true;
        assertEquals("获得奖励：3.0", watch().tv_reward.getText().toString());
    }

    @Test
    public void loadErrorShowsItsMessageAndFinishes() {
        TTAdSdk.InitCallback ignore = new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        };
        // Initialising with an empty config makes the ad load fail. The finally block initialises
        // again with an app id, so later tests in the same process find a working SDK.
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().build(), ignore);
        try {
            assertTrue(watch().isFinishing());
            assertEquals("ad sdk is not initialized", ShadowToast.getTextOfLatestToast());
        } finally {
            TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("YOUR_APP_ID").build(), ignore);
        }
    }
}
