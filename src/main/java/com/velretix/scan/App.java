/*
 * Starts the app's shared services once per process, in an order that matters: LitePal's database,
 * then the preferences singleton, then the ad manager, which reads the stored agree flag from
 * SPUtils (false when never saved).
 */
package com.velretix.scan;

import android.app.Application;

import com.velretix.scan.bean.SpBean;
import com.velretix.scan.config.TTAdManagerHolder;
import com.velretix.scan.scanner.utils.SPUtils;

import org.litepal.LitePal;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        SPUtils.init(this);
        TTAdManagerHolder.init(this, SPUtils.getInstance().getBoolean(SpBean.agree, false));
    }
}
