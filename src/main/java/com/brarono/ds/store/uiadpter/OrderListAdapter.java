/*
 * Binds order items to payment rows: the amount with a yuan sign, the creation time labelled as
 * payment time, and a status label. Only status 6 makes the label visible, showing "refund
 * succeeded"; status 2 and every other value hide it.
 */
package com.brarono.ds.store.uiadpter;

import android.content.Context;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.OrderList;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class OrderListAdapter extends SuperBaseAdapter<OrderList.ListBean> {
    /**
     * Resolved once in the constructor, so binding a row does not look up the resource again.
     */
    private int color_65b552;

    public OrderListAdapter(Context mContext, List<OrderList.ListBean> mData) {
        super(mContext, mData);
        color_65b552 = mContext.getResources().getColor(R.color.color_65b552);
    }

    @Override
    protected int getItemViewLayoutId(int position, OrderList.ListBean item) {
        return R.layout.item_payment_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderList.ListBean item, int position) {
        holder.setText(R.id.tv_price, "￥" + item.getAmount());
        holder.setText(R.id.tv_pay_time, "支付时间: " + item.getCreatedon());
        // Every branch sets the label's visibility because rows are reused, and a row that showed
        // a refund must be hidden again.
        if (item.getStatus() == 2) {
            holder.setVisible(R.id.tv_status, false);
        } else if (item.getStatus() == 6) {//已退款
            holder.setVisible(R.id.tv_status, true);
            holder.setText(R.id.tv_status, "退款成功");
            holder.setTextColor(R.id.tv_status, color_65b552);
        } else {
            holder.setVisible(R.id.tv_status, false);
        }


    }

    @Override
    protected void convertChangeItem(BaseViewHolder holder, OrderList.ListBean item, int position) {

    }
}
