/*
 * Sets Fresco's SoLoader into test mode before MyApplication.onCreate runs, so the application can
 * start under Robolectric.
 */
package com.brarono.ds.store;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of MyApplication: Fresco's SoLoader needs test mode there.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
