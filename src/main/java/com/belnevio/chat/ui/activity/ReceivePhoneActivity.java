package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.rounded.RoundedCornerTransformation;
import com.belnevio.chat.util.AppUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CommonDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Incoming-call screen. It rings, closes itself after 60 seconds if not answered, and on answer
 * fetches the current user's details and shows a VIP prompt to non-VIP users.
 */
public class ReceivePhoneActivity extends BaseActivity {
    public static final String EXTRA_ID = "arg_id"; //被叫id
    public static final String EXTRA_NAME = "arg_name"; //名字
    public static final String EXTRA_HEAD_URL = "arg_head_url"; //头像Url
    public static final String EXTRA_COUNT = "arg_count";
    public static final String EXTRA_PAY_CONTENT = "arg_pay_content"; //计费提示

    private int userId = 0; //被呼用户
    private String userName;
    private String headUrl;
    private int count = 0;
    private String payContent; //计费描述
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_name_recevicephone)
    TextView tvName;
    @BindView(R.id.linear_top_receivephone)
    LinearLayout linearTop;
    private boolean isAnswered; //是否已经接听
    private ScheduledExecutorService timeoutExecutor; //60s无应答，自动挂断
    private CommonDialog vipDialog;
    private UserApi userApi = new UserApi();

    /**
     * True from initArguments until onDestroy, so other code can tell whether this screen exists.
     */
    public static boolean isActive = false;
    private SoundPool soundPool; //响铃
    private int ringSoundId;
    private PowerManager.WakeLock wakeLock;//锁屏唤醒


    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_phone;
    }

    @Override
    protected void initArguments() {
        isActive = true;
        // The update service's scheduler is paused while this screen is up. onDestroy restarts it
        // only if its scheduler field is null.
        if (MainActivity.updateService != null) MainActivity.updateService.stopScheduler();

        Intent intent = getIntent();
        userId = intent.getIntExtra(EXTRA_ID, userId);
        userName = intent.getStringExtra(EXTRA_NAME);
        headUrl = intent.getStringExtra(EXTRA_HEAD_URL);
        count = intent.getIntExtra(EXTRA_COUNT, 0);
        payContent = intent.getStringExtra(EXTRA_PAY_CONTENT);
    }

    @Override
    protected void initView() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause. ON_AFTER_RELEASE keeps the screen lit
        // briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag2"); //设置为高亮模式

        //播放铃声
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        ringSoundId = soundPool.load(this, R.raw.voip_outgoing_ring, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Playback waits for the sample to finish loading. A loop count of -1 repeats it
                // until stopRing.
                soundPool.play(sampleId, 1, 1, 0, -1, 1);
            }
        });

        if (timeoutExecutor == null) {
            timeoutExecutor = Executors.newScheduledThreadPool(1);
        }

        // This runs on the executor thread, so finish and the toast are posted to the UI thread.
        timeoutExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (!isAnswered) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            ToastUtil.showRes(R.string.rc_voip_mt_cancel);
                        }
                    });
                }
            }
        }, 60, TimeUnit.SECONDS);


        // Moves the top bar below the status bar.
        RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) linearTop.getLayoutParams();
        topParam.topMargin = ImmersionBar.getStatusBarHeight(this);
        linearTop.setLayoutParams(topParam);
        tvName.setText(userName);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_placeholder).transform(new RoundedCornerTransformation(5));
        Glide.with(this).load(headUrl).apply(options).into(imgHead);

        int randomCover = RandomUtils.randomInt(1, 10);
        Glide.with(this).load("http://i-1.chatapp.example/fengmian/" + randomCover + ".jpg").into(imgBg);
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Stops the ring before the default back handling finishes the screen.
        stopRing();
        super.onBackPressed();
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        stopRing();
        isActive = false;
        // Restarts the random-user schedule only when none exists, so it is not started twice.
        if (MainActivity.updateService != null && MainActivity.updateService.scheduler == null) {
            MainActivity.updateService.startRandomUserSchedule();
        }
        if(timeoutExecutor != null){
            // shutdownNow drops the pending 60-second task so it does not run after the screen is
            // destroyed.
            timeoutExecutor.shutdownNow();
        }
        timeoutExecutor = null;
        super.onDestroy();
    }

    //停止铃声
    private void stopRing() {
        // Can run more than once (hang up, then destroy). The null check and reset make later
        // calls do nothing.
        if(soundPool != null){
            soundPool.stop(ringSoundId);
            soundPool.release();
        }
        soundPool = null;
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {

    }

    @OnClick({R.id.img_answer_phone, R.id.img_hangup_phone})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_answer_phone: {
                StatReporter.reportCollect("音视频","假电话呼叫接听点击");

                // The reply is cached under "real_user_info". Only non-VIP users see anything; a
                // VIP answer leaves the screen as is.
                userApi.getUserDetail(UserManager.getInstance().getUser().getId()+"",new ResultCallback(){

                    @Override
                    public void onSuccess(Object o) {
                        handleUserDetail((UserDetailBean) o);
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show("网络异常,请重新尝试");
                    }

                    public void handleUserDetail(final UserDetailBean user){
                        SpUtils.getDefault().putString("real_user_info", GsonUtils.getGson().toJson(user));
                        if(!user.getUser().getIsVip().equals("1")){
                            if(vipDialog == null){
                                vipDialog = new CommonDialog(ReceivePhoneActivity.this).build();
                            }
                            vipDialog.setContentText("只有成为VIP，才能接受女神的邀请");
                            vipDialog.setCloseText("继续单身");
                            vipDialog.setVipText("成为VIP");
                            vipDialog.setCancelable(false);
                            vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The user here is the same object fetched on answer, so this
                                    // check sees the same value as above.
                                    if(!user.getUser().getIsVip().equals("1")){
                                        ReceivePhoneActivity.this.finish();
                                    }
                                }
                            });
                            vipDialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                                @Override
                                public void clickRightBtn() {
                                    Intent intent = new Intent(ReceivePhoneActivity.this, VipActivity.class);
                                    ReceivePhoneActivity.this.startActivity(intent);
                                }

                                @Override
                                public void clickLeftBtn() {
                                    vipDialog.dismiss();
                                }
                            });
                            vipDialog.show();
                            // Set only for non-VIP answers; it keeps the pending timeout from
                            // closing the screen.
                            isAnswered = true;
                        }
                    }
                });
            }
            break;
            case R.id.img_hangup_phone: {
                StatReporter.reportCollect("音视频","假电话呼叫挂断点击");
                stopRing();
                finish();
            }
            break;
            default:
                break;
        }

    }

    /**
     * 当前页面的生命周期
     */
    @Override
    protected void onResume() {
        // Each resume clears isAnswered, so a timeout still pending can close the screen again
        // after returning from another screen.
        isAnswered = false;
        wakeLock.acquire(); //设置保持唤醒
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (wakeLock != null) {
            wakeLock.release(); //释放唤醒锁
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Closes the screen once another activity covers it, unless it is already finishing.
        if (!this.isFinishing()) {
            if (!AppUtils.isTopActivity(this, ReceivePhoneActivity.class.getName())) {
                //在当前活动之上覆盖了另外一个活动，当前活动不可见了
                finish();
            }
        }
        super.onStop();
    }
}
