package com.belnevio.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnevio.chat.R;

/**
 * Binds four views and routes the answer and hang-up clicks to ReceivePhoneActivity.onClick.
 */
public class ReceivePhoneActivity_ViewBinding implements Unbinder {

    private ReceivePhoneActivity target;

    @UiThread
    public ReceivePhoneActivity_ViewBinding(ReceivePhoneActivity target) {
        // Uses the window's decor view, so the content view must be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceivePhoneActivity_ViewBinding(final ReceivePhoneActivity target, View source) {

        this.target = target;
        target.linearTop = Utils.findRequiredViewAsType(source,R.id.linear_top_receivephone,"field \'linearTop\'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source,R.id.tv_name_recevicephone,"field \'tvName\'", TextView.class);
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field \'imgBg\'", ImageView.class);
        target.imgHead = Utils.findRequiredViewAsType(source,R.id.img_head,"field \'imgHead\'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_hangup_phone, "method \'onClick\'");
        hangupView = view;
        // Clicks pass through DebouncingOnClickListener, which filters near-simultaneous repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_answer_phone, "method \'onClick\'");
        answerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReceivePhoneActivity target = this.target;

        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.linearTop = null;
        target.tvName = null;
        target.imgBg = null;
        target.imgHead = null;

        // Clearing the listeners stops the views from holding the activity.
        hangupView.setOnClickListener(null);
        hangupView = null;
        answerView.setOnClickListener(null);
        answerView = null;

        }

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View hangupView;

    private View answerView;
}
