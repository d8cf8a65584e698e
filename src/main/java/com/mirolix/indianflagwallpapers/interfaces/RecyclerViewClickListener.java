/*
 * Reports a tap on a list row by its adapter position.
 */
package com.mirolix.indianflagwallpapers.interfaces;

public interface RecyclerViewClickListener {

    void onClick(int position);
}
