// Stand-in for RongCloud IMKit's ConversationListFragment (io.rong.imkit.fragment): a list of the kit's
// conversations of the types the uri names (rong://pkg/conversationlist?private=false...); a tap opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ConversationListAdapter adapter;
    private Uri uri;
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            List<UIConversation> shown = new ArrayList<>();
            for (UIConversation c : RongIM.getInstance().getConversationList()) {
                if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                    shown.add(c);
                }
            }
            adapter.setConversations(shown);
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new ConversationListAdapter(getActivity());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addListWatcher(reload);
        reload.run();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeListWatcher(reload);
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation c = adapter.getItem(position);
        UserInfo info = RongIM.getInstance().getUserInfo(c.getConversationTargetId());
        RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                c.getConversationTargetId(), info != null ? info.getName() : null);
    }
}
