// Stand-in for SuperRecyclerView's SuperRecyclerView (com.superrecycleview.superlibrary), written for this project.
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A RecyclerView that hears pull-down at its top (onRefresh) and reaching its last item
 * (onLoadMore, not while a refresh or a load-more runs, nor after setNoMore(true)), and shows
 * an empty view while its adapter has no items. No indicators are drawn.
 */
public class SuperRecyclerView extends RecyclerView {
    /** A pull must travel more than this many dp downwards to start a refresh. */
    private static final int PULL_DP = 50;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private View emptyView;
    private float downY = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** No effect: this stand-in draws no progress indicator. */
    public void setRefreshProgressStyle(int style) {
    }

    /** No effect: this stand-in draws no progress indicator. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Ends the current refresh (a list starting over has more again); until then reaching the end asks nothing. */
    public void completeRefresh() {
        refreshing = false;
        noMore = false;
    }

    /** Ends the current load-more, so reaching the end can ask again. */
    public void completeLoadMore() {
        loadingMore = false;
    }

    /** true: no more pages, reaching the end asks nothing until a refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** Shows view while the adapter is empty, hides it (GONE) otherwise. */
    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            Adapter adapter = getAdapter();
            boolean empty = adapter == null || adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getRawY() - downY;
                boolean pull = downY >= 0 && !canScrollVertically(-1)
                        && pulled > PULL_DP * getResources().getDisplayMetrics().density;
                downY = -1;
                if (pull && refreshEnabled && loadingListener != null) {
                    refreshing = true;
                    loadingMore = false;
                    loadingListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        checkLoadMore();
    }

    private void checkLoadMore() {
        // Load-more is checked on every scroll callback, not only when scrolling settles, and only
        // under a LinearLayoutManager (GridLayoutManager included, as it extends it). The library
        // checks when the scroll state turns idle and also handles StaggeredGridLayoutManager,
        // which never triggers onLoadMore here.
        if (loadingListener == null || !loadMoreEnabled || refreshing || loadingMore || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int itemCount = manager.getItemCount();
        if (itemCount > 0 && manager.findLastVisibleItemPosition() >= itemCount - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
