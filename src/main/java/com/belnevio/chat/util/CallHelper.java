/*
 * Starts a call with another user. call fetches that user's detail through UserApi, and on success
 * opens CallActivity with the id, nickname and head image URL taken from the reply. startCall,
 * startVideoCall and startVoiceCall each hand their arguments straight to call.
 */
package com.belnevio.chat.util;

import android.app.Activity;
import android.content.Intent;

import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.ui.activity.CallActivity;

/**
 * 发起通话：取对方资料后打开通话界面 CallActivity
 */
public class CallHelper {

    /**
     * activity is final because the reply callback later starts the screen from it.
     */
    public void call(String userId, final Activity activity, String source) {
        new UserApi().getUserDetail(userId, new ResultCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean response) {
                UserDetailBean.UserBean user = response.getUser();
                Intent intent = new Intent(activity, CallActivity.class);
                intent.putExtra(CallActivity.ARG_USERID, user.getId());
                intent.putExtra(CallActivity.ARG_USERNAME, user.getNickName());
                intent.putExtra(CallActivity.ARG_HEAD_URL, user.getHeadShow());
                activity.startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                // On any failure no screen opens; the toast asks the user to retry.
                ToastUtil.show("网络异常,请重新尝试");
            }
        });
    }

    public void startCall(String userId, Activity activity, String source) {
        call(userId, activity, source);
    }

    public void startVideoCall(String userId, Activity activity, String source) {
        call(userId, activity, source);
    }

    public void startVoiceCall(String userId, Activity activity, String source) {
        call(userId, activity, source);
    }
}
