/*
 * Shows another member's profile page. One request loads the profile and fills the header, the
 * counters, the photo strip, the gift strip and the tags, while a child fragment lists the
 * member's posts. The photoUrls and presents lists belong to the activity and are handed to the
 * two RecyclerView adapters by reference, so the response handlers change them in place and then
 * notify the adapters. The user field stays null until the profile response arrives, and the click
 * actions that read it check for null first. Follow state comes from three places: the profile's
 * isConcern value, the follow toggle's response, and a broadcast caught by AttentionReceiver,
 * which is registered in initData and unregistered in onDestroy.
 */
package com.belnevio.chat.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.adapter.TagAdapter;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.bean.UserFreeBean;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.AppConfig;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.ui.fragment.DynamicFragment;
import com.belnevio.chat.weight.BottomBlackDialog;
import com.belnevio.chat.weight.CircleImageView;
import com.belnevio.chat.weight.CommonDialog;
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.GradientTextView;
import com.belnevio.chat.weight.LoadingDialog;
import com.belnevio.chat.weight.WeixinDialog;
import com.belnevio.chat.weight.flowtag.FlowTagLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import okhttp3.Call;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDetailActivity extends BaseActivity {
    private static final String TAG = "UserDetailActivity";

    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_iv_attention)
    ImageView mIvAttention;
    @BindView(R.id.id_vi_headimg)
    CircleImageView mHeadImg;
    @BindView(R.id.id_ll_age_bg)
    RelativeLayout mAgeBg;
    @BindView(R.id.id_iv_queen)
    ImageView mIvQueen;
    @BindView(R.id.id_tv_lv)
    TextView mTvLv;
    @BindView(R.id.id_ll_vip)
    LinearLayout mLlVip;
    @BindView(R.id.id_tv_age)
    TextView mTvAge;
    @BindView(R.id.id_iv_sex)
    ImageView mIvSex;
    @BindView(R.id.id_iv_demon)
    ImageView mIvDiamond;
    @BindView(R.id.id_rv_photo)
    RecyclerView mRvPhoto;
    @BindView(R.id.id_ct_id)
    TextView mTvId;
    @BindView(R.id.id_tv_vip)
    TextView mTvVip;
    @BindView(R.id.id_rv_receive_gift)
    RecyclerView mRvGift;
    @BindView(R.id.id_ll_label)
    LinearLayout mLlLabel;
    @BindView(R.id.id_rl_photo)
    RelativeLayout mRlPhoto;
    @BindView(R.id.id_rl_gift)
    RelativeLayout mRlGift;
    @BindView(R.id.id_gt_nickname)
    GradientTextView mNickName;
    @BindView(R.id.id_tv_fans)
    TextView mTvFans;
    @BindView(R.id.id_tv_good)
    TextView mTvGoods;
    @BindView(R.id.id_tv_vistor)
    TextView mTvVistors;
    @BindView(R.id.id_tv_signatrue)
    TextView mTvSignature;
    @BindView(R.id.id_tv_sex)
    TextView mTvSex;
    @BindView(R.id.id_tv_hobby)
    TextView mTvHobby;
    @BindView(R.id.id_tv_voice_length)
    TextView mTvVoiceLength;
    @BindView(R.id.id_tv_sex_sign)
    TextView mTvSexSign;
    @BindView(R.id.id_tv_no_dynamic)
    TextView mTvNoDynamic;
    @BindView(R.id.id_tv_no_photo)
    TextView mTvNoPhoto;
    @BindView(R.id.id_tv_no_gift)
    TextView mTvNoGift;
    @BindView(R.id.id_flow_layout)
    FlowTagLayout mFlowTagLayout;
    @BindView(R.id.id_rl_banner)
    LinearLayout mRlBanner;
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_ns_scrollvew)
    NestedScrollView mScrollView;
    @BindView(R.id.id_ct_city)
    CustomTextView mCtCity;
    @BindView(R.id.id_ct_star)
    TextView mTvStar;
    @BindView(R.id.id_ll_lookwx)
    LinearLayout mLlLookWx;
    @BindView(R.id.relative_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.relative_message)
    RelativeLayout mRlMessage;

    /**
     * Tags split from the comma-separated super-power field of the profile. The list is appended
     * to, not cleared, and is then handed whole to the tag adapter.
     */
    List<String> superPowerTags = new ArrayList<>();
    @BindView(R.id.user_blacklist)
    RelativeLayout mRlBlacklist;
    /**
     * Scroll distance over which the toolbar fades in. It is computed once in initListener from
     * the banner height minus the toolbar height and the status bar height.
     */
    private int scrollThreshold;
    private UserApi userApi;
    /**
     * Member shown on this page, read from the "userId" intent extra. When the extra is absent,
     * 1000025 is used.
     */
    private int userId;
    private CommonAdapter<String> photoAdapter;
    private CommonAdapter<UserDetailBean.PresentBean> giftAdapter;
    private TagAdapter<String> tagAdapter;
    private MediaPlayer player;
    private UserDetailBean userDetail;
    /**
     * The photo adapter holds this same list object, so it must be changed in place and never
     * reassigned, and every change must be followed by notifyDataSetChanged.
     */
    private List<String> photoUrls = new ArrayList<>();
    /**
     * Shared with giftAdapter in the same way as photoUrls. It is appended to on first load and
     * cleared then refilled after a gift is sent.
     */
    private List<UserDetailBean.PresentBean> presents = new ArrayList<>();
    /**
     * Stays null until a profile response arrives. After a gift is sent, it is replaced by the
     * refreshed profile.
     */
    private UserDetailBean.UserBean user;
    private CallHelper callHelper = new CallHelper();
    /**
     * Passed unchanged to CallHelper when a video or voice call starts from this page.
     */
    private String callSource = "user";
    /**
     * Set when a tap pauses playback, so a later tap resumes the prepared clip with start()
     * instead of loading it again through playVoice.
     */
    private boolean voicePaused;
    private FragmentManager fragmentManager;
    private AttentionReceiver attentionReceiver;
    private UserFreeBean freeBean;
    private CommonDialog vipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initArguments() {
        userApi = new UserApi();
        // userId is set here because initView passes it to DynamicFragment and initData sends it
        // in the request, so this must run before both.
        userId = getIntent().getIntExtra("userId", 1000025);
        // One player serves the whole page. initListener attaches its completion listener, and
        // onDestroy releases it.
        player = new MediaPlayer();
    }

    @Override
    protected void initView() {
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvPhoto.setLayoutManager(photoLayoutManager);
        photoAdapter = new CommonAdapter<String>(this, R.layout.vw_userdetail_photo, photoUrls) {

            @Override
            protected void convert(ViewHolder holder, String url, int position) {
                ImageView iImg = holder.getView(R.id.id_iv_photo);
                // Each photo URL is loaded straight into the cell's ImageView by Glide.
                Glide.with(UserDetailActivity.this).load(url).into(iImg);

            }

        };
        mRvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(UserDetailActivity.this, BigPhotoActivity.class);
                // Passes the full URL list plus the tapped index, so the viewer opens on the
                // tapped photo. The cast holds because photoUrls is created as an ArrayList.
                intent.putExtra("arg_imgurls", (ArrayList<String>) photoUrls);
                intent.putExtra("arg_index", position);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed, so it does nothing here.
                return false;
            }
        });

        LinearLayoutManager giftLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvGift.setLayoutManager(giftLayoutManager);
        giftAdapter = new CommonAdapter<UserDetailBean.PresentBean>(this, R.layout.vw_userdetail_gift_item, presents) {
            @Override
            protected void convert(ViewHolder holder, UserDetailBean.PresentBean presentBean, int position) {
                ImageView iImg = holder.getView(R.id.id_iv_gift_img);
                Glide.with(UserDetailActivity.this).load(presentBean.getUrl()).into(iImg);
                // The quantity is joined to an empty string so setText receives text rather than
                // an int.
                holder.setText(R.id.id_ct_num, "" + presentBean.getPresentQty());
            }
        };
        mRvGift.setAdapter(giftAdapter);

        tagAdapter = new TagAdapter<>(this);
        mFlowTagLayout.setAdapter(tagAdapter);

        fragmentManager = getSupportFragmentManager();
        // The posts list is a separate fragment keyed by userId; this activity only toggles the
        // empty-state text for it.
        fragmentManager.beginTransaction().add(R.id.fragment_content, DynamicFragment.newInstance(userId, false)).commit();
    }

    @Override
    protected void initListener() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlBanner.getLayoutParams();
        ViewGroup.LayoutParams toolbarParams = mToolbar.getLayoutParams();
        // Example: a 600 px banner, a 150 px toolbar and a 75 px status bar give a threshold of
        // 375 px, the scroll distance after which the toolbar is fully opaque.
        scrollThreshold = layoutParams.height - toolbarParams.height - ImmersionBar.getStatusBarHeight(this);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The running offset lives in the listener and is built by summing each scroll delta,
            // rather than read from scrollY directly.
            private int scrollTotal = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollTotal += scrollY - oldScrollY;
                if (scrollTotal <= scrollThreshold) {
                    // Example: with a threshold of 375, a scrollTotal of 150 gives a fraction of
                    // 0.4, so the toolbar is 40% of the way from transparent to the page
                    // background colour.
                    float fraction = (float) scrollTotal / scrollThreshold;
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(UserDetailActivity.this, R.color.page_bg), fraction));
                } else {
                    // Past the threshold the blend factor is 1, which yields plain white. This is
                    // a different colour from the page_bg used during the fade.
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(UserDetailActivity.this, R.color.white), 1f));
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resets the clip button to its play background when the clip ends. voicePaused is
                // left as it is.
                mTvVoiceLength.setBackgroundResource(R.drawable.boy_music_bg);
            }
        });

        // Dark status bar icons, so they stay readable over the light toolbar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        // Sends the viewer's own id and the viewed member's id. The response JSON is read twice
        // below: once as a tree, then again through Gson.
        userApi.getUserInfoForMuser(UserManager.getInstance().getUser().getId() + "", userId + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("加载数据失败...");
            }

            @Override
            public void onResponse(String response, int id) {
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonElement userElement = jsonObject.get("user");
                // Reads isConcern straight from the raw JSON tree, under the "user" object. A
                // missing "user" or "isConcern" key throws here, before any view is filled.
                JsonObject userObject = userElement.getAsJsonObject();
                JsonElement element = userObject.get("isConcern");
                int isConcern = element.getAsInt();
                LogUtil.e(TAG, "isConcern=" + isConcern);
                // 0 means the viewer does not follow the member and shows the follow button. Any
                // other value shows the heart icon.
                if (isConcern == 0) {
                    mIvAttention.setBackgroundResource(R.drawable.btn_userdetail_attention_selector);
                } else {
                    mIvAttention.setBackgroundResource(R.drawable.ic_love);
                }
                // Second parse of the same response string, this time into the typed bean that
                // feeds the rest of the page.
                UserDetailBean userDetailBean = GsonUtils.fromJson(response, UserDetailBean.class);
                user = userDetailBean.getUser();
                Glide.with(UserDetailActivity.this)
                        .load(user.getHeadShow())
                        .into(mHeadImg);
                LogUtil.e(TAG, "userBean.getFansQty()=" + user.getFansQty());
                mNickName.setText(user.getNickName());
                // Counts above 1000 are shortened by formatCount, for example 1500 becomes
                // "1.50k".
                mTvFans.setText(formatCount(user.getFansQty()));
                mTvGoods.setText(formatCount(user.getCharmValue()));
                mTvVistors.setText(formatCount(user.getVisitorQty()));
                mTvSignature.setText(user.getStateMassage());
                mTvSex.setText(user.getSexOrientation());
                mTvHobby.setText(user.getHobby());

                // "F" selects the pink tag background. Any other sex value, and an empty or
                // missing one, falls back to the blue background.
                if (!TextUtils.isEmpty(user.getSex())) {
                    if (user.getSex().equals("F")) {
                        mTvSexSign.setBackgroundResource(R.drawable.girl_sign_bg);
                    } else {
                        mTvSexSign.setBackgroundResource(R.drawable.boy_sign_bg);
                    }
                } else {
                    mTvSexSign.setBackgroundResource(R.drawable.boy_sign_bg);
                }
                // The clip button always starts in its play state after a load.
                mTvVoiceLength.setBackgroundResource(R.drawable.boy_music_bg);

                if (TextUtils.isEmpty(user.getPersonalityTag())) {
                    mTvSexSign.setVisibility(View.GONE);
                } else {
                    mTvSexSign.setText(user.getPersonalityTag());
                    mTvSexSign.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(user.getVoiceTime())) {
                    // The literal 0" is a marker that the click handler checks to tell that there
                    // is no clip to play.
                    mTvVoiceLength.setText("0\"");
                    mTvVoiceLength.setVisibility(View.GONE);
                } else {
                    mTvVoiceLength.setText(user.getVoiceTime());
                }

                // Splits on a literal pipe, which must be escaped because split takes a regex. For
                // example, "a.jpg|b.jpg" gives two URLs. An empty field yields one empty entry,
                // but the photo row is hidden further down in that case.
                String[] split = user.getPreviews().split("\\|");
                // Appends to the shared list, so a second load would add duplicates after the
                // first set.
                photoUrls.addAll(Arrays.asList(split));
                photoAdapter.notifyDataSetChanged();

                mTvVip.setText("VIP" + user.getVipLevel());
                mTvId.setText("ID：" + user.getId());

                // Gifts are appended to the shared list the adapter already holds, then the
                // adapter is notified.
                presents.addAll(userDetailBean.getPresent());
                giftAdapter.notifyDataSetChanged();

                // The same "F" test as above, here also choosing the age badge colour and sex
                // icon. The badge is hidden when sex is empty.
                if (!TextUtils.isEmpty(user.getSex())) {
                    if (user.getSex().equals("F")) {
                        mAgeBg.setBackgroundResource(R.drawable.shape_hichat_sex_pink_bg_corner);
                        mIvSex.setImageResource(R.drawable.sex_female);
                    } else {
                        mAgeBg.setBackgroundResource(R.drawable.shape_hichat_sex_blue_bg_corner);
                        mIvSex.setImageResource(R.drawable.sex_male);
                    }
                    mAgeBg.setVisibility(View.VISIBLE);
                } else {
                    mAgeBg.setVisibility(View.GONE);
                }
                mTvAge.setText(user.getAge() + "");
                String tags = user.getSuperPowers();

                if (!TextUtils.isEmpty(tags)) {
                    // For example, "sing,dance" becomes two tags. A trailing comma produces no
                    // extra empty tag, because split drops trailing empty strings.
                    String[] powers = tags.split(",");
                    superPowerTags.addAll(Arrays.asList(powers));
                    tagAdapter.addData(superPowerTags);
                    mFlowTagLayout.setVisibility(View.VISIBLE);
                } else {
                    mFlowTagLayout.setVisibility(View.GONE);
                }
                // The city comes from the locally stored "spf_city" preference, not from the
                // member's profile response.
                String city = SpUtils.getDefault().getString("spf_city", "");
                if (TextUtils.isEmpty(city)) {
                    mCtCity.setVisibility(View.GONE);
                } else {
                    mCtCity.setVisibility(View.VISIBLE);
                    mCtCity.setText(city);
                }

                // Each badge flag is shown only when it equals the string "1". Any other value,
                // including "0", hides the badge.
                if (user.getIsCrown().equals("1")) {
                    mIvQueen.setVisibility(View.VISIBLE);
                } else {
                    mIvQueen.setVisibility(View.GONE);
                }

                if (user.getIsLv().equals("1")) {
                    mTvLv.setVisibility(View.VISIBLE);
                } else {
                    mTvLv.setVisibility(View.GONE);
                }

                if (user.getIsDiamond().equals("1")) {
                    mIvDiamond.setVisibility(View.VISIBLE);
                } else {
                    mIvDiamond.setVisibility(View.GONE);
                }

                if (user.getIsVip().equals("1")) {
                    mLlVip.setVisibility(View.VISIBLE);
                } else {
                    mLlVip.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(user.getConstellation())) {
                    mTvStar.setVisibility(View.GONE);
                } else {
                    mTvStar.setVisibility(View.VISIBLE);
                    mTvStar.setText(user.getConstellation());
                }

                // Only the size of the dynamic list is used here, to show or hide the "no posts"
                // text. The posts themselves are shown by DynamicFragment.
                if (userDetailBean.getDynamic().size() == 0) {
                    mTvNoDynamic.setVisibility(View.VISIBLE);
                } else {
                    mTvNoDynamic.setVisibility(View.GONE);
                }

                // Picks the "she" or "he" wording of the three empty-state texts from the same "F"
                // test.
                if (!TextUtils.isEmpty(user.getSex()) && user.getSex().equals("F")) {
                    mTvNoDynamic.setText("她还没有动态哦");
                    mTvNoPhoto.setText("她还没有上传照片哦");
                    mTvNoGift.setText("她还没有收到礼物哦");
                } else {
                    mTvNoDynamic.setText("他还没有动态哦");
                    mTvNoPhoto.setText("他还没有上传照片哦");
                    mTvNoGift.setText("他还没有收到礼物哦");
                }

                // With no gifts, the whole gift row is hidden and the empty-state text is shown
                // instead.
                if (userDetailBean.getPresent().size() == 0) {
                    mTvNoGift.setVisibility(View.VISIBLE);
                    mRlGift.setVisibility(View.GONE);
                } else {
                    mTvNoGift.setVisibility(View.GONE);
                    mRlGift.setVisibility(View.VISIBLE);
                }

                // Tests the raw previews string rather than photoUrls, so an empty field hides the
                // photo row.
                if (TextUtils.isEmpty(user.getPreviews())) {
                    mTvNoPhoto.setVisibility(View.VISIBLE);
                    mRlPhoto.setVisibility(View.GONE);
                } else {
                    mTvNoPhoto.setVisibility(View.GONE);
                    mRlPhoto.setVisibility(View.VISIBLE);
                }
                mLlLabel.setVisibility(View.VISIBLE);


            }
        });

        // Registered here and unregistered in onDestroy, so initData must have run before the
        // activity is destroyed.
        attentionReceiver = new AttentionReceiver();
        IntentFilter filter = new IntentFilter("com.refresh.attention");
        registerReceiver(attentionReceiver, filter);
    }

    /**
     * Lets other screens update this page's follow icon through the "com.refresh.attention"
     * broadcast.
     */
    class AttentionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and shows the follow button. Any non-zero value shows the
            // heart icon, the same rule as isConcern.
            int attention = intent.getIntExtra("attention", 0);
            if (attention == 0) {
                mIvAttention.setBackgroundResource(R.drawable.btn_userdetail_attention_selector);
            } else {
                mIvAttention.setBackgroundResource(R.drawable.ic_love);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBar makes the toolbar sit below the status bar, which matters because the toolbar
        // overlays the scrolling banner.
        immersionBar
                .titleBar(mToolbar)
                .init();
    }

    /**
     * Convenience launcher. The userId put here is the extra that initArguments reads.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Butter Knife routes taps on these ten views to this method.
     */
    @OnClick({R.id.id_rl_back, R.id.id_tv_voice_length, R.id.id_ll_lookwx, R.id.tv_look_all, R.id.user_blacklist, R.id.id_iv_attention, R.id.relative_message, R.id.relative_video, R.id.relative_call, R.id.relative_gifts_userinfo})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_back:
                finish();
                break;
            //播放，暂停音频
            case R.id.id_tv_voice_length:
                // Plays only when the duration text is neither the 0" marker nor empty. Otherwise
                // a toast says the member has no verified voice yet.
                if ((!mTvVoiceLength.getText().equals("0\"")) && !TextUtils.isEmpty(mTvVoiceLength.getText().toString())) {
                    // Three states: while playing, a tap pauses; after a pause, a tap resumes;
                    // otherwise the clip is loaded fresh through playVoice.
                    if (player.isPlaying()) {
                        mTvVoiceLength.setBackgroundResource(R.drawable.boy_music_bg);
                        player.pause();
                        voicePaused = true;
                    } else if (voicePaused) {
                        player.start();
                        mTvVoiceLength.setBackgroundResource(R.drawable.boy_music_pause_bg);
                    } else {
                        playVoice();
                    }
                } else {
                    ToastUtil.show("对方还没有认证声音");
                }
                break;
            //查看微信
            case R.id.id_ll_lookwx:
                showWeixin();
                break;
            case R.id.tv_look_all:
                // 查看所有动态
                if (AppConfig.isLogin()) {
                    Intent intent = new Intent(this, PrivateDynamicActivity.class);
                    intent.putExtra("arg_userid", userId);
                    if (user != null) {
                        intent.putExtra("arg_sex", user.getSex());
                    }
                    startActivity(intent);
                }
                break;
            // 拉黑图像
            case R.id.user_blacklist:
                if (user != null) {
                    // The blacklist sheet gets the member's flag from getIssvip and the member's
                    // id as a string.
                    BottomBlackDialog dialog = new BottomBlackDialog(this,
                            user.getIssvip(), user.getId() + "");
                    dialog.show();
                }

                break;
            case R.id.id_iv_attention:
                com.b.a.StatReporter.reportCollect("用户详情", "关注");
                // Compares the viewed id with the viewer's own id. Following oneself is refused
                // with a toast and an early return, so the request is never sent.
                if (this.userId == UserManager.getInstance().getUser().getId()) {
                    ToastUtil.show("不能关注自己");
                    return;
                }
                toggleAttention();
                break;

            case R.id.relative_message:
                //私信
                com.b.a.StatReporter.reportCollect("用户详情", "发消息");
                // A private conversation opens only after the profile has loaded with a non-empty
                // nickname, which is used as the conversation title.
                if (userApi != null && user != null && !TextUtils.isEmpty(user.getNickName())) {
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId + "", user.getNickName());
                }
                break;
            case R.id.relative_video:
                //视频通话
                com.b.a.StatReporter.reportCollect("用户详情", "视频拨打次数");
                // Checks the viewer's own VIP flag, not the member's. Non-VIP viewers get a dialog
                // offering to open VipActivity instead of a call.
                if (UserManager.getInstance().getUser().getIsVip().equals("1")) {

                    callHelper.startVideoCall(userId + "", this, callSource);
                } else {
                    CommonDialog dialog = new CommonDialog(this).build();
                    dialog.setContentText(ResourceUtils.getString(R.string.vip_video_chat));
                    dialog.setCloseText(ResourceUtils.getString(R.string.cancel));
                    dialog.setVipText(ResourceUtils.getString(R.string.go_open));
                    // The dialog cannot be cancelled with Back or by tapping outside, so one of
                    // its two buttons must be used.
                    dialog.setCancelable(false);
                    dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void clickRightBtn() {
                            Intent intent = new Intent(UserDetailActivity.this, VipActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void clickLeftBtn() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                break;
            case R.id.relative_call:
                //语音通话
                com.b.a.StatReporter.reportCollect("用户详情", "音频拨打次数");
                // Same VIP check and upsell dialog as the video case, but it starts a voice call
                // and uses the voice-specific message.
                if (UserManager.getInstance().getUser().getIsVip().equals("1")) {
                    callHelper.startVoiceCall(userId + "", this, callSource);
                } else {
                    CommonDialog dialog = new CommonDialog(this).build();
                    dialog.setContentText(ResourceUtils.getString(R.string.vip_voice_chat));
                    dialog.setCloseText(ResourceUtils.getString(R.string.cancel));
                    dialog.setVipText(ResourceUtils.getString(R.string.go_open));
                    dialog.setCancelable(false);
                    dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void clickRightBtn() {
                            Intent intent = new Intent(UserDetailActivity.this, VipActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void clickLeftBtn() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.relative_gifts_userinfo:
                com.b.a.StatReporter.reportCollect("用户详情", "送礼物");
                if (user != null) {
                    // Opens the gift picker for this member. After a gift goes through, the
                    // profile is fetched again so the gift strip shows it.
                    GiftDialog giftDialog = new GiftDialog(this, userId, user.getNickName());
                    giftDialog.setDetailTag("usdetail_gift");
                    giftDialog.show();
                    giftDialog.setGiftSentListener(new GiftDialog.GiftSentListener() {
                        @Override
                        public void onGiftSent() {
                            // Uses a different request than initData, and its callback receives an
                            // already parsed UserDetailBean.
                            userApi.getUserDetail(userId + "", new ResultCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    refreshGifts((UserDetailBean) data);
                                }

                                @Override
                                public void onError(Exception e) {

                                }

                                public void refreshGifts(UserDetailBean userDetailBean) {
                                    // Replaces the cached profile with the refreshed one, so later
                                    // clicks use the new data.
                                    user = userDetailBean.getUser();

                                    // Clears before adding, so the list matches the server's list
                                    // exactly instead of growing as the initial load's append
                                    // would.
                                    presents.clear();
                                    presents.addAll(userDetailBean.getPresent());
                                    giftAdapter.notifyDataSetChanged();

                                    if (userDetailBean.getPresent().size() == 0) {
                                        mTvNoGift.setVisibility(View.VISIBLE);
                                        mRlGift.setVisibility(View.GONE);
                                    } else {
                                        mTvNoGift.setVisibility(View.GONE);
                                        mRlGift.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }

    }


    // 关注或取消关注该用户
    private void toggleAttention() {
        // The blocking loading dialog is dismissed in both callbacks, whether the request succeeds
        // or fails.
        final LoadingDialog loading = new LoadingDialog(this, "请求中...");
        loading.show();
        userApi.concernUser(UserManager.getInstance().getUser().getId(), userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading.dismiss();
                ToastUtil.show("关注失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                loading.dismiss();
                LogUtil.e(TAG, "response=" + response);
                // The raw response body is the new follow state. "0" means not followed; any other
                // body shows the heart icon.
                if (response.equals("0")) {
                    mIvAttention.setBackgroundResource(R.drawable.btn_userdetail_attention_selector);
                } else {
                    mIvAttention.setBackgroundResource(R.drawable.ic_love);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Counts up to and including 1000 print as they are, so 1000 stays "1000". Larger counts
     * become thousands with two decimals, for example 1500 gives "1.50k" and 1001 gives "1.00k".
     */
    private String formatCount(int count) {
        DecimalFormat df = new DecimalFormat("#.00");
        return count > 1000 ? df.format(count / 1000f) + "k" : "" + count;
    }

    /**
     * Returns the first entry that equals the decimal text of findCode, or null when none does.
     * For example, 345 matches "345" but not "3450" or " 345".
     */
    private String findInList(int findCode, List<String> findStrs) {
        String result = null;
        for (int i = 0; i < findStrs.size(); i++) {
            if (String.valueOf(findCode).equals(findStrs.get(i))) {
                result = findStrs.get(i);
                break;
            }
        }
        return result;

    }


    // 播放对方的认证语音
    private void playVoice() {
        // Does nothing before the profile has loaded.
        if (user != null) {
            Uri voiceUri = Uri.parse(user.getVoiceUrl());
            try {
                player.reset();//重置播放器
                player.setDataSource(this, voiceUri);
                // a network stream is prepared off the main thread; it plays once ready
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mTvVoiceLength.setBackgroundResource(R.drawable.boy_music_pause_bg);
                    }
                });
                // The click handler's playing and paused states depend on playback having started
                // through this path.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Stops only a clip that is playing, then releases the player in every case. The field
            // is set to null afterwards so no released instance is used again.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        // Must pair with the registration in initData.
        unregisterReceiver(attentionReceiver);
    }

    private void refreshAttentionState() {
        // Reads the "spf_attention" preference, a semicolon-separated list of followed ids. For
        // example, "12;345" with userId 345 shows the heart icon. When the preference is empty,
        // the icon is left as it is.
        String attention = SpUtils.getDefault().getString("spf_attention", "");
        if (!TextUtils.isEmpty(attention)) {
            List<String> list = Arrays.asList(attention.split(";"));
            if (TextUtils.isEmpty(findInList(userId, list))) {
                mIvAttention.setBackgroundResource(R.drawable.btn_userdetail_attention_selector);
            } else {
                mIvAttention.setBackgroundResource(R.drawable.ic_love);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to PermissionHelper after the base class has handled it.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //查看微信
    private void showWeixin() {
        // The member's WeChat id is shown only to VIP viewers. Everyone else gets the same upsell
        // dialog as the call buttons, with the WeChat message.
        if (UserManager.getInstance().getUser().getIsVip().equals("1")) {
            if (user == null) return; // the profile has not arrived
            // An empty WeChat field shows a toast saying the member has not made it public,
            // instead of opening an empty dialog.
            if (TextUtils.isEmpty(user.getWeixin())) {
                Toast.makeText(this, "当前用户暂未公开微信号", Toast.LENGTH_SHORT).show();
            } else {
                WeixinDialog dialog = new WeixinDialog(this, user.getWeixin());
                dialog.show();
            }
        } else {
            // Declared final because the anonymous button listener below captures it to dismiss
            // it.
            final CommonDialog dialog = new CommonDialog(this).build();
            dialog.setContentText(ResourceUtils.getString(R.string.vip_wx_number));
            dialog.setCloseText(ResourceUtils.getString(R.string.cancel));
            dialog.setVipText(ResourceUtils.getString(R.string.go_open));
            dialog.setCancelable(false);
            dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
            dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void clickRightBtn() {
                    Intent intent = new Intent(UserDetailActivity.this, VipActivity.class);
                    startActivity(intent);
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
