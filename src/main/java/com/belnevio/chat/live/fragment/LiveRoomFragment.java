/*
 * Drives the overlay of a live room screen: a host header built from the VideoBean passed in the
 * arguments, a strip of random audience avatars, and a message list fed with scripted entries from
 * one of three bundled JSON assets. It also shows floating hearts, sliding gift banners and a chat
 * input. Three java.util.Timer threads do no view work themselves: the heart timer posts to the
 * heart layout, the barrage timer messages barrageHandler, and the gift-expiry timer posts to
 * uiHandler, which also runs the clock ticker. Gift banners sit in giftContainer keyed by sender
 * name. Each banner's head image tag holds its last update time, which both eviction in showGift
 * and the expiry check read, and removed banners return to a view pool. A keyboard listener
 * reshapes the layout as the input opens and closes, and onDestroy cancels the timers and clears
 * both handlers.
 */
package com.belnevio.chat.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.live.adapter.AudienceAdapter;
import com.belnevio.chat.live.adapter.BarrageAdapter;
import com.belnevio.chat.live.adapter.GiftAdapter;
import com.belnevio.chat.live.adapter.MessageAdapter;
import com.belnevio.chat.live.bean.BarrageBean;
import com.belnevio.chat.live.bean.GiftBean;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.live.keyboard.KeyboardVisibilityHelper;
import com.belnevio.chat.util.AssetReader;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CircleImageView;
import com.belnevio.chat.weight.MagicTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belnevio.chat.ui.activity.VipActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tyrantgit.widget.HeartLayout;

public class LiveRoomFragment extends Fragment implements View.OnClickListener {
    private EditText inputEdit;
    private Activity activity;
    private LinearLayout inputLayout;
    private ImageView chatButton;
    private ImageView closeButton;
    private ImageView giftButton;
    private ImageView loveButton;
    private TextView sendText;
    private ListView messageList;
    private RecyclerView audienceList;
    private MessageAdapter messageAdapter;
    private LinearLayout giftContainer;
    private RelativeLayout sentimentTimeLayout;
    private LinearLayout picImageLayout;
    private Timer expireTimer;
    private TextView timeText;
    private TextView dateText;
    private TextView openVipText;
    private CircleImageView headImage;
    private TextView liveNameText, audienceNumText, charmNumText;
    private TranslateAnimation giftInAnim;
    /**
     * Its switch has no cases; the handler serves only to post the clock ticker, the delayed
     * keyboard call and the gift-expiry check onto the thread that created the fragment. onDestroy
     * clears its queue.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
    /**
     * Avatar ids in 1 to 38 with no repeats, filled by initAudienceIds before the audience adapter
     * is built from this same list.
     */
    private List<Integer> audienceAvatars = new ArrayList<>();
    /**
     * Both sets are reused by every hideHeaderPanels and showHeaderPanels call; animating is set
     * by either set's start and cleared by either set's end, so one flag guards both.
     */
    private AnimatorSet hideAnimatorSet = new AnimatorSet();
    private AnimatorSet showAnimatorSet = new AnimatorSet();
    private boolean animating;
    /**
     * Pool of detached banner views: a banner's detach listener adds it here when it leaves the
     * window, and obtainGiftView takes from the front before inflating a new one.
     */
    private List<View> recycledGiftViews = new ArrayList<>();
    private GiftScaleAnimator giftScaleAnimator;
    private List<String> historyNames = new LinkedList<>();
    /**
     * Runs its task on a background thread; the task only posts work to the UI thread. Cancelled
     * and nulled in onDestroy, like barrageTimer below.
     */
    private Timer heartTimer = new Timer();
    private HeartLayout heartLayout;
    private Timer barrageTimer = new Timer();
    /**
     * Index order matters: dispatchGift maps gift names to fixed positions in these two lists, 0
     * to 7 in each.
     */
    private List<GiftBean> basicGifts = new ArrayList<>();
    private List<GiftBean> premiumGifts = new ArrayList<>();
    private BarrageAdapter barrageAdapter;
    /**
     * displayedBarrages backs the message list adapter and is only appended to; allBarrages is the
     * shuffled pool that random picks are drawn from.
     */
    private List<BarrageBean> displayedBarrages = new ArrayList<>();
    private List<BarrageBean> allBarrages = new ArrayList<>();
    private VideoBean video;
    /**
     * Fallback sender name for the viewer's own messages and gift banners, kept when the stored
     * nickname is empty; onCreateView sets it again.
     */
    private String userName = "游客1902663224";

