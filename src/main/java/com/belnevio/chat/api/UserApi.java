/*
 * Wraps the server's user endpoints so that each method sends one asynchronous GET request, built
 * with OkHttpUtils and run through execute with the caller's callback. Each method therefore
 * returns at once, and the result arrives later on that callback. Methods taking a ResultCallback
 * first pass it the bean class through setType, while methods taking a StringCallback hand over
 * the raw response text. Every request is tagged with the UserApi instance itself, and
 * cancelRequests uses that tag to cancel whatever this instance still has in flight. Some methods
 * read the current user id from UserManager instead of taking it as an argument.
 */
package com.belnevio.chat.api;

import android.text.TextUtils;

import com.belnevio.chat.bean.CharmDetailBean;
import com.belnevio.chat.bean.HomeUserBean;
import com.belnevio.chat.bean.IncomeDetailBean;
import com.belnevio.chat.bean.MateItemBean;
import com.belnevio.chat.bean.RechargeRecordBean;
import com.belnevio.chat.bean.SignPerDayBean;
import com.belnevio.chat.bean.UpdateInfoBean;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.bean.WithdrawBean;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Has no fields. Each instance acts as its own request tag, so requests started through different
 * instances are cancelled separately.
 */
public class UserApi {

    /**
     * Loads one page of home users as HomeUserBean. The pageSize argument is sent under the key
     * count, and uid comes from UserManager, not from the caller.
     */
    public void getHomeUsers(int page, int pageSize, String sex, ResultCallback<HomeUserBean> getHomeUsersCallback) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so either one leads to
        // the request without a sex parameter. Only the filtered branch adds its values through
        // addParams.
        if (!TextUtils.isEmpty(sex)) {
            OkHttpUtils
                    .get()
                    .url("http://api.chatapp.example/cgi/api.ashx/UserList_new")
                    .addParams("uid", "" + UserManager.getUserId())
                    .addParams("sex", "" + sex)
                    .addParams("page", "" + page)
                    .addParams("count", "" + pageSize)
                    .tag(this)
                    .build()
                    .execute(getHomeUsersCallback.setType(HomeUserBean.class));
        } else {
            //加载男女同房
            String url = "http://api.chatapp.example/cgi/api.ashx/UserList_new?uid=" + UserManager.getUserId() + "&page=" + page + "&count=" + pageSize;
            // The query string here is assembled by hand. For example, user 7, page 2 and pageSize
            // 20 give ?uid=7&page=2&count=20, and the full URL is logged before sending.
            LogUtil.e("getHomeUserList", "url=" + url);
            OkHttpUtils.get().url(url).tag(this).build().execute(getHomeUsersCallback.setType(HomeUserBean.class));
        }
    }


    /**
     * Hits the same endpoint as getUserInfoForMuser, but sends only userId and has the response
     * parsed as UserDetailBean.
     */
    public void getUserDetail(String userId, ResultCallback<UserDetailBean> callback) {
        OkHttpUtils.get().url("http://api.chatapp.example/cgi/api.ashx/UserInfo").addParams("userId", userId).tag(this).build().execute(callback.setType(UserDetailBean.class));
    }

    /**
     * Sends both muserId and userId to the user-info endpoint and returns the raw text, so parsing
     * is left to the caller.
     */
    public void getUserInfoForMuser(String muserId, String userId, StringCallback getStringCallback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/UserInfo")
                .addParams("muserId", muserId)
                .addParams("userId", userId)
                .tag(this)
                .build()
                .execute(getStringCallback);
    }

    /**
     * Passes the server's reply to the callback unparsed.
     */
    public void getOnlineStatus(String userId, StringCallback onlineStatusCallback) {
        OkHttpUtils.get().url("http://api.chatapp.example/cgi/api.ashx/online").addParams("userId", userId).tag(this).build().execute(onlineStatusCallback);
    }

    /**
     * Mirrors getOnlineStatus with its own endpoint and the same userId key.
     */
    public void setOffline(String userId, StringCallback offlineStatusCallback) {
        OkHttpUtils.get().url("http://api.chatapp.example/cgi/api.ashx/Unonline").addParams("userId", userId).tag(this).build().execute(offlineStatusCallback);
    }

    /**
     * This is the only request in this class made over HTTPS. The five account values go out as
     * query parameters under the keys shown.
     */
    public void bindAccount(String uid, String name, String phoneno, String alipayAccount, String idCard, StringCallback callback) {
        OkHttpUtils.get().url("https://api.chatapp.example/cgi/api.ashx/BindAccount")
                .addParams("uid", uid)
                .addParams("name", name)
                .addParams("phoneno", phoneno)
                .addParams("alipayAccount", alipayAccount)
                .addParams("idCard", idCard)
                .tag(this).build()
                .execute(callback);
    }

    public void getUserPrivateInfo(String uid, StringCallback callback) {
        OkHttpUtils.get().url("http://api.chatapp.example/cgi/api.ashx/getUserPrivateInfo").addParams("uid", uid).tag(this).build().execute(callback);
    }

    /**
     * Sends the five registration values exactly as given. Nothing here checks or defaults them,
     * so each must already be the text the server expects.
     */
    public void registerMember(String nickname, String face, String openid, String logintype, String sex, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/member_register")
                .addParams("nickname", nickname)
                .addParams("face", face)
                .addParams("openid", openid)
                .addParams("logintype", logintype)
                .addParams("sex", sex)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * Sends no parameters at all, not even the current user id.
     */
    public void getRandomTenRobots(StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/randomTenRobot")
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * setFree and getFree share the uid key and differ only in endpoint. Both return raw text.
     */
    public void setFree(String uid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/setFree")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * The int id becomes decimal text through string concatenation, so 42 is sent as "42".
     * unfollowUser below does the same against its own endpoint.
     */
    public void followUser(int userId, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/ufans")
                .addParams("userId", "" + userId)
                .tag(this)
                .build()
                .execute(callback);
    }

    public void unfollowUser(int userId, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/cancelufans")
                .addParams("userId", "" + userId)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * parm is appended to the URL text directly instead of going through addParams, so the
     * caller's value lands in the query string exactly as given.
     */
    public void cutVoiceGold(String parm, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/VoiceCutGold?parm=" + parm)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 关注
     *
     * @param userId
     * @param operuserId
     * @param callback
     */
    public void concernUser(int userId, int operuserId, StringCallback callback) {
        // Unlike followUser, this sends two ids, userId and operuserId, each converted to decimal
        // text.
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/concern")
                .addParams("userId", "" + userId)
                .addParams("operuserId", "" + operuserId)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * num is converted to text through num + "", so 5 is sent as "5".
     */
    public void getRandomUserInfo(int num, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getRondUserInfo")
                .addParams("num", num + "")
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * Returns pages in the same HomeUserBean shape as getHomeUsers, with pageSize again sent under
     * count.
     */
    public void getMyConcernList(String userId, int page, int pageSize, ResultCallback<HomeUserBean> callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/myConcern")
                .addParams("userId", userId)
                .addParams("page", "" + page)
                .addParams("count", "" + pageSize)
                .tag(this)
                .build()
                .execute(callback.setType(HomeUserBean.class));
    }

    public void getFree(String uid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getFree")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * previews + "" turns a null argument into the text null instead of leaving the parameter out.
     */
    public void deletePreviews(String userId, String previews, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/deletePreviews")
                .addParams("userId", userId)
                .addParams("previews", previews + "")
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * Only sex is passed unchanged. The other six values go through + "", so a null among them is
     * sent as the text null. Keys differ from argument names in case: SexOrientation becomes
     * sexOrientation, while Constellation keeps its capital.
     */
    public void editUserInfo(String sex, String age, String userid, String SexOrientation, String Hobby, String StateMassage, String Constellation, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/EditUserInfo")
                .addParams("sex", sex)
                .addParams("age", age + "")
                .addParams("userId", userid + "")
                .addParams("sexOrientation", SexOrientation + "")
                .addParams("hobby", Hobby + "")
                .addParams("stateMassage", StateMassage + "")
                .addParams("Constellation", Constellation + "")
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * As in cutVoiceGold, userId is concatenated straight into the URL instead of being added as a
     * parameter.
     */
    public void getMoments(String userId, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/Rond?userId=" + userId)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 魅力值明细
     */
    public void getCharmDetails(String userId, int page, int pageSize, ResultCallback<CharmDetailBean> callback) {
        // Follows the pattern shared by the typed list methods: id, page and count keys, then
        // setType with the list's bean class before execute.
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/user/charmValue.do")
                .addParams("userId", userId)
                .addParams("page", "" + page)
                .addParams("count", "" + pageSize)
                .tag(this)
                .build()
                .execute(callback.setType(CharmDetailBean.class));
    }

    /**
     * money is a String and is forwarded with no parsing or range check. The user id goes out
     * under uid.
     */
    public void addWithdrawInfo(String userId, String money, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/addTiXianInfo")
                .addParams("uid", userId)
                .addParams("money", money)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * Key spelling for the user id varies by endpoint in this class (uid, userId, userid). When
     * changing a request, copy the key from that method, not from a neighbour.
     */
    public void getWithdrawRecords(String userId, int page, int pageSize, ResultCallback<WithdrawBean> callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getTiXianInfo")
                .addParams("uid", userId)
                .addParams("page", "" + page)
                .addParams("count", "" + pageSize)
                .tag(this)
                .build()
                .execute(callback.setType(WithdrawBean.class));
    }

    /**
     * Here the argument is named count instead of pageSize, but it is sent under the same count
     * key. The user id goes out as userid.
     */
    public void getIncomeRecords(String userId, int page, int count, ResultCallback<IncomeDetailBean> callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/tixianTrade")
                .addParams("userid", userId)
                .addParams("page", page + "")
                .addParams("count", count + "")
                .tag(this)
                .build()
                .execute(callback.setType(IncomeDetailBean.class));
    }

    /**
     * 充值记录
     */
    public void getRechargeRecords(int userId, int page, int pageSize, ResultCallback<RechargeRecordBean> callback) {
        // Takes the user id as an int, unlike the String ids of the other record lists, and
        // converts it to text under uid.
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/OrderList")
                .addParams("uid", "" + userId)
                .addParams("page", "" + page)
                .addParams("count", "" + pageSize)
                .tag(this)
                .build()
                .execute(callback.setType(RechargeRecordBean.class));
    }

    /**
     * Takes count before page, the reverse of the other paged methods. The user id comes from
     * UserManager.
     */
    public void getDatingList(int count, int page, ResultCallback<MateItemBean> callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getYueHuiList")
                .addParams("userid", "" + UserManager.getUserId())
                .addParams("page", "" + page)
                .addParams("count", "" + count)
                .tag(this)
                .build()
                .execute(callback.setType(MateItemBean.class));
    }

    /**
     * Sends only the current user id, read from UserManager, under userid.
     */
    public void getUserAuth(StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getUserRz")
                .addParams("userid", "" + UserManager.getUserId())
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 转赠礼物
     *
     * @param touserId
     * @param fromuserId
     * @param callback
     */
    public void transferGift(String touserId, String fromuserId, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/presentTradeFrom?")
                .addParams("touserId", touserId)
                .addParams("fromuserId", fromuserId)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 签到
     *
     * @param userid
     * @param callback
     */
    public void checkIn(String userid, StringCallback callback) {
        // checkIn returns raw text, while getCheckInInfo below reads the state back as a
        // SignPerDayBean.
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/checkIn")
                .addParams("uid", userid)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 此次签到信息详情
     */
    public void getCheckInInfo(String userid, ResultCallback<SignPerDayBean> callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getCheckIn")
                .addParams("uid", userid)
                .tag(this)
                .build()
                .execute(callback.setType(SignPerDayBean.class));
    }

    /**
     * 免费领取金币
     *
     * @param userid
     * @param callback
     */
    public void isFreeGoldAvailable(String userid, StringCallback callback) {
        // Replies with raw text. getOneGold below uses the same uid key but parses into
        // UserDetailBean, the type getUserDetail also uses.
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/isGetFreeGold")
                .addParams("uid", userid)
                .tag(this)
                .build()
                .execute(callback);
    }

    public void getOneGold(String userId, ResultCallback<UserDetailBean> callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getoneGold")
                .addParams("uid", userId)
                .tag(this)
                .build()
                .execute(callback.setType(UserDetailBean.class));
    }

    /**
     * cutSpGold and isSpOpen both send only uid and return raw text.
     */
    public void cutSpGold(String uid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/SpCutGold")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(callback);
    }

    public void isSpOpen(String uid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("http://api.chatapp.example/cgi/api.ashx/getisOpenSp")
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(callback);
    }

    public void getUpdateInfo(ResultCallback<UpdateInfoBean> callback) {
        // Fetches a static JSON document from a different host than every other method, sends no
        // parameters and parses the result as UpdateInfoBean.
        OkHttpUtils
                .get()
                .url("http://i-1.chatapp.example/new_json/jy_update.json")
                .tag(this)
                .build()
                .execute(callback.setType(UpdateInfoBean.class));
    }


    public interface Callback<T> {
        void onResult(T response);
    }

    public void cancelRequests() {
        // cancelTag(this) matches the tag set on every request above, so every still-pending
        // request from this instance is cancelled. Requests from other UserApi instances keep
        // running.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
