/*
 * Bottom-anchored dialog where the user picks a gift from a list loaded from the server, enters a
 * quantity and sends it to one recipient, then sees a floating entry with the running count.
 * onCreate builds the views, starts the gift list request and starts the cleanup timer. onStart
 * shows the cached gold balance and then refreshes it from the server. The send button checks
 * price times quantity against the balance and either calls sendGift or dismisses and opens a coin
 * purchase dialog. A successful send goes to showGiftEffect, which adds or updates entries in
 * llGiftContent; removeGiftAt animates entries out and parks them in recycledViews for
 * createGiftView to reuse, while the timer expires stale entries.
 */
package com.belnevio.chat.weight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.adapter.GiftGridAdapter;
import com.belnevio.chat.adapter.PagerViewAdapter;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.GiftBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.ui.activity.RechargeCoinActivity;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.KeyboardUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each entry view in llGiftContent carries three tags that the methods below rely on: the root
 * view holds the gift name, the tv_name_gift text holds the time of its last update in
 * milliseconds as a Long, and the giftNum layout holds the accumulated count as a Long.
 */
public class GiftDialog extends Dialog implements View.OnClickListener{

    private RelativeLayout rlGifts;

    private TextView tvGold;

    private TextView tvRecharge;

    private ViewPager viewPager;

    private LinearLayout llDots;

    private TextView tvFace;

    private EditText etGiftNum;

    private Activity activity;

    /**
     * Entry views whose exit animation has finished; createGiftView takes the first one of these
     * before it inflates a new view.
     */
    private List<View> recycledViews = new ArrayList<>();

    /**
     * One GridView per page, handed to PagerViewAdapter once the gift list arrives.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Replaced by the server list; the check flag on each bean marks the single selected gift
     * across all pages.
     */
    private List<GiftBean> gifts = new ArrayList<>();

    /**
     * Number of gifts per page, used to work out pageCount.
     */
    private int pageSize = 8;

    private int pageCount;

    private int pageIndex = 0;

    /**
     * Last quantity parsed from the input field, starting at 1.
     */
    private long giftNum = 1;

    /**
     * These selection fields are filled from the first gift on load and from each grid click;
     * onClick, sendGift and showGiftEffect read them.
     */
    private long giftPrice = 0;

    private String giftName;

    private String giftUrl;

    private int giftId = 0;

    private int toUserId = 0;

    /**
     * Read from the logged-in user at construction and sent as the sender id.
     */
    private int fromUserId = 0;

    /**
     * Created in startCleanupTimer and cancelled when the dialog is dismissed.
     */
    private Timer timer;

    /**
     * Loaded once and shared by every new entry, while removeGiftAt loads a fresh exit animation
     * on each call.
     */
    private TranslateAnimation inAnim;

    private TranslateAnimation outAnim;

    private LinearLayout llAdd;

    private UserApi userApi = new UserApi();

    /**
     * Order type passed to BuyCoinDialog2 when the balance is too low; setDetailTag can replace
     * it.
     */
    private String detailTag = "usdetail_gift";

    private String toName;

    /**
     * Holds the floating gift entries, whose order the eviction and cleanup logic depend on.
     */
    private LinearLayout llGiftContent;

