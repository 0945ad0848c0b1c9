/*
 * Holds tag items in an internal list and renders each as a coloured text chip, alternating two
 * styles by position. It also answers the TagSelector query so that even positions count as
 * selected, matching the style given to even chips. Callers fill it through addData or
 * replaceData, and both refresh attached views.
 */
package com.belnevio.chat.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.flowtag.TagSelector;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements TagSelector {
    private final List<T> items;
    private final Context context;

    public TagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View tagItem = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView tvTag = tagItem.findViewById(R.id.id_tv_tag);
        T t = items.get(position);
        // Only String items get text; any other type leaves the chip's text as the layout sets it.
        if (t instanceof String) {
            String s = (String) t;
            tvTag.setText(s);
        }
        if (position % 2 == 0) {
            tvTag.setTextColor(ContextCompat.getColor(context, R.color.tag_two));
            tvTag.setBackgroundResource(R.drawable.shape_super_4e9dfd_corner);
        } else {
            tvTag.setTextColor(ContextCompat.getColor(context, R.color.tag_one));
            tvTag.setBackgroundResource(R.drawable.shape_super_ff7575_corner);
        }
        return tagItem;
    }

    public void addData(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then delegates to addData, which performs the single notifyDataSetChanged.
     */
    public void replaceData(List<T> items) {
        this.items.clear();
        addData(items);
    }

    @Override
    public boolean isSelected(int position) {
        // Even positions report selected, the same positions styled with tag_two.
        return position % 2 == 0;
    }
}
