package com.mirolix.indianflagwallpapers.utils;

import com.mirolix.indianflagwallpapers.models.WallpaperModel;

import java.util.ArrayList;

/**
 * The static list lives as long as the process and is shared by every screen that uses it.
 */
public class Constants {

    /**
     * The wallpapers that the details screen pages through.
     */
    public static ArrayList<WallpaperModel.WallpapersBean> arrayList = new ArrayList<>();
}
