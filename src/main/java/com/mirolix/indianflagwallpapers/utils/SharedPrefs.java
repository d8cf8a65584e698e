/*
 * Wraps one private preferences file with a getter and a setter for each link; the splash tests
 * read the same file by name.
 */
package com.mirolix.indianflagwallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The links received from getData.php, kept in the app's preferences.
 */
public class SharedPrefs {

    private final SharedPreferences preferences;

    public SharedPrefs(Context context) {
        preferences = context.getSharedPreferences("Indian Flag Wallpapers", Context.MODE_PRIVATE);
    }

    public String getAppShareLink() {
        // Null until a value has been stored.
        return preferences.getString("AppShareLink", null);
    }

    public void setAppShareLink(String link) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // the set sees the new value.
        preferences.edit().putString("AppShareLink", link).apply();
    }

    public String getAppRateLink() {
        return preferences.getString("AppRateLink", null);
    }

    public void setAppRateLink(String link) {
        preferences.edit().putString("AppRateLink", link).apply();
    }

    public String getStatusShareLink() {
        return preferences.getString("StatusShareLink", null);
    }

    public void setStatusShareLink(String link) {
        preferences.edit().putString("StatusShareLink", link).apply();
    }
}
