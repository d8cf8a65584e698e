/*
 * Gson target for the categories answer. MainActivity uses isApp to choose between starting the
 * wallpaper list and opening the entry's url.
 */
package com.mirolix.indianflagwallpapers.models;

import java.util.ArrayList;

/**
 * Answer of getCategories.php; an entry whose isApp is "1" promotes an app at its url.
 */
public class WallpaperCategoriesModel {

    private ArrayList<CategoryBean> categories;

    public ArrayList<CategoryBean> getCategories() {
        return categories;
    }

    public static class CategoryBean {

        private String cid;
        private String category_name;
        private String category_image;
        /**
         * Compared as text with "1". Any other value, or a missing key, makes the entry a
         * wallpaper category.
         */
        private String isApp;
        /**
         * Read only for app entries.
         */
        private String url;

        public String getCid() {
            return cid;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_image() {
            return category_image;
        }

        public String getIsApp() {
            return isApp;
        }

        public String getUrl() {
            return url;
        }
    }
}
