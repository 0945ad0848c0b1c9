/*
 * An ImageView that starts its frame animation as soon as it has been inflated from a layout.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Precondition: the layout must give this view an AnimationDrawable as its image, or the
        // cast fails. onFinishInflate runs only after XML inflation, so a view built in code never
        // starts the animation.
        AnimationDrawable drawable = (AnimationDrawable) this.getDrawable();
        drawable.start();
    }
}
