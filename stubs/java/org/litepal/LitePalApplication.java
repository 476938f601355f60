// Stand-in for LitePal's LitePalApplication (org.litepal), written for this project.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * The application whose context DataSupport opens its database with.
 */
public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    @Override
    public void onCreate() {
        sContext = this;
        super.onCreate();
    }

    /**
     * Gives null while no LitePalApplication instance exists; LitePal's own getContext throws in
     * that case.
     */
    public static Context getContext() {
        return sContext;
    }
}
