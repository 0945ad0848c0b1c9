/*
 * Lets the user sign in through WeChat, QQ or Weibo via the Umeng social SDK. A tap stores the
 * platform in mPlatform, reports a stat event, and asks UMShareAPI for that platform's user info.
 * mAuthListener shows a loading dialog, maps the returned fields to nickname, avatar, open id and
 * sex, and registers the member through UserApi. A non-empty server response is saved as
 * real_user_info and leads to SearchUserActivity. An error, cancel or empty response only
 * dismisses the dialog.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.Call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.weight.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.id_ll_wx)
    LinearLayout mLlWx;
    @BindView(R.id.id_ll_qq)
    LinearLayout mLlqq;
    @BindView(R.id.id_ll_weibo)
    LinearLayout mLlweibo;
    @BindView(R.id.id_tv_use_clause)
    TextView mTvUseClause;

    private UserApi mUserApi;
    /**
     * Set before each request and read in mAuthListener to choose the field names, and sent to the
     * server as the platform name.
     */
    private String mPlatform = "weixin";
    /**
     * A new dialog is created on each auth start, and the error, cancel, response and destroy
     * paths dismiss it.
     */
    LoadingDialog loadingDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initArguments() {
        mUserApi = new UserApi();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }


    @Override
    @OnClick({R.id.id_ll_wx, R.id.id_ll_qq, R.id.id_ll_weibo,R.id.id_tv_use_clause})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_ll_wx:
                mPlatform = "weixin";
                StatReporter.reportCollect("首页", "微信登录");
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,
                        mAuthListener);
                break;
            case R.id.id_ll_qq:
                mPlatform = "qq";
                StatReporter.reportCollect("首页", "qq登录");
                // Only the QQ path sets isNeedAuthOnGetUserInfo(true) before asking for user info.
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,
                        mAuthListener);
                break;
            case R.id.id_ll_weibo:
                mPlatform = "weibo";
                StatReporter.reportCollect("首页", "微博登录");
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA,
                        mAuthListener);
                break;
            case R.id.id_tv_use_clause:
                UseClasuseActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the SDK finish the third-party login that returns through this
        // activity's result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            loadingDialog = new LoadingDialog(LoginActivity.this, "登录中...");
            loadingDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 只记录返回的字段名，不把令牌等值写进日志
            String keyNames = "";
            for (String key : data.keySet()) {
                keyNames = keyNames + key + "\n";
            }
            LogUtil.e(TAG,"temp="+keyNames);
            String nickName = "";
            String iconurl = "";
            String openid = "";
            // Weibo reports its fields as name, iconurl and uid, and the other two platforms use
            // screen_name, profile_image_url and openid; a missing key leaves null.
            if (mPlatform.equals("weibo")) {
                nickName = data.get("name");
                iconurl = data.get("iconurl");
                openid = data.get("uid");
            } else {
                nickName = data.get("screen_name");
                iconurl = data.get("profile_image_url");
                openid = data.get("openid");
            }

            // Defaults to "M" when gender is missing or empty. For WeChat, "0" or 男 gives "M" and
            // any other value, such as "1", gives "F". For the other platforms only 男 gives "M",
            // so "0" gives "F".
            String sex = "M";
            String gender = data.get("gender");
            LogUtil.e(TAG,"gender="+gender);
            if (mPlatform.equals("weixin")) {
                if(!TextUtils.isEmpty(gender)){
                    if(gender.equals("0")||gender.equals("男")){
                        sex = "M";
                    }else{
                        sex = "F";
                    }
                }
            }else{
                if(!TextUtils.isEmpty(gender)){
                    if(gender.equals("男")){
                        sex = "M";
                    }else{
                        sex = "F";
                    }
                }
            }

            // Sends the mapped profile with the platform name, and the server's reply decides
            // whether login succeeded.
            mUserApi.registerMember(nickName, iconurl, openid, mPlatform, sex,new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast("登录失败!");
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }

                public void handleResponse(String response, int id) {
                    LogUtil.e(TAG,"response="+response);
                    if(!TextUtils.isEmpty(response)){
                        // The raw response body is stored under the key LoadingActivity checks to
                        // skip login on later starts.
                        SpUtils.getDefault().putString("real_user_info",response);
                        SearchUserActivity.start(LoginActivity.this);
                        overridePendingTransition(0,0);
                        finish();
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }else if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.showToast("登录失败!");
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }
        }
    };
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // Dismissed before destroy so a dialog still showing does not outlive its window.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
