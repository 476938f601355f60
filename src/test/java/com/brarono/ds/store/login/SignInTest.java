/*
 * Signs in through LoginActivity and resets a password through FindPasswordActivity against the
 * stub server. Each test checks the saved user from Util.getCurrentUser and whether MainActivity
 * opened. signInWith is shared: it types the fixed mobile and a given password, expects
 * MainActivity, and requires the login screen to finish. The reset test goes on to sign in with
 * the new password on the same LoginActivity instance, so that screen must stay usable while
 * FindPasswordActivity runs.
 */
package com.brarono.ds.store.login;

import android.content.Intent;

import com.brarono.ds.store.MainActivity;
import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.user.FindPasswordActivity;
import com.brarono.ds.store.user.LoginActivity;
import com.brarono.ds.store.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity and FindPasswordActivity against the stub server. */
public class SignInTest extends LoginTestBase {

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fails unless the sign-in opens MainActivity and closes the login screen.
     */
    private static void signInWith(LoginActivity login, String password) {
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_login).performClick();
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInSavesUserAndOpensMain() {
        signInWith(openLogin(), PASSWORD);
        SignInfo user = Util.getCurrentUser();
        // The stub server's user 2001 belongs to merchant 1001, the merid the payment link uses.
        assertEquals("2001", user.getUserid());
        assertEquals("1001", user.getMerid());
        assertEquals(PASSWORD, user.getPassword());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndSavesNothing() {
        LoginActivity login = openLogin();
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, "wrong");
        // The toast shows the server's refusal text, not a local one.
        assertEquals("密码错误", toastAfterClick(login, R.id.bt_login));
        assertNull(Util.getCurrentUser());
        // A refused sign-in stores no user, opens nothing and keeps the screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetPasswordThenSignInWithIt() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forget).performClick();
        Intent intent = next(login, FindPasswordActivity.class);
        // Built from the intent LoginActivity sent, so any extras it added reach the screen.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        type(find, R.id.et_mobile, "123");
        // Too short a number is refused before a code is requested.
        assertEquals("手机号格式错误", toastAfterClick(find, R.id.bt_get_code));
        type(find, R.id.et_mobile, MOBILE);
        assertEquals(find.getString(R.string.login_code_sent), toastAfterClick(find, R.id.bt_get_code));
        String code = server.lastAuthCode(MOBILE);
        // Appending a digit makes the code wrong for sure while keeping the correct one for the
        // next try.
        type(find, R.id.et_code, code + "9");
        type(find, R.id.et_password, "654321");
        assertEquals("验证码错误", toastAfterClick(find, R.id.bt_confirm));
        assertFalse(find.isFinishing());
        type(find, R.id.et_code, code);
        assertEquals(find.getString(R.string.login_find_ok), toastAfterClick(find, R.id.bt_confirm));
        assertTrue(find.isFinishing());
        // The same LoginActivity is still open; signing in with the new password proves the server
        // stored it.
        signInWith(login, "654321");
        assertEquals("654321", Util.getCurrentUser().getPassword());
    }
}
