/*
 * Binds PayRecordActivity's title, total, date label, list, loading overlay and empty-state views,
 * and sends taps on back_img and tv_search to onViewClicked. bind returns an InnerUnbinder that
 * does every lookup in its constructor, each through Finder as a required view of a given type.
 * Its unbind nulls those fields and detaches both listeners. A second unbind throws because target
 * is cleared at the end of the first.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.ds.store.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class PayRecordActivity$$ViewBinder<T extends com.brarono.ds.store.user.PayRecordActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.PayRecordActivity>
    implements Unbinder
  {
    private View view2131689722;
    private View view2131689763;
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.mOrderPrice = finder.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mOrderPrice'", TextView.class);
      target.mSelDate = finder.findRequiredViewAsType(source, R.id.tv_sel_date, "field 'mSelDate'", TextView.class);
      // Looked up as SuperRecyclerView, so the layout view must be of that class for the typed
      // lookup to pass.
      target.rcyView = finder.findRequiredViewAsType(source, R.id.rcy_view, "field 'rcyView'", SuperRecyclerView.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      target.rlEmpty = finder.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
      // Both clickable views share onViewClicked, which tells them apart by id. Neither has an
      // activity field, so the views are kept here for unbind.
      View view = finder.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
      this.view2131689722 = view;
      // The debouncing listener drops taps that arrive while an earlier one is still being
      // handled, so a double tap opens the popup once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onViewClicked(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
      this.view2131689763 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onViewClicked(p1);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commonTitleText = null;
      target.mOrderPrice = null;
      target.mSelDate = null;
      target.rcyView = null;
      target.frLoading = null;
      target.tipPic = null;
      target.tvTip = null;
      target.rlEmpty = null;

      // Listeners are detached through the views kept at bind time, since these two views have no
      // activity fields to go through.
      this.view2131689722.setOnClickListener(null);
      this.view2131689722 = null;
      this.view2131689763.setOnClickListener(null);
      this.view2131689763 = null;

      this.target = null;
    }
  }
}
