package com.mirolix.indianflagwallpapers.interfaces;

/**
 * Called once the interstitial step is over, with the tapped position and its type.
 */
public interface InterAdListener {

    /**
     * Receives the position and type exactly as they were passed to showInterstitial.
     */
    void onClick(int position, String type);
}
