/*
 * Binds four views of an IncomeDetailActivity to its fields and routes back-row clicks to the
 * activity's onClick. The constructor looks up each view under the source view, and each lookup
 * throws if its id is missing or has the wrong type. It keeps the back row in rlBackView, so
 * unbind can still reach it after the activity reference is cleared. unbind nulls the activity's
 * fields and removes the listener, and it can run only once.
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

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private IncomeDetailActivity target;

  private View rlBackView;

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailActivity_ViewBinding(final IncomeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    // A single lookup serves both the field and the click wiring, so the id is checked once.
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the back row reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.id_rv_detail, "field 'mRvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // Clearing the target first makes any later unbind call fail here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlBack = null;
    target.mRefresh = null;
    target.mRvDetail = null;

    // The listener is removed here because the inner class holds the activity; otherwise the view
    // would keep the activity alive.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
