/*
 * Callback the banner calls when a page view is clicked, passing that page's index.
 */
package com.brarono.ds.store.widget.cbanner;

/**
 * A tap on a banner page, with the page's position in the data list.
 */
public interface CBonItemClickListener {
    void onItemClick(int position);
}
