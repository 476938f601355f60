// Stand-in for SuperRecyclerView's BaseViewHolder (com.superrecycleview.superlibrary), written for this project.
package com.superrecycleview.superlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** A row's holder with setters by view id; each returns the holder. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        this.<TextView>view(viewId).setText(text);
        return this;
    }

    /** VISIBLE or GONE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        view(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        this.<TextView>view(viewId).setTextColor(color);
        return this;
    }
}
