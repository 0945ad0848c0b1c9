/*
 * Butter Knife view binding for SameCityMatchActivity: it resolves the toolbar container, the six
 * tiles, the change-people text and the back button by id and assigns them to the activity's
 * fields. The one-argument constructor uses the window's decor view as the search root. A lookup
 * fails at bind time if the view is missing or of the wrong class. unbind nulls every field it set
 * and clears its target, so calling it twice throws IllegalStateException.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.CityMatchItem;
import com.belnevio.chat.weight.CustomTextView;

public class SameCityMatchActivity_ViewBinding implements Unbinder {
  private SameCityMatchActivity target;

  @UiThread
  public SameCityMatchActivity_ViewBinding(SameCityMatchActivity target) {
    // Binding against the decor view searches the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SameCityMatchActivity_ViewBinding(SameCityMatchActivity target, View source) {
    this.target = target;

    // The six tiles must be CityMatchItem views in the layout, because the activity calls tile
    // methods such as setHeading and setDistance on these fields.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_rl_toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mLl1 = Utils.findRequiredViewAsType(source, R.id.id_ll_1, "field 'mLl1'", CityMatchItem.class);
    target.mLl2 = Utils.findRequiredViewAsType(source, R.id.id_ll_2, "field 'mLl2'", CityMatchItem.class);
    target.mLl3 = Utils.findRequiredViewAsType(source, R.id.id_ll_3, "field 'mLl3'", CityMatchItem.class);
    target.mLl4 = Utils.findRequiredViewAsType(source, R.id.id_ll_4, "field 'mLl4'", CityMatchItem.class);
    target.mLl5 = Utils.findRequiredViewAsType(source, R.id.id_ll_5, "field 'mLl5'", CityMatchItem.class);
    target.mLl6 = Utils.findRequiredViewAsType(source, R.id.id_ll_6, "field 'mLl6'", CityMatchItem.class);
    target.mCtChangePeople = Utils.findRequiredViewAsType(source, R.id.id_chage_people, "field 'mCtChangePeople'", CustomTextView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameCityMatchActivity target = this.target;
    // Clearing target first makes any repeated unbind fail here before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLl1 = null;
    target.mLl2 = null;
    target.mLl3 = null;
    target.mLl4 = null;
    target.mLl5 = null;
    target.mLl6 = null;
    target.mCtChangePeople = null;
    target.mRlBack = null;
  }
}
