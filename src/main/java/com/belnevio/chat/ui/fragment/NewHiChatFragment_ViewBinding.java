/*
 * Connects NewHiChatFragment's @BindView fields to views in its layout. ButterKnife.bind in
 * BaseFragment creates this with the fragment's root view, and the Unbinder it returns is the one
 * onDestroy calls.
 */
package com.belnevio.chat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewHiChatFragment_ViewBinding implements Unbinder {
  private NewHiChatFragment target;

  @UiThread
  public NewHiChatFragment_ViewBinding(NewHiChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout and the field types must match.
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.id_rv_home_user, "field 'mRvUser'", RecyclerView.class);
    target.mSfRefresh = Utils.findRequiredViewAsType(source, R.id.id_sf_refresh, "field 'mSfRefresh'", SmartRefreshLayout.class);
    target.mIvGoLive = Utils.findRequiredViewAsType(source, R.id.id_iv_go_live, "field 'mIvGoLive'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHiChatFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvUser = null;
    target.mSfRefresh = null;
    target.mIvGoLive = null;
    target.mToolbar = null;
  }
}
