/*
 * Connects FindPasswordActivity to its layout. The constructor writes the mobile, code and
 * password inputs into the activity's fields. It also keeps the back image, get-code button and
 * confirm button in its own fields, each with a debounced listener that calls the activity's
 * onClick. unbind nulls the inputs, detaches the three listeners and drops target, so the activity
 * is no longer referenced; it throws if called again.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.ds.store.R;

/**
 * Binds FindPasswordActivity's three input fields and its three click targets (back, get code,
 * confirm), and hands back an unbinder that reverses both.
 */
public class FindPasswordActivity$$ViewBinder<T extends com.brarono.ds.store.user.FindPasswordActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.FindPasswordActivity>
    implements Unbinder
  {
    /**
     * Each stored view exists only so unbind can reach it and remove the listener set in the
     * constructor.
     */
    private View view2131689722;
    private View view2131689620;
    private View view2131689622;
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      // Required lookups throw on a missing id or wrong type, so a layout without one of these
      // inputs fails as soon as the activity binds.
      target.mMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'mMobile'", EditText.class);
      target.mCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'mCode'", EditText.class);
      target.mPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
      // The three clickable views route to the same onClick, which tells them apart by view id.
      View view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
      this.view2131689722 = view;
      // Debouncing ignores further clicks until the current one is handled, so a quick double tap
      // on get-code or confirm sends only one request.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onClick(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_get_code, "method 'onClick'");
      this.view2131689620 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onClick(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
      this.view2131689622 = view;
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
      // Stops a repeated unbind, which would otherwise fail on the view fields nulled the first
      // time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMobile = null;
      target.mCode = null;
      target.mPassword = null;

      // Removing each listener drops the anonymous class that holds target, so the view no longer
      // keeps the activity alive.
      this.view2131689722.setOnClickListener(null);
      this.view2131689722 = null;
      this.view2131689620.setOnClickListener(null);
      this.view2131689620 = null;
      this.view2131689622.setOnClickListener(null);
      this.view2131689622 = null;

      this.target = null;
    }
  }
}
