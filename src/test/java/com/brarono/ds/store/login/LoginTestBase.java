/*
 * Shared steps for the start-up and sign-in tests: launch SplashActivity with or without the
 * storage permission, wait for and check the next screen, and catch the toast a click produces.
 * All three build on waitFor from AppTestBase. next consumes the intent it checks, so successive
 * calls see successive screens.
 */
package com.brarono.ds.store.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the start-up and sign-in tests. */
abstract class LoginTestBase extends AppTestBase {

    /**
     * With grantStorage false, SplashActivity has to request WRITE_EXTERNAL_STORAGE itself; the
     * StartUpTest permission tests rely on that.
     */
    static SplashActivity startApp(boolean grantStorage) {
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the screen `a` opens next and checks which one it is. */
    static Intent next(Activity a, Class<?> expected) {
        // Peeks first, so waiting does not consume the intent before it can be checked.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view and returns the text of the toast that follows. */
    static String toastAfterClick(Activity a, int id) {
        ShadowLooper.idleMainLooper(); // lets ButterKnife's debounce re-enable clicks
        // Clears earlier toasts so the wait below is met only by one shown after this click.
        ShadowToast.reset();
        View view = a.findViewById(id);
        view.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
