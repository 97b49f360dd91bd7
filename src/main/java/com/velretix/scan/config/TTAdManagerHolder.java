/*
 * Starts the ad SDK at most once per loaded class and exposes its manager. init forwards to
 * doInit, which builds a config from the user's consent flag, starts the SDK, and records the
 * callback's success or failure under SpBean.initAdResult through SPUtils. A static flag shared by
 * all calls blocks repeat starts, so the consent value passed on the first call is the one the SDK
 * is configured with.
 */
package com.velretix.scan.config;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.velretix.scan.bean.SpBean;
import com.velretix.scan.scanner.utils.SPUtils;

/**
 * Tips: 基础组件sdk初始化代码
 */
public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Set right after TTAdSdk.init is called rather than inside its callback, so later init calls
     * are skipped even when the start reported failure.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(final Context context, boolean isAgree) {
        doInit(context, isAgree);
    }

    private static void doInit(Context context, boolean isAgree) {
        if (!sInit) {
            // The config closes over isAgree, so the consent value is fixed at this point for the
            // life of the SDK start.
            TTAdConfig ttAdConfig = buildConfig(isAgree);
            TTAdSdk.init(context, ttAdConfig, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "success: " + TTAdSdk.isInitSuccess());
                    // Writing true here and false in fail replaces any earlier stored result, so
                    // readers see the outcome of the latest start attempt.
                    SPUtils.getInstance().put(SpBean.initAdResult, true);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                    SPUtils.getInstance().put(SpBean.initAdResult, false);
                }
            });
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(boolean isAgree) {
        // Every builder setting is constant except the custom controller, whose answers all depend
        // on isAgree.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("快递拨号王")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .asyncInit(true)
                .customController(new TTCustomController() {
                    // Each boolean query returns the consent flag. Without agreement, the SDK is
                    // refused location, phone state, Wi-Fi state, external storage writes, Android
                    // ID and alist.
                    @Override
                    public boolean isCanUseLocation() {
                        return isAgree;
                    }
                    @Override
                    public boolean alist() {
                        return isAgree;
                    }
                    @Override
                    public boolean isCanUsePhoneState() {
                        return isAgree;
                    }
                    @Override
                    public boolean isCanUseWifiState() {
                        return isAgree;
                    }
                    // The IMEI, OAID and location provider below are returned as null whether or
                    // not the user agreed, so the app never hands these values to the SDK itself.
                    @Override
                    public String getDevImei() {
                        return null;
                    }
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return isAgree;
                    }
                    @Override
                    public String getDevOaid() {
                        return null;
                    }
                    @Override
                    public boolean isCanUseAndroidId() {
                        return isAgree;
                    }
                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }
                })
                .build();
    }


}
