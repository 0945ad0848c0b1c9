/*
 * Binds WithdrawRegularActivity's back-button RelativeLayout and toolbar fields to views found
 * under a root view. Clicks on the back button go through a debouncing listener to the activity's
 * onClick. unbind clears the fields and the listener, and it may run only once.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class WithdrawRegularActivity_ViewBinding implements Unbinder {
  private WithdrawRegularActivity target;

  private View rlBackView;

  @UiThread
  public WithdrawRegularActivity_ViewBinding(WithdrawRegularActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRegularActivity_ViewBinding(final WithdrawRegularActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    // Kept so that unbind can remove the click listener after the target field is set to null.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRegularActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mToolbar = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