    public GiftDialog(@NonNull Activity context, int toUserId, String toName) {
        super(context, R.style.give_gift_dialogstyle);
        this.activity = context;
        this.toUserId = toUserId;
        this.toName = toName;
        // Needs a logged-in user; the sender id stays fixed for the dialog's lifetime.
        fromUserId = UserManager.getInstance().getUser().getId();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the periodic cleanup so its task no longer posts work to the activity
                // after dismissal.
                timer.cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gifts);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Full screen width combined with Gravity.BOTTOM makes the panel span the bottom of the
        // screen.
        params.width = ScreenUtil.getScreenWidth();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setAttributes(params);
        // 设置窗口弹出的位置
        win.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    protected void onStart() {
        // Fetches fresh user details; on success the JSON is stored under real_user_info and the
        // balance label is updated, and errors are ignored, so the cached value stays on screen.
        userApi.getUserDetail("" + UserManager.getInstance().getUser().getId(), new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                UserDetailBean bean = (UserDetailBean) obj;
                SpUtils.getDefault().putString("real_user_info", GsonUtils.getGson().toJson(bean));
                tvGold.setText("" + bean.getUser().getGoldQty());
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Shows the cached balance at once; the request above overwrites it when its result
        // arrives.
        tvGold.setText("" + UserManager.getInstance().getUser().getGoldQty());
        super.onStart();
    }

    private void initViews() {

        tvGold = findViewById(R.id.toolbox_tv_num);

        tvRecharge = findViewById(R.id.toolbox_tv_recharge);

        tvRecharge.setOnClickListener(this);

        llGiftContent = findViewById(R.id.llgiftcontent);

        llDots = findViewById(R.id.linear_dots);

        viewPager = findViewById(R.id.vp_giftsfrag);

        rlGifts = findViewById(R.id.relative_gifts);

        rlGifts.setOnClickListener(this);

        // Keeps exactly one dot highlighted, the one whose index equals the selected page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int dotCount = llDots.getChildCount();
                for(int j = 0;j < dotCount;j++ ) {
                    ImageView v = (ImageView) llDots.getChildAt(j);
                    if(j == position) {
                        v.setImageResource(R.drawable.shape_selected_dot);
                    } else {
                        v.setImageResource(R.drawable.shape_unselected_dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvFace = findViewById(R.id.toolbox_iv_face);

        etGiftNum = findViewById(R.id.toolbox_tv_gift_num);

        // Puts the cursor after any prefilled quantity; the cursor stays hidden until the field is
        // tapped.
        etGiftNum.setSelection(etGiftNum.getText().toString().trim().length());

        etGiftNum.setCursorVisible(false);

        etGiftNum.setOnClickListener(this);

        tvFace.setOnClickListener(this);

        llAdd = findViewById(R.id.giftLayoutadd);

        llAdd.setOnClickListener(this);

        // Runs asynchronously, so the pager and dots stay empty until the response arrives.
        loadGiftList();

        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.gift_in);

        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.gift_out);

        // A single BounceHolder serves all entries, so a new bounce ends whichever bounce is still
        // running.
        animHolder = new BounceHolder();

        startCleanupTimer();
    }

    /**
     * Null or empty tags are ignored and the current order type stays.
     */
    public void setDetailTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.detailTag = tag;
        }
    }

