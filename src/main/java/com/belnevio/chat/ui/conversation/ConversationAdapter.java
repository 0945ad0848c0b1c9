/*
 * Conversation list adapter built on the Rong IM kit's ConversationListAdapter, changing only how
 * discussion conversations show unread messages. For every row bound, a discussion is switched to
 * remind-only unread display before the kit's own binding draws it; view creation is left
 * unchanged.
 */
package com.belnevio.chat.ui.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * 展示会话列表的 Adapter。
 */
public class ConversationAdapter extends ConversationListAdapter {


    public ConversationAdapter(Context context) {
        super(context);

    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // No change to view creation; the kit's row layout is used as is.
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {

        // The type is changed before super.bindView, so the kit draws the row with the remind-only
        // style instead of an unread count; null data skips the change.
        if (data!=null&&data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)){
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }

        super.bindView(v, position, data);

    }



}
