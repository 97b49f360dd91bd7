/*
 * Drives MainActivity under Robolectric. It covers the digit keypad and its display, dialling with
 * and without phone permissions and on a chosen SIM slot, the call-log list and its row actions,
 * hiding the keypad on scroll, the toolbar menu, and cleanup on destroy. Call-log data comes from
 * RoboCursor rows installed on the content resolver. Work the activity does off the main thread is
 * awaited with TestUtil.waitFor.
 */
package com.velretix.scan.activity;

import static com.velretix.scan.TestUtil.PHONE;
import static com.velretix.scan.TestUtil.grant;
import static com.velretix.scan.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velretix.scan.R;
import com.velretix.scan.TestUtil;
import com.velretix.scan.table.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Indexed by digit, so KEYS[3] is the key for 3.
     */
    private static final int[] KEYS = {R.id.ll_zero, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four,
            R.id.ll_five, R.id.ll_six, R.id.ll_seven, R.id.ll_eight, R.id.ll_nine};

    static void press(MainActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '7' into 7. Any non-digit character would index outside KEYS.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private static String input(MainActivity activity) {
        return activity.tv_input.getText().toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickPositive() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click, such as a new dialog or permission request, run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAddsOneConfigRowADay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Launching twice on the same day must leave a single Config row.
        assertEquals("拨号", activity.toolbar.getTitle());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, LitePal.findAll(Config.class).size());
    }

    @Test
    public void keypadGroupsCapsDeletesAndClears() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Eleven digits show grouped 3-4-4, and one delete drops the last digit, giving 138 1234
        // 567.
        press(activity, "13812345678");
        assertEquals("138 1234 5678", input(activity));
        activity.iv_delete.performClick();
        assertEquals("138 1234 567", input(activity));
        // With 10 digits left, only 0 to 7 are taken, for 18 digits in all. The 8, the 9 and the
        // extra 9 are ignored, and the display keeps the first two groups and leaves the rest
        // unsplit.
        press(activity, "0123456789");
        press(activity, "9");
        assertEquals("138 1234 56701234567", input(activity));
        // A long press clears everything and hides the input row.
        activity.iv_delete.performLongClick();
        assertEquals("", input(activity));
        assertEquals(View.GONE, activity.ll_input.getVisibility());
    }

    @Test
    public void dialCallsTheTypedNumberRefusesAnEmptyOneAndReloadsTheLogWhenTheCallEnds() throws InterruptedException {
        grant(PHONE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Pressing dial with nothing typed only shows a toast.
        activity.fab.performClick();
        assertEquals("手机号码为空", ShadowToast.getTextOfLatestToast());
        press(activity, "13812345678");
        activity.fab.performClick();
        Intent call = started(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The display shows spaces, but the dialled number has none.
        assertEquals("13812345678", call.getData().getSchemeSpecificPart());
        // grant left the log empty until now. Replacing the log and reporting the idle call state
        // makes the activity reload it, which the wait then sees as one row.
        callLog(new RoboCursor(), new Object[][]{{null, "13812345678", System.currentTimeMillis(), 0, CallLog.Calls.OUTGOING_TYPE}});
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        TestUtil.waitFor(() -> activity.adapter.getItemCount() == 1);
    }

    @Test
    public void dialWithoutPermissionsAsksAgainThenOffersSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        press(activity, "13812345678");
        activity.fab.performClick();
        // With rationale on, the first denial gives a toast and a dialog whose positive button
        // asks again. That second request is the one the next deny answers.
        for (String permission : PHONE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        deny(activity);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        clickPositive();
        for (String permission : PHONE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        deny(activity);
        // Earlier starts are cleared so that started returns the intent from this click. Once the
        // permissions are refused without rationale, that intent must open the app's details in
        // system settings.
        shadowOf(activity).clearNextStartedActivities();
        clickPositive();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(activity).getAction());
    }

    private static void deny(MainActivity activity) {
        // Takes the pending system permission request, checks that it asks for PHONE in order, and
        // answers every permission as denied.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(PHONE), Arrays.asList(names));
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Idles the looper so the denial callbacks run before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothSimsReadyDialOnTheChosenSlot() {
        grant(PHONE);
        // Both slots are ready and two enabled call-capable accounts exist, so the single dial
        // button must be hidden in favour of the slot buttons.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(1, TelephonyManager.SIM_STATE_READY);
        TelecomManager telecomManager = RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class);
        PhoneAccountHandle[] handles = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            handles[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "Sim"), "sim" + i);
            telecomManager.registerPhoneAccount(PhoneAccount.builder(handles[i], "SIM").build());
            shadowOf(telecomManager).enablePhoneAccount(handles[i], true);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.fab.getVisibility());
        press(activity, "13812345678");
        // The second slot button must dial through handles[1], matching SimUtils.call's
        // index-to-account mapping.
        activity.tv_sim2.performClick();
        assertEquals(handles[1], started(activity).getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    /** Makes the device's call log answer these rows (name, number, date, duration, type). */
    private static void callLog(RoboCursor cursor, Object[][] rows) {
        cursor.setColumnNames(Arrays.asList(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE));
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, cursor);
    }

    /** Starts the dialer on a call log of four calls, newest first, and one older call per extra row. */
    static MainActivity startWithCallLog(int extraRows, RoboCursor cursor) throws InterruptedException {
        grant(PHONE);
        long now = System.currentTimeMillis();
        Object[][] rows = new Object[4 + extraRows][];
        // Four calls, one second apart: an outgoing call of 0 seconds, a named missed call, an
        // answered incoming call of 30 seconds, and a rejected call.
        rows[0] = new Object[]{null, "13812345678", now, 0, CallLog.Calls.OUTGOING_TYPE};
        rows[1] = new Object[]{"张三", "13900001111", now - 1000, 0, CallLog.Calls.MISSED_TYPE};
        rows[2] = new Object[]{null, "10086", now - 2000, 30, CallLog.Calls.INCOMING_TYPE};
        rows[3] = new Object[]{null, "95555", now - 3000, 0, CallLog.Calls.REJECTED_TYPE};
        for (int i = 4; i < rows.length; i++) {
            // Each extra row is an incoming 60-second call, one second older than the previous
            // row, so a large extraRows gives the list enough rows to scroll.
            rows[i] = new Object[]{null, "10010", now - i * 1000, 60, CallLog.Calls.INCOMING_TYPE};
        }
        callLog(cursor, rows);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestUtil.waitFor(() -> activity.adapter.getItemCount() == rows.length);
        // Lets layout and any item animation finish, so rows can be looked up by position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static View row(MainActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void callLogShowsNewestFirstWithStatusPerType() throws InterruptedException {
        RoboCursor cursor = new RoboCursor();
        MainActivity activity = startWithCallLog(0, cursor);
        // The log must be queried with CallLog's default sort order, newest first.
        assertEquals(CallLog.Calls.DEFAULT_SORT_ORDER, cursor.sortOrder);
        assertEquals("138 1234 5678", text(row(activity, 0), R.id.tv_title).getText().toString());
        // An outgoing call with zero duration reads 未接通. A missed call's title turns red, an
        // answered incoming call shows no status, and a rejected one reads 已挂断.
        assertEquals("未接通", text(row(activity, 0), R.id.tv_status).getText().toString());
        assertEquals("张三", text(row(activity, 1), R.id.tv_title).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), text(row(activity, 1), R.id.tv_title).getCurrentTextColor());
        assertEquals("未接电话", text(row(activity, 1), R.id.tv_status).getText().toString());
        assertEquals(View.GONE, text(row(activity, 2), R.id.tv_status).getVisibility());
        assertEquals("已挂断", text(row(activity, 3), R.id.tv_status).getText().toString());
        // The cursor must be closed once its rows have been read.
        assertTrue(cursor.isClosed());
    }

    @Test
    public void destroyStopsTheBeatAndTheCallStateListener() throws InterruptedException {
        grant(PHONE);
        // Threads are compared before and after setup to find the one the activity started. Only
        // threads whose class name begins with MainActivity's name count, which leaves out threads
        // from the platform or libraries.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> beats = new HashSet<>(Thread.getAllStackTraces().keySet());
        beats.removeAll(before);
        beats.removeIf(thread -> !thread.getClass().getName().startsWith(MainActivity.class.getName()));
        assertEquals(1, beats.size());
        controller.pause().stop().destroy();
        ShadowTelephonyManager telephony = shadowOf(controller.get().getSystemService(TelephonyManager.class));
        // After destroy, the same listener must be registered with LISTEN_NONE, which is how a
        // PhoneStateListener is removed.
        assertEquals(controller.get().listener, telephony.getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony.getEventFlags());
        Thread beat = beats.iterator().next();
        // The beat thread has three seconds to end on its own.
        beat.join(3000);
        assertFalse(beat.isAlive());
    }

    @Test
    public void callLogRowCopiesTheNumberOrSaysWeChatIsMissing() throws InterruptedException {
        MainActivity activity = startWithCallLog(0, new RoboCursor());
        row(activity, 1).performClick();
        // Item 1 of the row's dialog copies that row's number.
        latestDialog().getListView().performItemClick(null, 1, 1);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("13900001111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(activity, 2).performClick();
        // Item 2 also copies the number, then reports the messaging app as not installed, which it
        // is not under Robolectric.
        latestDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingDownHidesTheKeypadAndUpOrTheKeyboardButtonShowsIt() throws InterruptedException {
        MainActivity activity = startWithCallLog(30, new RoboCursor());
        // Scrolling 300 px down moves ll_bh fully out, by its own height. Then 100 px up brings it
        // back to 0, another 100 px down starts hiding it again, and fab_keyboard restores it.
        scroll(activity, 300);
        assertEquals(activity.ll_bh.getHeight(), activity.ll_bh.getTranslationY(), 0.5f);
        scroll(activity, -100);
        assertEquals(0, activity.ll_bh.getTranslationY(), 0.5f);
        scroll(activity, 100);
        assertTrue(activity.ll_bh.getTranslationY() > 0);
        activity.fab_keyboard.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.ll_bh.getTranslationY(), 0.5f);
    }

    private static void scroll(MainActivity activity, int dy) {
        activity.recyclerView.scrollBy(0, dy);
        // Each scroll is followed by a further 10 px step in the same direction. One second of
        // looper time then lets any animation finish before the translation is read.
        activity.recyclerView.scrollBy(0, Integer.signum(dy) * 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void menuOpensBothSettingsScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // action_app must open SetActivity and action_call_set must open CallSettingActivity. Each
        // is checked through the next started intent.
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_app, 0);
        assertEquals(SetActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_call_set, 0);
        assertEquals(CallSettingActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
