/*
 * Connects BlackActivity's three bound view fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view. unbind nulls the fields and
 * throws if it is called a second time.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.MyJZVideoPlayerStandard;

public class BlackActivity_ViewBinding implements Unbinder {
  private BlackActivity target;

  @UiThread
  public BlackActivity_ViewBinding(BlackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackActivity_ViewBinding(BlackActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here rather than
    // leaving a null field.
    target.jzVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzVideoPlayer'", MyJZVideoPlayerStandard.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_videoplay, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzVideoPlayer = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
