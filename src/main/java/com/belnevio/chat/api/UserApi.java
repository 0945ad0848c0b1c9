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
import com.zhy.b.a.OkHttpUtils;
import com.zhy.b.a.b.d;

public class UserApi {

    public void getHomeUsers(int page, int pageSize, String sex, ResultCallback<HomeUserBean> getHomeUsersCallback) {
        if (!TextUtils.isEmpty(sex)) {
            OkHttpUtils
                    .d()
                    .a("http://api.chatapp.example/cgi/api.ashx/UserList_new")
                    .a("uid", "" + UserManager.getUserId())
                    .a("sex", "" + sex)
                    .a("page", "" + page)
                    .a("count", "" + pageSize)
                    .a(this)
                    .a()
                    .b(getHomeUsersCallback);
        } else {
            //加载男女同房
            String url = "http://api.chatapp.example/cgi/api.ashx/UserList_new?uid=" + UserManager.getUserId() + "&page=" + page + "&count=" + pageSize;
            LogUtil.e("getHomeUserList", "url=" + url);
            OkHttpUtils.d().a(url).a(this).a().b(getHomeUsersCallback);
        }
    }


    public void getUserDetail(String userId, ResultCallback<UserDetailBean> getUserDetailBeanBeanCallback) {
        OkHttpUtils.d().a("http://api.chatapp.example/cgi/api.ashx/UserInfo").a("userId", userId).a(this).a().b(getUserDetailBeanBeanCallback);
    }

    public void getUserInfoForMuser(String muserId, String userId, d getStringCallback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/UserInfo")
                .a("muserId", muserId)
                .a("userId", userId)
                .a(this)
                .a()
                .b(getStringCallback);
    }

    public void getOnlineStatus(String userId, d onlineStatusCallback) {
        OkHttpUtils.d().a("http://api.chatapp.example/cgi/api.ashx/online").a("userId", userId).a(this).a().b(onlineStatusCallback);
    }

    public void setOffline(String userId, d offlineStatusCallback) {
        OkHttpUtils.d().a("http://api.chatapp.example/cgi/api.ashx/Unonline").a("userId", userId).a(this).a().b(offlineStatusCallback);
    }

    public void bindAccount(String uid, String name, String phoneno, String alipayAccount, String idCard, d callback) {
        OkHttpUtils.d().a("http://api.chatapp.example/cgi/api.ashx/BindAccount")
                .a("uid", uid)
                .a("name", name)
                .a("phoneno", phoneno)
                .a("alipayAccount", alipayAccount)
                .a("idCard", idCard)
                .a(this).a()
                .b(callback);
    }

    public void getUserPrivateInfo(String uid, d callback) {
        OkHttpUtils.d().a("http://api.chatapp.example/cgi/api.ashx/getUserPrivateInfo").a("uid", uid).a().b(callback);
    }

    public void registerMember(String nickname, String face, String openid, String logintype, String sex, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/member_register")
                .a("nickname", nickname)
                .a("face", face)
                .a("openid", openid)
                .a("logintype", logintype)
                .a("sex", sex)
                .a(this)
                .a()
                .b(callback);
    }

    public void getRandomTenRobots(d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/randomTenRobot")
                .a(this)
                .a()
                .b(callback);
    }

    public void setFree(String uid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/setFree")
                .a("uid", uid)
                .a(this)
                .a()
                .b(callback);
    }

    public void followUser(int userId, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/ufans")
                .a("userId", "" + userId)
                .a(this)
                .a()
                .b(callback);
    }

    public void unfollowUser(int userId, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/cancelufans")
                .a("userId", "" + userId)
                .a(this)
                .a()
                .b(callback);
    }

