/*
 * Generated view binding for HomeFragment: the constructor finds the app bar, toolbar, sliding tab
 * strip and view pager in the inflated layout and assigns them to the fragment's fields, and
 * unbind releases them again.
 */
package com.belnevio.chat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.flyco.tablayout.SlidingTabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // The stored target lets unbind tell a live binding from one already cleared.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_tl_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSTabLayout = Utils.findRequiredViewAsType(source, R.id.id_tab_home, "field 'mSTabLayout'", SlidingTabLayout.class);
    target.mVpData = Utils.findRequiredViewAsType(source, R.id.id_vp_data, "field 'mVpData'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbar = null;
    target.mToolbar = null;
    target.mSTabLayout = null;
    target.mVpData = null;
  }
}
