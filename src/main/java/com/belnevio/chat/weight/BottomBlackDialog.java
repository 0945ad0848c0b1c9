/*
 * Shows a full-width bottom sheet where the signed-in user can block or unblock another user, or
 * close the sheet. A tap on the block entry first refuses targets whose VIP status is "1". It then
 * asks the server whether the pair is already blocked. That answer picks a second request that
 * either removes or adds the block, and the sheet closes when the second request responds.
 * onCreate sets up the layout and window placement and binds both click targets to this dialog's
 * onClick.
 */
package com.belnevio.chat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevio.chat.R;
import com.belnevio.chat.util.UserManager;

public class BottomBlackDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView blackInfoView;
    /**
     * Host activity, used as the toast context and as the tag of every request this dialog starts;
     * only the three-argument constructor fills it, as it does the two target fields.
     */
    private Activity activity;
    private String targetVipStatus;
    private String targetUserId;

    /**
     * onClick compares vipStatus to the string "1" and sends userId as uid2 in every request.
     */
    public BottomBlackDialog(@NonNull Activity activity, String vipStatus, String userId) {
        super(activity);
        this.activity = activity;
        this.targetUserId = userId;
        this.targetVipStatus = vipStatus;
    }

    public BottomBlackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_black_info:
                // The progress toast comes before the VIP check, so a VIP target still sees it
                // just before the refusal toast.
                Toast.makeText(activity, "处理中....", Toast.LENGTH_SHORT).show();
                if (targetVipStatus.equals("1")) {
                    Toast.makeText(activity, "对方是超级vip会员不能拉黑", Toast.LENGTH_SHORT).show();
                    return;
                }
                String isBlackUrl = "http://api.chatserver.example/cgi/api.ashx/isblack";
                // uid1 is the current user's id from UserManager, turned into a string by
                // concatenation; the request runs asynchronously and its answer arrives in
                // onResponse.
                com.zhy.http.okhttp.OkHttpUtils.get().url(isBlackUrl).addParams("uid1", UserManager.getUserDetail().getUser().getId() + "").addParams("uid2", targetUserId).tag(activity).build()
                        .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                            @Override
                            public void onResponse(String s, int i) {
                                // Only the exact body "true" counts as already blocked; any other
                                // body, an empty one included, takes the block branch.
                                if (s.equals("true")) {
                                    //已经发送过请求
                                    String undoBlackUrl = "http://api.chatserver.example/cgi/api.ashx/Undoblack";
                                    com.zhy.http.okhttp.OkHttpUtils.get().url(undoBlackUrl).addParams("uid1", UserManager.getUserDetail().getUser().getId() + "").addParams("uid2", targetUserId).tag(activity).build()
                                            .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                                                @Override
                                                public void onResponse(String s, int i) {
                                                    // The body of this reply is not inspected: any
                                                    // response shows the success toast and closes the
                                                    // sheet.
                                                    Toast.makeText(activity, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                                                    dismiss();
                                                }

                                                @Override
                                                public void onError(okhttp3.Call call, Exception e, int i) {
                                                    // After a failed request the sheet stays open, so
                                                    // the user can tap again.
                                                    Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                } else {
                                    //没有发送过
                                    String doBlackUrl = "http://api.chatserver.example/cgi/api.ashx/doblack";
                                    com.zhy.http.okhttp.OkHttpUtils.get().url(doBlackUrl).addParams("uid1", UserManager.getUserDetail().getUser().getId() + "").addParams("uid2", targetUserId).tag(activity).build()
                                            .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                                                @Override
                                                public void onResponse(String s, int i) {
                                                    Toast.makeText(activity, "拉黑成功", Toast.LENGTH_SHORT).show();
                                                    dismiss();
                                                }

                                                @Override
                                                public void onError(okhttp3.Call call, Exception e, int i) {
                                                    Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int i) {
                                // If the status check fails, the chain stops and neither the undo
                                // request nor the block request is sent.
                                Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.bottom_jubao_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_black);
        bindViews();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //底部显示
        window.setWindowAnimations(R.style.dialogstyle);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the full display width, read through the window's WindowManager, so the
        // sheet spans the screen at the bottom.
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }

    private void bindViews() {
        // onClick switches on these same two ids.
        cancelView = findViewById(R.id.bottom_jubao_cancel);
        blackInfoView = findViewById(R.id.bottom_black_info);
        cancelView.setOnClickListener(this);
        blackInfoView.setOnClickListener(this);
    }

}
