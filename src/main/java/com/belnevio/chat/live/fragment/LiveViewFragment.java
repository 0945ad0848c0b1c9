/*
 * Plays the video for one live room and remembers, in shared preferences, which rooms were opened
 * and where playback stopped. VIP users get the room's own stream, while others get a trial clip
 * chosen by how many trial clips were already recorded. For non-VIP users the screen closes near
 * the clip's end. playVideo needs video from initPresenter and activity from onAttach. onPause
 * writes the position that playVideo restores, keyed by live_id.
 */
package com.belnevio.chat.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.EasyVideoProgressCallback;
import com.belnevio.chat.R;
import com.belnevio.chat.live.bean.LookedItemBean;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.live.bean.VideoPositionBean;
import com.belnevio.chat.ui.fragment.BaseFragment;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LiveViewFragment extends BaseFragment implements EasyVideoCallback {
    private static final String TAG = "LiveViewFragment";
    private VideoBean video;
    private EasyVideoPlayer player;
    private Activity activity;
    /**
     * Saved positions for all rooms, loaded from "spf_video_position" and written back whole on
     * each pause.
     */
    private List<VideoPositionBean> positions = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private List<String> shortUrls = new ArrayList<>();
    /**
     * Rooms opened so far, one entry per playVideo call with repeats allowed, stored as JSON under
     * "spf_looked_live_id_str".
     */
    private List<LookedItemBean> lookedItems = new ArrayList<>();
    /**
     * Progress updates keep arriving in the last 500 ms, so this flag lets the close broadcast go
     * out once per fragment.
     */
    private boolean finishSent;

    @Override
    protected void initPresenter() {
        video = (VideoBean) getArguments().getSerializable("viewlive");
        // Builds three numbered addresses (1 to 3) here and nine (1 to 9) below.
        for (int i = 1; i < 4; i++) {
            urls.add("http://live-video.example:25502/zhibovideo_2/" + i + ".mp4");
        }
        for (int i = 1; i < 10; i++) {
            shortUrls.add("http://live-video.example:25502/zhibovideo_2/" + i + ".mp4");
        }
        String videoLooked = SpUtils.getDefault().getString("spf_looked_live_id_str", "");
        // An empty preference keeps the empty list, so the first record starts a fresh history.
        if (!TextUtils.isEmpty(videoLooked)) {
            lookedItems = GsonUtils.fromJsonToList(videoLooked, LookedItemBean.class);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_liveview;
    }

    @Override
    protected void initView() {
        player = (EasyVideoPlayer) findView(R.id.id_ep_player);

        playVideo();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    private void playVideo() {
        // A null or empty address only shows the toast, and the player then has no source,
        // callback or progress listener.
        if (TextUtils.isEmpty(video.getVideourl())) {
            ToastUtil.show("获取播放地址失败,请自行退出");
        } else {
            try {
                // Any flag other than "1", such as "0", counts as non-VIP. A null user or flag
                // throws and lands in the catch below.
                boolean isVIPUser = UserManager.getInstance().getUser().getIsVip().equals("1");
                if (isVIPUser) {
                    player.setSource(Uri.parse(video.getVideourl()));
                } else {
                    // 非会员按已看次数轮换试看视频
                    String videMidLooked = SpUtils.getDefault().getString("spf_looked_mid_video", "");
                    // split drops trailing empty strings. "" is caught first and picks clip 4, and
                    // "…4.mp4;" gives length 1 and picks clip 9. Two recorded clips give length 2,
                    // and every later visit picks clip 2.
                    String[] lookedVideos = videMidLooked.split(";");
                    Log.e(TAG, "length=" + lookedVideos.length);
                    String videoUrl = "";
                    if (TextUtils.isEmpty(videMidLooked)) {
                        videoUrl = "http://short-video.example/short_video/4.mp4";
                    } else if (lookedVideos.length == 1) {
                        videoUrl = "http://short-video.example/short_video/9.mp4";
                    } else {
                        videoUrl = "http://short-video.example/short_video/2.mp4";

                    }
                    player.setSource(Uri.parse(videoUrl));
                    // The trailing ";" makes the next split count this clip.
                    videoUrl += ";";
                    SpUtils.getDefault().putString("spf_looked_mid_video", videMidLooked + videoUrl);

                }
                // A room is added again on every open, so the list can hold the same id many
                // times.
                LookedItemBean looked = new LookedItemBean(video.getLive_id());
                lookedItems.add(looked);
                String lookedStr = new Gson().toJson(lookedItems);
                SpUtils.getDefault().putString("spf_looked_live_id_str", lookedStr);
                player.setCallback(this);
                player.setAutoPlay(true);
                player.disableControls();
                player.setAutoFullscreen(false);
                player.setScaleX(ScreenUtil.getScreenScale(activity));
                String videoStr = SpUtils.getDefault().getString("spf_video_position", "");
                if (!TextUtils.isEmpty(videoStr)) {
                    positions = GsonUtils.fromJsonToList(videoStr, VideoPositionBean.class);
                    // Resumes from the position saved for this live_id, if one exists.
                    VideoPositionBean positionBean = findPositionBean();
                    if (positionBean != null)
                        player.setInitialPosition(positionBean.getPosition());
                }
                player.setProgressCallback(new EasyVideoProgressCallback() {
                    @Override
                    public void onVideoProgressUpdate(int position, int duration) {
                        Log.e(TAG, "position=" + position + "----duration=" + duration);
                        // 非会员看完试看视频后退出
                        if ((duration - position < 500) && (!UserManager.getInstance().getUser().getIsVip().equals("1"))) {
                            if (!finishSent) {
                                Intent intent = new Intent();
                                intent.setAction("com.livecount_dimiss");
                                activity.sendOrderedBroadcast(intent, null);
                                finishSent = true;
                            }
                            // finish runs on each qualifying update, while finishSent guards only
                            // the broadcast.
                            activity.finish();
                        }

                    }
                });
            } catch (Exception e) {
                // Any failure above is only logged, leaving the player set up as far as it got.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int progress) {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onClickVideoFrame(EasyVideoPlayer player) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.reset();
            player.release();
            player.stop();
            player=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a prepared player that is not playing; before preparation, autoPlay starts
        // playback.
        if (!player.isPlaying()) {
            if (player.isPrepared()) {
                player.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        // playVideo may have returned before it read the saved positions; the others are kept.
        String videoStr = SpUtils.getDefault().getString("spf_video_position", "");
        if (positions.isEmpty() && !TextUtils.isEmpty(videoStr)) {
            positions = GsonUtils.fromJsonToList(videoStr, VideoPositionBean.class);
        }
        VideoPositionBean videoPositionBean;
        // Every entry whose id matches this room is updated, not just the first. With no match, a
        // new entry is appended, so room 7 paused at 12000 ms adds an entry with id 7 and position
        // 12000.
        if (findPositionBean() != null) {
            for (int i = 0; i < positions.size(); i++) {
                if (positions.get(i).getId() == video.getLive_id()) {
                    positions.get(i).setPosition(player.getCurrentPosition());
                }

            }
        } else {
            videoPositionBean = new VideoPositionBean(video.getLive_id(), player.getCurrentPosition());
            positions.add(videoPositionBean);
        }
        // The whole list is serialized, so other rooms' positions survive this write.
        String positionsJson = new Gson().toJson(positions);
        SpUtils.getDefault().putString("spf_video_position", positionsJson);
    }

    /**
     * Linear search that returns the first entry whose id equals this room's live_id, or null when
     * none matches or the list is empty.
     */
    private VideoPositionBean findPositionBean() {
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i).getId() == video.getLive_id()) {
                return positions.get(i);
            }
        }
        return null;
    }
}
