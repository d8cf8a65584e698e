/*
 * Gson target for the more-apps answer. Gson fills the private fields by name, so each field name
 * must match its JSON key.
 */
package com.mirolix.indianflagwallpapers.models;

import java.util.ArrayList;

/**
 * Answer of moreApps.php: the apps listed on the more-apps screen.
 */
public class AppsModel {

    /**
     * Null when the answer has no apps key; MoreAppsActivity checks for that before building its
     * adapter.
     */
    private ArrayList<AppsBean> apps;

    public ArrayList<AppsBean> getApps() {
        return apps;
    }

    public static class AppsBean {

        private String name;
        private String thumb;
        private String url;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }
}
