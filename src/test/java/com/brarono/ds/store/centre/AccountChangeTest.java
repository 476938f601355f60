/*
 * Runs the password and mobile change screens against the stub server and checks that
 * Util.getCurrentUser holds the new value only after the server accepts it. A refusal must leave
 * the screen open, show the server's text as a toast and keep the saved value. The mobile change
 * needs the SMS code the stub server recorded, read back with server.lastAuthCode.
 */
package com.brarono.ds.store.centre;

import android.app.Activity;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;
import com.brarono.ds.store.user.ChangPassActivity;
import com.brarono.ds.store.user.ChangeMobileActivity;
import com.brarono.ds.store.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.brarono.ds.store.centre.MerchantCentreTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Changing the password and the mobile: the saved user follows the server, refusals show its message.
 */
public class AccountChangeTest extends AppTestBase {

    /**
     * Waits rather than reads, since the toast appears only after the server replies.
     */
    private static void waitToast(String msg) {
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills all three fields and submits; the caller checks the outcome.
     */
    private static ChangPassActivity changePassword(String old, String first, String again) {
        ChangPassActivity a = Robolectric.setupActivity(ChangPassActivity.class);
        type(a, R.id.et_old_pass, old);
        type(a, R.id.et_new_pass, first);
        type(a, R.id.et_re_pass, again);
        click(a, R.id.bt_submit);
        return a;
    }

    @Test
    public void passwordChangeSavesTheNewPasswordAndCloses() {
        signIn();
        changePassword(PASSWORD, "654321", "654320");
        // Read right after the click with no wait: the mismatch is reported before anything
        // reaches the server.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        ChangPassActivity a = changePassword(PASSWORD, "654321", "654321");
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", Util.getCurrentUser().getPassword());
    }

    @Test
    public void refusedPasswordChangeShowsTheMessageAndKeepsThePassword() {
        signIn();
        // A wrong old password with matching new ones, so only the server can refuse it.
        ChangPassActivity a = changePassword("000000", "654321", "654321");
        waitToast("密码错误");
        assertFalse(a.isFinishing());
        assertEquals(PASSWORD, Util.getCurrentUser().getPassword());
    }

    @Test
    public void mobileChangeNeedsTheSmsCodeAndSavesTheNewMobile() {
        signIn();
        ChangeMobileActivity a = Robolectric.setupActivity(ChangeMobileActivity.class);
        // Three digits fail the format check before any code is sent.
        type(a, R.id.et_mobile, "139");
        click(a, R.id.tv_get_code);
        waitToast("手机号格式错误");
        type(a, R.id.et_mobile, "13900139000");
        click(a, R.id.tv_get_code);
        waitToast("验证码已发送");
        type(a, R.id.et_code, "x");
        type(a, R.id.et_password, PASSWORD);
        click(a, R.id.bt_submit);
        waitToast("验证码错误");
        // A wrong code keeps the saved mobile unchanged.
        assertEquals(MOBILE, Util.getCurrentUser().getMobile());
        type(a, R.id.et_code, server.lastAuthCode("13900139000"));
        click(a, R.id.bt_submit);
        waitFor(a::isFinishing);
        assertEquals("13900139000", Util.getCurrentUser().getMobile());
    }
}
