/*
 * Callback pair that reports either an Android ID or a failure message.
 */
package com.mirolix.indianflagwallpapers.APIs;

public interface GetIdInterface {

    void onSuccess(String androidID);

    void onFailed(String msg);
}
