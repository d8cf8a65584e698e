package com.mirolix.indianflagwallpapers.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.mirolix.indianflagwallpapers.interfaces.InterAdListener;

public class Methods {

    private final Context context;
    private InterAdListener interAdListener;

    public Methods(Context context) {
        this.context = context;
    }

    public Methods(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    /**
     * The width of one of the given columns across the screen, with gridPadding dp around each.
     */
    public int getColumnWidth(int columns, int gridPadding) {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridPadding,
                context.getResources().getDisplayMetrics());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Padding is counted once more than the columns. Example: 1080 px wide, 3 columns, 2 dp at
        // density 2 (4 px) gives (1080 - 16) / 3 = 354.
        return (int) ((screenWidth - (columns + 1) * padding) / columns);
    }

    /**
     * No ad service here: goes straight on to the listener.
     */
    public void showInterstitial(Activity activity, int position, String type) {
        // Needs the two-argument constructor; with the other one, interAdListener is null.
        interAdListener.onClick(position, type);
    }
}
