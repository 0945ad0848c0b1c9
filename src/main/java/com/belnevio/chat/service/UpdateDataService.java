package com.belnevio.chat.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.api.UserListLoader;
import com.belnevio.chat.bean.RandomUserBean;
import com.belnevio.chat.bean.ReceivePhoneBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.bean.UserSqlBean;
import com.belnevio.chat.util.DateUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.OnlineStatusHelper;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.ui.activity.ChooseAfterReceivePhoneActivity;
import com.belnevio.chat.ui.activity.ReceivePhoneActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class UpdateDataService extends Service {

    private static final String TAG = "UpdateDataService";

    private UserApi networkApi;
    private UserListLoader localDb;
    private final int initialDelayMs = 1 * 60 * 1000;
    private final int refreshIntervalMs = 2 * 60 * 1000;
    private OnlineStatusHelper userSession = new OnlineStatusHelper();
    private String randomNickname;
    private String randomHeadUrl;
    private int randomUserId;
    private int randomCallCount = 0;
    public ScheduledExecutorService scheduler;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    networkApi.getMoments(UserManager.getInstance().getUser().getId() + "", new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            SpUtils.getDefault().putBoolean("spf_first_message", false);
                            LogUtil.e(TAG, "response=" + response);
                        }
                    });
                    break;
                case 2:
                    if (!UserManager.getInstance().getUser().getIsVip().equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("com.refresh.img");
                        sendOrderedBroadcast(intent, null);
                    } else {
                        handler.removeMessages(2);
                    }
                    break;
                case 3:
                    //接打电话
                    if (!ReceivePhoneActivity.isActive && !UserManager.getInstance().getUser().getIsVip().equals("1")) {
                        if (randomUserId > 0) {
                            randomCallCount++;
                            Intent intent = new Intent(UpdateDataService.this, ReceivePhoneActivity.class);
                            intent.putExtra("arg_id", randomUserId);
                            intent.putExtra("arg_head_url", randomHeadUrl);
                            intent.putExtra("arg_name", randomNickname);
                            intent.putExtra("arg_count", 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            SpUtils.getDefault().putBoolean("spf_is_first_call_phone", false);
                        }
                    }
                    stopScheduler();
                    break;
                case 4:

                    //第二次通话心跳
                    if (!ReceivePhoneActivity.isActive && !UserManager.getInstance().getUser().getIsVip().equals("1")) {
                        String receivePhoneStr = SpUtils.getDefault().getString("spf_receive_phone_str", "");
                        List<ReceivePhoneBean> lists = new ArrayList<>();
                        if (!TextUtils.isEmpty(receivePhoneStr)) {
                            lists.clear();
                            lists.addAll(GsonUtils.fromJsonToList(receivePhoneStr, ReceivePhoneBean.class));
                        }
                        if (lists.size() > 0) {
                            LogUtil.e(TAG, "receivePhoneStr=" + receivePhoneStr);
                            List<ReceivePhoneBean> mLists = new ArrayList<>();
                            for (int i = 0; i < lists.size(); i++) {
                                if (lists.get(i).getCount() < 3) {
                                    mLists.add(lists.get(i));
                                }
                            }
                            if (mLists.size() > 0) {
                                int index = RandomUtils.randomInt(0, mLists.size());
                                LogUtil.e(TAG, "index===" + index + "====size=" + mLists.size());
                                networkApi.getUserDetail(mLists.get(index).getId() + "", new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        UserDetailBean detailBean = (UserDetailBean) response;
                                        LogUtil.e(TAG, "收到电话了---" + detailBean);
                                        UserDetailBean.UserBean user = detailBean.getUser();
                                        Intent intent = new Intent(UpdateDataService.this, ChooseAfterReceivePhoneActivity.class);
                                        intent.putExtra("arg_id", user.getId());
                                        intent.putExtra("arg_head_url", user.getHeadShow());
                                        intent.putExtra("arg_name", user.getNickName());
                                        intent.putExtra("arg_count", 0);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Exception exception) {

                                    }
                                });
                                for (int i = 0; i < lists.size(); i++) {
                                    if (lists.get(i).getId() == mLists.get(index).getId()) {
                                        lists.get(i).setCount(lists.get(i).getCount() + 1);
                                    }
                                }
                                SpUtils.getDefault().putString("spf_receive_phone_str", new Gson().toJson(lists));
                                stopScheduler();

                            }
                        }
                    }
                    break;
            }
        }
    };

    //定时弹窗
    Runnable lookMeTask = new Runnable() {
        @Override
        public void run() {
            if (!UserManager.getInstance().getUser().getIsVip().equals("1")) {
                Intent intent = new Intent();
                intent.setAction("com.show.lookme.dialog");
                sendOrderedBroadcast(intent, null);
                handler.postDelayed(this, refreshIntervalMs);
            } else {
                handler.removeCallbacks(lookMeTask);
            }
        }
    };

    //文本随机数据任务
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            try {
                handler.postDelayed(this, refreshIntervalMs);
                System.out.println("do...");
                networkApi.getRandomTenRobots(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        final List<UserSqlBean> list = new ArrayList<>();
                        try {
                            JsonArray allArraryRaw = new JsonParser().parse(response)
                                    .getAsJsonArray();
                            for (int index = 0; index < allArraryRaw.size(); index++) {
                                JsonObject rawItem = allArraryRaw.get(index)
                                        .getAsJsonObject();
                                int item_id = rawItem.get("id").getAsInt();
                                String item_headShow = rawItem.get("headShow")
                                        .getAsString();
                                String item_nickname = rawItem.get("nickName")
                                        .getAsString();
                                String item_sex = rawItem.get("sex").getAsString();
                                String item_age = rawItem.get("age").getAsString();
                                String item_isVip = rawItem.get("isVip").getAsString();
                                String item_isLv = rawItem.get("isLv").getAsString();
                                String item_isCrown = rawItem.get("isCrown").getAsString();
                                String item_isDiamond = rawItem.get("isDiamond")
                                        .getAsString();
                                list.add(new UserSqlBean(item_id, item_headShow,
                                        item_nickname, item_age, item_sex,
                                        item_isCrown, item_isLv, item_isDiamond, item_isVip, new Date().getTime()));
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            return;
                        }

                        localDb.loadUsers(new UserListLoader.Callback<List<UserSqlBean>>() {
                            @Override
                            public void onResult(List<UserSqlBean> users) {
                                int index = 0;
                                int size = RandomUtils.randomInt(4, 6);
                                for (int i = 0; i < list.size(); i++) {
                                    if (!isUserInList(list.get(i).getUserId(), users) && (index < size)) {
                                        list.get(i).save();
                                        index++;
                                    }
                                }
                                int fansNum = RandomUtils.randomInt(1, 3);
                                int savedFansNum = SpUtils.getDefault().getInt("spf_fans_num", 0);
                                SpUtils.getDefault().putInt("spf_fans_num", fansNum + savedFansNum);
                                int savedVisitorNum = SpUtils.getDefault().getInt("sdf_vistor_num", 0);
                                SpUtils.getDefault().putInt("sdf_vistor_num", index + savedVisitorNum);
                                SpUtils.getDefault().putLong("spf_last_time", new Date().getTime());
                                Intent intent = new Intent();
                                intent.setAction("com.refresh.num");
                                sendOrderedBroadcast(intent, null);
                                if (!UserManager.getInstance().getUser().getIsVip().equals("1")) {
                                    SpUtils.getDefault().putBoolean("spf_me_img_visiable", true);
                                    SpUtils.getDefault().putBoolean("spf_me_tab_visiable", true);
                                }
                                handler.removeCallbacks(refreshTask);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    public UpdateDataService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        networkApi = new UserApi();
        localDb = new UserListLoader();
        userSession.sendOnline(UserManager.getInstance().getUser().getId() + "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        long lastTime = SpUtils.getDefault().getLong("spf_last_time", 0);

        if (lastTime == 0) {
            handler.postDelayed(refreshTask, initialDelayMs);

        } else {
            try {
                boolean isSameDay = DateUtils.isSameDayAsToday(df.format(lastTime));
                if (!isSameDay) {
                    //只有该程序不是第一次运行时才执行该定时任务
                    handler.postDelayed(refreshTask, initialDelayMs);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        //判断用户收到消息
        boolean first = SpUtils.getDefault().getBoolean("spf_first_message", true);
        if (first) {
            handler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
        }

        handler.sendEmptyMessageDelayed(2, 5 * 60 * 1000);

        //定时弹窗
        handler.postDelayed(lookMeTask, 120 * 1000);

        //判断是不是第一次通话
        boolean firstCall = SpUtils.getDefault().getBoolean("spf_is_first_call_phone", true);
        if (!firstCall) {
            //第二次以后的电话心跳
            startReceivePhoneSchedule();
        } else {
            startRandomUserSchedule();
        }

    }

    public void startReceivePhoneSchedule() {
        if (scheduler == null)
            scheduler = Executors.newScheduledThreadPool(2);
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {

                handler.sendEmptyMessage(4);

            }
        }, 1, RandomUtils.randomInt(1, 2), TimeUnit.MINUTES);
    }

    public void startRandomUserSchedule() {

        fetchRandomUser(1);
        if (scheduler == null)
            scheduler = Executors.newScheduledThreadPool(2);
        try {
            if (randomCallCount == 0) {
                scheduler.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(3);
                    }
                }, 1, RandomUtils.randomInt(3, 6), TimeUnit.MINUTES);
            } else {
                scheduler.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(3);
                    }
                }, RandomUtils.randomInt(3, 6), RandomUtils.randomInt(3, 6), TimeUnit.MINUTES);
            }
        } catch (Exception e) {
            return;
        }
    }


    public void stopScheduler() {

        try {
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdownNow();
            }
        } catch (Exception e) {
        }

        scheduler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScheduler();
        handler.removeCallbacksAndMessages(null);
        networkApi.cancelRequests();
        OkHttpUtils.getInstance().cancelTag(this);
        userSession.sendOffline(UserManager.getInstance().getUser().getId() + "");
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (null != refreshTask) {
            refreshTask = null;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    private boolean isUserInList(int userId, List<UserSqlBean> users) {
        boolean result = false;
        for (int i = 0; i < users.size(); i++) {
            if (userId == users.get(i).getUserId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void fetchRandomUser(int size) {
        OkHttpUtils
                .get()
                .url("http://backend.example/cgi/api.ashx/getRondUserInfo")
                .addParams("num", size + "")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!TextUtils.isEmpty(response)) {
                            RandomUserBean bean = GsonUtils.fromJson(response, RandomUserBean.class);
                            if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                                RandomUserBean.DataBean item = bean.getData().get(0);
                                randomNickname = item.getNickName();
                                randomHeadUrl = item.getHeadShow();
                                randomUserId = item.getId();
                            }
                        }
                    }
                });
    }

    public class LocalBinder extends Binder {
        public UpdateDataService getService() {
            return UpdateDataService.this;
        }
    }
}
