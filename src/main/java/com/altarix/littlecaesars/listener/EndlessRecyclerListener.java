/*
 * Asks the subclass for the next page when a RecyclerView with a LinearLayoutManager scrolls near
 * the end of its items. It also reports scroll direction through hideFloatingButton. The loading
 * flag blocks further requests until the adapter's item count grows past previousTotal.
 */
package com.altarix.littlecaesars.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.util.Logger;

/*
 * Loads the next page on scroll; no new page is requested
 * while the previous one is still loading.
 */

public abstract class EndlessRecyclerListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerListener.class.getSimpleName();
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    /**
     * Starts true; the first scroll with any items clears it, records the count, and may request
     * page 2 in that same call.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    /**
     * Page 1 counts as already shown, so the first onLoadMore receives 2.
     */
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerListener(final LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.mLinearLayoutManager = setLayoutManager(linearLayoutManager);
    }

    private LinearLayoutManager setLayoutManager(LinearLayoutManager linearLayoutManager) {
        return linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // getChildCount counts attached child views, roughly the rows on screen, not the whole
        // adapter.
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // If a requested page adds no items, the count never grows, loading stays true and no
            // further page is asked for.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 40 items, 8 children, first visible 27 gives 32 <= 32, so a page is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            current_page++;
            Logger.e("current page", "" + current_page);
            onLoadMore(current_page);
            loading = true;
        }

         // Positive dy scrolls toward later items and hides the button; zero dy changes nothing.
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
