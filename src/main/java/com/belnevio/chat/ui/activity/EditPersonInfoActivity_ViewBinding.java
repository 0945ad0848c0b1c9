/*
 * Binds EditPersonInfoActivity's view fields to its layout and sends taps on eight views to the
 * activity's onClick, then undoes all of it in unbind. The constructor fills the fields in one
 * pass over the root. A view that is both a field and a click target is looked up once and then
 * cast. Each clickable view is also kept in its own field here, so unbind can still detach its
 * listener after the activity's fields are nulled.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind, and unbind uses it to tell whether it
   * has already run.
   */
  private EditPersonInfoActivity target;

  /**
   * This field and the seven view fields below it exist only so unbind can remove the listener
   * from each clickable view.
   */
  private View viewSave;

  private View viewSex;

  private View viewStar;

  private View viewSexHobby;

  private View viewAge;

  private View viewHobbyDelete;

  private View viewSignDelete;

  private View viewBack;

  @UiThread
  public EditPersonInfoActivity_ViewBinding(EditPersonInfoActivity target) {
    // Uses the window's decor view as the search root, so every id has to be in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPersonInfoActivity_ViewBinding(final EditPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an exception for a missing id says
    // which of them needed it.
    view = Utils.findRequiredView(source, R.id.id_tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.id_tv_save, "field 'mTvSave'", TextView.class);
    viewSave = view;
    // A debouncing listener ignores a tap that arrives while another debounced tap is still
    // pending. A quick double tap on save therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_sex, "field 'mRlSex' and method 'onClick'");
    target.mRlSex = Utils.castView(view, R.id.id_rl_sex, "field 'mRlSex'", RelativeLayout.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar is only stored. Its styling happens in initImmersionBar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.id_rl_star, "field 'mRlStar' and method 'onClick'");
    target.mRlStar = Utils.castView(view, R.id.id_rl_star, "field 'mRlStar'", RelativeLayout.class);
    viewStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_sexhobby, "field 'mRlSexHobby' and method 'onClick'");
    target.mRlSexHobby = Utils.castView(view, R.id.id_rl_sexhobby, "field 'mRlSexHobby'", RelativeLayout.class);
    viewSexHobby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_age, "field 'mRlAge' and method 'onClick'");
    target.mRlAge = Utils.castView(view, R.id.id_rl_age, "field 'mRlAge'", RelativeLayout.class);
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_hobby_delete, "field 'mIvHobbyDelete' and method 'onClick'");
    target.mIvHobbyDelete = Utils.castView(view, R.id.id_hobby_delete, "field 'mIvHobbyDelete'", ImageView.class);
    viewHobbyDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two edit texts are plain fields with no listener, so they have no view reference kept
    // here.
    target.mEtHobby = Utils.findRequiredViewAsType(source, R.id.id_et_hobby, "field 'mEtHobby'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_sign_delete, "field 'mIvSignDelete' and method 'onClick'");
    target.mIvSignDelete = Utils.castView(view, R.id.id_sign_delete, "field 'mIvSignDelete'", ImageView.class);
    viewSignDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtSign = Utils.findRequiredViewAsType(source, R.id.id_tv_sign, "field 'mEtSign'", EditText.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.id_tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.id_tv_age, "field 'mTvAge'", TextView.class);
    target.mTvSexaul = Utils.findRequiredViewAsType(source, R.id.id_tv_sexaul, "field 'mTvSexaul'", TextView.class);
    target.mTvStar = Utils.findRequiredViewAsType(source, R.id.id_tv_star, "field 'mTvStar'", TextView.class);
    // The back view is wired last, but it works the same way as the others and ends up in
    // onClick's finish branch.
    view = Utils.findRequiredView(source, R.id.id_rl_back, "field 'mRlBack' and method 'onClick'");
    target.mRlBack = Utils.castView(view, R.id.id_rl_back, "field 'mRlBack'", RelativeLayout.class);
    viewBack = view;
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
    EditPersonInfoActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first. The listeners still hold target until they are detached below.
    target.mTvSave = null;
    target.mRlSex = null;
    target.mToolbar = null;
    target.mRlStar = null;
    target.mRlSexHobby = null;
    target.mRlAge = null;
    target.mIvHobbyDelete = null;
    target.mEtHobby = null;
    target.mIvSignDelete = null;
    target.mEtSign = null;
    target.mTvSex = null;
    target.mTvAge = null;
    target.mTvSexaul = null;
    target.mTvStar = null;
    target.mRlBack = null;

    // Removing each listener and dropping the view reference leaves none of the views holding the
    // activity through this binding.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewStar.setOnClickListener(null);
    viewStar = null;
    viewSexHobby.setOnClickListener(null);
    viewSexHobby = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewHobbyDelete.setOnClickListener(null);
    viewHobbyDelete = null;
    viewSignDelete.setOnClickListener(null);
    viewSignDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
