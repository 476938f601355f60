/*
 * Base for the Robolectric tests: before each test it starts the stub server on the port named in
 * api_host and resets it to seed data. Helpers let a test save the seeded merchant as signed in,
 * pump the main looper until a condition holds, and read or type text in views by id.
 */
package com.brarono.ds.store;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Runs each test against the API stub server, reset to its seed data, with an empty database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    protected static StubServer server;

    @Before
    public void startServer() {
        Context context = RuntimeEnvironment.getApplication();
        // The port comes from the same string the app uses as its host, so the app's requests
        // reach the stub.
        server = StubServer.start(Uri.parse(context.getString(R.string.api_host)).getPort());
        server.reset();
    }

    /**
     * Saves the seeded merchant user as the signed-in one, as SplashActivity.showData does.
     */
    protected static SignInfo signIn() {
        SignInfo info = new SignInfo();
        info.setUserid("2001");
        info.setMerid("1001");
        info.setMobile(MOBILE);
        info.setPassword(PASSWORD);
        info.setMer_name("好运便利店");
        info.setRealname("张三");
        info.setLogo("img/logo.png");
        info.setVoiceOn(1);
        info.setIsUse(1);
        // Must run before opening a screen that expects a signed-in user.
        info.save();
        return info;
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Checks before idling, so a condition already true returns after only the final idle.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep lets background threads such as network calls progress between
                // idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after success runs anything posted in the same pass; waitFor(() -> true)
        // relies on this to drain the looper once.
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
