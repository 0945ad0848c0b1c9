/*
 * Binds NowOnlineActivity's call view and grid to its fields, routes clicks on the call view to
 * onClick, and clears both in unbind.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CustomTextView;

public class NowOnlineActivity_ViewBinding implements Unbinder {
  private NowOnlineActivity target;

  private View callView;

  @UiThread
  public NowOnlineActivity_ViewBinding(NowOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NowOnlineActivity_ViewBinding(final NowOnlineActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks id_ct_call; the view is cast and kept so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.id_ct_call, "field 'mCtCall' and method 'onClick'");
    target.mCtCall = Utils.castView(view, R.id.id_ct_call, "field 'mCtCall'", CustomTextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid gets only its field and no listener.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.id_rv_data, "field 'mRvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowOnlineActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtCall = null;
    target.mRvData = null;

    callView.setOnClickListener(null);
    callView = null;
  }
}
