/*
 * Server endpoint and web page addresses used by the app. getConfig is built by appending a path
 * to PATH, so changing the host or port in PATH also moves that endpoint.
 */
package com.velretix.scan.bean;

public class URL {
    public static final String PATH = "https://api.scanapp.example:8082";
    public static final String getConfig = PATH + "/api/universal/getConfig";

    // 隐私协议和用户协议地址
    public static final String privacyPolicy = "https://www.scanapp.example/app/privacyPolicy/kdbhw.html";
    public static final String userAgreement = "https://www.scanapp.example/app/userAgreement/kdbhw.html";

    // 关于我们
    public static final String aboutme = "https://www.scanapp.example";
}
