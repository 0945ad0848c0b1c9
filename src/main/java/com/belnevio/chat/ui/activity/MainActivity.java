package com.belnevio.chat.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.MApplication;
import com.belnevio.chat.R;
import com.belnevio.chat.api.ServiceLoader;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.RongToken;
import com.belnevio.chat.bean.ServiceBean;
import com.belnevio.chat.bean.SignPerDayBean;
import com.belnevio.chat.bean.SpecialUserBean;
import com.belnevio.chat.bean.TabEntity;
import com.belnevio.chat.bean.UpdateInfoBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.c.update.AppUpdateManager;
import com.belnevio.chat.ui.conversation.ConversationAdapter;
import com.belnevio.chat.util.AppUtils;
import com.belnevio.chat.util.DateUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.chat.HiConversationListFragment;
import com.belnevio.chat.service.UpdateDataService;
import com.belnevio.chat.ui.fragment.MeFragment;
import com.belnevio.chat.ui.fragment.MeetHiChatFragment;
import com.belnevio.chat.weight.FreeCoinDialog;
import com.belnevio.chat.weight.FreeCoinSuccessDialog;
import com.belnevio.chat.weight.LookedMeDialog;
import com.belnevio.chat.weight.SignInDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts three bottom tabs (index 0 near, 1 chat, 2 me), connects the Rong IM client, and runs the
 * startup checks for updates, free coins and daily sign-in.
 */
public class MainActivity extends BaseActivity {

    public static final String TAG = "MainActivity";
    @BindView(R.id.top)
    View topView;
    /**
     * Set only while UpdateDataService is bound and reset to null on disconnect, so any reader
     * must null-check it.
     */
    public static UpdateDataService updateService;
    public static final String EXTRA_INDEX = "arg_index";
    /**
     * tabTitles, unselectedIcons, selectedIcons and the fragments list are read by the same index,
     * so they must keep the same length and order.
     */
    private int[] tabTitles = {
            R.string.near, R.string.chat, R.string.me
    };
    private int[] unselectedIcons = {
            R.drawable.ic_home_unselected, R.drawable.ic_chat_unselected,
            R.drawable.ic_me_unselected
    };
    private int[] selectedIcons = {
            R.drawable.ic_home_selected, R.drawable.ic_chat_selected,
            R.drawable.ic_me_selected
    };
    @BindView(R.id.fl_change)
    FrameLayout mFrameLayout;
    @BindView(R.id.stabLayout_main)
    CommonTabLayout mTabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    private HiConversationListFragment conversationListFragment = null;
    private boolean showPrivateConversations;
    private IUnReadMessageObserver unReadObserver;
    private Conversation.ConversationType[] conversationTypes = null;
    private UserApi apiClient;
    private UserDetailBean.UserBean currentUser = new UserDetailBean.UserBean();
    private MeFragment meFragment;
    private AppUpdateManager updateManager = AppUpdateManager.create();
    private boolean exitPressed = false;

    /**
     * Only message what=0 is handled. exitOnDoubleBack posts it 2000 ms after the first back press
     * to end the double-press window.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    exitPressed = false;
                    break;
            }
        }
    };

    /**
     * The "homeUserBean" key must match the one initArguments reads back.
     */
    public static void start(Context context, HomeUserBean bean) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeUserBean",bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initArguments() {
        Bundle extra = getIntent().getExtras();
        // Reads the bean that start() put in. It is forwarded unchanged to the first tab.
        HomeUserBean homeUserBean = (HomeUserBean) extra.getSerializable("homeUserBean");

        Fragment conversationFragment = createConversationFragment();
        MeetHiChatFragment meetHiChatFragment = new MeetHiChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeUserBean", homeUserBean);
        meetHiChatFragment.setArguments(bundle);
        // Add order sets the tab index: 0 for MeetHiChatFragment, 1 for the conversation list, 2
        // for MeFragment. updateTabBadge(…, 1) and onNewIntent depend on this.
        fragments.add(meetHiChatFragment);
        fragments.add(conversationFragment);
        meFragment = new MeFragment();
        fragments.add(meFragment);

        com.b.a.StatReporter.reportStartup();
        com.b.a.StatReporter.reportActive();

