/*
 * Shows an incoming-call screen with the caller's name and avatar from the intent extras while a
 * ringtone loops. The screen closes itself after 40 seconds through a one-thread scheduler, or
 * earlier when the cancel button or back is pressed. releaseSound stops and frees the SoundPool on
 * cancel, back and destroy. It can run more than once because it nulls the field.
 */
package com.belnevio.chat.ui.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.weight.CircleImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 来电界面
 */

public class CallActivity extends BaseActivity {

    @BindView(R.id.cimg_head)
    CircleImageView cImg;
    @BindView(R.id.tv_name_call)
    TextView tvName;
    public static final String ARG_USERID="arg_userid";
    public static final String ARG_USERNAME="arg_username";
    public static final String ARG_HEAD_URL="arg_head_url";
    private String userName;
    private String headUrl;

    /**
     * Read from ARG_USERID, with 0 as the fallback when the extra is missing.
     */
    private int userId=0;
    private SoundPool soundPool;

    /**
     * Replaced by the id returned from load; releaseSound stops this id.
     */
    private int soundId=1;
    private ScheduledExecutorService scheduler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    protected void initArguments() {

        userId=getIntent().getIntExtra(ARG_USERID,userId);
        userName=getIntent().getStringExtra(ARG_USERNAME);
        headUrl=getIntent().getStringExtra(ARG_HEAD_URL);
    }

    @Override
    protected void initView() {

        // Allows up to 4 simultaneous streams on the music audio stream.
        soundPool =new SoundPool(4, AudioManager.STREAM_MUSIC,100);
        soundId=soundPool.load(this,R.raw.music,1);
        // Playback starts only once loading completes, since a sample cannot play before then. The
        // loop count of -1 repeats it until it is stopped.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId,
                        1, // 左声道音量
                        1, // 右声道音量
                        0, // 优先级， 0是最低
                        -1, // 循环次数，-1是无限循环
                        1 // 回放速度（频率），值的范围是0.5到2.0， 1为正常速率
                );
            }
        });
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
        }

        // Closes the call screen after 40 seconds if it is still open. shutdownNow in onDestroy
        // cancels this when the screen closes first.
        scheduler.schedule(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 40,
                TimeUnit.SECONDS);
        tvName.setText(userName);
        Glide.with(this).load(headUrl).into(cImg);
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        releaseSound();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        releaseSound();
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = null;

        super.onDestroy();
    }
    private void releaseSound() {
        if(soundPool!=null){
            soundPool.stop(soundId);
            soundPool.release();
        }
        soundPool=null;
    }

    /**
     * Cancel stops the ringtone right away. finish later triggers onDestroy, whose releaseSound
     * call then finds no SoundPool and does nothing.
     */
    @OnClick({R.id.img_cancel_call})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel_call:
                releaseSound();
                finish();
                break;
            default:
                break;
        }

    }

}
