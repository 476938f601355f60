/*
 * Checks the shop detail screen after a stubbed sign-in: nine text fields filled from the server
 * and a three-page picture banner. turnsTo steps the main looper clock two seconds at a time to
 * watch the banner advance and wrap. After the activity is destroyed, one more step must leave the
 * page where it stood.
 */
package com.brarono.ds.store.centre;

import android.support.v4.view.ViewPager;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;
import com.brarono.ds.store.user.StoreInfoDetailActivity;
import com.brarono.ds.store.widget.cbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The shop details and their picture banner, which turns every 2 s in a loop until the screen goes.
 * Native graphics, as in StartApp: under the legacy graphics shadows Fresco never attaches its drawees.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopDetailsTest extends AppTestBase {

    /**
     * Each expected page costs one 2000 ms idle of the main looper, one banner period, followed by
     * a check of the current item.
     */
    private static void turnsTo(ViewPager pager, int... pages) {
        for (int page : pages) {
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void showsTheShopAndItsPicturesTurningInALoopUntilDestroyed() {
        signIn();
        ActivityController<StoreInfoDetailActivity> controller = Robolectric.buildActivity(StoreInfoDetailActivity.class).setup();
        StoreInfoDetailActivity a = controller.get();
        // The fields are filled after the server replies; a non-empty name marks that point.
        waitFor(() -> text(a, R.id.tv_name).length() > 0);
        String[] expected = {"好运便利店", "广州市天河区体育西路1号", "张三", MOBILE, "29%", "**** **** **** 5678", "张三", "招商银行", "个体商户"};
        int[] ids = {R.id.tv_name, R.id.tv_addr, R.id.txt_conn, R.id.txt_mobile, R.id.txt_per, R.id.txt_bank_num,
                R.id.txt_bank_per, R.id.txt_bank_name, R.id.txt_type};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(a, ids[i]));
        }

        ConvenientBanner banner = a.findViewById(R.id.cb_banner);
        // The banner's first child is its ViewPager; the assertions rely on that layout.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        SimpleDraweeView first = (SimpleDraweeView) pager.getChildAt(0);
        // Turning is checked only after the first picture has loaded.
        waitFor(() -> first.getHierarchy().hasImage());
        // Three steps from page 0: 1, 2, then back to 0, which shows the loop wraps.
        turnsTo(pager, 1, 2, 0);
        // Drives the full teardown in lifecycle order; another two seconds must then leave the
        // pager at page 0.
        controller.pause().stop().destroy();
        turnsTo(pager, 0);
    }
}
