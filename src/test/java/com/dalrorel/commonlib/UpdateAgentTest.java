/*
 * check drives one run of the update check. It builds a fresh UpdateAgent for pkg with a listener
 * that stores status and info. Then it starts the check on the application context, waits for an
 * answer, and requires exactly one listener call so far. Before each check, the tests change
 * either the server's latest version or the app's update-URL meta-data.
 */
package com.dalrorel.commonlib;

import android.content.Context;
import android.os.Bundle;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;
import com.dalrorel.commonlib.Update.ObjModeBean;
import com.dalrorel.commonlib.Update.UpdateAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check through UpdateAgent against the stub server: 1 newer, 2 up to date, 4 failed.
 */
public class UpdateAgentTest extends AppTestBase {
    private static final String PKG = "com.brarono.ds.store";
    /**
     * status and info hold the latest answer; calls is reset at each check.
     */
    private int status, calls;
    private ObjModeBean info;

    private void check(String pkg) {
        calls = 0;
        UpdateAgent agent = new UpdateAgent();
        agent.setPackageName(pkg);
        agent.setUpdateListener((s, i) -> { status = s; info = i; calls++; });
        agent.update(RuntimeEnvironment.getApplication());
        waitFor(() -> calls > 0);
        assertEquals(1, calls);
    }

    @Test
    public void newerVersionCarriesItsLinkAndSameVersionIsUpToDate() {
        // Latest 3 is above the app's own version, which the up-to-date case below shows to be 1.
        server.setLatestVersion(PKG, 3);
        check(PKG);
        assertEquals(1, status);
        assertEquals(3, info.getData().getVersionCode());
        assertTrue(info.getData().getUrl().endsWith("download/" + PKG + ".apk"));

        server.setLatestVersion(PKG, 1);
        check(PKG);
        assertEquals(2, status);
    }

    @Test
    public void unknownPackageGarbageOrNoAnswerFail() {
        check("com.example.unknown");
        assertEquals(4, status);

        Context context = RuntimeEnvironment.getApplication();
        // Edits the installed package's meta-data through the shadow package manager, and the URL
        // is placed under UpdateAgent.META_UPDATE_URL.
        Bundle meta = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData;
        // An image instead of JSON, and a port nothing listens on: both must end in status 4.
        for (String url : new String[]{context.getString(R.string.api_host) + "img/logo.png", "http://127.0.0.1:1/update"}) {
            meta.putString(UpdateAgent.META_UPDATE_URL, url);
            check(PKG);
            assertEquals(4, status);
            // The listener overwrites info on every call, so null here is what this failing call
            // passed.
            assertNull(info);
        }
    }
}
