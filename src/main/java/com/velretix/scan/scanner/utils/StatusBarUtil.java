/*
 * Static helpers that change an activity's status bar through its window and decor view. They draw
 * content under a transparent bar, switch the icon colour, set the bar colour, and set
 * fitsSystemWindows on the layout root.
 */
package com.velretix.scan.scanner.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏：透明、深色文字图标、颜色
 */
public class StatusBarUtil {

    /**
     * Acts on the first child of the content frame, which is the layout root from setContentView.
     * It does nothing if no layout has been set yet.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // This replaces all existing system UI flags with these two. Call it before
        // setStatusBarDarkTheme, which adds to the current flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 深色文字图标，Android 6.0 以下不支持，返回 false
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Every other flag is kept. With dark true the light-status-bar bit is ORed in, and with
        // false it is masked out, so calling twice with the same value changes nothing more.
        decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
