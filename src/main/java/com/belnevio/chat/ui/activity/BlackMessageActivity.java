/*
 * Shows a full-screen notice naming a chat user, even over the lock screen, and opens a private
 * RongIM conversation with that user on tap. The target id comes from the "black_targetid" extra,
 * both at creation and on each new intent. loadUser fetches the user's nickname, which fills the
 * name text and titles the conversation.
 */
package com.belnevio.chat.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.ResultCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class BlackMessageActivity extends Activity {
    private ImageView closeImage;
    private TextView nameText;
    private UserApi api=new UserApi();
    private UserDetailBean.UserBean user=new UserDetailBean.UserBean();
    private String nickName;
    private String targetId;
    private RelativeLayout rootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show over the keyguard, dismiss it, turn the screen on and
        // keep it on while visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD +
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED +
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON +
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.setContentView(R.layout.activity_black_message);
        initView();
    }

    private void initView() {
        targetId = getIntent().getStringExtra("black_targetid");
        nameText= findViewById(R.id.black_name);
        rootLayout=findViewById(R.id.black_relative);
        closeImage=findViewById(R.id.black_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nickName is whatever loadUser last set; before the first response arrives it is
                // still null.
                if(!targetId.isEmpty()){
                    RongIM.getInstance().startConversation(BlackMessageActivity.this, Conversation.ConversationType.PRIVATE, targetId,nickName);
                    finish();
                }

            }
        });
        loadUser(targetId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent returns the new extras; otherwise the old target
        // id would be read again.
        setIntent(intent);
        targetId=getIntent().getStringExtra("black_targetid");
        loadUser(targetId);
        PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // When the screen is off, a wake lock with ACQUIRE_CAUSES_WAKEUP is taken and released at
        // once. This only turns the screen on; nothing keeps the lock held.
        if(!isScreenOn){
            PowerManager.WakeLock wl =pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();
            wl.release();
        }
    }

    private void loadUser(String targetId) {
        if(!targetId.isEmpty()){
            api.getUserDetail(targetId, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    onUserLoaded((UserDetailBean) response);
                }

                // Errors are ignored, so the name text keeps its previous content.
                @Override
                public void onError(Exception e) {

                }

                public void onUserLoaded(UserDetailBean response) {
                    // Replaces the placeholder UserBean created with the field.
                    user = response.getUser();
                    nickName = user.getNickName();
                    nameText.setText(nickName);

                }
            });
        }

    }
}
