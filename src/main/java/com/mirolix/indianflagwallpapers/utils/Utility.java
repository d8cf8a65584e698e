/*
 * Static helpers shared by the screens: blank checks, toasts, a network check, the store link, the
 * device id and a share sheet.
 */
package com.mirolix.indianflagwallpapers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.mirolix.indianflagwallpapers.APIs.GetIdInterface;

public class Utility {

    public static boolean isNull(String value) {
        // Whitespace-only text also counts as missing; for example, "  " gives true.
        return value == null || value.trim().isEmpty();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which is reported as no connection.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's page in the store.
     */
    public static String getAppUrl(Context context) {
        // SplashActivityTest expects this value for all three stored links when the data answer
        // has no body.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Hands the device's Android id to the listener, or a message when the device has none.
     */
    public static <T extends Context & GetIdInterface> void getId(T listener) {
        // Exactly one callback runs, synchronously. A blank id also counts as none, through
        // isNull.
        String id = Settings.Secure.getString(listener.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isNull(id)) {
            listener.onFailed("No device id");
        } else {
            listener.onSuccess(id);
        }
    }

    public static void shareApp(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // A null title lets the chooser use its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
