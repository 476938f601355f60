/*
 * Binds settlement payout records into the shared payment row layout: the remitted amount with a
 * yuan sign, the settlement cycle, and a fixed "settlement details" text in the status slot.
 */
package com.brarono.ds.store.uiadpter;

import android.content.Context;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.PayRecord;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class PayRecordAdapter extends SuperBaseAdapter<PayRecord.ListBean> {


    public PayRecordAdapter(Context mContext, List<PayRecord.ListBean> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemViewLayoutId(int position, PayRecord.ListBean item) {
        return R.layout.item_payment_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, PayRecord.ListBean item, int position) {
        holder.setText(R.id.tv_price, "￥" + item.getRemit_amount());
        holder.setText(R.id.tv_pay_time, "结算周期: " + item.getCycle());
        // Set on every row regardless of the record, so the status label shows the same text for
        // all items.
        holder.setText(R.id.tv_status, "结算明细");
    }

    @Override
    protected void convertChangeItem(BaseViewHolder holder, PayRecord.ListBean item, int position) {

    }
}
