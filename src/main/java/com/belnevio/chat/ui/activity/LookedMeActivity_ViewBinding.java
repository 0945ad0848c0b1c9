/*
 * ButterKnife binding for LookedMeActivity: the constructor fills the activity's five view fields
 * from the given root and sends taps on the back area to onClick. unbind, allowed once, nulls
 * those fields and removes that listener.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class LookedMeActivity_ViewBinding implements Unbinder {
  private LookedMeActivity target;

  private View backView;

  @UiThread
  public LookedMeActivity_ViewBinding(LookedMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookedMeActivity_ViewBinding(final LookedMeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.mRvLookMe = Utils.findRequiredViewAsType(source, R.id.id_rv_lookme, "field 'mRvLookMe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    // Only the back area gets a listener, so only its view is kept for unbind to detach.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvFuzzy = Utils.findRequiredViewAsType(source, R.id.id_iv_fuzzy, "field 'mIvFuzzy'", ImageView.class);
    target.mRlRv = Utils.findRequiredViewAsType(source, R.id.id_rl_rv, "field 'mRlRv'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookedMeActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLookMe = null;
    target.mRlBack = null;
    target.mToolbar = null;
    target.mIvFuzzy = null;
    target.mRlRv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
