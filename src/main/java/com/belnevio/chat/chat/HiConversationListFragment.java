package com.belnevio.chat.chat;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The chat tab's conversation list: the IM kit's list under the app's name. MainActivity hands it the
 * ConversationAdapter (setAdapter) and the rong://.../conversationlist uri naming the types shown (setUri).
 */
public class HiConversationListFragment extends ConversationListFragment {
}
