/*
 * String constants used as keys for values stored through SPUtils, such as the ad start result
 * that TTAdManagerHolder writes. Each constant's value equals its own field name, so the stored
 * key and the Java name always match.
 */
package com.velretix.scan.bean;

public class SpBean {
    public static final String id = "id";
    public static final String weChatId = "weChatId";
    public static final String weChatQRCode = "weChatQRCode";
    public static final String agree = "agree";
    public static final String initAdResult = "initAdResult";
    public static final String apkVersion = "apkVersion";
    public static final String apkDownloadUrl = "apkDownloadUrl";
    public static final String shareTitle = "shareTitle";
    public static final String shareContent = "shareContent";
    public static final String shareUrl = "shareUrl";
    public static final String token = "token";
    public static final String isTurnOnKeyTone = "isTurnOnKeyTone";
    public static final String isTurnOnVibrator = "isTurnOnVibrator";
}
