/*
 * Asks the subclass for the next page when a RecyclerView with a StaggeredGridLayoutManager
 * scrolls near its end, and reports scroll direction through hideFloatingButton. The paging state
 * works like this: loading blocks further requests until the adapter's item count grows past
 * previousTotal. current_page then counts up from 1, so the first request passes 2.
 */
package com.altarix.littlecaesars.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telverix.functionalframework.util.Logger;

/*
 * Loads the next page on scroll; no new page is requested
 * while the previous one is still loading.
 */

public abstract class EndlessRecyclerListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerListener.class.getSimpleName();
    /**
     * firstVisibleItem is the first visible position in the first span, read on each scroll.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int current_page = 1;
    private StaggeredGridLayoutManager mLinearLayoutManager;

    public EndlessRecyclerListener(StaggeredGridLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    private LinearLayoutManager setLayoutManager(LinearLayoutManager linearLayoutManager) {
        return linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        // Passing null lets the manager allocate the array itself, with one position for each
        // span.
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPositions(null)[0];

        if (loading) {
            // A page that adds no items leaves loading true, so paging stops there.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 60 items, 12 children, first visible 44 gives 48 <= 49, so the next page is
        // requested and loading is set.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            current_page++;
            Logger.e("current page", "" + current_page);
            onLoadMore(current_page);
            loading = true;
        }

        // Positive dy scrolls toward later items and hides the button, negative shows it, zero
        // does nothing.
        if (dy > 0) {
            hideFloatingButton(true);
        } else if (dy < 0)
        {
            hideFloatingButton(false);
        }
    }

    public abstract void onLoadMore(int page_i);

    public abstract void hideFloatingButton(boolean value);

}
