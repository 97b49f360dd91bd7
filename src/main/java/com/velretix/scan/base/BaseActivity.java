/*
 * Base screen that wraps each subclass layout in a shared shell with a toolbar and a content
 * frame. It also sets up the status bar, pins the font scale at its default and owns a spinner
 * dialog that network callbacks open and close. onCreate installs the shell and then hands the
 * intent extras to initParams, and a subclass's later setContentView fills the frame rather than
 * the window. Its RequestController reports back to this activity, so requestStart shows the
 * dialog for ids above 10 and requestSuccess and requestError dismiss it.
 */
package com.velretix.scan.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velretix.scan.R;
import com.velretix.scan.scanner.utils.StatusBarUtil;
import com.velretix.scan.utils.StringUtils;
import com.velretix.scan.utils.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestController.RequestListener {

    /**
     * Holds the runtime subclass name, for example "MainActivity" for a subclass of that name, and
     * that name is what onResume logs.
     */
    protected final String TAG = getClass().getSimpleName();
    protected JSONObject json = new JSONObject();
    protected JSONArray jsonArray = new JSONArray();
    public RequestController requestController;
    private FrameLayout fl_base;

    /**
     * Built in onCreate as a non-cancelable spinner, so the back key does not close it while a
     * request runs.
     */
    ProgressDialog pd;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseactivity);
        init();
        initStatusBar();
        initParams(getIntent().getExtras());
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }


    public void showLoading(String text) {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(text);
            return;
        }
        pd.setMessage(text);
        pd.show();
    }

    public void dismissLoading() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void requestSuccess(String response, int id) {
        Log.e("test", response + "");
        dismissLoading();
    }

    @Override
    public void requestError(String response, int id) {
        Log.e("", response + "");
        dismissLoading();
    }

    @Override
    public void requestStart(int id) {
        // A request with id 11 shows the dialog and one with id 3 runs silently, while success and
        // error dismiss it either way.
        if (id > 10) {
            showLoading("");
        }

    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);  //使状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // When dark status-bar text can't be applied, the bar falls back to black at alpha 0x55 of
        // 0xFF, about one third opaque.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {  //设置状态栏深色浅色切换
            StatusBarUtil.setStatusBarColor(this, 0x55000000);//设置黑色半透明
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {  //app 字体大小不受影响
        // getResources is called here only for its side effect of resetting the scale before the
        // framework handles the change.
        if (newConfig.fontScale != 1) //非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1 is replaced by a default configuration, so a system font scale of
        // 1.3 still renders app text at 1.0.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("activity", TAG);
    }


    public abstract void initParams(Bundle params);

    public abstract void initView();


    private void init() {
        // Installs the shell through super, because this class's own setContentView would route
        // back into init or into the frame.
        super.setContentView(R.layout.baseactivity);
        // Created only once, so a repeated init keeps the existing controller.
        if (requestController == null) {
            requestController = new RequestController(this, this);
        }
        fl_base = findViewById(R.id.fl_base);
        this.toolbar = findViewById(R.id.toolbar);
        initToolbar();
    }


    public void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void setTitleText(String s, boolean hasBack) {
        // Without hasBack, the icon set here is removed again, leaving the toolbar with no
        // navigation button.
        toolbar.setNavigationIcon(R.drawable.back_black);
        toolbar.setTitle(s);
        if (!hasBack) {
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Once fl_base exists, the layout replaces whatever the frame held and sits below the
        // toolbar, and onContentChanged raises the usual content-changed hook. Before that, the
        // call only builds the shell, which is how onCreate's own call with the shell layout is
        // handled.
        if (fl_base != null) {
            fl_base.removeAllViews();
            View.inflate(this, layoutResID, fl_base);
            onContentChanged();
        } else {
            init();
        }


    }

    @Override
    public void setContentView(View view) {
        // Needs fl_base, which exists only after onCreate has run init.
        fl_base.removeAllViews();
        fl_base.addView(view);
        onContentChanged();
    }


    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it is not left attached to a destroyed window.
        dismissLoading();
    }


    protected void toast(String str) {
        // Empty strings are dropped instead of showing a blank toast.
        if (!StringUtils.isEmpty(str)) {
            ToastUtil.showText(this, str);
        }
    }

}
