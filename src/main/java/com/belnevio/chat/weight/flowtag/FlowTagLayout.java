/*
 * Lays out one child view per adapter item in a FlowLayout, each with an 8 dp right and bottom
 * margin. The observer rebuilds every child whenever the adapter reports onChanged. setAdapter is
 * the only entry point, and the rebuild reads the adapter field it sets.
 */
package com.belnevio.chat.weight.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.weight.flowlayout.FlowLayout;

/**
 * A FlowLayout of the views of a ListAdapter, a gap apart. The children are rebuilt whenever the
 * adapter reports a change.
 */
public class FlowTagLayout extends FlowLayout {
    private ListAdapter adapter;
    private final int gap;
    /**
     * Kept as a field so that one and the same observer is registered on the adapter and calls
     * reloadData on every change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DisplayUtils.dpToPx(8);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The observer is registered before the first rebuild, so a change reported during or
        // after it still triggers another rebuild.
        adapter.registerDataSetObserver(observer);
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means each rebuild gets fresh views from the adapter, since
            // removeAllViews already dropped the old ones.
            View child = adapter.getView(i, null, this);
            if (adapter instanceof TagSelector) {
                // Selection is applied only when the adapter also implements TagSelector;
                // otherwise each child keeps the selected state getView gave it.
                child.setSelected(((TagSelector) adapter).isSelected(i));
            }
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins go only on the right and bottom, so neighbours and rows end up one gap
            // apart.
            lp.rightMargin = gap;
            lp.bottomMargin = gap;
            addView(child, lp);
        }
    }
}
