/*
 * Connects LoginActivity to its layout. The constructor fills the mobile and password inputs, then
 * gives the login button and the forgot-password text debounced listeners that both call the
 * activity's onClick. The inner unbinder keeps both clickable views so that unbind can detach
 * their listeners, null the inputs and drop target, after which a second unbind throws.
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
 * Binds LoginActivity's two input fields and its two click targets (sign in, forgotten password),
 * and hands back an unbinder that reverses both.
 */
public class LoginActivity$$ViewBinder<T extends com.brarono.ds.store.user.LoginActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds target and the two clickable views until unbind; a null target means the binding is
   * already released.
   */
  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.LoginActivity>
    implements Unbinder
  {
    private View view2131689610;
    private View view2131689611;
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      // Each lookup throws if the id is missing or the view has another type, so layout errors
      // surface at bind time.
      target.mMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'mMobile'", EditText.class);
      target.mPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
      // Both clickable views route to the same onClick, which tells them apart by view id.
      View view = finder.findRequiredView(source, R.id.bt_login, "method 'onClick'");
      this.view2131689610 = view;
      // Debouncing ignores further clicks until the current one is handled, so a fast double tap
      // on login sends one request.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View p1) {
          target.onClick(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
      this.view2131689611 = view;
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

      target.mMobile = null;
      target.mPassword = null;

      // Removing the listeners releases the anonymous classes holding target, letting the activity
      // be collected after unbind.
      this.view2131689610.setOnClickListener(null);
      this.view2131689610 = null;
      this.view2131689611.setOnClickListener(null);
      this.view2131689611 = null;

      this.target = null;
    }
  }
}
