/*
 * Wraps a view that already has a ViewGroup parent in a new FrameLayout, which takes the view's
 * place and layout params. It stacks a progress bar, an empty text and a tappable error text,
 * centered, over the view. Each show method makes exactly one of the four visible through the
 * shared show routine. create builds the helper and sets loading or content as the first state.
 */
package com.belnevio.chat.weight.pagestate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevio.chat.R;

/**
 * Puts the target view into a frame that shows one of four states: the content itself, a loading
 * spinner, the empty text, or an error text that runs the retry action when tapped. The target
 * must already have a parent.
 */
public class PageStateHelper {
    private final View content;
    private final View loadingView;
    private final TextView emptyView;
    private final TextView errorView;

    private PageStateHelper(View target, String emptyText, final Runnable retry) {
        Context context = target.getContext();
        // getParent returns null for a detached view, and parent.indexOfChild would then throw; a
        // non-ViewGroup parent fails the cast.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target is removed before the frame is added, so the frame lands at the target's old
        // index and sibling order is kept. The target's old params now size the frame.
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(context);
        parent.addView(frame, index, params);
        // Inside the frame the target fills it, so the content takes the space the target had
        // before.
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        content = target;
        loadingView = new ProgressBar(context);
        frame.addView(loadingView, centered());
        emptyView = new TextView(context);
        emptyView.setText(emptyText);
        frame.addView(emptyView, centered());
        errorView = new TextView(context);
        errorView.setText(R.string.page_state_error);
        // retry is captured once and runs on every tap of the error text, however many times it is
        // shown.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.run();
            }
        });
        frame.addView(errorView, centered());
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * @param firstShowLoading true starts in the loading state, false with the content shown
     */
    public static PageStateHelper create(View target, String emptyText, boolean firstShowLoading, Runnable retry) {
        // The constructor sets no visibility, so all four views would show at once; one of the
        // show methods runs before the helper is returned.
        PageStateHelper helper = new PageStateHelper(target, emptyText, retry);
        if (firstShowLoading) {
            helper.showLoading();
        } else {
            helper.showContent();
        }
        return helper;
    }

    private void show(View shown) {
        // The content goes INVISIBLE rather than GONE, so it keeps taking part in layout while an
        // overlay covers it. The three overlays are GONE when not shown.
        content.setVisibility(shown == content ? View.VISIBLE : View.INVISIBLE);
        loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(shown == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(content);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }
}
