/*
 * bind creates an InnerUnbinder. Its constructor finds each required view in the source, assigns
 * the view fields on the target, and attaches a listener that forwards clicks to target.onClick.
 * Every clicked view is also kept in its own field so unbind can detach its listener later. unbind
 * can run only once: it nulls the target's fields, the stored views and then the target itself,
 * and a second call throws.
 */
package com.brarono.ds.store.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarono.ds.store.R;

/**
 * Binds StoreInfoActivity's views and routes every entry, the voice switch and sign out to onClick;
 * unbind reverses both.
 */
public class StoreInfoActivity$$ViewBinder<T extends com.brarono.ds.store.user.StoreInfoActivity> implements ViewBinder<T> {
  /**
   * The returned unbinder holds every reference taken here; only calling its unbind releases them.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.brarono.ds.store.user.StoreInfoActivity> implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what makes a second unbind call throw.
     */
    protected T target;

    /**
     * These fields hold the clicked views only so unbind can remove their listeners. sdvLogo and
     * the text views have no listener, so they need no such field.
     */
    private View view2131689722;
    private View view2131689730;
    private View view2131689731;
    private View view2131689732;
    private View view2131689733;
    private View view2131689734;
    private View view2131689735;
    private View view2131689736;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is missing from the layout or has another type,
      // and the quoted description appears in the error.
      target.commonTitleText = finder.findRequiredViewAsType(source, R.id.common_title_text, "field 'commonTitleText'", TextView.class);
      target.sdvLogo = finder.findRequiredViewAsType(source, R.id.sdv_logo, "field 'sdvLogo'", SimpleDraweeView.class);
      target.tvMerName = finder.findRequiredViewAsType(source, R.id.tv_mer_name, "field 'tvMerName'", TextView.class);
      target.tvRealname = finder.findRequiredViewAsType(source, R.id.tv_realname, "field 'tvRealname'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
      view2131689722 = view;
      // DebouncingOnClickListener drops a click that arrives before the previous one has been
      // handled, so a double tap starts one screen, not two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_store_detail, "method 'onClick'");
      view2131689730 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_pay_record, "method 'onClick'");
      view2131689731 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_qr, "method 'onClick'");
      view2131689732 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_change_pass, "method 'onClick'");
      view2131689733 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_change_mobile, "method 'onClick'");
      view2131689734 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // sw_voice is both a field and a click target. It is found once, then cast to the Switch
      // type of the swVoice field.
      view = finder.findRequiredView(source, R.id.sw_voice, "field 'swVoice' and method 'onClick'");
      target.swVoice = finder.castView(view, R.id.sw_voice, "field 'swVoice'");
      view2131689735 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_logout, "method 'onClick'");
      view2131689736 = view;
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
      // A second unbind throws IllegalStateException here instead of failing on the nulled fields
      // below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the target's fields lets the views be collected even while the activity object is
      // still referenced.
      target.commonTitleText = null;
      target.sdvLogo = null;
      target.tvMerName = null;
      target.tvRealname = null;
      target.tvMobile = null;
      target.swVoice = null;

      // Removing each listener breaks the path from the view back to the target through the
      // anonymous listener.
      view2131689722.setOnClickListener(null);
      view2131689722 = null;
      view2131689730.setOnClickListener(null);
      view2131689730 = null;
      view2131689731.setOnClickListener(null);
      view2131689731 = null;
      view2131689732.setOnClickListener(null);
      view2131689732 = null;
      view2131689733.setOnClickListener(null);
      view2131689733 = null;
      view2131689734.setOnClickListener(null);
      view2131689734 = null;
      view2131689735.setOnClickListener(null);
      view2131689735 = null;
      view2131689736.setOnClickListener(null);
      view2131689736 = null;

      // Cleared last, so any later unbind call hits the check above.
      this.target = null;
    }
  }
}
