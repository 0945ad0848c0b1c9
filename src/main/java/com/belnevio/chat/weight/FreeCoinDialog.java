/*
 * onCreate sets the layout on a transparent window and wires the claim and close buttons. claim
 * sends the current user id from UserManager to getOneGold. On success the returned UserDetailBean
 * is saved as JSON under real_user_info, the key that UserManager and AppConfig read; then the
 * dialog closes and the listener is told.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;

/**
 * Offers the free coin. Claiming it asks the server for the coin, stores the returned user detail,
 * closes the dialog and tells the listener.
 */
public class FreeCoinDialog extends Dialog {

    private CoinClaimListener listener;

    public FreeCoinDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_coin);
        // Without the default window background, only the layout's own shape shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.id_ct_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claim();
            }
        });
        findViewById(R.id.id_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void claim() {
        // Needs a logged-in user, since UserManager.getUserId parses the saved info.
        new UserApi().getOneGold(UserManager.getUserId() + "", new ResultCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean userBean) {
                // Replaces the stored user, so later UserManager reads return the reply's data.
                SpUtils.getDefault().putString("real_user_info", GsonUtils.getGson().toJson(userBean));
                // Closed before notifying, so the listener runs with the dialog gone.
                dismiss();
                if (listener != null) {
                    listener.onClaimed();
                }
            }

            @Override
            public void onError(Exception e) {
                // The dialog stays open on failure, so the claim can be tried again.
                ToastUtil.show("领取失败");
            }
        });
    }

    public void setOnClaimListener(CoinClaimListener listener) {
        this.listener = listener;
    }

    public interface CoinClaimListener {
        void onClaimed();
    }
}
