/*
 * Creates a holder for each page the banner builds; the holder makes the page view once with
 * createView, then updateUI binds that page's position and item.
 */
package com.brarono.ds.store.widget.cbanner;

import android.content.Context;
import android.view.View;

/**
 * Makes one holder per banner page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();

    /**
     * A page of the banner: builds its view once, then fills it with the page's data.
     */
    interface Holder<T> {
        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }
}
