/*
 * Puts MyAttentionActivity's layout views into its fields and sends taps on the back row to the
 * activity's onClick. unbind undoes both steps. The constructor looks views up by id, so the
 * layout must already be inflated. unbind may be called only once.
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

public class MyAttentionActivity_ViewBinding implements Unbinder {
  private MyAttentionActivity target;

  private View rlBackView;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target) {
    // The window's decor view is the search root, so this constructor only works after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttentionActivity_ViewBinding(final MyAttentionActivity target, View source) {
    this.target = target;

    View view;
    target.mRvAttention = Utils.findRequiredViewAsType(source, R.id.id_rv_attention, "field 'mRvAttention'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    // The description string names both the field and the click method, so a missing id produces
    // an error message that points at both.
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    // Kept in its own field so unbind can still remove the listener after the activity's mRlBack
    // reference has been nulled.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAttention = null;
    target.mRefresh = null;
    target.mRlBack = null;
    target.mToolbar = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
