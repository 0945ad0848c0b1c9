/*
 * Butter Knife binding for SelfAreaActivity. It looks up the seventeen views the activity uses and
 * stores them in its fields: the centre wave, the menu icon, the toolbar, four small waves, eight
 * avatar views, the content layout and the refresh button. unbind nulls the same seventeen fields
 * and throws if it is called a second time. The activity's initView relies on all of these fields
 * being set, so the binding must complete before initView runs.
 */
package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.MateItemView;
import com.belnevio.chat.weight.WaveView;

public class SelfAreaActivity_ViewBinding implements Unbinder {
    private SelfAreaActivity target;

    @UiThread
    public SelfAreaActivity_ViewBinding(SelfAreaActivity target) {
        // The decor view is the search root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelfAreaActivity_ViewBinding(SelfAreaActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type, and the
        // quoted field name appears in that error.
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'mWaveView'",
                WaveView.class);
        target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'",
                ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        // The activity's count callbacks check these four fields for null, which covers events
        // that arrive after unbind.
        target.smallWaveView = Utils.findRequiredViewAsType(source, R.id.waveview_small, "field 'smallWaveView'",
                WaveView.class);
        target.smallWaveView2 = Utils.findRequiredViewAsType(source, R.id.waveview_small2, "field 'smallWaveView2'",
                WaveView.class);
        target.smallWaveView3 = Utils.findRequiredViewAsType(source, R.id.waveview_small3, "field 'smallWaveView3'",
                WaveView.class);
        target.smallWaveView4 = Utils.findRequiredViewAsType(source, R.id.waveview_small4, "field 'smallWaveView4'",
                WaveView.class);

        // initView later adds these eight avatar fields to mateItemViews in this numeric order,
        // which decides which slot each returned user fills.
        target.mateItemView1 = Utils.findRequiredViewAsType(source, R.id.item_mate1, "field 'mateItemView1'",
                MateItemView.class);
        target.mateItemView2 = Utils.findRequiredViewAsType(source, R.id.item_mate2, "field 'mateItemView2'",
                MateItemView.class);
        target.mateItemView3 = Utils.findRequiredViewAsType(source, R.id.item_mate3, "field 'mateItemView3'",
                MateItemView.class);
        target.mateItemView4 = Utils.findRequiredViewAsType(source, R.id.item_mate4, "field 'mateItemView4'",
                MateItemView.class);
        target.mateItemView5 = Utils.findRequiredViewAsType(source, R.id.item_mate5, "field 'mateItemView5'",
                MateItemView.class);
        target.mateItemView6 = Utils.findRequiredViewAsType(source, R.id.item_mate6, "field 'mateItemView6'",
                MateItemView.class);
        target.mateItemView7 = Utils.findRequiredViewAsType(source, R.id.item_mate7, "field 'mateItemView7'",
                MateItemView.class);
        target.mateItemView8 = Utils.findRequiredViewAsType(source, R.id.item_mate8, "field 'mateItemView8'",
                MateItemView.class);

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'",
                RelativeLayout.class);

        // The activity registers itself as this button's click listener in initView.
        target.refreshBtn = Utils.findRequiredViewAsType(source, R.id.btn_shuaxin,
                "field 'refreshBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelfAreaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated unbind throws instead of clearing
        // twice.
        this.target = null;

        // After this every bound field is null, so any callback that runs after unbind must check
        // before touching these views, as the small-wave listeners do.
        target.mWaveView = null;
        target.imgMenu = null;
        target.toolbar = null;
        target.smallWaveView = null;
        target.smallWaveView2 = null;
        target.smallWaveView3 = null;
        target.smallWaveView4 = null;
        target.mateItemView1 = null;
        target.mateItemView2 = null;
        target.mateItemView3 = null;
        target.mateItemView4 = null;
        target.mateItemView5 = null;
        target.mateItemView6 = null;
        target.mateItemView7 = null;
        target.mateItemView8 = null;
        target.content = null;
        target.refreshBtn = null;
    }
}
