// Stand-in for RongCloud IMKit's ConversationListFragment (io.rong.imkit.fragment): the connected user's
// conversations of the types the rong://.../conversationlist uri names, one row each through the adapter, redrawn
// on every change; tapping a row opens that chat (RongIM.startConversation).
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

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;
    private Uri uri;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            List<UIConversation> shown = new ArrayList<>();
            for (UIConversation c : RongIM.getInstance().getConversationList()) {
                if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                    shown.add(c);
                }
            }
            adapter.setItems(shown);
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
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                        c.getConversationTargetId(), c.getUIConversationTitle());
            }
        });
        RongIM.getInstance().addChangeListener(refresh);
        refresh.run();
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(refresh);
        super.onDestroyView();
    }
}
