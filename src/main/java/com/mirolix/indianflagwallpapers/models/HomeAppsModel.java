/*
 * Gson target for the home-apps answer, filled by field name through reflection. MainActivity
 * lists each app and opens its url on a tap.
 */
package com.mirolix.indianflagwallpapers.models;

import java.util.ArrayList;

/**
 * Answer of getHomeApps.php: the apps listed on the home screen.
 */
public class HomeAppsModel {

    private ArrayList<HomeAppsBean> apps;

    public ArrayList<HomeAppsBean> getApps() {
        return apps;
    }

    public static class HomeAppsBean {

        private String name;
        /**
         * Kept as the text the server sends; the home tests expect "500" to be shown as "500+
         * downloads".
         */
        private String downloads;
        private String thumb;
        private String url;

        public String getName() {
            return name;
        }

        public String getDownloads() {
            return downloads;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }
}
