/*
 * Plays a paid private live-stream video behind a payment dialog. initArguments builds the video
 * URL from the ARG_INDEX extra and reads the ClassRoomBean passed under ARG_PARAMS_BEAN, and
 * initView then sets up the player and shows a non-cancelable MatePayDialog for that bean. A
 * successful payment opens ClassRoomEndActivity and leaves this screen. A failed payment reopens
 * the dialog, and closing it by hand also leaves. MainActivity.updateService's scheduler is
 * stopped when the screen starts and restarted in onDestroy if it is null by then.
 */
package com.belnevio.chat.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.ClassRoomBean;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.weight.MatePayDialog;
import com.belnevio.chat.weight.MyJZVideoPlayerStandard;
import com.gyf.barlibrary.ImmersionBar;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 直播类
 */

public class BlackActivity extends BaseActivity implements MyJZVideoPlayerStandard.VideoPlayListener  {

    /**
     * Intent extra key for the ClassRoomBean, read with getSerializableExtra; showPayDialog takes
     * the price and id for the dialog from it.
     */
    public static final String ARG_PARAMS_BEAN = "arg_params_bean";
    public static final String ARG_INDEX="arg_index";

    @BindView(R.id.videoplayer)
    MyJZVideoPlayerStandard jzVideoPlayer;

    @BindView(R.id.toolbar_videoplay)
    Toolbar toolbar;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    private String url;
    private ScheduledExecutorService scheduler;
    private ClassRoomBean classRoomBean;
    private boolean canPlay=true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black;
    }

    @Override
    protected void initArguments() {
        if(null!= MainActivity.updateService){
            MainActivity.updateService.stopScheduler();
        }

        // Maps the zero-based index to a file number. Index 0 gives 1 and "01". Numbers above 8
        // drop by 8 once, so index 9 gives 10 and "02", while index 17 gives 18 and "010".
        int videoNumber=getIntent().getIntExtra(ARG_INDEX,0)+1;
        String imgName="0";
        if(videoNumber>8){
            imgName+=videoNumber-8;
        }else {
            imgName+=videoNumber;
        }
        url="http://media.example/black/"+imgName+".mp4";
        classRoomBean= (ClassRoomBean) getIntent().getSerializableExtra(ARG_PARAMS_BEAN);
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(url)) {
            jzVideoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            jzVideoPlayer.setOnVideoPlayListener(this);
        }
        // The dialog opens at once, whether or not the video has prepared.
        showPayDialog(classRoomBean);
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImmersionBar.with(BlackActivity.this)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = null;
        // Back leaves the screen only when jzVideoPlayer is null or JZVideoPlayer.backPress() returns
        // false. Otherwise the press is consumed without calling super.
        if (jzVideoPlayer== null || !JZVideoPlayer.backPress()) {
            // Releases every player, then clears saved playback progress with a null URL argument
            // before the normal back handling finishes the screen.
            if (jzVideoPlayer != null) {
                JZVideoPlayer.releaseAllVideos();
            }
            JZVideoPlayer.clearSavedProgress(BlackActivity.this, null);
            super.onBackPressed();
        }
    }


    /**
     * Builds and shows a non-cancelable pay dialog for the bean. The user can only pay, fail
     * (which shows a fresh dialog through this same method) or close it by hand.
     */
    private void showPayDialog(final ClassRoomBean bean) {
        canPlay = false;
        final MatePayDialog payDialog = new MatePayDialog(this, "" + bean.getPrice(), bean.getId());
        payDialog.setMateType("classroom");
        payDialog.setCancelable(false);
        payDialog.setPayInfo("sp", "私密直播");
        payDialog.setVipState(0);
        payDialog.setPayResultListener(new MatePayDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
                // On success the purchase summary screen opens with type 1, the private
                // live-stream label and the price text with "0" appended. This screen then leaves
                // through onBackPressed.
                Intent intent = new Intent(BlackActivity.this, ClassRoomEndActivity.class);
                intent.putExtra("arg_type", 1);
                intent.putExtra("arg_complete_name", getString(R.string.simi_zhibo));
                intent.putExtra("arg_complete_price", bean.getPrice()+"0");
                startActivity(intent);
                ToastUtil.show("你已成功购买该课程");
                onBackPressed();
            }

            @Override
            public void onPayFailed() {
                // Each failure builds a new dialog for the same bean, so the user stays in the
                // payment step.
                showPayDialog(bean);
            }
        });
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a manual close leaves the screen; other dismissals do nothing here.
                if (payDialog.isClosedManually()) {
                    onBackPressed();
                }
            }
        });
        payDialog.show();
    }
    @Override
    public void onVideoPrepared() {
        // Hides the loading spinner once the player reports the video as prepared.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(toolbar).init();
    }

    @Override
    protected void onDestroy() {
        // Restarts the random-user schedule stopped in initArguments, but only when updateService
        // holds no scheduler, so it is not started again while one exists.
        if (null != MainActivity.updateService) {
            if (null == MainActivity.updateService.scheduler) {
                MainActivity.updateService.startRandomUserSchedule();
            }
        }
        super.onDestroy();
    }
}
