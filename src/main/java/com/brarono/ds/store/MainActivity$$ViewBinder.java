/*
 * Binds the views of MainActivity's layout to its fields and routes clicks on the title bar and
 * the search view to onViewClicked. bind passes the work to an InnerUnbinder, whose constructor
 * does every lookup and listener hookup at once. Its unbind later nulls the same fields and
 * detaches both listeners, so the two lists must stay in step whenever a view is added or removed.
 */
package com.brarono.ds.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class MainActivity$$ViewBinder<T extends com.brarono.ds.store.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views so unbind can reach them after binding; the
   * target reference is cleared last and serves as the already-unbound marker.
   */
  protected static class InnerUnbinder<T extends com.brarono.ds.store.MainActivity> implements Unbinder {
    protected T target;

    private View rlTitleView;

    private View tvSearchView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The required lookups throw when the id is missing from the layout, naming the field or
      // method in the message, so a layout change shows up at bind time rather than as a later
      // null.
      view = finder.findRequiredView(source, R.id.rl_title, "field 'mLayoutTitle' and method 'onViewClicked'");
      target.mLayoutTitle = finder.castView(view, R.id.rl_title, "field 'mLayoutTitle'");
      rlTitleView = view;
      // The debouncing listener drops a second click that arrives before the first has been
      // handled, so one tap on the title opens the store screen only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sdvHead = finder.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
      target.mOrderPrice = finder.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mOrderPrice'", TextView.class);
      target.mSelDate = finder.findRequiredViewAsType(source, R.id.tv_sel_date, "field 'mSelDate'", TextView.class);
      target.mMerName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mMerName'", TextView.class);
      target.mMerPhone = finder.findRequiredViewAsType(source, R.id.tv_title_phone, "field 'mMerPhone'", TextView.class);
      target.rcyView = finder.findRequiredViewAsType(source, R.id.rcy_view, "field 'rcyView'", SuperRecyclerView.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      target.rlEmpty = finder.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
      // The search view is only a click target, so it is looked up without a cast and no field is
      // set.
      view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
      tvSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutTitle = null;
      target.sdvHead = null;
      target.mOrderPrice = null;
      target.mSelDate = null;
      target.mMerName = null;
      target.mMerPhone = null;
      target.rcyView = null;
      target.frLoading = null;
      target.tipPic = null;
      target.tvTip = null;
      target.rlEmpty = null;

      // Removing the listeners stops the views from holding the activity through the anonymous
      // listener classes after unbinding.
      rlTitleView.setOnClickListener(null);
      rlTitleView = null;

      tvSearchView.setOnClickListener(null);
      tvSearchView = null;

      this.target = null;
    }
  }
}
