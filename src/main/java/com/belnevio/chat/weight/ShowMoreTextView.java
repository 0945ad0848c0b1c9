/*
 * Text block that clips long content to a line limit and offers a toggle label to expand or
 * collapse it. The limit starts as the content TextView's maxLines from the inflated layout and
 * can be changed with setMaxLine. setContent shows the text unclipped and measures its line count
 * just before the next draw. It then clips the text and shows the toggle only when the text is
 * longer than the limit; taps on the toggle switch between the limit and no limit.
 */
package com.belnevio.chat.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.chat.R;

/**
 * ShowMoreTextView 可 显示的 文本
 */

public class ShowMoreTextView extends LinearLayout {

    /**
     * Clip limit; the constructor replaces this default with the layout's maxLines.
     */
    private int maxLine = Integer.MAX_VALUE;
    private TextView contentView;
    private TextView toggleView;

    public ShowMoreTextView(Context context) {
        this(context, null);
    }

    public ShowMoreTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowMoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_showmore, this);
        contentView = view.findViewById(R.id.tv_content);
        toggleView = view.findViewById(R.id.tv_hide_show);
        maxLine = contentView.getMaxLines();
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current maxLines equal to the limit means the text is clipped. For example, with
                // limit 3 the first tap removes the limit and shows 收起; the next tap restores 3
                // lines and 全文.
                boolean clipped = contentView.getMaxLines() == maxLine;
                contentView.setMaxLines(clipped ? Integer.MAX_VALUE : maxLine);
                toggleView.setText(clipped ? "收起" : "全文");
            }
        });
    }

    /**
     * 设置内容
     *
     * @param text 要设置的文本
     */
    public void setContent(CharSequence text) {
        if (contentView != null) {
            // Lifting the limit first lets getLineCount count every line of the new text, not just
            // the visible ones.
            contentView.setMaxLines(Integer.MAX_VALUE);
            // Registered before setText so that the layout setText triggers is measured. The
            // listener removes itself, so it runs once per call, and returning true lets this draw
            // proceed.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (contentView.getLineCount() > maxLine) {
                        contentView.setMaxLines(maxLine);
                        toggleView.setText("全文");
                        toggleView.setVisibility(View.VISIBLE);
                    } else {
                        toggleView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            contentView.setText(text);
        }
    }

    /**
     * 设置最大显示的行数
     *
     * @param maxLine 最大显示的行数
     */
    public void setMaxLine(int maxLine) {
        if (contentView != null) {
            contentView.setMaxLines(maxLine);
        }
        // Toggle visibility is only recalculated in setContent, so a new limit does not show or
        // hide it for text already set.
        this.maxLine = maxLine;
    }
}
