/*
 * Closes one activity when a dialog is cancelled, any dialog button is clicked, or the object is
 * run as a Runnable. All three paths go through run, so the activity given to the constructor is
 * finished whichever way it is triggered.
 */
package com.velretix.scan.scanner.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the given activity.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

    private final Activity mActivityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.mActivityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }

    @Override
    public void run() {
        mActivityToFinish.finish();
    }
}
