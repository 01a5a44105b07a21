/*
 * The one-argument constructor binds against the activity's decor view, so the lookups search the
 * whole window; the two-argument form accepts any root. unbind nulls both fields and may run only
 * once.
 */
package com.valledor.ui.raffles.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valledor.R;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;

/**
 * Binds the activity's gallery pager and its page indicator; both lookups throw if the view is
 * missing.
 */
public class RafflesDetailActivity_ViewBinding implements Unbinder {
  private RafflesDetailActivity target;

  @UiThread
  public RafflesDetailActivity_ViewBinding(RafflesDetailActivity target) {
    // The lookups can only find the views once the activity's content view has been set, so this
    // must run after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RafflesDetailActivity_ViewBinding(RafflesDetailActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RafflesDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.viewPager = null;
    target.pageIndicator = null;
  }
}
