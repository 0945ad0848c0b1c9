/*
 * Wires CallActivity's avatar and name views, routes the cancel button's clicks to its onClick,
 * and undoes both in unbind. The cancel view is kept in a field only so unbind can remove its
 * listener. A second unbind throws.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CircleImageView;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  private View viewCancelCall;

  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    target.cImg = Utils.findRequiredViewAsType(source, R.id.cimg_head, "field 'cImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_call, "field 'tvName'", TextView.class);
    // Requires the cancel view to exist; no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.img_cancel_call, "method 'onClick'");
    viewCancelCall = view;
    // DebouncingOnClickListener drops further clicks arriving in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cImg = null;
    target.tvName = null;

    viewCancelCall.setOnClickListener(null);
    viewCancelCall = null;
  }
}
