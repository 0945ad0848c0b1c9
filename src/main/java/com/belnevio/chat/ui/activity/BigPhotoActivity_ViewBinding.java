/*
 * ButterKnife view binding for BigPhotoActivity: the constructor looks up the pager, page counter,
 * back area and delete button from the decor view and assigns them, and unbind nulls them again.
 * No listeners are attached here; the activity adds them in initView.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

public class BigPhotoActivity_ViewBinding implements Unbinder {
    private BigPhotoActivity target;

    @UiThread
    public BigPhotoActivity_ViewBinding(BigPhotoActivity target) {
        // Looks the views up in the window's decor view, which needs setContentView to have run
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigPhotoActivity_ViewBinding(BigPhotoActivity target, View source) {
        this.target = target;

        // Any missing id or mismatched view type throws here, naming the field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_bigphoto, "field 'viewPager'", ViewPager.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.id_rl_back, "field 'back'", RelativeLayout.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_del_photo, "field 'imgDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BigPhotoActivity target = this.target;
        // A cleared target means unbind already ran; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvPage = null;
        target.back = null;
        target.imgDelete = null;
    }
}
