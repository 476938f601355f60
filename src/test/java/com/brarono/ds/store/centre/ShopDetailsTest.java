package com.brarono.ds.store.centre;

import android.support.v4.view.ViewPager;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;
import com.brarono.ds.store.user.StoreInfoDetailActivity;
import com.brarono.ds.store.widget.cbanner.ConvenientBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The shop details and their picture banner, which turns by itself, loops and stops.
 */
public class ShopDetailsTest extends AppTestBase {

    private static void turnsTo(ViewPager pager, long ms, int... pages) {
        for (int page : pages) {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void showsTheShopAndItsPicturesTurningInALoopUntilStopped() {
        signIn();
        ActivityController<StoreInfoDetailActivity> controller = Robolectric.buildActivity(StoreInfoDetailActivity.class).setup();
        StoreInfoDetailActivity a = controller.get();
        waitFor(() -> text(a, R.id.tv_name).length() > 0);
        String[] expected = {"好运便利店", "广州市天河区体育西路1号", "张三", MOBILE, "5%", "**** **** **** 5678", "张三", "招商银行", "个体商户"};
        int[] ids = {R.id.tv_name, R.id.tv_addr, R.id.txt_conn, R.id.txt_mobile, R.id.txt_per, R.id.txt_bank_num,
                R.id.txt_bank_per, R.id.txt_bank_name, R.id.txt_type};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(a, ids[i]));
        }

        ConvenientBanner banner = a.findViewById(R.id.cb_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // every 2 s the next picture, the first after the last
        turnsTo(pager, 2000, 1, 2, 0, 1);
        banner.stopTurning();
        turnsTo(pager, 10000, 1);
        // without loop it stays on the last picture
        banner.setCanLoop(false);
        banner.startTurning(500);
        turnsTo(pager, 500, 2, 2);
        controller.pause().stop().destroy();
        turnsTo(pager, 500, 2);
    }
}
