/*
 * Shows a coin recharge prompt whose header text depends on the type passed in, lets the user pick
 * a payment channel and one of four price tiers, and starts a payment through PayHelper. On
 * success it opens ClassRoomEndActivity and notifies the optional PayListener. On failure it shows
 * a progress dialog driven by timerTask and timerHandler, which checks the stored order number
 * every ten ticks and after 100 ticks shows a paid or unpaid result. onCreate pauses
 * MainActivity.updateService's scheduler, and the result dialog's dismiss listener restarts it.
 * Setters that initViews reads must be called before the dialog is first shown, because onCreate
 * runs then.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.PayHelper;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.ui.activity.ClassRoomEndActivity;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.ui.activity.ServiceActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The context must be an Activity: initViews casts it for PayHelper, and the close, back and
 * result paths cast it to finish it.
 */
public class BuyCoinDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes given to the constructor select the title, coin count and unit text in initViews;
     * TYPE_CUSTOM takes them from setCustomContent instead.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_VIDEO_CALL = 2;
    public static final int TYPE_VOICE_CALL = 3;
    public static final int TYPE_MESSAGE = 4;
    public static final int TYPE_PRIVATE_VIDEO = 5;
    public static final int TYPE_CUSTOM = 6;
    public static final int TYPE_VIDEO_CALL_SHORT = 7;
    private LinearLayout alipayLayout;
    private LinearLayout wxLayout;
    private ImageView closeImage;
    private CustomTextView payButton;
    private ImageView alipayIcon;
    private ImageView wxIcon;
    private View divider;
    private LinearLayout layout29;
    private LinearLayout layout59;
    private LinearLayout layout99;
    private LinearLayout layout199;
    private TextView titleText;
    private TextView coinNumText;
    private TextView coinInfoText;
    private TextView gotoVipText;
    private LinearLayout seeLayout;
    /**
     * Payment channel passed to PayHelper.pay, either "alipay" or "weixin"; initViews and the two
     * channel clicks update it.
     */
    private String payType = "alipay";
    private int seeVisibility = View.GONE;
    /**
     * Price tier sent to pay and shown on the success screen; it stays "29" until a tier is
     * tapped.
     */
    private String selectedPrice = "29";
    /**
     * Product code passed to pay; it is read at click time, so setProductType can be called any
     * time before the pay button is tapped.
     */
    private String productType = "one_meet";
    /**
     * When true, closing, the back key and the result dialogs also finish the host Activity.
     */
    private boolean finishOnClose;
    private int type = TYPE_WECHAT;
    private Context context;
    private PayHelper payHelper;

    /**
     * Only stores the type; the views are looked up later in onCreate, where the type switch in
     * initViews reads this value.
     */
    public BuyCoinDialog(@NonNull Context context,int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_coin_detail);
        // Pauses the update service's scheduler while the dialog is open; any exception, such as
        // updateService being null, is swallowed so the dialog still opens.
        try{
            MainActivity.updateService.stopScheduler();
        }catch (Exception e){

        }
        // setContentView must come first so findViewById works, and initViews must run before
        // bindListeners because the listeners are set on the fields it fills.
        initViews();
        bindListeners();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void bindListeners() {
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        layout29.setOnClickListener(this);
        layout59.setOnClickListener(this);
        layout99.setOnClickListener(this);
        layout199.setOnClickListener(this);
        payButton.setOnClickListener(this);
        gotoVipText.setOnClickListener(this);
    }
    /**
     * Only TYPE_CUSTOM uses these values, and initViews reads them once, so this must be called
     * before the first show; if it is never called the title is null and the coin text is "0".
     */
    public void setCustomContent(String title,int coin, String info){
        this.customTitle=title;
        this.customCoin=coin;
        this.customInfo=info;
    }
    private void initViews(){
        // A new PayHelper is built for each dialog from the host Activity.
        payHelper=new PayHelper((Activity) context);
        // These two flags, which default to true, decide which channel is preselected; the
        // visibility checks below read the same keys without a default.
        boolean alipay = SpUtils.getDefault().getBoolean("btn_alipay", true);
        boolean weixin = SpUtils.getDefault().getBoolean("btn_wechat", true);

        alipayLayout = findViewById(R.id.id_ll_alipay);//支付宝
                gotoVipText = findViewById(R.id.recharge_gotovip);//跳转VIP
        wxLayout = findViewById(R.id.id_ll_wx);//微信
        if (SpUtils.getDefault().getBoolean("btn_wechat")){
            wxLayout.setVisibility(View.VISIBLE);
        }else {
            wxLayout.setVisibility(View.GONE);
        }
        if (SpUtils.getDefault().getBoolean("btn_alipay")){
            alipayLayout.setVisibility(View.VISIBLE);
        }else {
            alipayLayout.setVisibility(View.GONE);
        }
        closeImage = findViewById(R.id.id_iv_close);
        payButton = findViewById(R.id.id_ct_pay);

        alipayIcon = findViewById(R.id.id_iv_alipay);
        wxIcon = findViewById(R.id.id_iv_wx);
        divider = findViewById(R.id.id_view);

        layout29 = findViewById(R.id.id_ll_29);
        layout59 = findViewById(R.id.id_ll_59);
        layout99 = findViewById(R.id.id_ll_99);
        layout199 = findViewById(R.id.id_ll_199);
        titleText = findViewById(R.id.id_tv_title);
        coinNumText = findViewById(R.id.id_tv_coin_num);
        coinInfoText = findViewById(R.id.id_tv_coin_info);
        seeLayout=findViewById(R.id.recharge_see_linear);
        // seeVisibility is read only here, so setSeeVisibility takes effect only before the first
        // show.
        if (seeVisibility==View.GONE){
            seeLayout.setVisibility(View.GONE);
        }else {
            seeLayout.setVisibility(View.VISIBLE);
        }
        // Start from the unselected look, then highlight the preselected channel.
        resetPayMethodBackgrounds();

        // Example: with alipay false and weixin true, the alipay row and divider are hidden and
        // "weixin" is selected; with both false they are hidden too and payType keeps its initial
        // "alipay".
        if (alipay && weixin) {
            alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            alipayIcon.setImageResource(R.drawable.zhifubao_light);
            payType = "alipay";
        } else if (alipay) {
            alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
            alipayLayout.setVisibility(View.VISIBLE);
            alipayIcon.setImageResource(R.drawable.zhifubao_light);
            payType = "alipay";
        } else {
            divider.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            if (weixin) {
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                wxLayout.setVisibility(View.VISIBLE);
                wxIcon.setImageResource(R.drawable.weixing_lingt);
                payType = "weixin";
            } else {
                divider.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);
            }
        }
        // A type outside these cases leaves the texts from the layout in place.
        switch (type) {
            case TYPE_WECHAT:
                titleText.setText("查看微信号");
                coinNumText.setText("300");
                coinInfoText.setText("金币");
                break;
            case TYPE_VIDEO_CALL:
                titleText.setText("视频通话");
                coinNumText.setText("200");
                coinInfoText.setText("金币/分钟");
                break;
            case TYPE_VIDEO_CALL_SHORT:
                titleText.setText("视频通话");
                coinNumText.setText("300");
                coinInfoText.setText("金币/分钟");
                break;
            case TYPE_VOICE_CALL:
                titleText.setText("语音通话");
                coinNumText.setText("100");
                coinInfoText.setText("金币/分钟");
                break;
            case TYPE_MESSAGE:
                titleText.setText("发送消息");
                coinNumText.setText("10");
                coinInfoText.setText("金币/条");
                break;
            case TYPE_PRIVATE_VIDEO:
                titleText.setText("私密视频专区");
                coinNumText.setText("600");
                coinInfoText.setText("金币/30天");
                break;
            case TYPE_CUSTOM:
                titleText.setText(customTitle);
                // Appending an empty string turns the int into text, e.g. 50 becomes "50".
                coinNumText.setText(customCoin+"");
                coinInfoText.setText(customInfo);
                break;
        }
    }

    /**
     * Grey borders and the unselected alipay icon for both channel rows.
     */
    private void resetPayMethodBackgrounds() {
        alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        alipayIcon.setImageResource(R.drawable.zhifubao_black);
        wxIcon.setImageResource(R.drawable.weixing_lingt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_ll_wx:
                // Selecting one channel greys the other and swaps the icons, so only one row looks
                // active.
                alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                alipayIcon.setImageResource(R.drawable.zhifubao_black);
                wxIcon.setImageResource(R.drawable.weixing_lingt);
                payType="weixin";
                break;
            case R.id.id_ll_alipay:
                alipayLayout.setBackgroundResource(R.drawable.shape_bg_border_gold_corner) ;
                wxLayout.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
                alipayIcon.setImageResource(R.drawable.zhifubao_light);
                wxIcon.setImageResource(R.drawable.weixing_black);
                payType="alipay";
                break;
            case R.id.id_ll_29:
                // Each tier click first clears all four borders, so only the tapped tier ends up
                // gold.
                resetPriceBackgrounds();
                layout29.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                selectedPrice = "29";
                break;
            case R.id.id_ll_59:
                resetPriceBackgrounds();
                layout59.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                selectedPrice = "59";
                break;
            case R.id.id_ll_99:
                resetPriceBackgrounds();
                layout99.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                selectedPrice = "99";
                break;
            case R.id.id_ll_199:
                resetPriceBackgrounds();
                layout199.setBackgroundResource(R.drawable.shape_bg_border_gold_corner);
                selectedPrice = "199";
                break;
            case R.id.id_ct_pay:
                // The listener is attached right after pay is called; its callbacks read
                // selectedPrice and context from this dialog.
                payHelper.pay(ResourceUtils.getString(R.string.recharge_coin), selectedPrice, productType, payType, "cz");
                payHelper.setListener(new PayHelper.PayListener() {
                    @Override
                    public void onPaySuccess() {
                        // The success screen gets the price with two decimals appended, e.g. "99"
                        // becomes "99.00".
                        Intent intent = new Intent(context, ClassRoomEndActivity.class);
                        intent.putExtra("arg_type", 2);
                        intent.putExtra("arg_complete_name", context.getString(R.string.recharge_coin));
                        intent.putExtra("arg_complete_price", selectedPrice + ".00");
                        context.startActivity(intent);
                        // payListener is optional; it is notified before this dialog is dismissed.
                        if(payListener!=null){
                            payListener.onPaid();
                        }
                        dismiss();
                    }

                    @Override
                    public void onPayFailed() {
                        // A failed result does not end the flow; it starts polling the stored
                        // order through the query dialog.
                        showQueryDialog();
                    }
                });
                break;
            case R.id.id_iv_close:
                // Finishing relies on context being an Activity.
                this.dismiss();
                if(finishOnClose){
                    ((Activity)context).finish();
                }
                break;
            case R.id.recharge_gotovip:
                // Opens the VIP screen and closes this dialog without finishing the host.
                VipActivity.start(context);
                dismiss();
                break;
        }
    }

    /**
     * Greys every price tier; the caller then makes the selected one gold.
     */
    private void resetPriceBackgrounds(){
        layout29.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        layout59.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        layout99.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
        layout199.setBackgroundResource(R.drawable.shape_bg_border_gary_corner);
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

     /**
      * Gets one message per tick, with what equal to elapsedSeconds. It sets the query dialog's
      * progress (maximum 100), queries the order at ticks 10, 20, ... 100, and at tick 100 stops
      * the timer, closes the query dialog and shows the paid or unpaid result. Example: tick 30
      * sets progress to 30 and sends a query; tick 35 only updates progress.
      */
     Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(queryDialog != null) {
                queryDialog.setProgress(what);
            }
            if(what % 10 == 0) {
                // 每10秒查询一次
                queryOrderStatus();
            }
            // paid holds whatever earlier order queries set; the query sent at this same tick
            // answers asynchronously.
            if(what == 100){
                // Resetting the counter means a later showQueryDialog starts again from tick 1.
                elapsedSeconds = 0;
                timerHandler.removeCallbacks(timerTask);
                if(queryDialog != null){
                    queryDialog.dismiss();
                }
                if(paid) {
                    showPayResult("经过查询您的上笔订单已付款，请问您对此订单是否有疑问？");
                }else {
                    showPayResult("经过查询您的上笔订单未付款，请问您对此订单是否有疑问？");
                }
            }
        }
    };
    /**
     * Reads the order number saved in preferences; if none is stored, no request is made. Request
     * errors are ignored and polling continues on later ticks.
     */
    private void queryOrderStatus(){
        String orderNo = SpUtils.getDefault().getString("spf_key_order_no", "");
        if(!TextUtils.isEmpty(orderNo)){
            String url="https://api.chatapp.example/cgi/pay.ashx/order/info.json?orderno="+orderNo+"&paytype=weixin";
            OkHttpUtils.get()
                    .url(url)
                    .tag(this)
                    .build()
                    .execute(new ResultCallback<Pay_message>() {
                           @Override
                           public void onSuccess(Pay_message pay_message) {
                               handlePayMessage(pay_message);
                           }
                           @Override
                           public void onError(Exception e) {
                           }
                           public void handlePayMessage(Pay_message pay_message) {
                               if (pay_message!=null){
                                   // A matching status sets paid, then fetches the user's profile
                                   // and stores the raw response under "real_user_info".
                                   if (pay_message.getTransStatus().equals("A001")){
                                       paid = true;
                                       UserDetailBean user = UserManager.getUserDetail();
                                       OkHttpUtils.get().url("https://api.chatapp.example/cgi/api.ashx/UserInfo").addParams("userId",user.getUser().getId()+"").tag(this).build().execute(new StringCallback() {
                                           @Override
                                           public void onError(Call call, Exception e, int id) {

                                           }

                                           @Override
                                           public void onResponse(String response, int id) {
                                               handleResponse(response,id);
                                           }

                                           public void handleResponse(String response, int id) {
                                               SpUtils.getDefault().putString("real_user_info",response);
                                           }
                                       });

                                   }
                               }
                           }
                       });
                    }
        }
    /**
     * Read at click time, so it can be changed while the dialog is showing.
     */
    public void setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
    }
    /**
     * Progress dialog shown while polling; timerHandler updates and closes it.
     */
    com.afollestad.materialdialogs.MaterialDialog queryDialog;
    /**
     * The dialog cannot be cancelled, so before tick 100 the only way out is the positive button,
     * which also stops the timer and resets the counter.
     */
    public void showQueryDialog(){
         queryDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title("支付结果")
                .content("正在查询订单结果，请您耐心稍等片刻...")
                .progress(false, 100)
                .positiveText("未付款")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        if(finishOnClose){
                            ((Activity)context).finish();
                        }
                        dialog.dismiss();
                        elapsedSeconds = 0;
                        timerHandler.removeCallbacks(timerTask);
                    }
                })
                .show();
         // Posting timerTask starts the ticks; its first run happens at once and sends tick 1.
         timerHandler.post(timerTask);
    }

    /**
     * Offers to close or to contact support; either button dismisses the dialog, which fires the
     * dismiss listener set below.
     */
    public void showPayResult(String contentStr){
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title("支付结果")
                .content(contentStr)
                .positiveText("没有问题")
                .negativeText("联系客服")
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        if(finishOnClose){
                            ((Activity)context).finish();
                        }
                        dialog.dismiss();

                    }
                }).onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        // Opens the service screen; the dismiss listener still runs and may finish
                        // the host.
                        ServiceActivity.start(context);
                        dialog.dismiss();
                }
                }).show();

        // The listener is attached after show(), and it runs however the dialog is closed.
        // updateService is restarted only when it is bound and its scheduler is null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(finishOnClose){
                    ((Activity)context).finish();
                }
                if(MainActivity.updateService!=null&&MainActivity.updateService.scheduler==null){
                    MainActivity.updateService.startRandomUserSchedule();
                }
            }
        });
    }

    /**
     * Tick counter shared by timerTask, timerHandler and the query dialog's button; it is reset to
     * 0 whenever polling stops.
     */
    int elapsedSeconds = 0;
    /**
     * Delay between ticks in milliseconds, so 100 ticks take about 100 seconds.
     */
    private int tickInterval = 1000;
    private String customTitle;
    private int customCoin;
    private String customInfo;
    private PayListener payListener;
    private boolean pendingCheckEnabled;
    private boolean paid = false;
    /**
     * Each run increments the counter, schedules itself again after tickInterval and then sends
     * the new count to timerHandler; removeCallbacks on this object breaks the chain.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try{
                elapsedSeconds++;
                timerHandler.postDelayed(this, tickInterval);
                timerHandler.sendEmptyMessage(elapsedSeconds);
            }catch(Exception e){
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Optional; it is called only after a successful payment.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setPendingCheckEnabled(boolean pendingCheckEnabled) {
        this.pendingCheckEnabled = pendingCheckEnabled;
    }

    /**
     * Callback that lets the host react to a completed payment.
     */
    public interface PayListener{
        void onPaid();
    }

    /**
     * Returning false without calling super skips the default back handling, so the dialog stays
     * open unless finishOnClose is set, in which case it dismisses and finishes the host. Repeated
     * key events go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(finishOnClose){
                this.dismiss();
                ((Activity)context).finish();
            }
            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Read once in initViews; call this before the dialog is first shown.
     */
    public void setSeeVisibility(int visibility){
        this.seeVisibility=visibility;
    }
}
