/*
 * Exercises the order list in MainActivity and the order detail with refund against the stub
 * server's seed orders for merchant 1001. It also covers the date-range popup and paged loading,
 * plus the two-date picker dialog on its own. paid() recomputes expected totals from the seed
 * dates relative to today, so the range assertions hold on any day. Refund tests rely on the
 * still-open MainActivity reloading after a refund in the detail screen.
 */
package com.brarono.ds.store.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.brarono.ds.store.MainActivity;
import com.brarono.ds.store.R;
import com.brarono.ds.store.user.OrderDetailActivity;
import com.brarono.ds.store.widget.date_sel.DoubleTimeSelectDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order list (MainActivity) and an order's detail with refund. */
public class OrdersTest extends OrdersTestBase {

    /**
     * Waits for the first rows so the tests start from a loaded list.
     */
    private MainActivity openMain() {
        signIn();
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> count(main) > 0);
        return main;
    }

    private OrderDetailActivity openDetail(String orderNo) {
        // The order number travels as the "order_no" extra; the screen counts as loaded once it
        // displays that number.
        Intent intent = new Intent().putExtra("order_no", orderNo);
        OrderDetailActivity d = start(OrderDetailActivity.class, intent);
        waitFor(() -> text(d, R.id.tv_order_no).equals(orderNo));
        return d;
    }

    /** Taps refund and, in the tip dialog, the given button; returns the dialog's message. */
    private static String refund(Activity d, int button) {
        d.findViewById(R.id.bt_refund).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The message is read before the click, since the dialog is dismissed afterwards.
        String msg = text(tip, R.id.tip_msg);
        tip.findViewById(button).performClick();
        // Returns only after the dialog has closed, so any request triggered by the button has
        // been issued.
        waitFor(() -> !tip.isShowing());
        return msg;
    }

    private static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }

    private static String date(DatePicker p) {
        // DatePicker months start at 0, hence +1; a March date prints as 2019-03-01.
        return String.format("%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
    }

    /** The paid seed orders of merchant 1001 dated within [from, to]. */
    private static double paid(LocalDate from, LocalDate to) {
        // Two orders today, one yesterday, one on the first of the month and one on the first of
        // the year; days that coincide, such as on the 1st, simply match more ranges.
        LocalDate t = LocalDate.now();
        LocalDate[] dates = {t, t, t.minusDays(1), t.withDayOfMonth(1), t.withDayOfYear(1)};
        double[] amounts = {12.5, 8, 20, 5, 100};
        double sum = 0;
        for (int i = 0; i < dates.length; i++) {
            // Inclusive on both ends. On 15 March, month gives 12.5+8+20+5 = 45.5 and year adds
            // 100 for 145.5.
            if (!dates[i].isBefore(from) && !dates[i].isAfter(to)) sum += amounts[i];
        }
        return sum;
    }

    @Test
    public void listShowsTodaysOrdersAndARowOpensItsDetail() {
        MainActivity main = openMain();
        // Three rows today, but the total is 20.5 = 12.5 + 8; the 30.0 row is refunded and counts
        // for nothing.
        assertEquals(3, count(main));
        assertEquals("好运便利店", text(main, R.id.tv_title_name));
        assertEquals("13800138000", text(main, R.id.tv_title_phone));
        assertEquals("￥20.5", text(main, R.id.tv_order_price));
        assertEquals("<今日>", text(main, R.id.tv_sel_date));
        assertTrue(texts(row(main, "￥30.0")).contains("退款成功"));
        assertFalse(texts(row(main, "￥8.0")).contains("退款成功"));

        row(main, "￥12.5").performClick();
        Intent intent = next(main);
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The 12.5 row is order A0001.
        assertEquals("A0001", intent.getStringExtra("order_no"));
    }

    @Test
    public void detailShowsTheOrderAndRefundReloadsTheList() {
        MainActivity main = openMain();
        OrderDetailActivity d = openDetail("A0001");
        // The payer's mobile is shown masked, and the same mask appears in the confirmation
        // message.
        assertEquals("139****5678", text(d, R.id.tv_mobile));
        assertEquals("￥ 12.5", text(d, R.id.tv_price));
        assertEquals("已付款", text(d, R.id.tv_status));
        assertFalse(text(d, R.id.tv_pay_time).isEmpty());
        assertTrue(shown(d, R.id.bt_refund));

        // cancelling does nothing
        assertEquals("确定要给139****5678支付帐号退款12.5元么？确认后，将不可返还。", refund(d, R.id.tip_cancel));
        assertFalse(d.isFinishing());

        // Confirming finishes the detail screen; the list then drops to 8.0 (20.5 − 12.5) and
        // marks that row refunded.
        refund(d, R.id.tip_comfirm);
        waitFor(d::isFinishing);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(main, R.id.tv_order_price).equals("￥8.0"));
        assertTrue(texts(row(main, "￥12.5")).contains("退款成功"));
    }

    @Test
    public void refundOnlyForARefundableOrderAndARefusalShowsTheMessage() {
        signIn();
        OrderDetailActivity a2 = openDetail("A0002");
        // A0002 offers no refund button, so it is not refundable.
        assertFalse(shown(a2, R.id.bt_refund));

        // two screens on A0001: the second refund is refused by the server
        OrderDetailActivity first = openDetail("A0001");
        OrderDetailActivity second = openDetail("A0001");
        refund(first, R.id.tip_comfirm);
        waitFor(first::isFinishing);
        refund(second, R.id.tip_comfirm);
        waitFor(() -> "该订单不可退款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    @Test
    public void eachPopupChoiceLoadsItsRange() {
        MainActivity main = openMain();
        LocalDate t = LocalDate.now();
        // Yesterday's total comes from paid() over that single day.
        choose(main, R.id.rb_yesterday);
        assertEquals("<昨日>", text(main, R.id.tv_sel_date));
        assertEquals("￥" + paid(t.minusDays(1), t.minusDays(1)), text(main, R.id.tv_order_price));

        choose(main, R.id.rb_month);
        // The label for month and year ranges comes from label() with the first day of the period
        // and today.
        assertEquals(label(t.withDayOfMonth(1), t), text(main, R.id.tv_sel_date));
        assertEquals("￥" + paid(t.withDayOfMonth(1), t), text(main, R.id.tv_order_price));

        choose(main, R.id.rb_year);
        assertEquals(label(t.withDayOfYear(1), t), text(main, R.id.tv_sel_date));
        assertEquals("￥" + paid(t.withDayOfYear(1), t), text(main, R.id.tv_order_price));

        choose(main, R.id.rb_today);
        assertEquals("<今日>", text(main, R.id.tv_sel_date));
        // Back to today restores both the total and the three rows.
        assertEquals("￥20.5", text(main, R.id.tv_order_price));
        assertEquals(3, count(main));
    }

    @Test
    public void customRangePagesToItsEndAndAnEmptyRangeShowsTheEmptyView() {
        MainActivity main = openMain();
        choose(main, R.id.rb_other);
        // March 2019 has 60 orders: 50 arrive on the first page.
        pick("2019-03-01", "2019-03-31");
        waitFor(() -> !shown(main, R.id.fr_loading));
        assertEquals("< 2019/03/01~2019/03/31>", text(main, R.id.tv_sel_date));
        assertEquals("￥60.0", text(main, R.id.tv_order_price));
        assertEquals(50, count(main));

        // reaching the end loads page 2, then an empty page 3 ends the list
        list(main).scrollBy(0, 1_000_000);
        waitFor(() -> count(main) == 60);
        // Two more scrolls, each followed by 300 ms of real waiting; the count must stay at 60
        // because page 3 came back empty.
        for (int i = 0; i < 2; i++) {
            list(main).scrollBy(0, 1_000_000);
            long end = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > end);
        }
        assertEquals(60, count(main));

        choose(main, R.id.rb_other);
        pick("2018-02-01", "2018-02-28");
        waitFor(() -> !shown(main, R.id.fr_loading));
        // A range with no orders shows the empty view and no rows.
        assertTrue(shown(main, R.id.rl_empty));
        assertEquals(0, count(main));
    }

    @Test
    public void dateDialogStartsAtTheDefaultsAndKeepsDatesFromTheEarliest() {
        Activity a = start(Activity.class, null);
        String[] got = new String[2];
        // The first date is the earliest allowed, the second the preset start, the third the
        // preset end.
        DoubleTimeSelectDialog dialog = new DoubleTimeSelectDialog(a, "2018-01-01", "2018-02-03", "2018-03-04");
        dialog.setOnDateSelectFinished((s, e) -> { got[0] = s; got[1] = e; });
        dialog.show();
        DatePicker p = dialog.findViewById(R.id.dp_date);
        assertEquals("2018-02-03", date(p));
        dialog.findViewById(R.id.bt_date_end).performClick();
        assertEquals("2018-03-04", date(p));
        // Switches the picker back to the start date.
        dialog.recoverButtonState();
        assertEquals("2018-02-03", date(p));
        set(p, "2017-06-01");
        // A date before 2018-01-01 is raised to it.
        assertEquals("2018-01-01", date(p));
        dialog.findViewById(R.id.bt_date_confirm).performClick();
        // Confirming reports the clamped start and the untouched end, then closes the dialog.
        assertEquals("2018-01-01", got[0]);
        assertEquals("2018-03-04", got[1]);
        assertFalse(dialog.isShowing());
    }
}
