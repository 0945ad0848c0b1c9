package com.belnevio.chat.weight.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A tap selects or deselects a tag (shown through the
 * view's selected state); no more than maxSelectCount tags can be selected at once.
 */
public class TagFlowLayout extends FlowLayout {
    private int maxSelectCount = -1;
    /**
     * Holds positions as Integers, in the order they were selected.
     */
    private Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setAdapter(TagAdapter adapter) {
        // The old positions mean nothing for a new adapter, so the selection starts empty.
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(position)) {
                        // Set has no remove(int), so the position is boxed and removed as a value,
                        // not used as an index.
                        selected.remove(position);
                        tag.setSelected(false);
                    } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
                        selected.add(position);
                        tag.setSelected(true);
                    }
                }
            });
            addView(tag);
        }
    }

    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the selection.
        return new LinkedHashSet<>(selected);
    }
}
