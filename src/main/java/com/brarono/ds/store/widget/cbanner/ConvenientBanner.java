/*
 * A FrameLayout holding a ViewPager with a row of dot views laid over its bottom edge. setPages
 * stores the holder creator and data, rebuilds one dot per item and installs an adapter that asks
 * the creator for a fresh holder per page; a page-change listener then keeps the lit dot in step
 * with the current page. Auto-turning runs on a Handler created with the view: startTurning posts
 * turnTask, which advances the pager and reposts itself, and stopTurning removes it. The loop
 * flag, manual paging flag and click listener are read at each turn, touch or click, so they can
 * change at any time.
 */
package com.brarono.ds.store.widget.cbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 轮播图：一个 ViewPager 加底部的页码圆点。startTurning 后每隔一段时间翻到下一页，
 * setCanLoop(true) 时最后一页之后回到第一页，否则停在最后一页。
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final PageableViewPager viewPager;
    private final LinearLayout pointView;
    /**
     * Bound to the thread that constructs the view, so turnTask runs on the same thread as the
     * pager it moves.
     */
    private final Handler handler = new Handler();
    /**
     * Read live by the adapter; setPages replaces it together with the adapter.
     */
    private List<T> datas;
    private CBViewHolderCreator<? extends CBViewHolderCreator.Holder<T>> creator;
    private CBonItemClickListener onItemClickListener;
    /**
     * Read by turnTask on every turn, so a change applies from the next turn without restarting.
     */
    private boolean canLoop;
    /**
     * Delay between turns in milliseconds, read again at each repost.
     */
    private long autoTurningTime;

    /**
     * Turns one page, then posts itself again until stopTurning removes it.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            // Also runs before setPages; with no adapter or no pages it only reposts, which is why
            // startTurning may be called first.
            if (adapter != null && adapter.getCount() > 0) {
                int next = viewPager.getCurrentItem() + 1;
                // Example: with 3 pages showing index 2, next is 3 and fails this test; with
                // canLoop the pager jumps to 0, otherwise it stays on 2 and keeps polling.
                if (next < adapter.getCount()) {
                    viewPager.setCurrentItem(next);
                } else if (canLoop) {
                    viewPager.setCurrentItem(0);
                }
            }
            handler.postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new PageableViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pointView = new LinearLayout(context);
        addView(pointView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Every page change, whether by swipe, auto turn or setCurrentItem, relights the matching
        // dot.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBViewHolderCreator.Holder<T>> holderCreator, List<T> data) {
        creator = holderCreator;
        datas = data;
        // 每页一个圆点
        pointView.removeAllViews();
        // 6 dp in pixels, truncated: density 2.0 gives 12 px dots with 6 px side margins and 12 px
        // above and below; density 1.5 gives 9 px dots.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            pointView.addView(new View(getContext()), params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field rather than a captured list, so the count always matches the
                // list from the latest setPages.
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new holder for every created page, because a holder such as PosterHolderView
                // keeps its view in a field and cannot serve two pages.
                CBViewHolderCreator.Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.updateUI(getContext(), position, datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView from instantiateItem; the page's holder is dropped along with
                // its view.
                container.removeView((View) object);
            }
        });
        // Lights the first dot at once instead of waiting for a page-change event.
        selectPoint(0);
        return this;
    }

    /**
     * Rebuilds every dot's background: opaque white for the given position, half-transparent white
     * for the rest; a position outside the dot range leaves all dots dim.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < pointView.getChildCount(); i++) {
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointView.getChildAt(i).setBackground(point);
        }
    }

    /**
     * Anything other than the two side values, including null, centers the dots; they stay on the
     * bottom edge in every case. The cast holds because the constructor added pointView with
     * FrameLayout params.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        int gravity = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) pointView.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        // Changing the params object in place does not trigger layout, so a pass is requested
        // explicitly.
        pointView.requestLayout();
        return this;
    }

    public void setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否可以手动滑动
     */
    public void setManualPageable(boolean manualPageable) {
        // Read by PageableViewPager at each touch event, so it takes effect from the next gesture.
        viewPager.manualPageable = manualPageable;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setOnItemClickListener(CBonItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 开始自动翻页，每 autoTurningTime 毫秒一页；可在 setPages 之前调用
     */
    public void startTurning(long autoTurningTime) {
        // Clears any pending turn first, so calling this twice leaves a single chain running at
        // the new interval.
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        handler.postDelayed(turnTask, autoTurningTime);
    }

    /**
     * 停止自动翻页，没有开始过也可以调用
     */
    public void stopTurning() {
        handler.removeCallbacks(turnTask);
    }

    /**
     * A ViewPager that ignores swipes when manual paging is off; taps still reach the pages.
     */
    private static class PageableViewPager extends ViewPager {
        /**
         * Written by setManualPageable; swipes are allowed until it is turned off.
         */
        boolean manualPageable = true;

        PageableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // With paging off, the expression short-circuits before the ViewPager sees the event,
            // so no drag or fling starts.
            return manualPageable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false never takes the gesture from a child, so page click listeners still
            // fire.
            return manualPageable && super.onInterceptTouchEvent(ev);
        }
    }
}
