/*
 * Butter Knife binding that finds the required WaveView with id waveview under the source view and
 * stores it in SearchUserActivity.mWaveView. unbind clears that field again, and a second unbind
 * throws.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.WaveView;

public class SearchUserActivity_ViewBinding implements Unbinder {
    private SearchUserActivity target;

    @UiThread
    public SearchUserActivity_ViewBinding(SearchUserActivity target) {
        // The window's decor view is the search root, so this constructor only finds the view
        // after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
        this.target = target;

        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'mWaveView'",
                WaveView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchUserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWaveView = null;
    }
}
