/*
 * Butter Knife binding for FireMeActivity. The constructor looks up each annotated view by id
 * under a root view, checks its type and stores it in the activity's field. unbind clears those
 * fields, and it can run only once.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.flowlayout.TagFlowLayout;

public class FireMeActivity_ViewBinding implements Unbinder {
  private FireMeActivity target;

  @UiThread
  public FireMeActivity_ViewBinding(FireMeActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireMeActivity_ViewBinding(FireMeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name is used in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_tl_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mCtFire = Utils.findRequiredViewAsType(source, R.id.id_ct_fire, "field 'mCtFire'", CustomTextView.class);
    target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.id_rv_photos, "field 'mRvPhotos'", RecyclerView.class);
    target.mFlService = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlService'", TagFlowLayout.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.id_et_price, "field 'mEtPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireMeActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlBack = null;
    target.mCtFire = null;
    target.mRvPhotos = null;
    target.mFlService = null;
    target.mEtPrice = null;
  }
}
