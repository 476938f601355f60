/*
 * Drives the payment notification path on Robolectric. A signed-in MainActivity starts
 * StoreService, and the test pays through the stub server's payment link. It then advances the
 * replaced Rx computation clock by five seconds and checks the order list, the total, and the
 * utterances caught by a listener on the SpeechSynthesizer singleton. JUnit builds a fresh
 * instance per test, so clock and spoken start empty each time. setUp must run before any activity
 * or service is built so that computation-scheduler timers bind to the TestScheduler.
 */
package com.brarono.ds.store;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * New payments: MainPresenter starts StoreService, whose poll refreshes the list and speaks each payment.
 */
public class StoreServiceTest extends AppTestBase {
    /**
     * Granted before MainActivity is set up, so it can go on without asking; the last test leaves
     * them ungranted to see its request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE};
    /**
     * Stands in for the Rx computation scheduler, so its timers fire only when a test calls
     * advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Utterance ids in the order onSpeechStart reported them; the assertions show each id is the
     * spoken sentence itself.
     */
    private final List<String> spoken = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every later request for the computation scheduler returns this TestScheduler, so nothing
        // polls on real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Puts the default schedulers back so the handler does not leak into later test classes.
        RxJavaPlugins.reset();
    }

    /** Pays at the merchant's payment link, as a customer at the counter would. */
    private void pay(String amount) throws Exception {
        // The same link the QR code encodes, plus an amount; reading the whole body makes the
        // request finish before the clock is advanced.
        try (InputStream in = new URL(app.getString(R.string.api_host) + "pay?merid=1001&amount=" + amount).openStream()) {
            in.readAllBytes();
        }
    }

    private ServiceController<StoreService> startedService() {
        // Consumes the start intent that MainActivity issued; a null here means no start was
        // requested.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("StoreService not started", started);
        assertEquals(StoreService.class.getName(), started.getComponent().getClassName());
        // Builds the service from that exact intent, so the action and extras MainActivity set are
        // kept.
        ServiceController<StoreService> service = Robolectric.buildService(StoreService.class, started).create();
        // Set after create(), so it is the last listener installed on the shared synthesizer
        // instance.
        SpeechSynthesizer.getInstance().setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            public void onSynthesizeStart(String id) {
            }

            public void onSpeechStart(String id) {
                spoken.add(id);
            }

            public void onSpeechFinish(String id) {
            }

            public void onError(String id, SpeechError error) {
            }
        });
        return service;
    }

    @Test
    public void newPaymentIsListedAndSpokenAndVoiceOffOnlyLists() throws Exception {
        SignInfo user = signIn();
        shadowOf(app).grantPermissions(PERMISSIONS);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.rcy_view);
        // Three rows for today must be loaded before a payment, so the later count of 4 means
        // exactly one new order.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ServiceController<StoreService> service = startedService();
        // Gives the service's start-up work real time before the first payment; waitFor with a
        // true condition then runs once more.
        Thread.sleep(300);
        waitFor(() -> true);

        pay("6.65");
        // Five seconds of virtual time; the list gains one row and the total grows from 20.5 to
        // 27.15 (20.5 + 6.65).
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("￥27.15", text(main, R.id.tv_order_price));
        assertEquals(Collections.singletonList("收款到帐6.65元"), spoken);

        // Voice off is saved while the service runs; the next payment must still be listed but not
        // spoken, so spoken stays at size 1.
        user.setVoiceOn(0);
        user.save();
        pay("3");
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(1, spoken.size());
        service.destroy();
    }

    @Test
    public void pollingGoesOnAfterTheServerWasDown() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        ((HttpServer) System.getProperties().remove(StubServer.class.getName())).stop(0);
        ServiceController<StoreService> service = startedService();
        Thread.sleep(300);
        waitFor(() -> true);

        startServer();
        pay("8.8");
        // Each check advances five more seconds; the loop ends only once a poll after the restart
        // has found and spoken the payment.
        waitFor(() -> {
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            return spoken.size() == 1;
        });
        assertEquals("收款到帐8.8元", spoken.get(0));
        service.destroy();
    }

    @Test
    public void noServiceForVoiceOff() throws Exception {
        SignInfo user = signIn();
        // Saved before MainActivity is set up, so the activity sees voice off from the start and
        // requests no service.
        user.setVoiceOn(0);
        user.save();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusedPermissionsAreAskedAgainOnConfirm() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without granted permissions MainActivity asks for them under request code 123.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(123, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        // Kept to prove, by identity, that the confirm button issues a new request rather than
        // leaving the old one.
        Object first = shadowOf(main).getLastRequestedPermission();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
