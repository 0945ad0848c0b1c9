/*
 * Fills DynamicDetailActivity's toolbar, refresh layout, comment list, bottom view, back area and
 * title fields from its layout, and nulls them again on unbind. No click listeners are attached
 * here, so unbinding only has to clear fields. The lookups run in the constructor, so the
 * activity's content must already be set when it is created.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  private DynamicDetailActivity target;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Uses the window's decor view as the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target, View source) {
    this.target = target;

    // Each required lookup fails straight away with an exception naming the field if the id is
    // missing or the view has another type, so layout mismatches show up at binding time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_tl_toolbar, "field 'mToolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_dynamicdetail, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'bottomView'");
    target.back = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'back'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_dynamicdetail, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // target also serves as the bound flag, so a repeated unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // There are no listeners to detach, so clearing the fields is all unbind needs to do.
    target.mToolbar = null;
    target.refreshLayout = null;
    target.rvComment = null;
    target.bottomView = null;
    target.back = null;
    target.tvTitle = null;
  }
}
