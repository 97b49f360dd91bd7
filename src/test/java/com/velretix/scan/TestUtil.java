/*
 * Robolectric helpers shared by the activity tests. They provide the three phone permissions the
 * dialer requests, a main-looper wait for background work, a grant that also installs an empty
 * call log, and access to the next started activity.
 */
package com.velretix.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

public final class TestUtil {

    /**
     * Listed in the same order as the dialer's request. MainActivityTest.deny asserts this order.
     */
    public static final String[] PHONE = {"android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG"};

    /** Runs the main looper until work handed to other threads has come back and done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives the background work ten seconds, polling every 10 ms. Each poll idles the main
        // looper so that results posted back to it can run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Grants the permissions; the device's call log starts empty. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        RoboCursor noCalls = new RoboCursor();
        noCalls.setResults(new Object[0][]);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, noCalls);
    }

    public static Intent started(Activity activity) {
        // Consumes the intent from Robolectric's queue, so successive calls return successive
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
