/*
 * Opens the merchant centre screens after a stubbed sign-in and follows each action to its effect:
 * the intents recorded by the shadow application, the saved user's fields, and the QR bitmap. The
 * click helper is shared with AccountChangeTest. It idles the main looper after each click so
 * posted work has run before the assertions. Each getNext call consumes one recorded intent, so
 * the checks must read them in the order the screens issued them.
 */
package com.brarono.ds.store.centre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;
import com.brarono.ds.store.StoreService;
import com.brarono.ds.store.user.ChangPassActivity;
import com.brarono.ds.store.user.ChangeMobileActivity;
import com.brarono.ds.store.user.LoginActivity;
import com.brarono.ds.store.user.PayRecordActivity;
import com.brarono.ds.store.user.QrActivity;
import com.brarono.ds.store.user.StoreInfoActivity;
import com.brarono.ds.store.user.StoreInfoDetailActivity;
import com.brarono.ds.store.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant centre: personal info and its entries, the voice switch, sign out, the QR code.
 */
public class MerchantCentreTest extends AppTestBase {
    /**
     * Shadow of the application, where Robolectric records every started activity and started or
     * stopped service.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * performClick alone can leave work queued on the main looper; idling runs it before the
     * caller asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Class name of the component an intent targets; throws if the intent carries no component.
     */
    private String next(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void personalInfoShowsTheMerchantAndOpensEachEntry() {
        signIn();
        StoreInfoActivity a = Robolectric.setupActivity(StoreInfoActivity.class);
        // The merchant name arrives from the server, so the test waits for it before reading the
        // other fields.
        waitFor(() -> text(a, R.id.tv_mer_name).equals("好运便利店"));
        assertEquals("张三", text(a, R.id.tv_realname));
        assertEquals(MOBILE, text(a, R.id.tv_mobile));
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.sdv_logo)).hasController());
        // Parallel arrays: the entry at index i must open the screen at index i, and each click
        // consumes the one intent it started.
        int[] entries = {R.id.tv_store_detail, R.id.tv_pay_record, R.id.tv_qr, R.id.tv_change_pass, R.id.tv_change_mobile};
        Class<?>[] screens = {StoreInfoDetailActivity.class, PayRecordActivity.class, QrActivity.class,
                ChangPassActivity.class, ChangeMobileActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(a, entries[i]);
            assertEquals(screens[i].getName(), next(app.getNextStartedActivity()));
        }
    }

    @Test
    public void voiceSwitchOffOnlySavesAndOnStartsTheService() {
        signIn();
        StoreInfoActivity a = Robolectric.setupActivity(StoreInfoActivity.class);
        // Voice starts on because the signed-in user has it on.
        assertTrue(((CompoundButton) a.findViewById(R.id.sw_voice)).isChecked());
        click(a, R.id.sw_voice);
        assertEquals(0, Util.getCurrentUser().getVoiceOn());
        // Switching off only saves; no service start is recorded.
        assertNull(app.getNextStartedService());
        click(a, R.id.sw_voice);
        assertEquals(1, Util.getCurrentUser().getVoiceOn());
        // Switching back on saves 1 and starts StoreService with its ACTION.
        Intent service = app.getNextStartedService();
        assertEquals(StoreService.ACTION, service.getAction());
        assertEquals(StoreService.class.getName(), next(service));
    }

    @Test
    public void signOutLeavesNoUserClosesEveryScreenAndOpensSignIn() {
        signIn();
        // A second open screen shows that sign-out closes more than the screen it was tapped on.
        QrActivity qr = Robolectric.setupActivity(QrActivity.class);
        StoreInfoActivity a = Robolectric.setupActivity(StoreInfoActivity.class);
        click(a, R.id.bt_logout);
        assertNull(Util.getCurrentUser());
        assertTrue(qr.isFinishing() && a.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(app.getNextStartedActivity()));
        // Sign-out also stops the notification service.
        assertEquals(StoreService.class.getName(), next(app.getNextStoppedService()));
    }

    @Test
    public void qrCodeDecodesToTheMerchantsPaymentLink() throws Exception {
        signIn();
        QrActivity a = Robolectric.setupActivity(QrActivity.class);
        ImageView qr = a.findViewById(R.id.iv_qr);
        // The QR bitmap is drawn after the merchant data loads, so the drawable is null at first.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("好运便利店", text(a, R.id.tv_mer_name));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels row by row, with stride w, into the ARGB array ZXing's
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        // Exactly the payment link pay() in StoreServiceTest requests, without an amount.
        assertEquals(a.getString(R.string.api_host) + "pay?merid=1001", link);
    }
}
