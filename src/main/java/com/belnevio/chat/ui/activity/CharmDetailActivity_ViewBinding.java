/*
 * Looks up CharmDetailActivity's toolbar, back area, refresh layout and list by id, sends
 * debounced clicks on the back area to the activity's onClick, and reverses all of it in unbind.
 * The back view is held in viewBack so its listener can be cleared. Calling unbind twice throws
 * IllegalStateException.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CharmDetailActivity_ViewBinding implements Unbinder {
  private CharmDetailActivity target;

  private View viewBack;

  @UiThread
  public CharmDetailActivity_ViewBinding(CharmDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharmDetailActivity_ViewBinding(final CharmDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    // The back area is found once. It serves both as the mRlBack field, after a type check by
    // castView, and as the click source.
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRvCharm = Utils.findRequiredViewAsType(source, R.id.id_rv_charm, "field 'mRvCharm'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharmDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlBack = null;
    target.mRefresh = null;
    target.mRvCharm = null;

    // Removing the listener drops its reference to the activity, which it captured as target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
