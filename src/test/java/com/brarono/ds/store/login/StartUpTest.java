/*
 * Starts the app through SplashActivity and follows each path it can take. A saved user is signed
 * in again automatically, and a refused auto-login drops that user. With no network it goes to
 * sign-in, and the storage permission is asked for, then granted or refused. startApp chooses
 * whether storage is granted first, and next waits for the screen SplashActivity opens. The
 * permission tests answer through onRequestPermissionsResult with request code 10.
 */
package com.brarono.ds.store.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.brarono.ds.store.MainActivity;
import com.brarono.ds.store.R;
import com.brarono.ds.store.SplashActivity;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.user.LoginActivity;
import com.brarono.ds.store.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity: network, storage permission, update check, auto-login. */
public class StartUpTest extends LoginTestBase {

    @Test
    public void savedUserSignsInAndOpensMain() {
        // signIn saves a user before start-up, so the splash screen signs in with it
        // automatically.
        signIn();
        next(startApp(true), MainActivity.class);
        SignInfo user = Util.getCurrentUser();
        // Auto-login also refreshes the saved user: it is marked in use and the merchant name is
        // filled.
        assertEquals(1, user.getIsUse());
        assertEquals(PASSWORD, user.getPassword());
        assertEquals("好运便利店", user.getMer_name());
    }

    @Test
    public void noSavedUserOpensSignIn() {
        next(startApp(true), LoginActivity.class);
    }

    @Test
    public void failedAutoLoginDropsUserAndOpensSignIn() {
        SignInfo user = signIn();
        // A saved wrong password makes the automatic sign-in fail at the server.
        user.setPassword("wrong");
        user.save();
        next(startApp(true), LoginActivity.class);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Util.getCurrentUser());
        // The user record stays stored under id 2001, but is marked not in use, so no current user
        // remains.
        assertEquals(0, Util.getUserById("2001").getIsUse());
    }

    @Test
    public void noNetworkToastsAndOpensSignIn() {
        signIn();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network at all; the toast is read right after setup, so it is shown before
        // anything waits.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = startApp(true);
        assertEquals(splash.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        next(splash, LoginActivity.class);
    }

    @Test
    public void storagePermissionAskedThenGrantedGoesOn() {
        signIn();
        SplashActivity splash = startApp(false);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request names exactly the storage permission.
        assertArrayEquals(perms, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        ShadowLooper.idleMainLooper();
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // Nothing more may start while the answer is pending.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Permission is granted in the shadow first, so later checks by the activity agree with
        // the result delivered here.
        splash.onRequestPermissionsResult(10, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        next(splash, MainActivity.class);
    }

    @Test
    public void storagePermissionDeniedStillSignsIn() {
        signIn();
        SplashActivity splash = startApp(false);
        ShadowLooper.idleMainLooper();
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // The storage permission is refused and never granted in the shadow; start-up must still
        // reach MainActivity.
        splash.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        next(splash, MainActivity.class);
    }
}