    private void loadGiftList() {
        OkHttpUtils.get()
                .url("http://api.chat-service.example/cgi/api.ashx/PresentList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            // Each successful response replaces the list; the first gift is
                            // preselected so sending works without a tap.
                            gifts = GsonUtils.fromJsonList(response, new TypeToken<List<GiftBean>>(){});
                            if (gifts != null && !gifts.isEmpty()) {
                                GiftBean gift = gifts.get(0);
                                gift.setCheck(true);
                                giftId = gift.getId();
                                giftName = gift.getName();
                                giftUrl = gift.getUrl();
                                giftPrice = gift.getPrice();
                                // Rounds up so a partial page still gets its own page: 17 gifts
                                // give 17 / 8 = 2.125, which becomes 3 pages and 3 dots.
                                pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);
                                for(int i=0;i<pageCount;i++) {
                                    ImageView iv = new ImageView(activity);
                                    if (i == 0) {
                                        iv.setImageResource(R.drawable.shape_selected_dot);
                                    } else {
                                        iv.setImageResource(R.drawable.shape_unselected_dot);
                                    }
                                    // Each dot is 6dp square with a 2dp margin on both sides.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6.0F),DisplayUtils.dpToPx(6.0F));
                                    params.leftMargin = params.rightMargin=DisplayUtils.dpToPx(2.0F);
                                    iv.setLayoutParams(params);
                                    llDots.addView(iv);
                                    GridView gv = (GridView) LayoutInflater.from(activity).inflate(R.layout.gift_grid_view,viewPager,false);

                                    // Each page's adapter receives the whole shared list together
                                    // with its page index.
                                    final GiftGridAdapter adapter = new GiftGridAdapter(activity,gifts,i);
                                    gv.setAdapter(adapter);
                                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Marks the gift whose index equals the clicked item's
                                            // id and clears every other flag; the selection fields
                                            // only change when that gift was not already selected.
                                            for (int i = 0; i < gifts.size(); i++) {
                                                GiftBean bean = gifts.get(i);
                                                if (i == id) {
                                                    if (!bean.isCheck()) {
                                                        bean.setCheck(true);
                                                        giftId = bean.getId();
                                                        giftName = bean.getName();
                                                        giftUrl = bean.getUrl();
                                                        giftPrice = bean.getPrice();
                                                    }
                                                } else {
                                                    bean.setCheck(false);
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    pageViews.add(gv);
                                }
                                viewPager.setAdapter(new PagerViewAdapter(pageViews));
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A tap on the backdrop or on recharge dismisses the dialog; recharge then opens the coin
        // recharge screen.
        switch (v.getId()) {
            case R.id.relative_gifts :
                dismiss();
                break;
            case R.id.toolbox_tv_recharge :
                dismiss();
                RechargeCoinActivity.start(activity);
                break;
            case R.id.toolbox_tv_gift_num:
                // The quantity cursor becomes visible only after the field has been tapped.
                etGiftNum.setCursorVisible(true);
                break;
            case R.id.toolbox_iv_face :
                // toolbox_iv_face acts as the send button: it hides the keyboard, then checks the
                // typed quantity.
                KeyboardUtils.hideKeyboard(tvFace);
                String str = etGiftNum.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    // Example: a quantity of 5 for a gift priced 20 costs 100, and it is sent only
                    // if the cached balance is at least 100; a larger total dismisses the dialog
                    // and opens BuyCoinDialog2 instead.
                    giftNum = Long.valueOf(str);
                    long total = giftNum * giftPrice;
                    if (total <= UserManager.getInstance().getUser().getGoldQty()) {
                        // A zero quantity, or no gift loaded yet, sends nothing.
                        if (giftNum > 0 && !TextUtils.isEmpty(giftName)) {
                            sendGift(giftId, giftNum);
                        }
                    } else {
                        dismiss();
                        BuyCoinDialog2 dialog = new BuyCoinDialog2(activity);
                        dialog.setOrderType(detailTag);
                        dialog.show();
                    }
                } else {
                    // Empty input only shows a prompt toast.
                    ToastUtil.show("请输入赠送数量");
                }
                break;
        }
    }

    /**
     * Returns an entry view with a name and an image, reusing a recycled view when one exists. A
     * fresh view takes its text from toName and the giftName field, a recycled one from the name
     * argument. An empty url falls back to a bundled drawable. New views get a 10px top margin,
     * and recycled ones keep theirs.
     */
    private View createGiftView(String url, String name) {
        View giftView = null;
        if (recycledViews.size() <= 0) {
            giftView = LayoutInflater.from(activity).inflate(R.layout.item_gift, null);
            ((TextView) giftView.findViewById(R.id.tv_name_gift)).setText("你送给" + toName + giftName);
            ImageView imgGift = giftView.findViewById(R.id.img_gift);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(activity).load(url).into(imgGift);
            } else {
                Glide.with(activity).load(R.drawable.meili).into(imgGift);
            }
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = 10;
            giftView.setLayoutParams(llp);
        } else {
            giftView = recycledViews.get(0);
            recycledViews.remove(giftView);
            ((TextView) giftView.findViewById(R.id.tv_name_gift)).setText(name);
            Glide.with(activity).load(TextUtils.isEmpty(url) ? (Object) R.drawable.meili : url).into((ImageView) giftView.findViewById(R.id.img_gift));
        }
        return giftView;
    }

    /**
     * Removes the entry at index from llGiftContent only when its exit animation ends, then adds
     * it to recycledViews; until then it still counts as a child.
     */
    private void removeGiftAt(final int index) {
        final View giftView = llGiftContent.getChildAt(index);
        // each removal runs its own animation, so an overlapping one keeps its listener
        final Animation outAnim = AnimationUtils.loadAnimation(activity, R.anim.gift_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llGiftContent.removeView(giftView);
                recycledViews.add(giftView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                giftView.startAnimation(outAnim);
            }
        });

    }

