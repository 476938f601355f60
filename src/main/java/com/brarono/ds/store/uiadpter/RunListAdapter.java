/*
 * Adapter for RunListBean items that uses the same item_payment_list row as the order and
 * settlement adapters; every position gets that one layout. The constructor only passes the
 * context and data on to SuperBaseAdapter.
 */
package com.brarono.ds.store.uiadpter;

import android.content.Context;

import com.brarono.ds.store.R;
import com.brarono.ds.store.bean.RunListBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class RunListAdapter extends SuperBaseAdapter<RunListBean> {
    public RunListAdapter(Context mContext, List<RunListBean> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemViewLayoutId(int position, RunListBean item) {
        return R.layout.item_payment_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, RunListBean item, int position) {

    }

    @Override
    protected void convertChangeItem(BaseViewHolder holder, RunListBean item, int position) {

    }
}
