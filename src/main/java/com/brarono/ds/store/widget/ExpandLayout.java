/*
 * setViewDimensions and toggleExpand share viewHeight and isExpand. setViewDimensions must run
 * first, after the parent has been laid out, or toggleExpand animates between 0 and 0.
 */
package com.brarono.ds.store.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可折叠布局：setViewDimensions 量出内容高度并展开显示，toggleExpand 在 0 与该高度之间动画收起 / 展开
 */
public class ExpandLayout extends FrameLayout {
    private static final long DURATION = 300;
    private int viewHeight;
    private boolean isExpand;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 按父布局宽度量出内容高度，并以该高度展开
     */
    public void setViewDimensions() {
        View parent = (View) getParent();
        // The parent must already have been laid out. For example, a width of 1080 with 30 padding
        // on each side measures the content at 1020.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // An unspecified height lets the content report its full natural height for that width.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        viewHeight = getMeasuredHeight();
        setLayoutHeight(viewHeight);
        isExpand = true;
    }

    /**
     * 展开时收起，收起时展开
     */
    public void toggleExpand() {
        // The state flips before the animation, so isExpand already reports the target state while
        // it runs.
        isExpand = !isExpand;
        // For example, with viewHeight 400 while expanded, the height animates from 400 to 0 over
        // DURATION, which is 300 ms.
        ValueAnimator animator = isExpand ? ValueAnimator.ofInt(0, viewHeight) : ValueAnimator.ofInt(viewHeight, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLayoutHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // getLayoutParams is non-null only once this view has been added to a parent.
        params.height = height;
        setLayoutParams(params);
    }
}
