/*
 * Shows a two-column grid of videos fetched as a JSON array, shuffles them on load and again on
 * every resume, and limits playback for non-VIP users. The loader callback parses the response
 * into the shared videos list and installs a VideoAdapter. Its click handler either opens the
 * player directly for VIP users or checks two preference strings: one whose ';'-separated entries
 * count views against a quota of three, and one holding JSON of already-viewed items. A broadcast
 * receiver reports the remaining count from the same quota string. The activity field from
 * onAttach must be set before initView and initData run.
 */
package com.belnevio.chat.ui.fragment;

import okhttp3.Call;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.belnevio.chat.R;
import com.belnevio.chat.api.MidJsonLoader;
import com.belnevio.chat.live.adapter.VideoAdapter;
import com.belnevio.chat.live.bean.LookedItemBean;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.ui.activity.ViewPlayActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CommonDialog;
import com.belnevio.chat.weight.GridDividerDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveFragment extends BaseFragment {

    public static final String TAG = "LiveFragment";

    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private MidJsonLoader videoRequest;
    /**
     * Set in onAttach and used as the context for the receiver, adapter, dialogs, layout manager
     * and activity launches; anything that runs before onAttach would see null.
     */
    private Activity activity;
    /**
     * Shared by the load callback, the click handler and the Handler. It is cleared and refilled
     * in place, never reassigned, so the list object given to VideoAdapter stays the one being
     * updated.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private LiveCountReceiver receiver;
    /**
     * Filled from the stored JSON when a non-VIP user within quota taps a video, and read by
     * isLooked.
     */
    private List<LookedItemBean> lookedItems = new ArrayList<>();

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    protected void initPresenter() {
        videoRequest = new MidJsonLoader();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_live;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.id_rv_live);
        setupRecyclerView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

        // The receiver listens for the quota broadcast for the fragment's lifetime; the matching
        // unregister is in onDestroy and uses the same activity.
        receiver = new LiveCountReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.livecount_dimiss");
        activity.registerReceiver(receiver, intentFilter);

        // The request is asynchronous, so the grid has no adapter until onResponse arrives;
        // onError only logs, which leaves the list empty and no adapter set.
        videoRequest.loadMid(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            public void handleResponse(String response, int id) {
                List<VideoBean> listTemp = new ArrayList<>();
                Gson gson = new Gson();

                //解析Json中array数组
                JsonElement jsonElement = new JsonParser().parse(response);
                // getAsJsonArray requires the top-level JSON to be an array; any other shape
                // throws here.
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    //遍历数组依次解析对象
                    VideoBean video = gson.fromJson(jsonArray.get(i), VideoBean.class);
                    listTemp.add(video);
                }

                // shuffleVideos empties listTemp as it works, so only its returned list is used.
                videos.addAll(shuffleVideos(listTemp));

                // A new adapter is built over the shared videos list each time a response is
                // handled.
                adapter = new VideoAdapter(activity, videos);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {



                        //判断是不是Vip
                        boolean isVip = UserManager.getInstance().getUser().getIsVip().equals("1") ? true : false;
                        if(isVip){

                            ViewPlayActivity.start(activity, videos.get(position));
                            return;
                        }

                        //非会员，判断已观看次数
                        String mid_info = SpUtils.getDefault().getString("spf_looked_mid_video", "");

                        // Entries in this string are separated by ';', so three or more entries such as
                        // "a;b;c" mean the non-VIP quota is used up. Note that an empty string
                        // also splits into one element.
                        if (mid_info.split(";").length >= 3) {
                            final CommonDialog dialog = new CommonDialog(activity).build();
                            dialog.setContentText(ResourceUtils.getString(R.string.count_not_enough));
                            // The right button dismisses the dialog and opens VipActivity, and the
                            // left button only dismisses it; in both cases the tap never reaches
                            // playback.
                            dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                                @Override
                                public void clickRightBtn() {
                                    dialog.dismiss();
                                    VipActivity.start(activity);
                                }

                                @Override
                                public void clickLeftBtn() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        //判断是否看过此视频
                        else {


                            // This is a JSON list of viewed items. An empty value skips parsing,
                            // so fromJsonToList is only called with stored content.
                            String lookedStr = SpUtils.getDefault().getString("spf_looked_live_id_str", "");
                            if (!TextUtils.isEmpty(lookedStr)) {
                                List<LookedItemBean> tempList = GsonUtils.fromJsonToList(lookedStr, LookedItemBean.class);
                                lookedItems.addAll(tempList);
                            }


                            // A video already in lookedItems shows the live_looked dialog, with
                            // the same upgrade option, instead of playing.
                            if (isLooked(videos.get(position))) {

                                final CommonDialog dialog = new CommonDialog(activity).build();
                                dialog.setContentText(ResourceUtils.getString(R.string.live_looked));
                                dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                                    @Override
                                    public void clickRightBtn() {
                                        dialog.dismiss();
                                        VipActivity.start(activity);
                                    }

                                    @Override
                                    public void clickLeftBtn() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {

                                // Non-VIP playback passes the bean as a Serializable extra under
                                // "videoBean" and launches with request code 999.
                                Intent intent = new Intent(activity, ViewPlayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("videoBean", videos.get(position));
                                intent.putExtras(bundle);
                                activity.startActivityForResult(intent, 999);
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super, so the result of the 999 launch is not read here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reshuffles the loaded grid each time the fragment returns to the foreground.
        refreshVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; both calls go through the activity field.
        activity.unregisterReceiver(receiver);
    }

    private void refreshVideos() {
        // Nothing to reshuffle before the first load; an empty snapshot would clear the loaded list.
        if (videos.isEmpty()) return;
        // The shuffle removes elements from its argument, so it works on a copy and videos stays
        // intact until the Handler swaps the result in.
        final List<VideoBean> snapshot = new ArrayList<>(videos);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The shuffle runs off the calling thread, and the result reaches the Handler with
                // what set to 0, the only case handleMessage acts on.
                List<VideoBean> list = shuffleVideos(snapshot);
                Message msg = new Message();
                msg.obj = list;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment, and handleMessage updates videos and the adapter on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    List<VideoBean> list = (List<VideoBean>) msg.obj;
                    videos.clear();
                    videos.addAll(list);
                    // The adapter stays null until the first response has been handled.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };



    private void setupRecyclerView() {

        final int spanCount = 2;
        // Two equal columns, with items spaced by a GridDividerDecoration built from the
        // grid_item_10 drawable.
        GridLayoutManager glm = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(glm);
        recyclerView.addItemDecoration(new GridDividerDecoration(activity, ContextCompat.getDrawable(activity, R.drawable.grid_item_10)));
    }

    /**
     * Returns a random order by repeatedly removing a random index from the input and appending it
     * to a new list. The input ends up empty, so callers pass a copy or a list they no longer
     * need. For three items the index is drawn from 0..2, then 0..1, then 0. An empty input is
     * returned as is.
     */
    public static List<VideoBean> shuffleVideos(List<VideoBean> list) {
        if (!list.isEmpty()) {
            List<VideoBean> tempList = new ArrayList<>(list.size());
            do {
                int i = Math.abs(new Random().nextInt(list.size()));
                VideoBean v = list.remove(i);
                tempList.add(v);
            } while (list.size() > 0);

            List<VideoBean> bigList = new ArrayList<>(list.size());
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).isIsbig() && bigList.size() < 11) {
                    bigList.add(tempList.get(i));
                }
            }

            for (int i = 0; i < tempList.size(); i++) {
                if (!tempList.get(i).isIsbig()) {
                    bigList.add(tempList.get(i));
                }
            }


            list = tempList;
        }
        return list;
    }

    /**
     * Recomputes the remaining count from preferences on each broadcast rather than keeping it in
     * a field.
     */
    private class LiveCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e(TAG, "action=" + action);
            if (action.equals("com.livecount_dimiss")) {
                String mid_info_str = SpUtils.getDefault().getString("spf_looked_mid_video", "");
                String[] mids = mid_info_str.split(";");
                Log.e(TAG, "length=" + mids.length);

                int submitTime = 0;
                // The empty check must come first, because an empty value would also pass the
                // length-1 test and report 2 instead of 3. For example, "a;b" gives two entries
                // and 1 remaining, while three or more entries leave submitTime at 0.
                if (TextUtils.isEmpty(mid_info_str)) {
                    submitTime = 3;
                } else if (mids.length == 1) {
                    submitTime = 2;
                } else if (mids.length == 2) {
                    submitTime = 1;
                } else if (mids.length == 2) {
                    submitTime = 0;
                }


                // Zero remaining shows the same out-of-quota dialog as the click handler; any
                // other count fills remain_count with the number left.
                if (submitTime == 0) {
                    final CommonDialog dialog = new CommonDialog(activity).build();
                    dialog.setContentText(ResourceUtils.getString(R.string.count_not_enough));
                    dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void clickRightBtn() {
                            dialog.dismiss();
                            VipActivity.start(activity);
                        }

                        @Override
                        public void clickLeftBtn() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    final CommonDialog dialog = new CommonDialog(activity).build();
                    dialog.setContentText(String.format(ResourceUtils.getString(R.string.remain_count), submitTime));
                    dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void clickRightBtn() {
                            dialog.dismiss();
                            VipActivity.start(activity);
                        }

                        @Override
                        public void clickLeftBtn() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }
        }
    }

    /**
     * Scans lookedItems for a stored id equal to the video's live_id, and returns false while
     * nothing has been loaded.
     */
    private boolean isLooked(VideoBean bean) {
        boolean look = false;
        for (int i = 0; i < lookedItems.size(); i++) {
            LookedItemBean item = lookedItems.get(i);
            if (item.getId() == bean.getLive_id()) {
                look = true;
                break;
            }
        }
        return look;
    }

}
