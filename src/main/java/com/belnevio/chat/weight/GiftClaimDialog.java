/*
 * Shows a top-anchored dialog in which a randomly chosen user asks for a gift; the current user
 * picks one from a paged grid and sends it if the coin balance covers the price. Asynchronous
 * requests fill shared fields. loadRandomUser sets toUserId, nickName and the header. loadGiftList
 * builds the pages and preselects the first gift's id, name, URL and price. onStart refreshes the
 * balance label. The send button uses whatever these fields hold when tapped; a short balance
 * opens a coin purchase dialog instead of sending.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.belnevio.chat.R;
import com.belnevio.chat.adapter.ClaimGiftAdapter;
import com.belnevio.chat.adapter.PagerViewAdapter;
import com.belnevio.chat.bean.GiftBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftClaimDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView claimText;
    private ImageView headImage;
    private TextView sendButton;
    private ImageView closeButton;
    private TextView coinNumText;

    private String nickName;
    private String headUrl;

    private ViewPager pager;
    //存储ViewPager的item
    private List<View> viewList = new ArrayList<View>();
    /**
     * Replaced by the parsed response. Every page adapter and every item-click handler share this
     * one list, so a gift's check flag is the same across pages.
     */
    private List<GiftBean> gifts = new ArrayList<GiftBean>();
    private LinearLayout dotsLayout;

    private long giftQty = 1; // 赠送的数量, 目前只支持1

    private long price = 0; //礼物价格
    private int giftId = 0; //礼物id 默认为0
    private int toUserId = 0; //默认女的随机id
    private int selfUserId;
    private int pageCount;
    private String giftUrl;
    private String giftName;

    /**
     * Gifts per page. pageCount is the ceiling of gifts.size() / pageSize, so 17 gifts make 3
     * pages and 3 indicator dots.
     */
    private int pageSize = 8;
    private UserApi userRepository;

    public GiftClaimDialog(@NonNull Context context) {
        this(context, 0);
    }

    public GiftClaimDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.claim_gift_dialogstyle);
        userRepository = new UserApi();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_claim_gift);

        Window win = getWindow();

        // A transparent window background plus top gravity puts the layout's content at the top of
        // the screen instead of centred.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.TOP;
        win.setAttributes(params);

        // Read once per creation; sendGift passes it as the sender id.
        selfUserId = UserManager.getUserId();
        initViews();

    }

    /**
     * Each start sets the balance label to the cached gold count from UserManager. A successful
     * user-detail request stores the response as JSON under real_user_info and rewrites the label
     * with a coin prefix. A failed request is ignored, leaving the cached figure.
     */
    @Override
    protected void onStart() {
        //刷新用户信息
        userRepository.getUserDetail(UserManager.getUserInfo().getUser().getId() + "", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                UserDetailBean userDetailBean = (UserDetailBean) data;
                handleUserDetail(userDetailBean);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleUserDetail(UserDetailBean response) {
                SpUtils.getDefault().putString("real_user_info", GsonUtils.getGson().toJson(response));
                coinNumText.setText("金币：" + response.getUser().getGoldQty());
            }
        });
        coinNumText.setText(UserManager.getUserInfo().getUser().getGoldQty() + "");
        super.onStart();
    }

    private void initViews() {
        loadRandomUser("F");
        claimText = findViewById(R.id.claim_gift_text);
        headImage = findViewById(R.id.claim_gift_head);
        sendButton = findViewById(R.id.img_send);
        closeButton = findViewById(R.id.img_close);

        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        pager = findViewById(R.id.vp_giftsfrag);
        dotsLayout = findViewById(R.id.linear_dots);
        coinNumText = findViewById(R.id.tv_coin_num);

        // pager and dotsLayout are assigned before this call, because its response handler adds
        // dots and pages to them.
        loadGiftList();


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // One dot is added per page in page order, so the child index matches the page
                // position; exactly one dot gets the selected shape.
                int childCount = dotsLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ImageView iv = (ImageView) dotsLayout.getChildAt(i);
                    if (i == position) {
                        iv.setImageResource(R.drawable.shape_selected_dot);
                    } else {
                        iv.setImageResource(R.drawable.shape_unselected_dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_send:
                // Sends only when the cached gold count covers the selected price. giftName stays
                // empty until the gift list loads, so taps before then do nothing. Example: price
                // 50 with 30 gold opens the purchase dialog instead.
                if (1L * price <= UserManager.getUserInfo().getUser().getGoldQty()) {
                    if (giftQty > 0 && !TextUtils.isEmpty(giftName))
                        sendGift(giftId, giftQty);
                } else {
                    BuyCoinDialog2 buyCoinDialog2 = new BuyCoinDialog2(context);
                    // Tags the order with this dialog's type. On payment only the balance label is
                    // refreshed; the gift is not sent automatically.
                    buyCoinDialog2.setOrderType("claim_gift");
                    buyCoinDialog2.setListener(new BuyCoinDialog2.OrderResultListener() {
                        @Override
                        public void onPaid() {
                            coinNumText.setText("金币：" + UserManager.getUserInfo().getUser().getGoldQty());
                        }

                        @Override
                        public void onUnpaid() {

                        }
                    });
                    buyCoinDialog2.show();

                }


                break;
            // Close and any other id both dismiss the dialog.
            case R.id.img_close:
            default:
                dismiss();
                break;
        }
    }

    private void loadRandomUser(String sex) {
        // The sex filter is encrypted with SecurityHelper and URL-encoded into the parm query
        // parameter; an empty sex adds no query.
        StringBuilder url = new StringBuilder("http://api.app.example/cgi/api.ashx/randomRobot");
        if (!TextUtils.isEmpty(sex)) {
            String jsonStr = SecurityHelper.encryptString("sex=" + sex, context);
            url.append("?parm=").append(URLEncoder.encode(jsonStr));
        }
        OkHttpUtils.get().url(url.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleRandomUser(response, id);
            }

            public void handleRandomUser(String response, int id) {
                // The response is decrypted before parsing; an empty result leaves the previous
                // target user and header unchanged.
                String dataResult = SecurityHelper.decryptString(response, context);

                if (!TextUtils.isEmpty(dataResult)) {
                    try {
                        // Missing fields fall back to the optInt and optString defaults, so
                        // toUserId becomes 0 and the names empty strings, with no exception
                        // thrown.
                        JSONObject json = new JSONObject(dataResult);
                        //必要参数
                        toUserId = json.optInt("userId");
                        nickName = json.optString("nickName");
                        headUrl = json.optString("headShow");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Each time the random pick is the user's own account, another request is made
                    // with the same filter.
                    if (toUserId != UserManager.getUserId()) {
                        SpannableString allName = new SpannableString(nickName + "向你索取礼物");
                        // Only the nickname characters, from 0 to nickName.length(), are coloured;
                        // the appended request text keeps the default colour.
                        allName.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c5a")), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        claimText.setText(allName);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.ic_placeholder);
                        // Shows the placeholder drawable until the avatar from headShow loads into
                        // headImage.
                        Glide.with(context)
                                .load(headUrl)
                                .apply(options)
                                .into(headImage);
                    } else {
                        //如果随机到自己,再次刷新
                        loadRandomUser("F");
                    }
                }
            }
        });
    }


    private void loadGiftList() {
        OkHttpUtils.get().url("http://i-1.app.example/new_json/claim_gift_list.json ").build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleGiftList(response, id);
            }

            public void handleGiftList(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    gifts = GsonUtils.fromJsonList(response, new TypeToken<List<GiftBean>>() {
                    });
                    // A null or empty parsed list returns early, leaving giftName unset so the
                    // send button does nothing.
                    if (null == gifts || gifts.isEmpty()) {
                        return;
                    }
                    //默认第一个礼物选中
                    GiftBean firstItem = gifts.get(0);
                    firstItem.setCheck(true);
                    // The first gift is checked and becomes the selection, so sending works
                    // without any tap.
                    giftId = firstItem.getId();
                    giftName = firstItem.getName();
                    giftUrl = firstItem.getUrl();
                    price = firstItem.getPrice();
                    pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);
                    for (int i = 0; i < pageCount; i++) {
                        ImageView dot = new ImageView(context);
                        dot.setImageResource(i == 0 ? R.drawable.shape_selected_dot : R.drawable.shape_unselected_dot);
                        // Each dot is 6dp square with 2dp side margins; the first starts selected
                        // to match page 0.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(6.0F));
                        params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(2.0F);
                        dot.setLayoutParams(params);
                        dotsLayout.addView(dot);
                        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gift_grid_view, pager, false);
                        // Each page gets its own adapter over the full gifts list plus its page
                        // index i. The adapter is final so the click handler below can notify it.
                        final ClaimGiftAdapter adapter = new ClaimGiftAdapter(context, gifts, i);
                        gridView.setAdapter(adapter);
                        //礼物选中
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                GiftBean othersItem;
                                // The clicked row id is compared with indexes into the whole gifts
                                // list, so the adapter's item ids must be global indexes for the
                                // right gift to be chosen. Every other gift is unchecked. Tapping
                                // the gift that is already checked leaves the selection fields as
                                // they were.
                                for (int j = 0; j < gifts.size(); j++) {
                                    othersItem = gifts.get(j);
                                    if (j == id) {
                                        if (!othersItem.isCheck()) {
                                            othersItem.setCheck(true);
                                            giftId = othersItem.getId();
                                            giftName = othersItem.getName();
                                            giftUrl = othersItem.getUrl();
                                            price = othersItem.getPrice();
                                        }
                                    } else {
                                        othersItem.setCheck(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        viewList.add(gridView);
                    }
                    // The pager adapter is set once, after every page has been added to viewList.
                    pager.setAdapter(new PagerViewAdapter(viewList));

                }
            }
        });

    }

    /**
     * 赠送礼物
     */
    private void sendGift(int giftId, long giftQty) {
        // Sends sender, receiver, gift id and quantity as query parameters. toUserId is whatever
        // the random-user request last stored, or 0 if it has not answered.
        OkHttpUtils.get().url("https://api.app.example/cgi/api.ashx/ToPresent")
                .addParams("formId", selfUserId + "")
                .addParams("toId", toUserId + "")
                .addParams("presentId", giftId + "")
                .addParams("presentQty", giftQty + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // On a network error only a failure toast appears and the dialog stays open.
                ToastUtil.show("赠送失败");
            }

            @Override
            public void onResponse(String response, int id) {
                handleSendResult(response, id);
            }

            public void handleSendResult(String response, int id) {
                // A non-empty body is stored as the user info under real_user_info before the
                // label re-reads the gold count through UserManager. A toast then names the
                // receiver and the gift, and the dialog closes. An empty body changes nothing.
                if (!TextUtils.isEmpty(response)) {
                    // 更新用户属性
                    SpUtils.getDefault().putString("real_user_info", response);
                    coinNumText.setText("金币：" + UserManager.getUserInfo().getUser().getGoldQty());
                    ToastUtil.show("你给" + nickName + "赠送了" + giftName);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Glide's onDestroy for this context runs only on the main thread; the dismissal itself
        // always proceeds.
        if (Util.isOnMainThread()) {
            Glide.with(context).onDestroy();
        }

        super.dismiss();
    }
}
