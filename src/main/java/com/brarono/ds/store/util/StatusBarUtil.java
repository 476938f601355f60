/*
 * Lets a screen draw under a translucent status bar, then pushes its title bar down by the bar's
 * height so the title stays visible. TranSlucentActivity calls setTransparent for every screen.
 * setTitlePaddingStatusBar is applied to a title view.
 */
package com.brarono.ds.store.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public static void setTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 标题栏加上状态栏的高度
     */
    public static void setTitlePaddingStatusBar(Activity activity, View view) {
        int height = getStatusBarHeight(activity);
        // Adds the height to the current top padding, so a second call on the same view doubles
        // the offset. For example, a 72px bar on 0 padding gives 72, then 144.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // The height is looked up by name among the platform's dimension resources. getIdentifier
        // returns 0 when it is absent, which gives a height of 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
