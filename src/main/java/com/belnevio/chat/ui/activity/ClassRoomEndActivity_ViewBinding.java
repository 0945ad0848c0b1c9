/*
 * Connects ClassRoomEndActivity's view fields and its click handling to the layout, and later
 * releases them. The constructor looks up each view by id under the given root and stores it in
 * the activity. Taps on the open and complete views go to the activity's onClick. unbind undoes
 * all of this exactly once. Because the lookups run at once in the constructor, the binding has to
 * be created after the activity's content view is in place.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class ClassRoomEndActivity_ViewBinding implements Unbinder {
  private ClassRoomEndActivity target;

  /**
   * Kept only so that unbind can take the click listener off the open view.
   */
  private View viewOpen;

  /**
   * The complete view has a click listener but no field in the activity, so this reference is the
   * only way unbind can reach it.
   */
  private View viewComplete;

  @UiThread
  public ClassRoomEndActivity_ViewBinding(ClassRoomEndActivity target) {
    // Searches the window's decor view, so every bound id has to be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassRoomEndActivity_ViewBinding(final ClassRoomEndActivity target, View source) {
    this.target = target;

    View view;
    target.tvCompleteName = Utils.findRequiredViewAsType(source, R.id.tv_complete_name, "field 'tvCompleteName'", TextView.class);
    target.tvCompletePrice = Utils.findRequiredViewAsType(source, R.id.tv_complete_price, "field 'tvCompletePrice'", TextView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // One lookup serves both the field and the click listener, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    viewComplete = view;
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
    ClassRoomEndActivity target = this.target;
    // The first call clears target, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompleteName = null;
    target.tvCompletePrice = null;
    target.viewTop = null;
    target.tvOpen = null;
    target.tvOriginalPrice = null;
    target.tvDetails = null;
    target.imgIcon = null;

    // Detaching the listeners stops these views from calling into the released activity, since
    // each listener holds target.
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