    public void cutVoiceGold(String parm, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/VoiceCutGold?parm=" + parm)
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 关注
     *
     * @param userId
     * @param operuserId
     * @param callback
     */
    public void concernUser(int userId, int operuserId, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/concern")
                .a("userId", "" + userId)
                .a("operuserId", "" + operuserId)
                .a(this)
                .a()
                .b(callback);
    }

    public void getRandomUserInfo(int num, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getRondUserInfo")
                .a("num", num + "")
                .a(this)
                .a()
                .b(callback);
    }

    public void getMyConcernList(String useId, int page, int pageSize, ResultCallback<HomeUserBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/myConcern")
                .a("userId", useId)
                .a("page", "" + page)
                .a("count", "" + pageSize)
                .a(this)
                .a()
                .b(callback);
    }

    public void getFree(String uid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getFree")
                .a("uid", uid)
                .a(this)
                .a()
                .b(callback);
    }

    public void deletePreviews(String fromuid, String touid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/deletePreviews")
                .a("userId", fromuid)
                .a("previews", touid + "")
                .a(this)
                .a()
                .b(callback);
    }

    public void editUserInfo(String sex, String age, String userid, String SexOrientation, String Hobby, String StateMassage, String Constellation, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/EditUserInfo")
                .a("sex", sex)
                .a("age", age + "")
                .a("userId", userid + "")
                .a("sexOrientation", SexOrientation + "")
                .a("hobby", Hobby + "")
                .a("stateMassage", StateMassage + "")
                .a("Constellation", Constellation + "")
                .a(this)
                .a()
                .b(callback);
    }

    public void getMoments(String userId, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/Rond?userId=" + userId)
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 魅力值明细
     */
    public void getCharmDetails(String useId, int page, int pageSize, ResultCallback<CharmDetailBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/user/charmValue.do")
                .a("userId", useId)
                .a("page", "" + page)
                .a("count", "" + pageSize)
                .a(this)
                .a()
                .b(callback);
    }

    public void addWithdrawInfo(String useId, String money, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/addTiXianInfo")
                .a("uid", useId)
                .a("money", money)
                .a(this)
                .a()
                .b(callback);
    }

    public void getWithdrawRecords(String useId, int page, int pageSize, ResultCallback<WithdrawBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getTiXianInfo")
                .a("uid", useId)
                .a("page", "" + page)
                .a("count", "" + pageSize)
                .a(this)
                .a()
                .b(callback);
    }

    public void getIncomeRecords(String userId, int page, int count, ResultCallback<IncomeDetailBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/tixianTrade")
                .a("userid", userId)
                .a("page", page + "")
                .a("count", count + "")
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 充值记录
     */
    public void getRechargeRecords(int useId, int page, int pageSize, ResultCallback<RechargeRecordBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/OrderList")
                .a("uid", "" + useId)
                .a("page", "" + page)
                .a("count", "" + pageSize)
                .a(this)
                .a()
                .b(callback);
    }

    public void getDatingList(int count, int page, ResultCallback<MateItemBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getYueHuiList")
                .a("userid", "" + UserManager.getUserId())
                .a("page", "" + page)
                .a("count", "" + count)
                .a(this)
                .a()
                .b(callback);
    }

    public void getUserAuth(d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getUserRz")
                .a("userid", "" + UserManager.getUserId())
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 转赠礼物
     *
     * @param touserId
     * @param fromuserId
     * @param callback
     */
    public void transferGift(String touserId, String fromuserId, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/presentTradeFrom?")
                .a("touserId", touserId)
                .a("fromuserId", fromuserId)
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 签到
     *
     * @param userid
     * @param callback
     */
    public void checkIn(String userid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/checkIn")
                .a("uid", userid)
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 此次签到信息详情
     */
    public void getCheckInInfo(String userid, ResultCallback<SignPerDayBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getCheckIn")
                .a("uid", userid)
                .a(this)
                .a()
                .b(callback);
    }

    /**
     * 免费领取金币
     *
     * @param userid
     * @param callback
     */
    public void isFreeGoldAvailable(String userid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/isGetFreeGold")
                .a("uid", userid)
                .a(this)
                .a()
                .b(callback);
    }

    public void getOneGold(String userId, ResultCallback<UserDetailBean> callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getoneGold")
                .a("uid", userId)
                .a(this)
                .a()
                .b(callback);
    }

    public void cutSpGold(String uid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/SpCutGold")
                .a("uid", uid)
                .a(this)
                .a()
                .b(callback);
    }

    public void isSpOpen(String uid, d callback) {
        OkHttpUtils
                .d()
                .a("http://api.chatapp.example/cgi/api.ashx/getisOpenSp")
                .a("uid", uid)
                .a(this)
                .a()
                .b(callback);
    }

    public void getUpdateInfo(ResultCallback<UpdateInfoBean> callback) {
        OkHttpUtils
                .d()
                .a("http://i-1.chatapp.example/new_json/jy_update.json")
                .a(this)
                .a()
                .b(callback);
    }


    public interface Callback<T> {
        void onResult(T response);
    }

    public void cancelRequests() {
        OkHttpUtils.a().a(this);
    }
}
