/*
 * Plays one video on its own screen. initArguments stores the two URLs from the intent, and
 * initView reads them, so it needs them already stored; it sets up the player, loads the thumbnail
 * into it with Glide, registers this activity as its listener and starts playback. The progress
 * bar stays until the player reports it is prepared. Back presses go to the player first, and
 * pausing releases all players.
 */
package com.belnevio.chat.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import cn.jzvd.JZVideoPlayer;

import com.belnevio.chat.R;
import com.belnevio.chat.weight.MyJZVideoPlayerStandard;
import com.bumptech.glide.Glide;

/**
 * Plays the video of one dynamic (extras arg_video_url and arg_thumb_url), thumbnail first.
 */
public class VideoPlayActivity extends BaseActivity implements MyJZVideoPlayerStandard.VideoPlayListener {

    private MyJZVideoPlayerStandard jzVideoPlayer;
    private ProgressBar progressBar;
    private String videoUrl;
    private String thumbUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initArguments() {
        videoUrl = getIntent().getStringExtra("arg_video_url");
        thumbUrl = getIntent().getStringExtra("arg_thumb_url");
    }

    @Override
    protected void initView() {
        jzVideoPlayer = findViewById(R.id.videoplayer);
        progressBar = findViewById(R.id.progressbar);
        // Empty title; SCREEN_WINDOW_NORMAL keeps the player inside the layout.
        jzVideoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        Glide.with(this).load(thumbUrl).into(jzVideoPlayer.thumbImageView);
        jzVideoPlayer.setOnVideoPlayListener(this);
        jzVideoPlayer.startVideo();
    }

    @Override
    protected void initListener() {
        ((Toolbar) findViewById(R.id.toolbar_videoplay)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // backPress is true when the player used the press itself; only otherwise does the
        // activity close.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player, not just this one.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onVideoPrepared() {
        // Hides the spinner once the player says the video is ready.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onVideoCompleted() {
    }
}
