/*
 * Connects PayRecordDetailActivity's view fields and click handling to views found in source, and
 * later disconnects them. bind creates an InnerUnbinder. Its constructor looks up each view by
 * resource id through the Finder and stores it in the matching activity field. It also hooks
 * bank_no and back_img to the activity's onClick through debouncing listeners. The two clickable
 * views are kept in view2131689679 and view2131689722 so unbind can remove their listeners. unbind
 * may run once: it nulls every field and listener and then clears target, so a second call throws
 * IllegalStateException.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.ds.store.R;
import com.brarono.ds.store.widget.ExpandLayout;

/**
 * Each bind call returns a new InnerUnbinder, so each binding owns the state that its own unbind
 * clears.
 */
public class PayRecordDetailActivity$$ViewBinder<T extends com.brarono.ds.store.user.PayRecordDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the two views that carry listeners; a null target marks a binding
   * that has already been cleared.
   */
  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.PayRecordDetailActivity> implements Unbinder {
    protected T target;

    private View view2131689679;

    private View view2131689722;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is absent from source or the view is not of the
      // given class, so a layout lacking any of these ids stops binding here; the quoted text
      // names the field in that failure.
      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.mRemitAmount = finder.findRequiredViewAsType(source, R.id.tv_remit_amount, "field 'mRemitAmount'", TextView.class);
      // bank_no is both a field and a click target, so it is looked up once as a plain View, then
      // cast for the field, and that same instance gets the listener.
      view = finder.findRequiredView(source, R.id.bank_no, "field 'mBankNo' and method 'onClick'");
      target.mBankNo = finder.castView(view, R.id.bank_no, "field 'mBankNo'");
      view2131689679 = view;
      // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps reach
      // onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mExpandLayout = finder.findRequiredViewAsType(source, R.id.expand_layoutt, "field 'mExpandLayout'", ExpandLayout.class);
      target.mBankUserName = finder.findRequiredViewAsType(source, R.id.tv_bank_user_name, "field 'mBankUserName'", TextView.class);
      target.mBankName = finder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
      target.mBankType = finder.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'mBankType'", TextView.class);
      target.mCycleDate = finder.findRequiredViewAsType(source, R.id.tv_cycle_date, "field 'mCycleDate'", TextView.class);
      target.mDealTime = finder.findRequiredViewAsType(source, R.id.tv_dealtime, "field 'mDealTime'", TextView.class);
      target.mBankRemitNo = finder.findRequiredViewAsType(source, R.id.tv_bank_remit_no, "field 'mBankRemitNo'", TextView.class);
      target.mOrderDetail = finder.findRequiredViewAsType(source, R.id.tv_order_detail, "field 'mOrderDetail'", TextView.class);
      target.mLayoutParent = finder.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
      // back_img has no field on the activity; it is kept here only so unbind can detach its
      // listener.
      view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
      view2131689722 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind target is null, so a repeated call fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commonTitleText = null;
      target.mRemitAmount = null;
      target.mBankNo = null;
      target.mExpandLayout = null;
      target.mBankUserName = null;
      target.mBankName = null;
      target.mBankType = null;
      target.mCycleDate = null;
      target.mDealTime = null;
      target.mBankRemitNo = null;
      target.mOrderDetail = null;
      target.mLayoutParent = null;

      // The listeners are detached before the references are dropped; otherwise the views would
      // keep the anonymous listeners, and through them target.
      view2131689679.setOnClickListener(null);
      view2131689679 = null;
      view2131689722.setOnClickListener(null);
      view2131689722 = null;

      this.target = null;
    }
  }
}
