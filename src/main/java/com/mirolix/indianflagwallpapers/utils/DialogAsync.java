/*
 * Keeps one progress dialog for the activity that last asked for it, so show and dismiss from that
 * activity reach the same dialog.
 */
package com.mirolix.indianflagwallpapers.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.mirolix.indianflagwallpapers.R;

/**
 * One progress dialog per activity, so that the dismiss closes the dialog that show opened.
 */
public class DialogAsync {

    private static DialogAsync instance;
    private final Activity activity;
    private final ProgressDialog dialog;

    private DialogAsync(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        // Not cancelable: back and outside taps leave it showing until dismiss is called.
        dialog.setCancelable(false);
    }

    public static DialogAsync getInstance(Activity activity) {
        // Compared by identity. A request from another activity replaces the instance without
        // dismissing the old dialog.
        if (instance == null || instance.activity != activity) {
            instance = new DialogAsync(activity);
        }
        return instance;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
