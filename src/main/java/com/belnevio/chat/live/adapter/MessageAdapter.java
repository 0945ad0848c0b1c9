/*
 * Shows a list of plain text messages in a ListView, one TextView per row. The list can be swapped
 * whole with setMessages.
 */
package com.belnevio.chat.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevio.chat.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<String> messages;
    /**
     * One holder field is reused by every getView call, and is reassigned each time from the new
     * or recycled view.
     */
    private MessageViewHolder holder;

    public MessageAdapter(Context context, List<String> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, not an error.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference and redraws. The adapter reads the new list directly, so later
     * edits to it show on the next refresh.
     */
    public void setMessages(List<String> data) {
        this.messages = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = View.inflate(context, R.layout.item_messageadapter, null);
            holder.contentText = convertView.findViewById(R.id.tvcontent);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.contentText.setText(messages.get(position));
        return convertView;
    }

    private final class MessageViewHolder {
        TextView contentText;
    }
}
