/*
 * Connects QrActivity to its layout. The constructor fills the title, merchant-name text and QR
 * image fields and gives the back image a debounced listener that calls the activity's onClick.
 * The inner unbinder keeps that one view so unbind can remove its listener, null the three fields
 * and drop target; a second unbind throws.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.ds.store.R;

/**
 * Binds QrActivity's title, merchant name and QR image, and the back click; unbind reverses this.
 */
public class QrActivity$$ViewBinder<T extends com.brarono.ds.store.user.QrActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.QrActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can reach the back view and clear its listener.
     */
    private View view2131689722;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups throw on a missing id or wrong view type, so the activity cannot run with
      // these fields left null.
      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.tvMerName = finder.findRequiredViewAsType(source, R.id.tv_mer_name, "field 'tvMerName'", TextView.class);
      target.ivQr = finder.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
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
      // Guards a second unbind, which would otherwise fail on the already nulled back view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commonTitleText = null;
      target.tvMerName = null;
      target.ivQr = null;

      // Clearing the listener drops the anonymous class that holds target, so the view no longer
      // keeps the activity reachable.
      view2131689722.setOnClickListener(null);
      view2131689722 = null;

      this.target = null;
    }
  }
}
