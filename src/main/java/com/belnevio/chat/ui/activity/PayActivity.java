/*
 * Runs a payment in two steps. start records the caller's callback in a static field, saves the
 * order number and price to preferences, fires the pay request with all order fields while
 * ignoring its reply, and opens this page to show the order. Leaving through the return button or
 * back both run checkOrder, which asks the server for the order and passes paid or not paid to
 * answer. answer takes and clears the static callback, closes the page, then reports the result.
 */
package com.belnevio.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.Constants;
import com.belnevio.chat.bean.Pay_message;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 支付页（计费替身）：把订单号和金额存入 spf_key_order_no / spf_key_order_price，向服务端 pay.do 下单并显示订单。
 * 用户返回时查询 order/info.json，只有服务端的 transStatus 为 "A001" 才回调 onSuccess，否则 onFail。
 * 本页从不自行把订单标为已付。
 */
public class PayActivity extends BaseActivity {

    // 回调无法放进 Intent，所以保存在静态字段里，回调一次后清空
    private static PaymentCallback paymentCallback;
    private String orderNo;
    private String payType;

    /**
     * All arguments go to the server as given; only orderNo, bizType, price and payType are also
     * passed in the intent, with bizType displayed as the product name.
     */
    public static void start(Activity activity, String orderNo, String bizType, String price, String payType, String subject,
                             String payMode, String remark, int quantity, PaymentCallback callback) {
        // Set before the page opens so it is in place when the page answers; a second start before
        // the first answer replaces it.
        paymentCallback = callback;
        SpUtils.getDefault().putString(Constants.PREF_ORDER_NO, orderNo);
        SpUtils.getDefault().putString(Constants.PREF_ORDER_PRICE, price);
        // Tagged with the calling activity; both handlers are empty, so this request's outcome
        // never affects the flow and the page opens at once.
        OkHttpUtils.get().url(Constants.PAY_URL)
                .addParams("orderno", orderNo)
                .addParams("uid", UserManager.getUserId() + "")
                .addParams("biztype", bizType)
                .addParams("price", price)
                .addParams("paytype", payType)
                .addParams("subject", subject)
                .addParams("paymode", payMode)
                .addParams("remark", remark)
                .addParams("quantity", quantity + "")
                .tag(activity)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("orderno", orderNo);
        // bizType travels under the key "name" and is shown after 商品.
        intent.putExtra("name", bizType);
        intent.putExtra("price", price);
        intent.putExtra("paytype", payType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initArguments() {
        orderNo = getIntent().getStringExtra("orderno");
        payType = getIntent().getStringExtra("paytype");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.id_tv_pay_order)).setText("订单号：" + orderNo + "\n商品：" + getIntent().getStringExtra("name")
                + "\n金额：¥" + getIntent().getStringExtra("price")
                + "\n支付方式：" + ("alipay".equals(payType) ? "支付宝" : "微信"));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.id_tv_pay_return).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_tv_pay_return) {
            checkOrder();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the page closes only when answer runs after the query returns;
        // pressing back several times sends several queries, and later answers find the callback
        // already cleared.
        checkOrder();
    }

    /**
     * 返回商户：按服务端的订单状态回调，然后关闭本页。
     */
    private void checkOrder() {
        // The order number is appended to the URL and the pay type sent as a parameter; the
        // request is tagged with this page.
        OkHttpUtils.get().url(Constants.ORDER_INFO_URL + orderNo)
                .addParams("paytype", payType)
                .tag(this)
                .build()
                .execute(new ResultCallback<Pay_message>() {
                    @Override
                    public void onSuccess(Pay_message response) {
                        // A null response counts as unpaid, the same as any status other than
                        // "A001".
                        answer(response != null && "A001".equals(response.getTransStatus()));
                    }

                    @Override
                    public void onError(Exception e) {
                        answer(false);
                    }
                });
    }

    private void answer(boolean paid) {
        // Taken and cleared first, so at most one answer reaches the caller.
        PaymentCallback callback = paymentCallback;
        paymentCallback = null;
        // The page is finished before the callback runs, so the callback executes while this page
        // is closing.
        finish();
        if (callback != null) {
            if (paid) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }

    /**
     * The caller implements this; exactly one method is called per answered check, and only if a
     * callback is still stored.
     */
    public interface PaymentCallback {
        void onSuccess();

        void onFail();
    }
}
