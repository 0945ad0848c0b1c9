/*
 * Binds ClassRoomFragment's recyclerView and go-live image to views in the given root, failing if
 * either id is missing or has the wrong type. unbind sets both fields to null and throws if
 * bindings were already cleared.
 */
package com.belnevio.chat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class ClassRoomFragment_ViewBinding implements Unbinder {
  private ClassRoomFragment target;

  @UiThread
  public ClassRoomFragment_ViewBinding(ClassRoomFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_classroom, "field 'recyclerView'", RecyclerView.class);
    target.mIvGoLive = Utils.findRequiredViewAsType(source, R.id.id_iv_go_live, "field 'mIvGoLive'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRoomFragment target = this.target;
    // target is set to null before the fields are cleared, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mIvGoLive = null;
  }
}
