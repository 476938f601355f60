/*
 * Connects StoreInfoDetailActivity's fifteen view fields to views found by id in source, routes
 * back_img clicks to the activity's onClick, and undoes all of this in unbind. bind creates an
 * InnerUnbinder whose constructor does every lookup and keeps the one clickable view in
 * view2131689722. unbind nulls each field, removes that listener and then clears target. A second
 * unbind throws IllegalStateException.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarono.ds.store.R;
import com.brarono.ds.store.widget.cbanner.ConvenientBanner;

/**
 * Each bind call returns a new InnerUnbinder, so each binding owns the state that its own unbind
 * clears.
 */
public class StoreInfoDetailActivity$$ViewBinder<T extends com.brarono.ds.store.user.StoreInfoDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the clickable view; a null target marks a binding that has
   * already been cleared.
   */
  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.StoreInfoDetailActivity> implements Unbinder {
    protected T target;

    private View view2131689722;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup fails if the id is absent from source or the view is not of the given class;
      // the quoted text names the field in that failure.
      target.titleHead = finder.findRequiredViewAsType(source, R.id.title_head, "field 'titleHead'", RelativeLayout.class);
      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.sdvPic = finder.findRequiredViewAsType(source, R.id.sdv_pic, "field 'sdvPic'", SimpleDraweeView.class);
      target.cbBanner = finder.findRequiredViewAsType(source, R.id.cb_banner, "field 'cbBanner'", ConvenientBanner.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvAddr = finder.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
      target.txtConn = finder.findRequiredViewAsType(source, R.id.txt_conn, "field 'txtConn'", TextView.class);
      target.txtMobile = finder.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
      target.txtPer = finder.findRequiredViewAsType(source, R.id.txt_per, "field 'txtPer'", TextView.class);
      target.txtPay = finder.findRequiredViewAsType(source, R.id.txt_pay, "field 'txtPay'", TextView.class);
      target.txtBankNum = finder.findRequiredViewAsType(source, R.id.txt_bank_num, "field 'txtBankNum'", TextView.class);
      target.txtBankPer = finder.findRequiredViewAsType(source, R.id.txt_bank_per, "field 'txtBankPer'", TextView.class);
      target.txtBankName = finder.findRequiredViewAsType(source, R.id.txt_bank_name, "field 'txtBankName'", TextView.class);
      target.txtBankCity = finder.findRequiredViewAsType(source, R.id.txt_bank_city, "field 'txtBankCity'", TextView.class);
      target.txtType = finder.findRequiredViewAsType(source, R.id.txt_type, "field 'txtType'", TextView.class);
      // back_img has no field on the activity, so it is stored here only to let unbind detach its
      // listener.
      view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
      view2131689722 = view;
      // The debouncing listener drops clicks that arrive too close together before it calls
      // target.onClick.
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
      // After the first unbind target is null, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleHead = null;
      target.commonTitleText = null;
      target.sdvPic = null;
      target.cbBanner = null;
      target.tvName = null;
      target.tvAddr = null;
      target.txtConn = null;
      target.txtMobile = null;
      target.txtPer = null;
      target.txtPay = null;
      target.txtBankNum = null;
      target.txtBankPer = null;
      target.txtBankName = null;
      target.txtBankCity = null;
      target.txtType = null;

      // The listener is removed before the reference is dropped, so the view no longer keeps the
      // listener that captures target.
      view2131689722.setOnClickListener(null);
      view2131689722 = null;

      this.target = null;
    }
  }
}
