/*
 * Shows two switches, one for the key tone and one for vibration. Each starts from its stored
 * preference, and each writes its new state back as soon as it is tapped. Other screens read the
 * same SpBean keys through SPUtils.
 */
package com.velretix.scan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.velretix.scan.R;
import com.velretix.scan.base.BaseActivity;
import com.velretix.scan.bean.SpBean;
import com.velretix.scan.scanner.utils.SPUtils;

/**
 * 应用设置：按键音和振动开关，没设置过时都是开
 */
public class SetActivity extends BaseActivity {

    Switch sw_key_tone;
    Switch sw_vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTitleText("设置", true);
        initView();
    }

    @Override
    public void initParams(Bundle params) {
    }

    @Override
    public void initView() {
        sw_key_tone = findViewById(R.id.sw_key_tone);
        sw_vibrator = findViewById(R.id.sw_vibrator);
        // The default of true means a fresh install shows both features switched on until the user
        // turns one off.
        sw_key_tone.setChecked(SPUtils.getInstance().getBoolean(SpBean.isTurnOnKeyTone, true));
        sw_vibrator.setChecked(SPUtils.getInstance().getBoolean(SpBean.isTurnOnVibrator, true));
        sw_key_tone.setOnClickListener(this);
        sw_vibrator.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // These are click listeners, not checked-change listeners. The Switch has already toggled
        // by the time onClick runs, so isChecked gives the new value to store.
        if (view.getId() == R.id.sw_key_tone) {
            SPUtils.getInstance().put(SpBean.isTurnOnKeyTone, sw_key_tone.isChecked());
        } else if (view.getId() == R.id.sw_vibrator) {
            SPUtils.getInstance().put(SpBean.isTurnOnVibrator, sw_vibrator.isChecked());
        }
    }
}
