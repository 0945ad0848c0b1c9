/*
 * Butter Knife view binding for RechargeRecordActivity: it finds the refresh layout, list, toolbar
 * and back button by id and stores them in the activity's fields. The one-argument constructor
 * searches the window's decor view. unbind nulls those fields and drops the target. A second
 * unbind throws IllegalStateException.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RechargeRecordActivity_ViewBinding implements Unbinder {
  private RechargeRecordActivity target;

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails here, during binding,
    // instead of leaving the field null.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRvRecord = Utils.findRequiredViewAsType(source, R.id.id_rv_record, "field 'mRvRecord'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordActivity target = this.target;
    // Guards against a double unbind; the target is cleared before the fields, so any later call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mRvRecord = null;
    target.mToolbar = null;
    target.mRlBack = null;
  }
}
