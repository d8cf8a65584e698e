package com.mirolix.indianflagwallpapers.models;

/**
 * Answer of getData.php: the links that the app shares and rates.
 */
public class DataModel {

    /**
     * Gson fills these by field name, so each name must match its JSON key.
     */
    private String appShareLink;
    private String appRateLink;
    private String statusShareLink;

    public String getAppShareLink() {
        return appShareLink;
    }

    public String getAppRateLink() {
        return appRateLink;
    }

    public String getStatusShareLink() {
        return statusShareLink;
    }
}
