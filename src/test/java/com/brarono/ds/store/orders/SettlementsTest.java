/*
 * Drives the settlement list and detail screens against the stub server's fixed data, so the
 * amounts asserted here come from that data. There are three settlements totalling ￥197.55: ￥37.5
 * with id "1" whose cycle is the current month's first day, ￥100 early in the current year, and
 * ￥60.05 in June 2018. Each test starts its screens through OrdersTestBase.start, which destroys
 * them afterwards. The screens are read only through their views and the intents they start.
 * Expected values that depend on today are computed from LocalDate.now().
 */
package com.brarono.ds.store.orders;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarono.ds.store.R;
import com.brarono.ds.store.user.PayRecordActivity;
import com.brarono.ds.store.user.PayRecordDetailActivity;
import com.brarono.ds.store.widget.ExpandLayout;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settlement list (PayRecordActivity) and a settlement's detail. */
public class SettlementsTest extends OrdersTestBase {

    /**
     * Signs in before starting, and returns only once the adapter holds a row, so callers can read
     * the totals.
     */
    private PayRecordActivity openList() {
        signIn();
        PayRecordActivity a = start(PayRecordActivity.class, null);
        waitFor(() -> count(a) > 0);
        return a;
    }

    private PayRecordDetailActivity openDetail(String mrid) {
        // The detail reads the settlement id from the "mrid" extra, the key the list is shown to
        // send below.
        Intent intent = new Intent().putExtra("mrid", mrid);
        PayRecordDetailActivity d = start(PayRecordDetailActivity.class, intent);
        // Waits until the order-detail line starts with "订单明细", which the tests take as the sign
        // that the detail has loaded.
        waitFor(() -> text(d, R.id.tv_order_detail).startsWith("订单明细"));
        return d;
    }

    @Test
    public void listShowsAllSettlementsAndARowOpensItsDetail() {
        PayRecordActivity a = openList();
        assertEquals("结算记录", text(a, R.id.common_title_text));
        assertEquals("<全部>", text(a, R.id.tv_sel_date));
        assertEquals("￥197.55", text(a, R.id.tv_order_price));
        assertEquals(3, count(a));
        // The first seven characters of the ISO date give "yyyy-MM", the month that the row's
        // cycle starts and ends in.
        String month = LocalDate.now().toString().substring(0, 7);
        assertEquals("￥37.5|结算周期: " + month + "-01~" + month + "-01|结算明细|", texts(row(a, "￥37.5")));

        // The tap must start the detail screen, and that intent must carry the settlement's id
        // "1".
        row(a, "￥37.5").performClick();
        Intent intent = next(a);
        assertEquals(PayRecordDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("mrid"));
    }

    @Test
    public void detailShowsTheSettlementWithItsOrders() {
        PayRecordDetailActivity d = openDetail("1");
        assertEquals("结算详情", text(d, R.id.common_title_text));
        assertEquals("￥ 37.5", text(d, R.id.tv_remit_amount));
        assertEquals("**** **** **** 5678", text(d, R.id.bank_no));
        assertEquals("帐户名: 张三", text(d, R.id.tv_bank_user_name));
        assertEquals("开户行: 招商银行", text(d, R.id.tv_bank_name));
        assertEquals("类型: 对私", text(d, R.id.tv_bank_type));
        assertEquals("R1", text(d, R.id.tv_bank_remit_no));
        assertEquals("订单明细 (共3单,共计￥37.5)", text(d, R.id.tv_order_detail));
        LinearLayout rows = d.findViewById(R.id.layout_parent);
        assertEquals(3, rows.getChildCount());
        assertTrue(texts(rows).contains("订单编号: A0004|￥20.0|"));

        // Settlement "3" is the June 2018 one, holding two orders.
        PayRecordDetailActivity d3 = openDetail("3");
        assertEquals("订单明细 (共2单,共计￥60.05)", text(d3, R.id.tv_order_detail));
        // The first 16 characters are "支付时间: " (six) plus a ten-character date, so this checks the
        // first order's payment time.
        assertEquals("支付时间: 2018-06-14", texts(d3.findViewById(R.id.layout_parent)).substring(0, 16));
    }

    @Test
    public void tappingTheCardUnfoldsThenFoldsTheBankBlock() {
        PayRecordDetailActivity d = openDetail("1");
        ExpandLayout expand = d.findViewById(R.id.expand_layoutt);
        TextView bankNo = d.findViewById(R.id.bank_no);
        // Starts folded, with the bank block gone.
        assertEquals(View.GONE, expand.getVisibility());

        // Each tap on the card number toggles the block; frames lets the unfold finish before the
        // height is read.
        bankNo.performClick();
        frames();
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertTrue(expand.isExpand());
        // A height above 0 shows the block was really laid out open, not just flagged.
        assertTrue(expand.getHeight() > 0);
        assertEquals(R.drawable.ic_arrow_up, arrow(bankNo));

        bankNo.performClick();
        frames();
        assertFalse(expand.isExpand());
        // Folding back is checked by height 0 and the flag; visibility is not asserted here.
        assertEquals(0, expand.getHeight());
        assertEquals(R.drawable.ic_arrow_down, arrow(bankNo));
    }

    private static int arrow(TextView v) {
        // Index 2 of the compound drawables is the right-hand one (left, top, right, bottom).
        Drawable right = v.getCompoundDrawables()[2];
        // The shadow keeps the resource id the drawable was made from, so it compares with
        // R.drawable ids.
        return shadowOf(right).getCreatedFromResId();
    }

    @Test
    public void eachPopupChoiceLoadsItsRangeAndAnEmptyRangeShowsTheEmptyView() {
        PayRecordActivity a = openList();
        LocalDate t = LocalDate.now();
        // The year's second day; today is before it only on January 1.
        LocalDate jan2 = t.withDayOfYear(2);
        // The year range from January 1 to today holds ￥100 more from the second day on, so the
        // ￥100 settlement must fall on that day; on January 1 only ￥37.5 remains.
        double year = 37.5 + (t.isBefore(jan2) ? 0 : 100);
        choose(a, R.id.rb_month);
        assertEquals(label(t.withDayOfMonth(1), t), text(a, R.id.tv_sel_date));
        // In January the month range matches the year range, so its total is the year's.
        assertEquals("￥" + (t.getMonthValue() == 1 ? year : 37.5), text(a, R.id.tv_order_price));

        choose(a, R.id.rb_year);
        assertEquals(label(t.withDayOfYear(1), t), text(a, R.id.tv_sel_date));
        assertEquals("￥" + year, text(a, R.id.tv_order_price));

        choose(a, R.id.rb_other);
        // June 2018 holds only the ￥60.05 settlement.
        pick("2018-06-01", "2018-06-30");
        // The load for a picked range starts when pick confirms, so this wait is the one that sees
        // it end.
        waitFor(() -> !shown(a, R.id.fr_loading));
        // This label has a space after "<", unlike label(), so it is written out.
        assertEquals("< 2018/06/01~2018/06/30>", text(a, R.id.tv_sel_date));
        assertEquals("￥60.05", text(a, R.id.tv_order_price));
        assertEquals(1, count(a));

        choose(a, R.id.rb_all);
        assertEquals("<全部>", text(a, R.id.tv_sel_date));
        assertEquals(3, count(a));

        choose(a, R.id.rb_other);
        // No settlement falls from January to May 2018, so the list is empty and rl_empty shows.
        pick("2018-01-01", "2018-05-31");
        waitFor(() -> !shown(a, R.id.fr_loading));
        assertTrue(shown(a, R.id.rl_empty));
        assertEquals(0, count(a));
    }
}
