/*
 * Gson target for one page of wallpapers. Each wallpaper is also Parcelable, so a list of them can
 * travel in an Intent bundle to the details screen, which rebuilds the beans through CREATOR.
 */
package com.mirolix.indianflagwallpapers.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One batch of getWallpaperss.php: the wallpapers from the requested offset, the total count and
 * the age in hours below which a wallpaper counts as new.
 */
public class WallpaperModel {

    private boolean success;
    /**
     * The total arrives as text, not as a number.
     */
    private String totalNumber;
    private long diff;
    private ArrayList<WallpapersBean> wallpapers;

    public boolean isSuccess() {
        return success;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public long getDiff() {
        return diff;
    }

    public ArrayList<WallpapersBean> getWallpapers() {
        return wallpapers;
    }

    public static class WallpapersBean implements Parcelable {

        private String thumb;
        private String image;
        private String date_created;

        public String getThumb() {
            return thumb;
        }

        public String getImage() {
            return image;
        }

        public String getDate_created() {
            return date_created;
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them. Changing one order
         * without the other would swap the fields.
         */
        protected WallpapersBean(Parcel in) {
            thumb = in.readString();
            image = in.readString();
            date_created = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumb);
            dest.writeString(image);
            dest.writeString(date_created);
        }

        /**
         * Zero because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild beans from a Parcel, for example
         * when getParcelableArrayList reads the details screen's list.
         */
        public static final Creator<WallpapersBean> CREATOR = new Creator<WallpapersBean>() {
            @Override
            public WallpapersBean createFromParcel(Parcel in) {
                return new WallpapersBean(in);
            }

            @Override
            public WallpapersBean[] newArray(int size) {
                return new WallpapersBean[size];
            }
        };
    }
}
