/*
 * Pages a grid. currentPage counts the loads requested, and the item count shows when the last one
 * has arrived.
 */
package com.mirolix.indianflagwallpapers.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the grid's last rows come into view, and not again until the list has
 * grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Two rows ahead. With 3 columns the threshold is 6, so at 20 items a last visible
        // position of 15 triggers a load (15 + 6 > 20) and 14 does not.
        visibleThreshold = 2 * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Because loading starts true, nothing loads until items exist. The flag clears only when
        // the count has grown past the last one seen, so a page that adds nothing blocks any
        // further load.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
