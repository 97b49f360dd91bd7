/*
 * Runs a phone dialer screen: keypad taps build a spaced number in buffer, and dialing reads it
 * back from tv_input, puts a rotating prefix from the checked Prefix rows in front and places the
 * call through SimUtils on the chosen SIM slot. The call log is queried on a background task into
 * list, which the adapter shows. It is reloaded on every resume and, once a call has been placed,
 * whenever the phone returns to idle. Calling and log reading need three runtime permissions,
 * requested through XXPermissions with retry and settings dialogs. Scrolling the log slides the
 * keypad away and brings up floating buttons, while a background thread pulses the iv image once a
 * second.
 */
package com.velretix.scan.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.velretix.scan.R;
import com.velretix.scan.adapter.CallLogAdapter;
import com.velretix.scan.bean.CallLogBean;
import com.velretix.scan.bean.SpBean;
import com.velretix.scan.scanner.ScannerActivity;
import com.velretix.scan.scanner.utils.SPUtils;
import com.velretix.scan.scanner.utils.StatusBarUtil;
import com.velretix.scan.table.Config;
import com.velretix.scan.table.Prefix;
import com.velretix.scan.utils.MyUtils;
import com.velretix.scan.utils.RecycleViewDivider;
import com.velretix.scan.utils.SimUtils;
import com.velretix.scan.utils.StringUtils;
import com.velretix.scan.utils.SystemTTS;
import com.velretix.scan.utils.TimeCountUtil;
import com.velretix.scan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    FloatingActionButton fab;
    LinearLayout ll_bh;


    CallLogAdapter adapter;
    RecyclerView recyclerView;
    FloatingActionButton fab_keyboard;

    FloatingActionButton fab_scan;

    /**
     * Number to dial, set from tv_input or from a tapped log entry just before each call; when it
     * comes from tv_input it keeps the spaces that append inserts.
     */
    private String mobileNumber = "";

    /**
     * The fab button reuses whichever slot a SIM button last set, 0 until then.
     */
    private int slotID = 0;  //双卡  0 1
    /**
     * The adapter is built on this same instance, so updates must change its contents in place
     * rather than assign a new list.
     */
    List<CallLogBean> list = new ArrayList<>();
    TextView tv_input;
    ImageView iv_delete;
    LinearLayout ll_input;
    public Toolbar toolbar;
    LinearLayout ll_one;
    LinearLayout ll_two;
    LinearLayout ll_three;
    LinearLayout ll_four;
    LinearLayout ll_five;
    LinearLayout ll_six;
    LinearLayout ll_seven;
    LinearLayout ll_eight;
    LinearLayout ll_nine;
    LinearLayout ll_zero;
    LinearLayout ll_xing;
    LinearLayout ll_jing;
    LinearLayout ll_scan_code;
    TextView tv_address;
    TextView tv_sim1;
    TextView tv_sim2;
    ImageView iv;
    /**
     * Created lazily on the first spoken key, and only while key tones are on.
     */
    SystemTTS systemTTS;
    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initStatusBar();
        initToolbar("拨号", false);

        // initView must run before initSimStatus and showViews, since they use the views and the
        // vibrator it looks up.
        initView();
        initSimStatus();
        showViews();
        initListener();

        //初始化当天的计算器
        String currentTimeYMD = TimeCountUtil.getCurrentTimeYMD();
        // One Config row per day, keyed by today's date string; a row is saved only when none
        // exists for today, so later launches on the same day keep the existing one.
        List<Config> list = LitePal.where("date = ?", currentTimeYMD).find(Config.class);
        if (list==null || list.size()==0 ){
            Config config = new Config(currentTimeYMD);
            config.save();
        }

        // Starts the pulse thread, which stops itself once the activity is destroyed.
        play();
    }


    /**
     * The (View) parameter lets a layout bind this method as a click handler.
     */
    public void goToVideo (View view){
        startActivity(new Intent(this,RewardVideoAdActivity.class));
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Prefixes are reloaded on every return, so checks changed on other screens apply to the
        // next call; the log reload picks up calls made while away.
        refreshPrefix();
        loadCallLog();
    }

    public void initToolbar(String title, boolean showBack) {
        //设置toolbar
        toolbar = findViewById(R.id.toolbar);    //初始化toolbar
        // The back icon is set first and then cleared when showBack is false, so this screen,
        // which passes false, shows no navigation icon.
        toolbar.setNavigationIcon(R.drawable.back_black);   //设置返回键
        toolbar.setTitle(title);
        if (!showBack) {
            toolbar.setNavigationIcon(null);
        }
        //设置menu菜单的点击事件
        toolbar.inflateMenu(R.menu.call_single);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_app) {
                    startActivity(new Intent(MainActivity.this, SetActivity.class));
                } else if (id == R.id.action_call_set) {
                    Intent intent = new Intent(MainActivity.this, CallSettingActivity.class);
                    startActivity(intent);
                }

                // Returning true marks every menu click as handled, including ids not matched
                // above.
                return true;
            }
        });
    }

    /**
     * 初始化sim卡的显示状态
     */
    private void initSimStatus() {
        int state1 = SimUtils.getSimState(0, this);
        int state2 = SimUtils.getSimState(1, this);
        //显示sim文本框
        if (state1 == TelephonyManager.SIM_STATE_READY && state2 == TelephonyManager.SIM_STATE_READY) {
            // Both SIM buttons appear only when both slots report READY, and then they replace the
            // single fab; with one or no ready SIM the views keep the visibility the layout gives
            // them.
            tv_sim1.setVisibility(View.VISIBLE);
            tv_sim2.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                playVoice("早上好");
                // The text read here includes the spaces append inserted, for example "138 1234
                // 5678".
                mobileNumber = tv_input.getText().toString();
                checkPermissionAndCall();
                break;
            case R.id.ll_scan_code:
            case R.id.fab_scan:
                // Vibrates 20 ms whatever the vibration preference says, unlike the keypad keys,
                // which go through playVoice.
                vibrator.vibrate(20);
                startActivity(new Intent(MainActivity.this, ScannerActivity.class));
                overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out);
                break;
            case R.id.fab_keyboard:
                vibrator.vibrate(20);
                showViews();

                break;
            case R.id.tv_sim1:
                mobileNumber = tv_input.getText().toString();
                // The chosen slot is stored in the field so call() can pass it to SimUtils.
                slotID = 0;
                checkPermissionAndCall();
                break;
            case R.id.tv_sim2:
                mobileNumber = tv_input.getText().toString();
                slotID = 1;
                checkPermissionAndCall();
                break;
            case R.id.iv_delete:
                delete();
                break;
            // Each key speaks its own character through playVoice before adding it.
            case R.id.ll_one:
                append("1");
                break;
            case R.id.ll_two:
                append("2");
                break;
            case R.id.ll_three:
                append("3");
                break;
            case R.id.ll_four:
                append("4");
                break;
            case R.id.ll_five:
                append("5");
                break;
            case R.id.ll_six:
                append("6");
                break;
            case R.id.ll_seven:
                append("7");
                break;
            case R.id.ll_eight:
                append("8");
                break;
            case R.id.ll_nine:
                append("9");
                break;
            case R.id.ll_zero:
                append("0");
                break;
            case R.id.ll_xing:
                append("*");
                break;
            case R.id.ll_jing:
                append("#");
                break;
            default:
        }
    }

    private void call() {

        // Blank input stops here with a toast, so callCount and hasDialed change only when a call
        // is actually attempted.
        if (StringUtils.isEmpty(mobileNumber)) {
            ToastUtil.showText(this, "手机号码为空");
            return;
        }
        // hasDialed lets the phone-state listener reload the log once this call ends; callCount
        // must rise before getPhoneNumber, which derives the prefix index from it.
        hasDialed = true;
        callCount++;            // +1
        SimUtils.call(this, slotID, getPhoneNumber(mobileNumber));
    }

    /**
     * Counts calls placed from this activity instance; nothing here resets it, so the prefix
     * rotation carries on across resumes.
     */
    private int callCount = 0;

    /**
     * 按拨打次数轮流取一个前缀，不为空时拼接到手机号前面
     */
    private String getPhoneNumber(String mobileNumber) {

        if (prefixes.size() > 0) {
            // callCount is already incremented in call() before this runs, so call n takes index
            // n - 1: with three prefixes, calls 1, 2, 3 and 4 take prefixes 0, 1, 2 and 0. A prefix
            // with an empty title leaves the number unchanged.
            int index = (callCount - 1) % prefixes.size();      //记录第几个
            String prefix = prefixes.get(index).getTitle();
            if (!StringUtils.isEmpty(prefix)) {
                mobileNumber = prefix + mobileNumber;
            }
        }
        return mobileNumber;
    }

    /**
     * Filled by refreshPrefix; while it is empty, numbers are dialed unchanged.
     */
    List<Prefix> prefixes = new ArrayList<>();


    /**
     * 在拨号页面 ，每次返回时刷新一下
     */
    private void refreshPrefix() {
        prefixes.clear();
        prefixes.addAll(getPrefixes());
    }

    private List<Prefix> getPrefixes() {
        // Only rows whose ischeck column is 1 take part in the rotation, in the order LitePal
        // returns them.
        return LitePal.where("ischeck = 1").find(Prefix.class);
    }


    private void playVoice(String str) {

        // Both preferences default to true, so with nothing saved every key both speaks and
        // vibrates.
        if (SPUtils.getInstance().getBoolean(SpBean.isTurnOnKeyTone, true)) {
            if (systemTTS == null) {
                systemTTS = SystemTTS.getInstance(this);
            }
            systemTTS.playText(str);
        }
        if (SPUtils.getInstance().getBoolean(SpBean.isTurnOnVibrator, true)) {
            vibrator.vibrate(20);
        }


    }


    private void append(String str) {
        // Feedback plays before the length check, so a key still sounds once the number is full.
        playVoice(str);
        // The 20-character cap counts the inserted spaces, so at most 18 digits fit.
        if (buffer.toString().length() == 20) {
            return;
        }
        // A space goes in before the 4th and the 9th digit: typing 13812345678 gives "138" then
        // "138 1" up to "138 1234", and then "138 1234 5678".
        if (buffer.length() == 3 || buffer.length() == 8) {
            buffer.append(" ");
        }
        buffer.append(str);
        tv_input.setText(buffer.toString());
        ll_input.setVisibility(View.VISIBLE);
    }

    private void delete() {
        String string = buffer.toString();
        if (!StringUtils.isEmpty(string)) {
            // Drops the last character, which may be an inserted space: "138 1" becomes "138 ",
            // then "138".
            string = string.substring(0, string.length() - 1);
            buffer.setLength(0);
            buffer.append(string);
        }
        tv_input.setText(buffer.toString());
        // The input row hides once the last character is gone, matching append, which shows it.
        if (buffer.toString().length() == 0) {
            ll_input.setVisibility(View.GONE);
        }
    }

    /**
     * 监听通话状态，拨打过的电话挂断后刷新通话记录
     */


    private boolean hasDialed = false;                    //拨打过电话后置为true，挂断后刷新通话记录


    private void initListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // This registration lasts until onDestroy switches the listener to LISTEN_NONE.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);
            // Idle is also reported when listening starts, but hasDialed is false then; once set
            // it stays true, so each later idle state reloads the log.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                //表示系统空闲
                if (hasDialed) {
                    loadCallLog();
                }

            }

        }
    };

    /**
     * Runs the content-provider query off the UI thread and hands the rows back on it, where list
     * and the adapter may be touched.
     */
    private class QueryAsyncTask extends AsyncTask<Void, Integer, List<CallLogBean>> {

        @Override
        protected List<CallLogBean> doInBackground(Void... arg0) {
            return getDataList();
        }

        @Override
        protected void onPostExecute(List<CallLogBean> result) {

            // 通知列表刷新数据
            list.clear();
            // Clearing and refilling keeps the list instance the adapter holds.
            list.addAll(result);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the typed characters with the inserted spaces; tv_input is set from it after each
     * change.
     */
    private StringBuffer buffer = new StringBuffer();

    private void loadCallLog() {
        // Without READ_CALL_LOG nothing is queried and the list keeps its current rows.
        if (XXPermissions.isGranted(MainActivity.this, Manifest.permission.READ_CALL_LOG)) {
            new QueryAsyncTask().execute();
        }
    }

    private ContentResolver resolver;

    private Uri callUri = CallLog.Calls.CONTENT_URI;


    /**
     * Only the five columns copied into each CallLogBean are fetched.
     */
    private String[] columns = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};

    // 查询通话记录

    private List<CallLogBean> getDataList() {

        // A local list, separate from the field, so the background thread never touches the
        // adapter's data.
        List<CallLogBean> list = new ArrayList<>();
        //得到内容解析者
        resolver = getContentResolver();
        //调用query方法查询数据
        Cursor cursor = resolver.query(callUri, columns, null,
                null, CallLog.Calls.DEFAULT_SORT_ORDER);

        //循环遍历，生成List
        while (cursor.moveToNext()) {
            String name, number;
            int type, duration;
            // Column indexes are looked up from the projection for each row; CACHED_NAME is null
            // for numbers without a cached contact name.
            name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

            CallLogBean callLog = new CallLogBean();
            callLog.setName(name);
            callLog.setNumber(number);
            callLog.setDate(date);
            callLog.setType(type);
            callLog.setDuration(duration);
            list.add(callLog);
        }
        // Closing the cursor releases the provider's result set once every row has been copied.
        cursor.close();

        return list;
    }


    public void initView() {
        // Used both by playVoice and directly by the scan and keyboard buttons.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        ll_bh = findViewById(R.id.ll_bh);
        fab_keyboard = findViewById(R.id.fab_keyboard);
        fab_keyboard.setOnClickListener(this);
        fab_scan = findViewById(R.id.fab_scan);
        fab_scan.setOnClickListener(this);

        tv_input = findViewById(R.id.tv_input);
        iv_delete = findViewById(R.id.iv_delete);
        tv_sim1 = findViewById(R.id.tv_sim1);
        tv_sim2 = findViewById(R.id.tv_sim2);

        iv = findViewById(R.id.iv);


        ll_scan_code = findViewById(R.id.ll_scan_code);

        tv_sim1.setOnClickListener(this);
        tv_sim2.setOnClickListener(this);
        ll_scan_code.setOnClickListener(this);
        ll_bh.setOnClickListener(this);

        iv_delete.setOnClickListener(this);
        //键盘nu按键集合
        ll_one = findViewById(R.id.ll_one);
        ll_two = findViewById(R.id.ll_two);
        ll_three = findViewById(R.id.ll_three);
        ll_four = findViewById(R.id.ll_four);
        ll_five = findViewById(R.id.ll_five);
        ll_six = findViewById(R.id.ll_six);
        ll_seven = findViewById(R.id.ll_seven);
        ll_eight = findViewById(R.id.ll_eight);
        ll_nine = findViewById(R.id.ll_nine);
        ll_zero = findViewById(R.id.ll_zero);
        ll_xing = findViewById(R.id.ll_xing);
        ll_jing = findViewById(R.id.ll_jing);
        ll_input = findViewById(R.id.ll_input);

        tv_address = findViewById(R.id.tv_address);

        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        ll_six.setOnClickListener(this);
        ll_seven.setOnClickListener(this);
        ll_eight.setOnClickListener(this);
        ll_nine.setOnClickListener(this);
        ll_zero.setOnClickListener(this);
        ll_xing.setOnClickListener(this);
        ll_jing.setOnClickListener(this);
        // A long press on delete clears the whole number at once.
        iv_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //长按清空
                tv_input.setText("");
                buffer = new StringBuffer();
                ll_input.setVisibility(View.GONE);
                // Returning false leaves the event unconsumed, so the click that follows still
                // runs delete(), which finds the buffer empty and only hides the input row again.
                return false;
            }
        });


        //通话记录列表
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list, which QueryAsyncTask later refills in place.
        adapter = new CallLogAdapter(this, R.layout.item_call_log, list);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_gray_c)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes list, which the adapter shares, when the dialog's
                // items are chosen.
                showAddDialog(position);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Distance in pixels that a scroll must pass in one direction before the controls
            // switch.
            private static final int HIDE_THRESHOLD = 20;
            private int scrolledDistance = 0;
            private boolean controlsVisible = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Switching happens only once the first row has scrolled off; near the top the
                // controls stay as they are and no distance builds up.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
                    // The check runs before this event's dy is added: with the controls shown and
                    // dy of 8 per event, the total goes 8, 16, 24, and the next event sees 24 >
                    // 20, hides the keypad and resets the total to 0.
                    if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                        hideViews();
                        controlsVisible = false;
                        scrolledDistance = 0;
                    } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                        showViews();
                        controlsVisible = true;
                        scrolledDistance = 0;
                    }

                    // Only movement in the direction that would flip the state adds up; scrolling
                    // the other way leaves the total where it is.
                    if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                        scrolledDistance += dy;
                    }
                }
            }
        });

    }


    private void hideViews() {
        // Slides the keypad down by its own height while the floating buttons move back to their
        // resting place and become visible.
        ll_bh.animate().translationY(ll_bh.getHeight()).setInterpolator(new AccelerateInterpolator(1));
        fab_keyboard.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        fab_keyboard.setVisibility(View.VISIBLE);

        fab_scan.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        fab_scan.setVisibility(View.VISIBLE);

    }

    private void showViews() {

        ll_bh.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fab_keyboard.getLayoutParams();
        // Both buttons move down by their height plus fab_keyboard's bottom margin, which takes
        // them out of their resting place.
        fab_keyboard.animate().translationY(fab_keyboard.getHeight() + layoutParams.bottomMargin).setInterpolator(new AccelerateInterpolator(1));

        // fab_scan reuses fab_keyboard's bottom margin from the layoutParams read above.
        fab_scan.animate().translationY(fab_scan.getHeight() + layoutParams.bottomMargin).setInterpolator(new AccelerateInterpolator(1));

    }


    private void showAddDialog(final int index) {


        // The position in this array is the which value handled in the switch below.
        String[] array = {"拨打", "复制号码", "添加微信"};

        new AlertDialog.Builder(this).
                setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is read from list when an item is chosen, not when the dialog
                        // opens.
                        mobileNumber = list.get(index).getNumber();
                        switch (which) {
                            case 0:
                                checkPermissionAndCall();
                                break;
                            case 1:
                                MyUtils.copyText(MainActivity.this, mobileNumber);
                                break;
                            case 2:
                                // The number is copied first, so it is on the clipboard whether or
                                // not the messaging app can be opened.
                                MyUtils.copyText(MainActivity.this, mobileNumber);
                                //打开微信
                                if (MyUtils.isWeixinAvilible(MainActivity.this)) {
                                    MyUtils.startWeChatApp(MainActivity.this);
                                } else {
                                    ToastUtil.showText(MainActivity.this, "没有安装微信");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * 检查权限，已授权则拨打，否则申请权限
     */
    private void checkPermissionAndCall() {
        // All three permissions are checked together; if any is missing, all three are requested
        // and no call is made now.
        if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            getPermission(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        } else {
            // Only this branch places a call; a later grant does not place one.
            call();
        }
    }

    @Override
    public void onDestroy() {
        // Stops call-state callbacks so the listener no longer reloads the log for this destroyed
        // screen.
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    private void getPermission(final String... permissions) {

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        if (allGranted) {
                            // Only a request for exactly these three permissions in this order
                            // reloads the log; the check reads indexes 0 to 2, which both callers
                            // here supply.
                            if (Manifest.permission.CALL_PHONE.equals(permissions[0]) && Manifest.permission.READ_PHONE_STATE.equals(permissions[1]) && Manifest.permission.READ_CALL_LOG.equals(permissions[2])) {
                                loadCallLog();
                            }
                        } else {

                            ToastUtil.showText(MainActivity.this, "获取部分权限成功，但是部分权限未正常授予");

                            // The confirm button of showRetryDialog requests again, so partial
                            // grants and plain denials repeat until the user grants all or cancels.
                            showRetryDialog(permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                        // With doNotAskAgain set, the system will not show the prompt again, so
                        // the user is sent to the settings dialog instead of a retry.
                        if (doNotAskAgain) {
                            ToastUtil.showText(MainActivity.this, "被永久拒绝授权，请手动授予录音和日历权限");
                            showSettingsDialog(permissions);
                        } else {
                            ToastUtil.showText(MainActivity.this, "获取权限失败");
                            showRetryDialog(permissions);
                        }
                    }
                });

    }

    private void showSettingsDialog(final String... permissions) {
        new AlertDialog.Builder(this)
                .setTitle("权限请求")
                .setMessage("将导致部分功能无法正常使用，需要到设置页面手动授权")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // XXPermissions opens the system settings page for these permissions,
                        // since they can no longer be requested in the app.
                        XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showRetryDialog(final String... permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("获取此权限才可正常使用");
        // Neither the back key nor a tap outside closes this dialog, so the user must pick one of
        // its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requests the same permissions again, which can lead back to this dialog.
                getPermission(permissions);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    public void initStatusBar() {

        //设置状态栏透明
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清,
        // 所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }


    /**
     * 跳动效果
     */
    private void play() {

        // A plain thread whose only link to the lifecycle is the isDestroyed check before each
        // beat.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Posts a beat to the UI thread every 1000 ms until this screen is destroyed. A beat
                // takes 600 ms to grow and 600 ms to shrink, so the next one starts 400 ms into the
                // shrink and replaces it.
                while (!isDestroyed()) {
                    try {
                        sleep(1000);                        // 0.6 膨胀  0.6回弹
                    } catch (InterruptedException e) {
                        // An interrupt only prints the stack trace, and the loop goes on.
                        e.printStackTrace();
                    }
                    // Animations must start on the UI thread, so each beat is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playHeartbeatAnimation();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void playHeartbeatAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Grows iv from 1.0 to 1.2 on both axes around its centre, as the pivots are half of its
        // own size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(600);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // fillAfter keeps iv at 1.2 when the grow ends, so the shrink starts from that size
        // without a jump.
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The shrink is built when the grow ends, so the two halves run one after the
                // other.
                AnimationSet animationSet = new AnimationSet(true);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setDuration(600);
                animationSet.setInterpolator(new DecelerateInterpolator());
                // Without fillAfter, iv goes back to its natural size once the shrink ends.
                animationSet.setFillAfter(false);
                iv.startAnimation(animationSet);
            }
        });
        // Starting a new animation on iv replaces any that is still running there.
        iv.startAnimation(animationSet);
    }
}
