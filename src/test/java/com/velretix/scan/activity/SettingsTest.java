/*
 * Checks the settings screens opened from the dialer's toolbar menu, and how their choices change
 * the dialer. A choice made on a settings screen only shows in MainActivity after it is paused and
 * resumed. So each test finishes or leaves the settings screen, then cycles main before it presses
 * keys or dials. Prefixes are stored with LitePal. The dialer uses the ticked prefixes in turn,
 * putting one in front of the typed number on each call.
 */
package com.velretix.scan.activity;

import static com.velretix.scan.TestUtil.PHONE;
import static com.velretix.scan.TestUtil.grant;
import static com.velretix.scan.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import androidx.recyclerview.widget.RecyclerView;

import com.velretix.scan.R;
import com.velretix.scan.table.Prefix;
import com.velretix.scan.utils.SystemTTS;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the screen that the dialer's menu item starts. */
    private static <T extends android.app.Activity> T open(ActivityController<MainActivity> main, int item, Class<T> screen) {
        // performIdentifierAction runs the menu item's handler. started then reads back the intent
        // it fired, so the screen is built just as the dialer launches it.
        main.get().toolbar.getMenu().performIdentifierAction(item, 0);
        return Robolectric.buildActivity(screen, started(main.get())).setup().get();
    }

    @Test
    public void keyToneAndVibrationSwitchesSilenceTheKeypad() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SetActivity set = open(main, R.id.action_app, SetActivity.class);
        // From their first state, one click on each switch silences the keypad: nothing is spoken,
        // systemTTS stays null, and nothing vibrates.
        set.sw_key_tone.performClick();
        set.sw_vibrator.performClick();
        set.finish();
        MainActivityTest.press(main.pause().resume().get(), "1");
        assertNull(main.get().systemTTS);
        assertFalse(shadowOf(main.get().getSystemService(Vibrator.class)).isVibrating());

        set = open(main, R.id.action_app, SetActivity.class);
        // A second click on each switch turns them back on: pressing "2" speaks "2" and vibrates
        // for 20 ms.
        set.sw_key_tone.performClick();
        set.sw_vibrator.performClick();
        MainActivityTest.press(main.pause().resume().get(), "2");
        // SystemTTS keeps its TextToSpeech in a private field, so reflection is needed to reach
        // its shadow and read the last spoken text.
        Field field = SystemTTS.class.getDeclaredField("textToSpeech");
        field.setAccessible(true);
        assertEquals("2", shadowOf((TextToSpeech) field.get(main.get().systemTTS)).getLastSpokenText());
        assertEquals(20, shadowOf(main.get().getSystemService(Vibrator.class)).getMilliseconds());
    }

    private static List<String> dial(MainActivity main, int calls) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < calls; i++) {
            main.fab.performClick();
            // Each fab click starts a call intent. Its scheme-specific part is the prefix plus the
            // typed number, e.g. "12593" + "13812345678" = "1259313812345678".
            numbers.add(started(main).getData().getSchemeSpecificPart());
        }
        return numbers;
    }

    private static void add(CallSettingActivity settings, String... prefixes) {
        for (String prefix : prefixes) {
            settings.et_prefix.setText(prefix);
            // Prefixes are typed and added one at a time, so the stored order follows the argument
            // order.
            settings.findViewById(R.id.btn_add).performClick();
        }
    }

    @Test
    public void tickedPrefixesTakeTurnsFromTheFirst() {
        grant(PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CallSettingActivity settings = open(main, R.id.action_call_set, CallSettingActivity.class);
        add(settings, "12593", "17951");
        settings.finish();
        MainActivityTest.press(main.pause().resume().get(), "13812345678");
        // Two ticked prefixes alternate, starting from the first: calls one, two and three use
        // 12593, 17951 and then 12593 again.
        assertEquals(List.of("1259313812345678", "1795113812345678", "1259313812345678"), dial(main.get(), 3));
    }

    @Test
    public void prefixesAreUntickedDeletedAndNeverEmpty() {
        grant(PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CallSettingActivity settings = open(main, R.id.action_call_set, CallSettingActivity.class);
        // The add button with an empty field only shows a toast and stores no row.
        settings.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入前缀", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LitePal.findAll(Prefix.class).size());
        add(settings, "12593", "17951", "10193");
        // Runs the main looper so the RecyclerView lays out its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // Unticking row 0 (12593) and deleting row 2 (10193) leaves 17951 as the only ticked
        // prefix, so both calls use it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, settings.adapter.getItemCount());
        settings.finish();
        MainActivityTest.press(main.pause().resume().get(), "13812345678");
        assertEquals(List.of("1795113812345678", "1795113812345678"), dial(main.get(), 2));
        // Reopening the screen still shows two rows, so the deletion was stored and not just
        // removed from the adapter.
        assertEquals(2, open(main, R.id.action_call_set, CallSettingActivity.class).adapter.getItemCount());
    }

    @Test
    public void scrollingALongListKeepsEachTick() {
        CallSettingActivity settings = Robolectric.setupActivity(CallSettingActivity.class);
        for (int i = 0; i < 40; i++) {
            add(settings, "1" + i);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // Only the first of forty rows is unticked. After scrolling recycles the view holders,
        // exactly one stored row must still be unchecked, so no tick moves to another row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb).performClick();
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, LitePal.where("ischeck = 0").find(Prefix.class).size());
    }
}
