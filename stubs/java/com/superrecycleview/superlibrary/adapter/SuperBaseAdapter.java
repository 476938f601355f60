// Stand-in for SuperRecyclerView's SuperBaseAdapter (com.superrecycleview.superlibrary), written for this project.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row per item of the data list, inflated from getItemViewLayoutId's layout and filled by
 * convert (convertChangeItem when bound with payloads). Adapter positions are data positions.
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /** position indexes the data list. */
        void onItemClick(View view, Object item, int position);
    }

    public SuperBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    protected abstract int getItemViewLayoutId(int position, T item);

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract void convertChangeItem(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /** The layout id is the view type. */
    @Override
    public int getItemViewType(int position) {
        return getItemViewLayoutId(position, mData.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION && position < getItemCount()) {
                    onItemClickListener.onItemClick(v, mData.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convertChangeItem(holder, mData.get(position), position);
        }
    }
}
