/*
 * Robolectric tests that open OrderDetailActivity with an order number and check what the screen
 * shows for the stub server's answers. Each test signs in the seeded user first; the second points
 * HostConfig at an unreachable address, so restoreHost puts the configured host back after every
 * test.
 */
package com.brarono.ds.store;

import android.content.Intent;

import com.brarono.ds.store.user.OrderDetailActivity;
import com.brarono.ds.store.util.api.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The merchant API through a presenter: MyCallBack's success and failure paths reaching the screen.
 */
public class ApiTest extends AppTestBase {

    @After
    public void restoreHost() {
        HostConfig.setHost(RuntimeEnvironment.getApplication().getString(R.string.api_host));
    }

    private ActivityController<OrderDetailActivity> open(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_no", orderNo);
        // Stops at create(); the returned controller lets a test destroy the activity later.
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).create();
    }

    @Test
    public void answerWithCodeZeroShowsDataAndOtherCodesShowTheServerMessage() {
        signIn();
        final OrderDetailActivity activity = open("A0001").get();
        // The order number reaching the view shows the success path filled the screen.
        waitFor(() -> "A0001".equals(text(activity, R.id.tv_order_no)));

        open("NO_SUCH_ORDER");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A not-found order surfaces the server's message as a toast.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConnectionReportsAndCancelledCallReportsNothing() throws Exception {
        signIn();
        // Nothing listens on port 1 of the loopback address, so the connection fails.
        HostConfig.setHost("http://127.0.0.1:1/");
        open("A0001");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        restoreHost();
        // Destroyed right after creation, so its request is still pending when the activity goes
        // away.
        open("NO_SUCH_ORDER").destroy();
        // Gives the answer time to arrive; waitFor with a true condition then idles the main
        // looper once, so any queued delivery runs before the check.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(ShadowToast.getLatestToast());
    }
}
