/*
 * A single static dialog, plus the activity that showed it, is shared by all callers. Showing and
 * closing both run on that activity's UI thread, so they stay ordered with each other.
 */
package com.belleria.pay.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog of a payment, shown and closed on the UI thread.
 */
public class UIUtils {
    private static ProgressDialog progress;
    private static Activity owner;

    public static void ShowProgress(final Activity activity, final String title, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show while a dialog is already up is ignored, so the first dialog keeps its
                // title and message.
                if (progress != null && progress.isShowing()) {
                    return;
                }
                owner = activity;
                // Indeterminate and not cancelable by the user, so only CloseProgress removes it.
                progress = ProgressDialog.show(activity, title, msg, true, false);
            }
        });
    }

    public static void CloseProgress() {
        // Closing before any show does nothing. owner keeps the last activity even after the
        // dialog is gone.
        if (owner == null) {
            return;
        }
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                progress = null;
            }
        });
    }
}
