/*
 * Converts dp to pixels for the current screen density through a lazily created shared instance.
 */
package com.brarono.ds.store.util;

import android.content.Context;

public class DisplayUtil {
    private static DisplayUtil displayUtil;

    public static DisplayUtil getInstance() {
        if (displayUtil == null) {
            displayUtil = new DisplayUtil();
        }
        return displayUtil;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 1dp at density 2.75 gives 3.25,
        // which truncates to 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
