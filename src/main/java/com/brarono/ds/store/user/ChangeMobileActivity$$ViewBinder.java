/*
 * Connects ChangeMobileActivity to its layout. The constructor writes the title and the mobile,
 * code and password inputs into the activity, then attaches debounced listeners on three views
 * (back image, get-code text and submit button) that all call the activity's onClick, which tells
 * them apart by view id. The inner unbinder keeps those three views so that unbind can detach each
 * listener and null every bound field.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.ds.store.R;

/**
 * Binds ChangeMobileActivity's fields and its back, get-code and submit clicks; unbind reverses this.
 */
public class ChangeMobileActivity$$ViewBinder<T extends com.brarono.ds.store.user.ChangeMobileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the target and the three clickable views until unbind; target going null marks the
   * binding as released.
   */
  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.ChangeMobileActivity> implements Unbinder {
    protected T target;

    private View view2131689722;
    private View view2131689741;
    private View view2131689740;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups throw straight away on a missing id or wrong view type, so layout
      // mistakes show up when the screen opens.
      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.etMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
      target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
      view2131689722 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_get_code, "method 'onClick'");
      view2131689741 = view;
      // Debounced like the other two, so repeated taps on get-code send one request until the
      // click has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
      view2131689740 = view;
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
      // A second unbind throws here instead of failing on the already nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commonTitleText = null;
      target.etMobile = null;
      target.etCode = null;
      target.etPassword = null;

      // Clearing each listener releases the anonymous classes that hold target, letting the
      // activity be collected.
      view2131689722.setOnClickListener(null);
      view2131689722 = null;
      view2131689741.setOnClickListener(null);
      view2131689741 = null;
      view2131689740.setOnClickListener(null);
      view2131689740 = null;

      this.target = null;
    }
  }
}