    private LinearLayout vipLayout;

    /**
     * Builds the whole overlay. activity must already be set by onAttach, and the arguments must
     * carry the VideoBean under "viewlive"; getArguments() or that entry being absent leaves video
     * unusable for the header below.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layer, container, false);
        if (UserManager.getInstance().getUser().getNickName().equals("")) {
            userName = "游客1902663224";
        } else {
            userName = UserManager.getInstance().getUser().getNickName();
        }
        video = (VideoBean) getArguments().getSerializable("viewlive");
        picImageLayout = view.findViewById(R.id.llpicimage);
        sentimentTimeLayout = view.findViewById(R.id.rlsentimenttime);
        timeText = view.findViewById(R.id.tvtime);
        dateText = view.findViewById(R.id.tvdate);
        giftContainer = view.findViewById(R.id.llgiftcontent);
        messageList = view.findViewById(R.id.lvmessage);
        chatButton = view.findViewById(R.id.id_iv_chat);
        closeButton = view.findViewById(R.id.id_iv_close);
        giftButton = view.findViewById(R.id.id_iv_gift);
        loveButton = view.findViewById(R.id.id_iv_love);
        audienceList = view.findViewById(R.id.id_rv_audience);
        // Sets a horizontal layout manager, then fills the id list the adapter is built from, so
        // the adapter starts with all avatars.
        initRecyclerView();
        initAudienceIds();
        audienceList.setAdapter(new AudienceAdapter(activity, audienceAvatars));

        headImage = view.findViewById(R.id.id_cv_headimg);
        liveNameText = view.findViewById(R.id.id_tv_live_name);
        audienceNumText = view.findViewById(R.id.id_tv_audience_num);
        charmNumText = view.findViewById(R.id.id_tv_charm_num);
        Glide.with(activity)
                .load(video.getImgurl())
                .into(headImage);
        liveNameText.setText(video.getLive_name());
        // String concatenation makes setText take its CharSequence overload whatever numeric type
        // the getter returns.
        audienceNumText.setText("" + video.getHot_size());
        charmNumText.setText("" + video.getCharm_num());
        heartLayout = view.findViewById(R.id.id_heart_layout);
        vipLayout = view.findViewById(R.id.id_ll_viplayout);
        openVipText = view.findViewById(R.id.id_tv_openvip);

        // First heart after 1 s, then one every 500 ms; the timer thread posts to heartLayout so
        // addHeart runs on the UI thread.
        heartTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                heartLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        heartLayout.addHeart(randomColor());
                    }
                });
            }
        }, 1000, 500);

        inputLayout = view.findViewById(R.id.llinputparent);
        inputEdit = view.findViewById(R.id.etInput);
        sendText = view.findViewById(R.id.sendInput);
        // This single TranslateAnimation instance is shared by every incoming banner in showGift.
        giftInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(
                getActivity(), R.anim.gift_in);
        giftScaleAnimator = new GiftScaleAnimator();
        // initGifts must finish before the first barrage tick, which comes 1 s after loadDanmu
        // schedules it, because dispatchGift indexes the gift lists.
        startGiftExpiry();
        initGifts();
        bindClickListeners();
        loadDanmu();
        checkVipStatus();
        return view;

    }

    private void checkVipStatus() {
        if (UserManager.getInstance().getUser().getIsVip().equals("1")) {

        } else {

        }

    }

    /**
     * Reads one of three bundled JSON arrays chosen at random and parses each element into a
     * BarrageBean. It rotates the list at a random index, shuffles it into allBarrages, shows the
     * first 20 entries, then starts a 1 s tick that adds more.
     */
    private void loadDanmu() {
        String danmuJson = null;
        List<BarrageBean> barrageBeans = new ArrayList<>();
        int rand = RandomUtils.randomInt(0, 3);//获取随机数
        switch (rand) {
            case 0:
                //随机到0的情况，获取第一号弹幕
                danmuJson = AssetReader.readAsset(activity, "danmu1.json");
                break;
            case 1:
                //随机到1的情况，获取第二号弹幕
                danmuJson = AssetReader.readAsset(activity, "danmu2.json");
                break;
            case 2:
                //随机到2的情况，获取第三号弹幕
                danmuJson = AssetReader.readAsset(activity, "danmu3.json");
                break;
        }
        Gson gson = new Gson();
        // The asset must hold a JSON array at top level; getAsJsonArray throws for any other
        // value.
        JsonElement element = new JsonParser().parse(danmuJson);
        JsonArray jsonArray = element.getAsJsonArray();
        for (int i = 0; i < jsonArray.size(); i++) {
            BarrageBean barrageBean = gson.fromJson(jsonArray.get(i), BarrageBean.class);
            barrageBeans.add(barrageBean);
        }
        // Rotation: with size 5 and start 2 the list becomes entries 2, 3, 4, 0, 1; a start of 0
        // keeps the original order.
        List<BarrageBean> newList = new ArrayList<>();
        int size = barrageBeans.size();
        int start = RandomUtils.randomInt(0, size);
        List<BarrageBean> fromStart = new ArrayList<>();
        for (int i = start; i < size; i++) {
            fromStart.add(barrageBeans.get(i));
        }
        newList.addAll(fromStart);
        List<BarrageBean> beforeStart = new ArrayList<>();
        for (int i = 0; i < start; i++) {
            beforeStart.add(barrageBeans.get(i));
        }
        newList.addAll(beforeStart);
        // shuffle empties newList and returns a new list with the same entries in random order.
        List<BarrageBean> shuffledBarrages = shuffle(newList);// 打乱顺序
        allBarrages.addAll(shuffledBarrages);
        // Seeds the visible list with the first 20 pooled entries, so the pool must hold at least
        // 20 or get throws.
        for (int i = 0; i < 20; i++) {
            displayedBarrages.add(allBarrages.get(i));
        }
        barrageAdapter = new BarrageAdapter(activity, displayedBarrages);
        messageList.setAdapter(barrageAdapter);
        // Selecting the last position scrolls the list to its bottom.
        messageList.setSelection(displayedBarrages.size());
        // After the first second, the timer thread sends an empty message each second unless
        // onPause has set paused; barrageHandler does the actual work on its own thread.
        barrageTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!paused) {
                    Message message = barrageHandler.obtainMessage();
                    barrageHandler.sendMessage(message);
                }
            }
        }, 1000, 1000);
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that constructed the
     * fragment. Each message picks case 0, 1 or 2 to add none, one or two entries drawn with
     * replacement from allBarrages, so repeats can appear. An added entry whose getGiftNum is "2"
     * also raises a gift banner for its sender.
     */
    Handler barrageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int size = allBarrages.size();
            switch (RandomUtils.randomInt(0, 3)) {
                case 0:
                    //什么都不干,不加载弹幕
                    break;
                case 1:
                    //加载一条弹幕
                    int position1 = RandomUtils.randomInt(0, size);
                    BarrageBean barrage1 = allBarrages.get(position1);
                    displayedBarrages.add(barrage1);
                    if (barrage1.getGiftNum().equals("2")) {
                        dispatchGift(barrage1);
                    }
                    break;
                case 2:
                    //加载两条弹幕
                    int position2 = RandomUtils.randomInt(0, size);
                    int position3 = RandomUtils.randomInt(0, size);
                    BarrageBean barrage2 = allBarrages.get(position2);
                    BarrageBean barrage3 = allBarrages.get(position3);
                    displayedBarrages.add(barrage2);
                    displayedBarrages.add(barrage3);
                    if (barrage2.getGiftNum().equals("2")) {
                        dispatchGift(barrage2);
                    }
                    if (barrage3.getGiftNum().equals("2")) {
                        dispatchGift(barrage3);
                    }
                    break;
            }
            // Refreshes the list even in case 0, where nothing was added.
            barrageAdapter.notifyDataSetChanged();
        }
    };

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        sendText.setOnClickListener(this);
        openVipText.setOnClickListener(this);
    }

    /**
     * Fills 8 basic and 8 premium gifts. dispatchGift addresses them by position, so inserting or
     * reordering entries here must be mirrored there.
     */
    private void initGifts() {
        //花
        basicGifts.add(new GiftBean(R.drawable.gift_1, "花", "100", true));
        //黄瓜
        basicGifts.add(new GiftBean(R.drawable.gift_2, "黄瓜", "400", false));
        //茄子
        basicGifts.add(new GiftBean(R.drawable.gift_3, "茄子", "500", false));
        //香蕉
        basicGifts.add(new GiftBean(R.drawable.gift_4, "香蕉", "500", false));
        //星星
        basicGifts.add(new GiftBean(R.drawable.gift_5, "星星", "500", false));
        //水晶鞋
        basicGifts.add(new GiftBean(R.drawable.gift_6, "水晶鞋", "600", false));
        //套套
        basicGifts.add(new GiftBean(R.drawable.gift_7, "套套", "800", false));
        //手铐
        basicGifts.add(new GiftBean(R.drawable.gift_8, "手铐", "800", false));
        premiumGifts.add(new GiftBean(R.drawable.gift_9, "口红", "800", false));
        //风油精
        premiumGifts.add(new GiftBean(R.drawable.gift_10, "风油精", "800", false));
        //骰子
        premiumGifts.add(new GiftBean(R.drawable.gift_11, "骰子", "800", false));
        //南瓜
        premiumGifts.add(new GiftBean(R.drawable.gift_12, "南瓜", "900", false));
        //包包
        premiumGifts.add(new GiftBean(R.drawable.gift_13, "包包", "1000", false));
        //跑车
        premiumGifts.add(new GiftBean(R.drawable.gift_14, "跑车", "1500", false));
        //游艇
        premiumGifts.add(new GiftBean(R.drawable.gift_15, "游艇", "10000", false));
        //别墅
        premiumGifts.add(new GiftBean(R.drawable.gift_16, "别墅", "20000", false));
    }

    /**
     * Horizontal strip for the audience avatars.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audienceList.setLayoutManager(layoutManager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the overlay background closes an open input row: the chat button returns and the
        // keyboard is hidden. Taps on child views with their own click listeners are consumed
        // there and don't reach this.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputLayout.getVisibility() == View.VISIBLE) {
                    chatButton.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        // The keyboard listener and the clock start here, after onCreateView has found every view
        // they touch.
        registerKeyboardListener();
        startTime();
    }

    /**
     * Single dispatcher for the six views registered in bindClickListeners; any other id falls to
     * default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_chat:
                showInput();
                break;
            case R.id.id_iv_close:
                // Finishing the host activity destroys this fragment, and onDestroy then stops the
                // timers.
                activity.finish();
                break;
            case R.id.id_iv_love:
                heartLayout.addHeart(randomColor());
                break;
            case R.id.sendInput:
                sendBarrage();
                break;
            case R.id.id_tv_openvip:
                VipActivity.start(activity);
                break;
            case R.id.id_iv_gift:
                showGiftPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Gift picker over both gift lists; the picked gift is marked and shown as the viewer's own banner.
     */
    private void showGiftPicker() {
        // Copies both lists into one list of 16, but the GiftBean objects are the same ones held
        // by basicGifts and premiumGifts, so selection flags set here stay on them.
        final List<GiftBean> gifts = new ArrayList<>(basicGifts);
        gifts.addAll(premiumGifts);
        final GiftAdapter adapter = new GiftAdapter(activity, gifts);
        final Dialog dialog = new Dialog(activity);
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Identity comparison marks exactly the tapped gift as selected and clears every
                // other one.
                for (GiftBean gift : gifts) {
                    gift.setImg_select(gift == gifts.get(position));
                }
                adapter.notifyDataSetChanged();
                // Uses the viewer's name as the banner tag: a banner already showing for that name
                // has its count raised, otherwise a new banner shows x1 with the default head
                // image.
                showGift(userName, gifts.get(position), null);
                dialog.dismiss();
            }
        });
        dialog.setContentView(grid);
        dialog.show();
    }

    /**
     * Returns a detached banner view: the first pooled one if any, else a newly inflated one with
     * wrap-content size and a 10 px top margin. Inflating with a null root gives no layout params,
     * hence the explicit ones.
     */
    private View obtainGiftView() {
        View convertView;
        if (recycledGiftViews.size() <= 0) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_live_gift, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 10;
            convertView.setLayoutParams(layoutParams);
            // Registered once per inflated view and kept across reuse, so each time a banner
            // leaves the window it goes back into the pool.
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycledGiftViews.add(v);
                }
            });
        } else {
            // Takes the oldest pooled view and removes it from the pool so it isn't handed out
            // twice.
            convertView = recycledGiftViews.get(0);
            recycledGiftViews.remove(convertView);
        }
        return convertView;
    }

    /**
     * Each call slides its banner out with its own animation and removes that view when it ends.
     */
    private void removeGiftAt(final int position) {
        // The child is looked up now, at call time, so the removal at animation end targets this
        // view even if indexes shift meanwhile.
        final View child = giftContainer.getChildAt(position);
        final Animation giftOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.gift_out);
        giftOutAnim
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftContainer.removeView(child);
                    }
                });
        // Both callers run on the UI thread, so runOnUiThread starts the animation at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                child.startAnimation(giftOutAnim);
            }
        });
    }

    /**
     * 显示礼物
     */
    private void showGift(String tag, GiftBean gift, BarrageBean barrage) {
        // Shows or bumps a gift banner keyed by tag, the sender name. A banner's head image tag
        // holds its last update time in ms and its count view's tag holds the count; eviction here
        // and the expiry timer both read the time.
        if (activity == null && video.isIsbig()) {
            return;
        }
        // findViewWithTag matches the sender name, so repeated gifts from one sender reuse a
        // single banner.
        View view = giftContainer.findViewWithTag(tag);
        if (view == null) {
            // With three or more banners, the older of the first two is evicted before adding.
            // Example: the first is stamped 5000 and the second 4000, so time1 > time2 and index 1
            // goes. Eviction is animated, so the container briefly holds one extra view.
            if (giftContainer.getChildCount() > 2) {
                View firstHead = giftContainer.getChildAt(0).findViewById(R.id.crvheadimage);
                long time1 = (long) firstHead.getTag();
                View secondHead = giftContainer.getChildAt(1).findViewById(R.id.crvheadimage);
                long time2 = (long) secondHead.getTag();
                if (time1 > time2) {
                    removeGiftAt(1);
                } else {
                    removeGiftAt(0);
                }
            }
            view = obtainGiftView();
            view.setTag(tag);
            final CircleImageView headImage = view.findViewById(R.id.crvheadimage);
            final MagicTextView giftCount = view
                    .findViewById(R.id.giftNum);
            TextView nickname = view.findViewById(R.id.username);
            TextView handselContent = view.findViewById(R.id.giftcontent);
            CircleImageView giftIcon = view.findViewById(R.id.ivgift);
            try {
                giftIcon.setBackgroundResource(gift.getImg_gift());
            } catch (Exception e) {
            }
            // A pooled or newly inflated view has no parent, so the set-up below runs only then.
            if (view.getParent() == null) {
                // A scripted sender shows its own gift size and a randomly numbered head image
                // loaded by Glide; a load failure is only logged.
                if (barrage != null) {
                    nickname.setText(barrage.getPeople());
                    giftCount.setText("x" + barrage.getGiftSize());
                    handselContent.setText(String.format(activity.getString(R.string.send_much), "" + barrage.getGiftSize()));
                    int i = RandomUtils.randomInt(1, 39);
                    try {
                        Glide.with(activity.getApplicationContext())
                                .load("http://images.example/cgqz/" + i + ".jpg")
                                .into(headImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The viewer's own new banner always starts at x1 with the bundled default
                    // head image.
                    giftCount.setText("x1");
                    handselContent.setText(String.format(activity.getString(R.string.send_much), "1"));
                    Glide.with(activity.getApplicationContext())
                            .load(R.drawable.headimg)
                            .into(headImage);
                    nickname.setText(userName);
                }
                // Stamps the update time read by eviction and expiry, and starts the count at 1
                // for later increments.
                headImage.setTag(System.currentTimeMillis());
                giftCount.setTag(1);
                giftContainer.addView(view);
                giftContainer.invalidate();
                view.startAnimation(giftInAnim);
                // The listener is set after the animation starts and replaces any earlier one on
                // the shared giftInAnim, so the end of the animation pulses the count of the
                // banner added most recently.
                giftInAnim
                        .setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                giftScaleAnimator.pulse(giftCount);
                            }
                        });
            }
        } else {
            final CircleImageView headImage = view.findViewById(R.id.crvheadimage);
            MagicTextView giftCount = view
                    .findViewById(R.id.giftNum);
            // Existing banner: count tag 3 becomes 4 and shows as x4, and the refreshed time stamp
            // makes expiry wait at least another 3000 ms.
            int count = (int) giftCount.getTag() + 1;
            giftCount.setText("x" + count);
            giftCount.setTag(count);
            headImage.setTag(System.currentTimeMillis());
            giftScaleAnimator.pulse(giftCount);
        }
    }

    /**
     * Swaps the chat button for the input row; the keyboard follows 100 ms later through
     * showKeyboard.
     */
    private void showInput() {
        chatButton.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        inputLayout.requestFocus();
        showKeyboard();
    }

    /**
     * Appends a trimmed, non-empty message under userName to the visible list only, with the other
     * constructor arguments fixed, then clears the field. Whitespace-only input just hides the
     * keyboard.
     */
    private void sendBarrage() {
        String content = inputEdit.getText().toString().trim();
        if (!content.isEmpty()) {
            BarrageBean barrageBean = new BarrageBean(userName, inputEdit.getText().toString().trim(), 5, "黄瓜", "4");
            displayedBarrages.add(barrageBean);
            barrageAdapter.notifyDataSetChanged();
            inputEdit.setText("");
            hideKeyboard();
        } else {
            hideKeyboard();
        }
    }

    /**
     * Millisecond value the clock formats; timeTicker adds 1000 before each display.
     */
    private long baseTime;

    /**
     * 开始计时
     */
    private void startTime() {
        // Starts the clock at epoch minus 8 hours, −28,800,000 ms. In a time zone eight hours
        // ahead of UTC that formats as 00:00:00, so the text counts the seconds since the clock
        // started; in other zones it is offset by the difference.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.add(Calendar.HOUR_OF_DAY, -8);
        baseTime = cal.getTime().getTime();
        uiHandler.post(timeTicker);

    }

    private Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself first, so the 1 s cycle continues until onDestroy clears
            // uiHandler. After 65 ticks baseTime has grown by 65,000 ms and, in that zone, reads
            // 00:01:05; the date line shows the real current date.
            uiHandler.postDelayed(timeTicker, 1000);
            long now = System.currentTimeMillis();
            baseTime += 1000;
            CharSequence time = DateFormat.format("HH:mm:ss", baseTime);
            CharSequence date = DateFormat.format("yyyy/MM/dd", now);
            timeText.setText(time);
            dateText.setText(date);
        }
    };

    /**
     * Runs 100 ms later through uiHandler; SHOW_FORCED keeps the keyboard up until it is hidden
     * explicitly, as hideKeyboard does.
     */
    private void showKeyboard() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(
                        inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * Hides the keyboard through the input field's window token, and works whether or not the
     * field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Keyboard up: the header panels slide out, the message list drops to 100 dp and the gift area
     * shrinks to one banner. Keyboard down: the input row closes, the panels return, the list goes
     * back to 150 dp and the gift area wraps its content.
     */
    private void registerKeyboardListener() {
        KeyboardVisibilityHelper.attach(getActivity(), new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                hideHeaderPanels();
                setMessageListHeight(100);
                setGiftContainerHeight(true);
            }

            @Override
            public void onKeyboardHidden(int lastKeyboardHeight) {
                chatButton.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                showHeaderPanels();
                setMessageListHeight(150);
                setGiftContainerHeight(false);
            }
        });
    }

    /**
     * 设置留言板高度
     */
    private void setMessageListHeight(int dp) {
        // Converts dp to pixels through DisplayUtils and reapplies the params so the list lays out
        // again.
        ViewGroup.LayoutParams messageLayoutParams = messageList.getLayoutParams();
        messageLayoutParams.height = DisplayUtils.dpToPx(dp);
        messageList.setLayoutParams(messageLayoutParams);
    }

    /**
     * 设置礼物显示面板高度
     */
    private void setGiftContainerHeight(boolean isSmall) {
        // Small mode clamps the area to the first banner's measured height, which is 0 before
        // layout; with no banners the height is left unchanged.
        if (isSmall) {
            if (giftContainer.getChildCount() != 0) {
                ViewGroup.LayoutParams giftLayoutParams = giftContainer.getLayoutParams();
                giftLayoutParams.height = giftContainer.getChildAt(0).getHeight();
                giftContainer.setLayoutParams(giftLayoutParams);
            }
        } else {
            ViewGroup.LayoutParams giftLayoutParams = giftContainer.getLayoutParams();
            giftLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            giftContainer.setLayoutParams(giftLayoutParams);
        }
    }

    /**
     * 移入人气时间栏和图片栏
     */
    private void showHeaderPanels() {
        // Slides the time bar in from its own width to the left and the picture row down from its
        // own height above, both ending at 0.
        ObjectAnimator timeShowAnim = ObjectAnimator.ofFloat(sentimentTimeLayout, "translationX",
                -sentimentTimeLayout.getWidth(), 0);
        ObjectAnimator picShowAnim = ObjectAnimator.ofFloat(picImageLayout, "translationY",
                -picImageLayout.getHeight(), 0);
        showAnimatorSet.playTogether(timeShowAnim, picShowAnim);
        showAnimatorSet.setDuration(300);
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        // animating is shared with hideHeaderPanels, so a request made while either set is running
        // is dropped rather than queued.
        if (!animating) {
            showAnimatorSet.start();
        }
    }

    /**
     * 移出人气时间栏和图片栏
     */
    private void hideHeaderPanels() {
        // The reverse of showHeaderPanels(): both panels slide from 0 to minus their own size.
        ObjectAnimator timeHideAnim = ObjectAnimator.ofFloat(sentimentTimeLayout, "translationX", 0, -sentimentTimeLayout.getWidth());
        ObjectAnimator picHideAnim = ObjectAnimator.ofFloat(picImageLayout, "translationY", 0, -picImageLayout.getHeight());
        hideAnimatorSet.playTogether(timeHideAnim, picHideAnim);
        hideAnimatorSet.setDuration(300);
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        // Same shared guard as in showHeaderPanels.
        if (!animating) {
            hideAnimatorSet.start();
        }
    }

    /**
     * 礼物显示隐藏
     */
    private void startGiftExpiry() {
        // Every 3 s, starting at once, this removes at most one banner whose last update is at
        // least 3000 ms old. The break stops the loop there, because a removal shifts the indexes
        // after it. The check runs on the UI thread, where banners are added and evicted.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = giftContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = giftContainer.getChildAt(i);
                            final CircleImageView headImage = child.findViewById(R.id.crvheadimage);
                            long elapsed = System.currentTimeMillis() - (long) headImage.getTag();
                            if (elapsed >= 3000) {
                                removeGiftAt(i);
                                break;
                            }
                        }
                    }
                });
            }
        };
        expireTimer = new Timer();
        expireTimer.schedule(task, 0, 3000);
    }

    /**
     * Maps a scripted entry's gift name to its GiftBean by fixed index and shows it under the
     * sender's name; a name not listed shows nothing.
     */
    private void dispatchGift(BarrageBean barrage) {
        switch (barrage.getGiftContent()) {
            case "花":
                showGift(barrage.getPeople(), basicGifts.get(0), barrage);
                break;
            case "黄瓜":
                showGift(barrage.getPeople(), basicGifts.get(1), barrage);
                break;
            case "茄子":
                showGift(barrage.getPeople(), basicGifts.get(2), barrage);
                break;
            case "香蕉":
                showGift(barrage.getPeople(), basicGifts.get(3), barrage);
                break;
            case "星星":
                showGift(barrage.getPeople(), basicGifts.get(4), barrage);
                break;
            case "水晶鞋":
                showGift(barrage.getPeople(), basicGifts.get(5), barrage);
                break;
            case "套套":
                showGift(barrage.getPeople(), basicGifts.get(6), barrage);
                break;
            case "手铐":
                showGift(barrage.getPeople(), basicGifts.get(7), barrage);
                break;
            case "口红":
                showGift(barrage.getPeople(), premiumGifts.get(0), barrage);
                break;
            case "风油精":
                showGift(barrage.getPeople(), premiumGifts.get(1), barrage);
                break;
            case "骰子":
                showGift(barrage.getPeople(), premiumGifts.get(2), barrage);
                break;
            case "南瓜":
                showGift(barrage.getPeople(), premiumGifts.get(3), barrage);
                break;
            case "包包":
                showGift(barrage.getPeople(), premiumGifts.get(4), barrage);
                break;
            case "跑车":
                showGift(barrage.getPeople(), premiumGifts.get(5), barrage);
                break;
            case "游艇":
                showGift(barrage.getPeople(), premiumGifts.get(6), barrage);
                break;
            case "别墅":
                showGift(barrage.getPeople(), premiumGifts.get(7), barrage);
                break;
        }
    }

    /**
     * 在线观众列表
     */
    private void initAudienceIds() {
        // Ten draws from 1 to 38 with duplicates skipped, so the list ends with between 1 and 10
        // distinct ids.
        for (int i = 0; i < 10; i++) {
            int id = new Random().nextInt(38) + 1;
            if (!hasAudience(id)) {
                audienceAvatars.add(id);
            }
        }
    }

    /**
     * Linear scan. Comparing the Integer element with an int unboxes it, so values are compared,
     * not references.
     */
    private boolean hasAudience(int id) {
        boolean has = false;
        for (int i = 0; i < audienceAvatars.size(); i++) {
            if (audienceAvatars.get(i) == id) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * nextInt(255) yields 0 to 254 for each channel; used for both the timed hearts and the hearts
     * from tapping the love button.
     */
    public static int randomColor() {
        Random random = new Random();
        int red = random.nextInt(255);
        int green = random.nextInt(255);
        int blue = random.nextInt(255);
        return Color.rgb(red, green, blue);
    }

    /**
     * 随机打乱顺序
     */
    public static List shuffle(List list) {
        // Empty input is returned as is. Otherwise each step removes a random remaining element
        // and appends it, so the argument ends empty and the returned list is new. Example: [a, b,
        // c] with picks 1, 0, 0 gives [b, a, c].
        if (list.isEmpty()) {
            return list;
        }
        List listTemp = new ArrayList(list.size());
        do {
            int rnd = Math.abs(new Random().nextInt(list.size()));
            listTemp.add(list.remove(rnd));
        } while (list.size() > 0);
        return listTemp;
    }

    /**
     * Pulses a banner's count text by scaling it from 1.3 to 1 on both axes over 200 ms with an
     * overshoot. One instance serves all banners, so only one pulse runs at a time.
     */
    public class GiftScaleAnimator {

        private Animator currentAnimator = null;

        public void pulse(View target) {

            // The previous pulse loses its listeners, then end() jumps its target to scale 1
            // before cancel(), so an interrupted banner isn't left enlarged.
            if (currentAnimator != null) {
                currentAnimator.removeAllListeners();

                currentAnimator.end();
                currentAnimator.cancel();
            }

            ObjectAnimator growX = ObjectAnimator.ofFloat(target, "scaleX", 1.3f, 1f);
            ObjectAnimator growY = ObjectAnimator.ofFloat(target, "scaleY", 1.3f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            currentAnimator = animatorSet;
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.playTogether(growX, growY);
            animatorSet.start();
        }

    }

    /**
     * Stops the three timers and drops queued handler work, which also ends timeTicker and any
     * pending keyboard or expiry runnable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expireTimer != null) {
            expireTimer.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        barrageHandler.removeCallbacksAndMessages(null);
        if (barrageTimer != null) {
            barrageTimer.cancel();
            barrageTimer = null;
        }
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
    }

    /**
     * Keeps the activity for Glide, adapters and dialogs; onAttach runs before onCreateView, where
     * it is first used.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Set by onPause and cleared by onResume; while it is true the barrage timer skips its
     * message.
     */
    private boolean paused = false;

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // A user whose VIP flag is "1" gets the gift area, picture row and time bar shown; for
        // other users their visibility is left as it was.
        if (UserManager.getInstance().getUser().getIsVip().equals("1")) {
            giftContainer.setVisibility(View.VISIBLE);
            picImageLayout.setVisibility(View.VISIBLE);
            sentimentTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
}
