/*
 * Wraps the private SharedPreferences file named config behind one process-wide instance. init
 * must run before getInstance, which returns null until then. App.onCreate calls init with the
 * application context, so the instance holds no activity.
 */
package com.velretix.scan.scanner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置，存在 SharedPreferences 里；App 启动时 init
 */
public class SPUtils {

    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Returns an empty string for a key that was never written.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * getBoolean right after this sees the new value.
     */
    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