    private void sendGift(final int presentId, final long presentQty) {
        OkHttpUtils.get()
                .url("http://api.chat-service.example/cgi/api.ashx/ToPresent")
                .addParams("formId", "" + fromUserId)
                .addParams("toId", "" + toUserId)
                .addParams("presentId", "" + presentId)
                .addParams("presentQty", "" + presentQty)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show("赠送失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            Log.d("tttt", "onResponse: " + response);
                            // Uses the current giftName field, so the effect names whichever gift
                            // is selected when the response arrives.
                            showGiftEffect(giftName, presentQty);
                            // Stores the whole response under the same real_user_info key that
                            // onStart writes, then refreshes the label from UserManager.
                            SpUtils.getDefault().putString("real_user_info", response);
                            tvGold.setText("" + UserManager.getInstance().getUser().getGoldQty());
                            // The listener fires after the label update, and only for a non-empty
                            // response.
                            if (giftSentListener != null) {
                                giftSentListener.onGiftSent();
                            }
                        }
                    }
                });
    }

    // Shows a new gift entry, or adds the count to the entry already shown for this gift
    private void showGiftEffect(String giftName, long num) {
        // The lookup uses the root view's gift-name tag, so repeated sends of one gift update one
        // entry.
        View existingView = llGiftContent.findViewWithTag(giftName);
        if (existingView == null) {
            // With three or more entries shown, one of the first two is removed first, namely the
            // one with the smaller timestamp tag, which is the one updated longer ago; tags 5000
            // and 7000 remove index 0.
            if (llGiftContent.getChildCount() > 2) {
                TextView tv1 = llGiftContent.getChildAt(0).findViewById(R.id.tv_name_gift);
                TextView tv2 = llGiftContent.getChildAt(1).findViewById(R.id.tv_name_gift);
                if ((Long) tv1.getTag() > (Long) tv2.getTag()) {
                    removeGiftAt(1);
                } else {
                    removeGiftAt(0);
                }
            }
            // The name argument only takes effect when a recycled view is reused.
            final View giftView = createGiftView(giftUrl, "你送给" + toName + giftName);
            giftView.setTag(giftName);
            TextView tvName = giftView.findViewById(R.id.tv_name_gift);
            final LinearLayout llNum = giftView.findViewById(R.id.giftNum);
            LinearLayout linearNum = giftView.findViewById(R.id.linear_nums);
            String numStr = String.valueOf(num);
            int length = numStr.length();
            // Recycled views still hold old digit images, so they are cleared first.
            linearNum.removeAllViews();
            for (int i = 0;i < length;i++) {
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams ivLllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(ivLllp);
                // Each decimal digit becomes one image, so 105 gives the three images for 1, 0 and
                // 5.
                setDigitImage(iv, Integer.valueOf(numStr.substring(i, i + 1)));
                linearNum.addView(iv);
            }
            // This timestamp is read by the cleanup timer and by the eviction check above.
            tvName.setTag(System.currentTimeMillis());
            llNum.setTag(num);
            llGiftContent.addView(giftView);
            llGiftContent.invalidate();
            giftView.startAnimation(inAnim);
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The count bounces only once the slide-in has finished.
                    animHolder.playBounce(llNum);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            TextView tvName = existingView.findViewById(R.id.tv_name_gift);
            LinearLayout llNum = existingView.findViewById(R.id.giftNum);
            LinearLayout linearNum = existingView.findViewById(R.id.linear_nums);
            // Example: an entry showing 3 that receives 2 more now shows 5.
            num = (Long) llNum.getTag() + num;
            String numStr = String.valueOf(num);
            int length = numStr.length();
            linearNum.removeAllViews();
            for (int i = 0;i < length;i++) {
                ImageView iv = new ImageView(getContext());
                LinearLayout.LayoutParams ivLllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(ivLllp);
                setDigitImage(iv, Integer.valueOf(numStr.substring(i, i + 1)));
                linearNum.addView(iv);
            }
            llNum.setTag(num);
            // Refreshing the timestamp delays this entry's timed removal.
            tvName.setTag(System.currentTimeMillis());
            animHolder.playBounce(llNum);
        }
    }

    /**
     * Maps 1 to 9 to their own drawables; 0 and any other value get the default image.
     */
    private void setDigitImage(ImageView iv, int d) {
        switch (d) {
            case 1:
                iv.setImageResource(R.drawable.sending_flowers1);
                break;
            case 2:
                iv.setImageResource(R.drawable.sending_flowers2);
                break;
            case 3:
                iv.setImageResource(R.drawable.sending_flowers3);
                break;
            case 4:
                iv.setImageResource(R.drawable.sending_flowers4);
                break;
            case 5:
                iv.setImageResource(R.drawable.sending_flowers5);
                break;
            case 6:
                iv.setImageResource(R.drawable.sending_flowers6);
                break;
            case 7:
                iv.setImageResource(R.drawable.sending_flowers7);
                break;
            case 8:
                iv.setImageResource(R.drawable.sending_flowers8);
                break;
            case 9:
                iv.setImageResource(R.drawable.sending_flowers9);
                break;
            default:
                iv.setImageResource(R.drawable.sending_flowers0);
                break;
        }
    }

    private BounceHolder animHolder;

    /**
     * Plays a 300 ms scale from 1.5 down to 1.0 on both axes, with an overshoot at the end.
     */
    private class BounceHolder {
        private Animator currentAnimator = null;

        public void playBounce(View view) {
            // Listeners are removed before end(), so ending the old set fires no callbacks, and
            // end() leaves its view at the final scale of 1.0.
            if (currentAnimator != null) {
                currentAnimator.removeAllListeners();
                currentAnimator.end();
                currentAnimator.cancel();
            }
            final ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1.0f);
            final ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1.0f);
            currentAnimator = new AnimatorSet();
            ((AnimatorSet) currentAnimator).setDuration(300);
            ((AnimatorSet) currentAnimator).setInterpolator(new OvershootInterpolator());
            ((AnimatorSet) currentAnimator).playTogether(animX, animY);
            currentAnimator.start();
        }
    }

    // Every 3 seconds, removes the first gift entry that has been shown for at least 3 seconds
    private void startCleanupTimer() {
        // Timer tasks run on the timer's own thread, so the check is posted to the UI thread
        // before it touches any views.
        TimerTask timerTask = new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv;
                        int childCount = llGiftContent.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            tv = llGiftContent.getChildAt(i).findViewById(R.id.tv_name_gift);
                            if (System.currentTimeMillis() - (Long) tv.getTag() >= 3000) {
                                removeGiftAt(i);
                                // Returning here limits each tick to at most one removal.
                                return;
                            }
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // The first run is immediate, then it repeats every 3000 ms.
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * Holds a single listener, so a later call replaces an earlier one.
     */
    public void setGiftSentListener(GiftSentListener listener) {
        this.giftSentListener = listener;
    }

    private GiftSentListener giftSentListener;

    public interface GiftSentListener {
        void onGiftSent();
    }

    /**
     * Reads only the cached user and makes no request; tvGold exists only after onCreate has run.
     */
    public void refreshGold() {
        tvGold.setText("" + UserManager.getInstance().getUser().getGoldQty());
    }
}