        apiClient = new UserApi();

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(getString(tabTitles[i]),
                    selectedIcons[i], unselectedIcons[i]));
        }

        // Needs tabEntities and fragments to be fully built first, since both are handed over
        // together.
        mTabLayout.setTabData(tabEntities, this, R.id.fl_change, fragments);
    }

    private ActionReceiver actionReceiver = new ActionReceiver();

    /**
     * Both actions must also be in the IntentFilter built in initListener, or they are never
     * delivered.
     */
    private class ActionReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e(TAG,"action="+action);
            if (action.equals("com.refresh.num")) {
                // Starts the free-coin check, which falls through to the sign-in check when no
                // coin is offered.
                checkFreeCoin();
            }else if (action.equals("com.show.lookme.dialog")) {
                showWelcomeDialog();
            }
        }
    }

    private void loadServiceQq()
    {
        new ServiceLoader().loadService(new ResultCallback()
        {
            @Override
            public void onSuccess(Object result) {
                handleServiceBean((ServiceBean) result);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleServiceBean(ServiceBean serviceBean)
            {
                // Only the first entry is stored. An empty list leaves the earlier stored value in
                // place.
                if (serviceBean.getQq().size() > 0) {
                    SpUtils.getDefault().putString("spf_qq",serviceBean.getQq().get(0));
                }
            }
        });
    }

    private void requestRongToken()
    {
        // The user id is encrypted, then URL-encoded so the ciphertext is safe to put in a query
        // string.
        String enUid = SecurityHelper.encryptString(String.valueOf(UserManager.getInstance().getUser().getId()),this);
        String uid = URLEncoder.encode(enUid);
        final String url = "http://api.chatapp.example/cgi/talk.ashx/rong/tokenASE.json?uid=" + uid;
        com.zhy.http.okhttp.OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                e.printStackTrace();
            }

            public void handleResponse(String result,int id)
            {
                // The reply is decrypted before JSON parsing. An empty reply skips the connect
                // step.
                if (!result.isEmpty()) {
                    String data = SecurityHelper.decryptString(result,MainActivity.this);
                    RongToken token = GsonUtils.fromJson(data,RongToken.class);
                    connectRongIM(token.getToken());
                }
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With no index in the intent, this falls back to tab 0. The null check covers an intent
        // that arrives before the views are bound.
        int jumpIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        if (mTabLayout != null) {
            mTabLayout.setCurrentTab(jumpIndex);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected boolean useImmersion() {
        return true;
    }

    @Override
    protected void initListener() {

        mTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 2 and any higher index fall to the last branch.
                if (position == 0) {
                    com.b.a.StatReporter.reportCollect("首页", "底部首页");
                } else if (position == 1) {
                    com.b.a.StatReporter.reportCollect("首页", "底部消息");
                } else {
                    com.b.a.StatReporter.reportCollect("首页", "底部我的");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        IntentFilter actionFilter = new IntentFilter("com.refresh.num");
        actionFilter.addAction("com.show.lookme.dialog");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(actionReceiver, actionFilter);
    }

    @Override
    protected void initData() {
        // The token request and provider setup run on their own thread. The network calls they
        // start are asynchronous anyway.
        Thread initDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                requestRongToken();
                setUpUserInfoProvider();
            }
        });
        initDataThread.start();
        //申请录音摄像权限
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {
            }

            @Override
            public void onPermissionDenied(String permission) {
                Toast.makeText(MainActivity.this, "拒绝此权限您将无法使用语音视频聊天等功能", Toast.LENGTH_SHORT).show();
            }
        });
        apiClient.getUpdateInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUpdateInfo((UpdateInfoBean) result);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleUpdateInfo(final UpdateInfoBean updateInfo) {
                if (updateInfo != null) {
                    List<UpdateInfoBean.DataBean> dataBeans = updateInfo.getData();
                    UpdateInfoBean.DataBean data = null;
                    for (int i = 0; i < dataBeans.size(); i++) {
                        UpdateInfoBean.DataBean element = dataBeans.get(i);
                        String channel = AppUtils.getMetaData("HI_CHANNEL");
                        LogUtil.e(TAG,"channel="+channel);
                        // If several entries match the HI_CHANNEL meta-data, the last one wins.
                        if (channel.equals(element.getChannel())) {
                            data = element;
                        }
                    }
                    // An update is offered only when the matching entry's version is above the
                    // installed version code, for example 12 against 11. If no entry matches,
                    // nothing happens.
                    if (data != null && data.getVersion() > AppUtils.getVersionCode()) {
                        PermissionHelper.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionListener() {
                            @Override
                            public void onPermissionGranted(String permission) {
                                LogUtil.e(TAG,"onGranted=");
                                // checkUpdate runs only after storage permission is granted. A
                                // denial only shows a toast.
                                updateManager.checkUpdate(updateInfo, MainActivity.this);
                            }

                            @Override
                            public void onPermissionDenied(String permission) {
                                ToastUtil.showToast(ResourceUtils.getString(R.string.no_external_storage_permission));
                            }
                        });
                        updateManager.setDismissListener(new AppUpdateManager.DismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            }

        });

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void onResume() {

        fetchUserInfo();

        fetchVersionInfo();

        loadServiceQq();

        // This binds on every resume, but onDestroy unbinds only once.
        Intent updateIntent = new Intent(this, UpdateDataService.class);
        bindService(updateIntent, updateServiceConnection, Context.BIND_AUTO_CREATE);

        // Reports the user as online on each resume. The reply is ignored.
        com.zhy.http.okhttp.OkHttpUtils.get().tag(this).url("http://api.chatapp.example/cgi/api.ashx/user/setinfo.do?type=online&uid=" + UserManager.getInstance().getUser().getId()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            public void handleResponse(String result, int id) {
            }
        });

        super.onResume();
    }

    private ServiceConnection updateServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UpdateDataService.LocalBinder binder = (UpdateDataService.LocalBinder) service;
            updateService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            updateService = null;
        }

    };

    private void fetchUserInfo() {
        apiClient.getUserDetail(UserManager.getInstance().getUser().getId() + "", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUserDetail((UserDetailBean) result);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleUserDetail(final UserDetailBean userDetailBean) {
                // Stores the whole detail as JSON under "real_user_info", replacing any earlier
                // value.
                SpUtils.getDefault().putString("real_user_info", GsonUtils.getGson().toJson(userDetailBean));
            }
        });
    }

    /**
     * showPoint 0 (View.VISIBLE) shows a dot. Any other value, such as View.GONE (8), hides the
     * badge.
     */
    public void updateTabBadge(int showPoint, int tabPosition) {
        if (null != mTabLayout) {
            if (showPoint == 0) {
                mTabLayout.showDot(tabPosition);
                MsgView rtv = mTabLayout.getMsgView(tabPosition);
                if (null != rtv) {
                    rtv.setBackgroundColor(ContextCompat.getColor(this, R.color.msg_color));
                    // The dot is sized to 7.5 dp. Tab 1 uses a different margin offset from the
                    // other tabs.
                    com.flyco.tablayout.utils.UnreadMsgUtils.setSize(rtv, ScreenUtil.dp2px(this, 7.5f));
                }
                if (tabPosition == 1)
                    mTabLayout.setMsgMargin(0, 0, 5);
                else
                    mTabLayout.setMsgMargin(1, -5, 5);
            } else {
                mTabLayout.hideMsg(tabPosition);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpUtils.getDefault().putBoolean("spf_first_anim", true);
        // Glide's clearMemory must be called on the main thread, so it is skipped elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(AppUtils.getApplication()).clearMemory();
        }
        // Balances bindService from onResume.
        unbindService(updateServiceConnection);
        unregisterReceiver(actionReceiver);

        System.gc();

        // Removes the observer added after a successful connect, so the callback no longer reaches
        // this activity.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);

    }

    private void connectRongIM(final String token) {
        // The main process name equals the package name, so the connect only happens in the main
        // process and not in any helper process.
        String curProcessName = getApplicationInfo().packageName;
        String mainProcessName = MApplication.getCurProcessName(getApplicationContext());
        if (curProcessName.equals(mainProcessName)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver = new IUnReadMessageObserver() {
                        @Override
                        public void onCountChanged(int count) {
                            // A count of 0 clears the launcher icon badge. Any other count sets it
                            // to that number.
                            if (count == 0) {
                                me.leolin.shortcutbadger.ShortcutBadger.removeCount(MainActivity.this);
                            } else {
                                me.leolin.shortcutbadger.ShortcutBadger.applyCount(MainActivity.this, count);
                            }
                            // The badge on the chat tab follows the private-conversation unread
                            // count only.
                            if (count != 0) {
                                updateTabBadge(View.VISIBLE, 1);
                            } else {
                                updateTabBadge(View.GONE, 1);
                            }
                        }
                    }, Conversation.ConversationType.PRIVATE);
                    RongIM.setOnReceiveMessageListener(new ReceivedMessageListener());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.e(TAG, "errorcode=" + errorCode.getValue() + "----" + errorCode.getMessage());
                }

                @Override
                public void onTokenIncorrect() {
                    // A rejected token makes the code fetch a fresh one and connect again.
                    requestRongToken();
                }
            });
        }
    }

    private Fragment createConversationFragment() {

        // The fragment is built once and cached, so later calls return the same instance.
        if (conversationListFragment == null) {
            HiConversationListFragment listFragment = new HiConversationListFragment();
            RongContext rongContext = RongContext.getInstance();
            listFragment.setAdapter(new ConversationAdapter(rongContext));
            Uri uri;
            // Each branch lists conversation types in the list URI and in conversationTypes. Only
            // the first branch includes DISCUSSION.
            if (showPrivateConversations) {
                uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "true")
                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                        .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                        .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
                        .build();
                conversationTypes = new Conversation.ConversationType[]{
                        Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.GROUP,
                        Conversation.ConversationType.PUBLIC_SERVICE,
                        Conversation.ConversationType.APP_PUBLIC_SERVICE,
                        Conversation.ConversationType.SYSTEM,
                        Conversation.ConversationType.DISCUSSION
                };
            } else {
                uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                        .build();
                conversationTypes = new Conversation.ConversationType[]{
                        Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.GROUP,
                        Conversation.ConversationType.PUBLIC_SERVICE,
                        Conversation.ConversationType.APP_PUBLIC_SERVICE,
                        Conversation.ConversationType.SYSTEM
                };
            }

            listFragment.setUri(uri);
            conversationListFragment = listFragment;
            return listFragment;
        } else {
            return conversationListFragment;
        }
    }

    private class ReceivedMessageListener implements RongIMClient.OnReceiveMessageListener {
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left) {
            // On a locked screen, BlackMessageActivity is opened with the sender's target id.
            // NEW_TASK is added because this starts from a message callback.
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            boolean locked = keyguardManager.isKeyguardLocked();
            // 判断是否锁屏
            if (locked) {
                // 锁屏
                Intent intent = new Intent(MainActivity.this,BlackMessageActivity.class);
                intent.putExtra("black_targetid",message.getTargetId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            MessageContent content = message.getContent();

            if (content instanceof TextMessage) {         //文本消息
                TextMessage textMessage = (TextMessage) content;
            } else if (content instanceof ImageMessage) { //图片消息
                ImageMessage imageMessage = (ImageMessage) content;
            } else if (content instanceof VoiceMessage) { //语音消息
                VoiceMessage voiceMessage = (VoiceMessage) content;
            } else if (content instanceof RichContentMessage) { //图文消息
                RichContentMessage richContentMessage = (RichContentMessage) content;
            } else {
                // A call-end message that is not for a video call returns true. Every other
                // message returns false.
                if (content instanceof CallSTerminateMessage) {
                    RongCallCommon.CallMediaType callMediaType = ((CallSTerminateMessage) content).getMediaType();
                    // 非视频通话结束消息不弹出通知
                    if (!callMediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                        return true;
                    }
                }
            }
            return false;
            //当不想让sdk 弹出通知使用该api
        }
    }

    public void setUpUserInfoProvider() {


        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            // Holds only the most recently fetched user. A lookup for any other id returns null
            // until that id's fetch completes.
            UserInfo userInfo;
            @Override
            public UserInfo getUserInfo(String userId) {
                // The detail request is asynchronous, so the first lookup for an id returns null.
                // The result arrives later through refreshUserInfoCache.
                if (!TextUtils.isEmpty(userId)) {
                    apiClient.getUserDetail(userId, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleUserDetail((UserDetailBean) result);
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        public void handleUserDetail(UserDetailBean userDetailBean) {
                            currentUser = userDetailBean.getUser();
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(currentUser.getId() + "", currentUser.getNickName(), Uri.parse(currentUser.getHeadShow())));
                            userInfo = new UserInfo(currentUser.getId()+"",currentUser.getNickName(),Uri.parse(currentUser.getHeadShow()));
                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                        }
                    });
                }
                // The cached user is returned only when its id matches the requested id.
                return userInfo != null && userId.equals(userInfo.getUserId()) ? userInfo : null;
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result;
        switch(keyCode)
        {
            // super.onKeyDown is not called for back, so the default back handling is skipped and
            // only exitOnDoubleBack decides when to finish.
            case KeyEvent.KEYCODE_BACK:
                exitOnDoubleBack();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    private void exitOnDoubleBack()
    {
        // The first press arms a 2000 ms window. A second press inside it finishes the activity,
        // and after it the handler clears the flag.
        if (!exitPressed) {
            exitPressed = true;
            ToastUtil.showToast("再按一次退出应用");
            handler.sendEmptyMessageDelayed(0, 2000);
        }else{
            finish();
        }
    }

    private void showWelcomeDialog() {
        if (this != null) {
            final LookedMeDialog welcomeDialog = new LookedMeDialog(this);
            welcomeDialog.show();
            playNotificationSound(this);

        }
    }

    private void playNotificationSound(Context context){
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // With no default notification sound, there is nothing to play.
        if(notificationUri == null)
            return;
        // no ringtone can be made when the device has no notification sound
        android.media.Ringtone ringtone = RingtoneManager.getRingtone(context,notificationUri);
        // getRingtone can return null, for example when the URI can't be resolved.
        if (ringtone != null) ringtone.play();
    }

    private void checkFreeCoin() {
        apiClient.isFreeGoldAvailable("" + UserManager.getUserId(), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                checkSignIn();
            }

            public void handleResponse(String result, int id) {
                // Only the reply "0" shows the free-coin dialog. Any other reply, or a network
                // error, goes on to the sign-in check instead.
                if (result.equals("0")) {
                    FreeCoinDialog freeCoinDialog = new FreeCoinDialog(MainActivity.this);
                    freeCoinDialog.show();
                    // The flag is cleared as soon as the dialog is shown, before any claim is
                    // made.
                    SpUtils.getDefault().putBoolean("sp_first_get_free_coin", false);
                    freeCoinDialog.setOnClaimListener(new FreeCoinDialog.CoinClaimListener() {
                        @Override
                        public void onClaimed() {
                            FreeCoinSuccessDialog successDialog = new FreeCoinSuccessDialog(MainActivity.this);
                            successDialog.show();
                        }
                    });
                } else {
                    checkSignIn();
                }
            }
        });
    }

    private void checkSignIn() {
        long signTime = SpUtils.getDefault().getLong("SPF_SIGN_TIME", 0);
        boolean onSameDay = DateUtils.isToday(signTime);

        // The server is asked only when no sign-in time is stored (0) or the stored time is not
        // today.
        if (!onSameDay || signTime == 0) {
            apiClient.getCheckInInfo("" + UserManager.getUserId(), new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleCheckIn((SignPerDayBean) result);
                }

                @Override
                public void onError(Exception e) {

                }

                public void handleCheckIn(SignPerDayBean signPerDayBean) {

                    if (signPerDayBean.getIsCheckin() == 0) {
                        SignInDialog signInDialog = new SignInDialog(MainActivity.this, signPerDayBean.getCheckinTimes());
                        signInDialog.show();
                        // The time is stored only when the dialog is shown, so a day already
                        // signed in on the server triggers another request on the next check.
                        SpUtils.getDefault().putLong("SPF_SIGN_TIME", new Date().getTime());
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionHelper call the listeners registered in initData
        // and handleUpdateInfo.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void fetchSpecialUsers() {
        com.zhy.http.okhttp.OkHttpUtils.get().url("http://i-1.chatapp.example/new_json/user.json")
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            public void handleResponse(String result, int id) {
                // The "special" flag changes only on a non-empty reply. The current user's id is
                // compared as a string.
                if (!TextUtils.isEmpty(result)) {
                    SpecialUserBean specialUserBean = GsonUtils.fromJson(result, SpecialUserBean.class);
                    List<String> userIds = new ArrayList<String>();
                    for (int i = 0; i < specialUserBean.getUser().size(); i++) {
                        userIds.add(specialUserBean.getUser().get(i).getId());
                    }
                    if (userIds.contains(UserManager.getInstance().getUser().getId() + "")) {
                        SpUtils.getDefault().putBoolean("special", true);
                    } else {
                        SpUtils.getDefault().putBoolean("special",false);
                    }
                }
            }
        });
    }

    private void fetchVersionInfo(){
        com.zhy.http.okhttp.OkHttpUtils.get().url("http://api.chatapp.example/cgi/api.ashx/version/info.json").addParams("version", AppUtils.getAppVersionName()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }

            public void handleResponse(String json, int id) {
                if(!TextUtils.isEmpty(json)){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optBoolean returns false when a key is missing. A parse error or an
                        // empty reply turns both payment buttons on.
                        SpUtils.getDefault().putBoolean("btn_alipay",jsonObject.optBoolean("alipay"));
                        SpUtils.getDefault().putBoolean("btn_wechat",jsonObject.optBoolean("weixin"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SpUtils.getDefault().putBoolean("btn_alipay",true);
                        SpUtils.getDefault().putBoolean("btn_wechat",true);
                    }
                }else{
                    SpUtils.getDefault().putBoolean("btn_alipay",true);
                    SpUtils.getDefault().putBoolean("btn_wechat",true);
                }
            }
        });
    }

}
