/*
 * Wires OrderDetailActivity's text views and refund button to the layout, and sends taps on the
 * refund and back views to the activity's onClick; unbind undoes all of it. bind hands the work to
 * InnerUnbinder. Its constructor looks up each view through the Finder as a required view, and its
 * unbind clears the same fields and listeners. Each binding can be unbound once, because unbind
 * nulls target and a second call throws.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.ds.store.R;

public class OrderDetailActivity$$ViewBinder<T extends com.brarono.ds.store.user.OrderDetailActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.OrderDetailActivity>
    implements Unbinder
  {
    private View view2131689676;
    private View view2131689722;
    /**
     * Non-null only between construction and unbind, so it also records whether the bindings are
     * still live.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.mMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mMobile'", TextView.class);
      target.mPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
      target.mPayTime = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mPayTime'", TextView.class);
      target.mOrderNo = finder.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mOrderNo'", TextView.class);
      target.mStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
      // The refund view is fetched once as a plain View. That one view is cast into mRefund,
      // carries the click listener, and is kept so unbind can detach that listener.
      View view = finder.findRequiredView(source, R.id.bt_refund, "field 'mRefund' and method 'onClick'");
      target.mRefund = finder.castView(view, R.id.bt_refund, "field 'mRefund'");
      this.view2131689676 = view;
      // DebouncingOnClickListener drops taps that arrive while an earlier one is still being
      // handled, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onClick(p1);
        }
      });
      // back_img has no field on the activity. Only its listener is bound, and the view is stored
      // solely so unbind can reach it.
      view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
      this.view2131689722 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onClick(p1);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commonTitleText = null;
      target.mMobile = null;
      target.mPrice = null;
      target.mPayTime = null;
      target.mOrderNo = null;
      target.mStatus = null;
      target.mRefund = null;

      // Listeners are removed before the views are dropped, so the views stop holding the activity
      // through the anonymous listeners.
      this.view2131689676.setOnClickListener(null);
      this.view2131689676 = null;
      this.view2131689722.setOnClickListener(null);
      this.view2131689722 = null;

      this.target = null;
    }
  }
}
