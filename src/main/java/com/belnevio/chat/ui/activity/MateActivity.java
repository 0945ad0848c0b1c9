/*
 * Shows up to eight other users as head images with city text around a pulsing center wave, filled
 * from a random-user service, and starts a call when one is tapped. initView places the eight
 * MateItemView slots at fixed offsets on the screen and hides them. It records the slots in
 * mateItemViews in slot order, starts the looping small waves and the center wave, and then
 * triggers the first fetch through refreshMates. loadRandomUsers parses the reply and fills slot k
 * with item k, revealing each slot with a delayed scale animation. A screen wake lock is created
 * in initView and is held from onResume until onPause.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.Call;

import android.content.Context;
import android.graphics.Paint;
import android.os.PowerManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.RandomUserBean;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.weight.MateItemView;
import com.belnevio.chat.weight.WaveView;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 校友录界面
 */
public class MateActivity extends BaseActivity {

    @BindView(R.id.waveview)
    WaveView mWaveView;

    @BindView(R.id.img_menu)
    ImageView imgMenu;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.waveview_small)
    WaveView smallWaveView;

    @BindView(R.id.waveview_small2)
    WaveView smallWaveView2;

    @BindView(R.id.waveview_small3)
    WaveView smallWaveView3;

    @BindView(R.id.waveview_small4)
    WaveView smallWaveView4;

    @BindView(R.id.item_mate1)
    MateItemView mateItemView1;

    @BindView(R.id.item_mate2)
    MateItemView mateItemView2;

    @BindView(R.id.item_mate3)
    MateItemView mateItemView3;

    @BindView(R.id.item_mate4)
    MateItemView mateItemView4;

    @BindView(R.id.item_mate5)
    MateItemView mateItemView5;

    @BindView(R.id.item_mate6)
    MateItemView mateItemView6;

    @BindView(R.id.item_mate7)
    MateItemView mateItemView7;

    @BindView(R.id.item_mate8)
    MateItemView mateItemView8;

    @BindView(R.id.content)
    RelativeLayout content;

    @BindView(R.id.btn_shuaxin)
    Button refreshBtn;

    /**
     * Created in initView and then acquired in onResume and released in onPause, so initView must
     * have run before the first onResume or acquire would be called on null.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Passed to CallHelper.startCall on every tap so that each call carries this screen's source
     * label.
     */
    private String sourceTag = "mate";

    /**
     * Slot order is the order of the add calls in initView, from item_mate1 to item_mate8;
     * loadRandomUsers puts response item k into index k, so reordering the adds moves users to
     * other positions.
     */
    private List<MateItemView> mateItemViews = new ArrayList<>();

    /**
     * A single CallHelper is shared by every slot's click listener.
     */
    private CallHelper callHelper = new CallHelper();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mate;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // The center wave is only configured here; it is started near the end of initView, after
        // the small waves, the wake lock and the button listener have been set up.
        mWaveView.setInitialRadius(DisplayUtils.dpToPx(45));

        mWaveView.setDuration(5000);

        mWaveView.setStyle(Paint.Style.FILL);

        mWaveView.setColor(getResources().getColor(R.color.color_circle));

        mWaveView.setMaxRadiusRate(2);

        mWaveView.setSpeed(1400);

        mWaveView.setShowStroke(true);

        //连接者
        mateItemView1.setX(ScreenUtil.getScreenWidth() / 2 - DisplayUtils.dpToPx(50));
        // Slot 1 is placed from the screen center: X is half the screen width minus dpToPx(50),
        // and Y is half the screen height minus dpToPx(90).
        mateItemView1.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(90));
        // Every slot starts GONE and is made visible only when a reply holds an item for its
        // index; slots beyond the reply's size stay as they were.
        mateItemView1.setVisibility(View.GONE);
        // Index 0 receives the first response item, which is also the one that gets the fixed 1000
        // ms animation delay.
        mateItemViews.add(mateItemView1);

        //上中间
        mateItemView2.setHeadImgWidth(DisplayUtils.dpToPx(30));
        mateItemView2.setX(ScreenUtil.getScreenWidth() / 2);
        mateItemView2.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(160));
        mateItemView2.setCityTextSize(12);
        mateItemView2.setVisibility(View.GONE);
        mateItemViews.add(mateItemView2);

        //上右
        mateItemView3.setHeadImgWidth(DisplayUtils.dpToPx(80));
        // Slots 3 and 4 are placed dpToPx(100) in from the right edge of the screen rather than
        // offset from the center.
        mateItemView3.setX(ScreenUtil.getScreenWidth() - DisplayUtils.dpToPx(100));
        mateItemView3.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(150));
        mateItemView3.setCityTextSize(14);
        mateItemView3.setVisibility(View.GONE);
        mateItemViews.add(mateItemView3);

        //中右
        mateItemView4.setHeadImgWidth(DisplayUtils.dpToPx(50));
        mateItemView4.setX(ScreenUtil.getScreenWidth() - DisplayUtils.dpToPx(100));
        mateItemView4.setY(ScreenUtil.getScreenHeight() / 2 + DisplayUtils.dpToPx(30));
        mateItemView4.setCityTextSize(13);
        mateItemView4.setVisibility(View.GONE);
        mateItemViews.add(mateItemView4);

        //下中
        mateItemView5.setHeadImgWidth(DisplayUtils.dpToPx(40));
        mateItemView5.setX(ScreenUtil.getScreenWidth() / 2);
        mateItemView5.setY(ScreenUtil.getScreenHeight() / 2 + DisplayUtils.dpToPx(110));
        mateItemView5.setCityTextSize(13);
        mateItemView5.setVisibility(View.GONE);
        mateItemViews.add(mateItemView5);

        //中左
        mateItemView6.setHeadImgWidth(DisplayUtils.dpToPx(70));
        mateItemView6.setX(ScreenUtil.getScreenWidth() / 2 - DisplayUtils.dpToPx(100));
        mateItemView6.setY(ScreenUtil.getScreenHeight() / 2 + DisplayUtils.dpToPx(60));
        mateItemView6.setCityTextSize(14);
        mateItemViews.add(mateItemView6);

        mateItemView6.setVisibility(View.GONE);

        //上左1
        mateItemView7.setHeadImgWidth(DisplayUtils.dpToPx(40));
        // Slots 7 and 8 use fixed X values measured from the left edge.
        mateItemView7.setX(DisplayUtils.dpToPx(20));
        mateItemView7.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(60));
        mateItemView7.setCityTextSize(13);
        mateItemView7.setVisibility(View.GONE);
        mateItemViews.add(mateItemView7);

        //上左2
        mateItemView8.setHeadImgWidth(DisplayUtils.dpToPx(50));
        mateItemView8.setX(DisplayUtils.dpToPx(60));
        mateItemView8.setY(ScreenUtil.getScreenHeight() / 2 - DisplayUtils.dpToPx(130));
        mateItemView8.setCityTextSize(13);
        mateItemView8.setVisibility(View.GONE);
        mateItemViews.add(mateItemView8);

        startFirstWavePair();

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the lock is held;
        // ON_AFTER_RELEASE makes the release in onPause reset the user-activity timer, so the
        // screen stays lit a little longer.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE,"My Tag");

        // The click goes to this activity's onClick, which refreshes the slots for btn_shuaxin.
        refreshBtn.setOnClickListener(this);

        mWaveView.setInitialRadius(DisplayUtils.dpToPx(45));

        mWaveView.start();

        //刷新校友录
        refreshMates();
    }

    /**
     * 从服务端获取匹配对象
     */
    public void loadRandomUsers(final int n) {

        // Asks for n random users with a GET, sending n as the num query parameter; the request is
        // tagged with this activity so OkHttpUtils can find it by that tag.
        OkHttpUtils.get().url("http://api.mate-service.example/cgi/api.ashx/getRondUserInfo")
                .addParams("num", n + "")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Delegates to handleUsersResponse, which is declared on this same
                        // anonymous callback.
                        handleUsersResponse(response, id);
                    }

                    // Failures are ignored: on the first load the slots stay hidden, and on a
                    // later load they keep what an earlier reply showed.
                    @Override
                    public void onError(Call request, Exception e, int id) {

                    }

                    public void handleUsersResponse(String response, int id) {

                        // A null or empty body ends processing without touching any slot.
                        if (!TextUtils.isEmpty(response)) {

                            RandomUserBean randomUserBean = GsonUtils.fromJson(response, RandomUserBean.class);

                            if (randomUserBean != null) {

                                List<RandomUserBean.DataBean> data = randomUserBean.getData();

                                // A null data list counts as zero items, so the loop below does
                                // nothing.
                                int dataSize = data == null ? 0 : data.size();

                                // One placeholder option object is built per reply and shared by
                                // every head image load.
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.drawable.ic_placeholder);

                                // Item k fills slot k of mateItemViews, so the reply must hold no
                                // more items than the eight slots; refreshMates asks for exactly
                                // eight.
                                for ( int k = 0; k < dataSize; k++ ) {

                                    final RandomUserBean.DataBean item = data.get(k);

                                    Animation animation = AnimationUtils.loadAnimation(MateActivity.this, R.anim.scale_in);

                                    // The first item appears after a fixed 1000 ms. Each later
                                    // item waits randomInt(1000, dataSize*1000) + 1000 ms; with 8
                                    // items that is randomInt(1000, 8000) + 1000, so the items pop
                                    // in at scattered times after the first.
                                    if ( k == 0 ) {

                                        animation.setStartOffset(1000);

                                    } else {

                                        animation.setStartOffset( RandomUtils.randomInt( 1000, dataSize * 1000 ) + 1000 );
                                    }

                                    MateItemView mateItemView = mateItemViews.get(k);

                                    // The placeholder shows in the slot's head image until Glide
                                    // has loaded the picture.
                                    Glide.with(MateActivity.this)
                                            .load(item.getHeadShow())
                                            .apply(requestOptions)
                                            .into( mateItemView.getHeadImg() );

                                    mateItemView.setCityText(item.getAddress());

                                    // The slot is made visible before the animation starts, so the
                                    // scale-in effect can be seen.
                                    mateItemView.setVisibility(View.VISIBLE);

                                    mateItemView.startAnimation(animation);

                                    // A fresh listener is set on each refresh, capturing this
                                    // reply's item, so a tap calls that user's id turned into a
                                    // string.
                                    mateItemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The tap is reported with the lbmate label before the
                                            // call starts.
                                            StatReporter.reportCollect(getString(R.string.lbmate), "拨打次数");

                                            callHelper.startCall( "" + item.getId(), MateActivity.this, sourceTag );
                                        }
                                    });

                                }
                            }
                        }
                    }
                });
    }

    /**
     * 校友录 放大、缩小、消失动画
     */
    private void startFirstWavePair() {
        // First pair of small waves. When either ends, startSecondWavePair starts the second pair,
        // whose end restarts this pair, so the four waves keep looping.
        smallWaveView.setInitialRadius(DisplayUtils.dpToPx(1));

        // All four small waves get the same settings: they grow from dpToPx(1), use a 1500
        // duration, have a white fill, a max radius rate of 1 and a speed of 2000.
        smallWaveView.setDuration(1500);

        smallWaveView.setStyle(Paint.Style.FILL);

        smallWaveView.setColor(getResources().getColor(R.color.white));

        smallWaveView.setMaxRadiusRate(1);

        smallWaveView.setSpeed(2000);

        // start() runs before the count and end listeners are attached below.
        smallWaveView.start();

        smallWaveView.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                // Negative counts are skipped. Any other count moves the wave to a random spot 50
                // px in from the left and right edges and 200 px in from the top and bottom; for
                // example, on a 1080-px-wide screen X is drawn from 50 to 1030.
                if (count < 0) {
                    return;
                }

                // The field is null once MateActivity_ViewBinding.unbind has cleared it, so a late
                // callback does nothing instead of throwing.
                if (smallWaveView != null) {
                    smallWaveView.setX( RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50) );
                    smallWaveView.setY( RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200) );
                }
            }
        });

        smallWaveView.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {

                // Each wave of this pair calls startSecondWavePair when it ends.
                startSecondWavePair();
            }
        });

        smallWaveView2.setInitialRadius(DisplayUtils.dpToPx(1));

        smallWaveView2.setDuration(1500);

        smallWaveView2.setStyle(Paint.Style.FILL);

        smallWaveView2.setColor(getResources().getColor(R.color.white));

        smallWaveView2.setMaxRadiusRate(1);

        smallWaveView2.setSpeed(2000);

        smallWaveView2.start();

        smallWaveView2.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count < 0) {
                    return;
                }

                if (smallWaveView2 != null) {
                    smallWaveView2.setX( RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50) );
                    smallWaveView2.setY( RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200) );
                }
            }
        });

        smallWaveView2.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {

                startSecondWavePair();
            }
        });
    }

    /**
     * 第二组小波纹动画，结束后重新启动第一组
     */
    private void startSecondWavePair() {
        smallWaveView3.setInitialRadius(DisplayUtils.dpToPx(1));

        smallWaveView3.setDuration(1500);

        smallWaveView3.setStyle(Paint.Style.FILL);

        smallWaveView3.setColor(getResources().getColor(R.color.white));

        smallWaveView3.setMaxRadiusRate(1);

        smallWaveView3.setSpeed(2000);

        smallWaveView3.start();

        smallWaveView3.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count < 0) {
                    return;
                }

                if (smallWaveView3 != null) {
                    smallWaveView3.setX( RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50) );
                    smallWaveView3.setY( RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200) );
                }
            }
        });

        smallWaveView3.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {

                // Ending either wave of the second pair restarts the first pair, which
                // re-registers its listeners on the same views.
                startFirstWavePair();
            }
        });

        smallWaveView4.setInitialRadius(DisplayUtils.dpToPx(1));

        smallWaveView4.setDuration(1500);

        smallWaveView4.setStyle(Paint.Style.FILL);

        smallWaveView4.setColor(getResources().getColor(R.color.white));

        smallWaveView4.setMaxRadiusRate(1);

        smallWaveView4.setSpeed(2000);

        smallWaveView4.start();

        smallWaveView4.setOnCountChangedListener(new WaveView.OnCountListener() {
            @Override
            public void onCount(int count) {
                if (count < 0) {
                    return;
                }

                if (smallWaveView4 != null) {
                    smallWaveView4.setX( RandomUtils.randomInt(50, ScreenUtil.getScreenWidth() - 50) );
                    smallWaveView4.setY( RandomUtils.randomInt(200, ScreenUtil.getScreenHeight() - 200) );
                }
            }
        });

        smallWaveView4.setOnEndListener(new WaveView.OnEndListener() {
            @Override
            public void onEnd() {

                startFirstWavePair();
            }
        });
    }

    /**
     * 刷新校友录
     */
    private void refreshMates() {
        // Eight matches the number of slots that loadRandomUsers can fill.
        loadRandomUsers(8);
    }

    @Override
    protected void onResume() {
        // Acquired on every resume and paired with the release in onPause, so the screen is kept
        // on only while this activity is in the foreground.
        wakeLock.acquire();
        super.onResume();
    }

    @Override
    protected void initListener() {
        // The menu icon's click reaches onClick, which hands every click on to super.onClick.
        imgMenu.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button closes this screen.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // This release balances the acquire made in onResume.
        wakeLock.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // reset is called on the center wave before its reference is dropped.
        mWaveView.reset();
        mWaveView = null;

        // The lock was already released in onPause, so only the reference is cleared here.
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only btn_shuaxin is handled here, and every click, including that one, then also goes to
        // super.onClick.
        switch (v.getId()) {

            case R.id.btn_shuaxin:

                refreshMates();

                break;
        }
        super.onClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the base class first and are then passed to PermissionHelper's static
        // handler.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
