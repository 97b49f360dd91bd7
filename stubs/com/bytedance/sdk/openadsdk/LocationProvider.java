/*
 * Stand-in for the ad SDK's LocationProvider (com.bytedance.sdk.openadsdk), an ad service that is
 * not rebuilt here.
 */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
