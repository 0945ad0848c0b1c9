/*
 * Sends analytics events to a configurable host as fire-and-forget HTTP GET requests. A one-time
 * init stores the app id, alias, from and domain in static fields, each taken from the lbstat
 * preferences or else from a manifest meta-data value or caller default, along with the app
 * version name and a device identifier. Each report method builds the common query through
 * buildParams, which adds a timestamp, a random UUID and a token hashed from those fields plus
 * signKey. It then appends the event-specific pairs, and shifts and URL-encodes the whole query
 * into the single sc parameter of /count.do. Report calls read the static fields directly, so init
 * must run first.
 */
package com.b.a;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.b.a.a.CommonUtils;
import com.b.a.a.HttpUtil;
import com.b.a.a.PrefsHelper;

import java.util.UUID;

/**
 * 统计上报
 */
public class StatReporter {
    /**
     * Joined last into the string hashed by sign, so changing it changes every token sent.
     */
    private static final String signKey = "SIGN_KEY_PLACEHOLDER";
    /**
     * Holds the application context rather than the caller's, and is the only field isInitialized
     * checks.
     */
    private static Context context;//应用程序上下文
    private static String appId;//应用的id
    private static String alias;//渠道号
    private static String version;//版本号
    private static String from;//来源区分字段
    /**
     * ANDROID_ID, or Build.SERIAL when ANDROID_ID is empty or equals the fixed value compared in
     * initWithDefaults.
     */
    private static String serialNumber;//机器号
    private static String domain;//统计域名

    /**
     * 不需要实例化对象
     */
    private StatReporter() {
    }

    /**
     * 判断统计是否已经初始化
     */
    private static boolean isInitialized() {
        // Only context is tested, so once initWithDefaults has stored it, later init calls change
        // nothing, even with different defaults.
        return context != null;
    }

    /**
     * 初始化统计接口
     * <p>
     * 按照 preferences 配置中的值初始化，如果 preferences 中没有值，则从 manifest 中获取
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Each of the four values prefers the lbstat preference and falls back to the manifest
        // meta-data key; an empty preference counts as missing.
        if (!isInitialized()) {
            String thisAppId = PrefsHelper.getString(context, "lbstat", "appid");
            if (CommonUtils.isEmpty(thisAppId)) {
                thisAppId = CommonUtils.getMetaData(context, "LBSW_APPID");
            }

            String thisAlias = PrefsHelper.getString(context, "lbstat", "alias");
            if (CommonUtils.isEmpty(thisAlias)) {
                thisAlias = CommonUtils.getMetaData(context, "LBSW_ALIAS");
            }

            String thisFrom = PrefsHelper.getString(context, "lbstat", "from");
            if (CommonUtils.isEmpty(thisFrom)) {
                thisFrom = CommonUtils.getMetaData(context, "LBSW_FROM");
            }

            String thisDomain = PrefsHelper.getString(context, "lbstat", "domain");
            if (CommonUtils.isEmpty(thisDomain)) {
                thisDomain = CommonUtils.getMetaData(context, "LBSW_DOMAIN");
            }

            // The resolved values are passed on as defaults, and initWithDefaults reads the
            // preferences again and uses these only where a preference is empty.
            initWithDefaults(context, thisAppId, thisAlias, thisFrom, thisDomain);
        }
    }

    /**
     * 初始化统计接口
     * <p>
     * 优先使用 preferences 中的值，如果 preferences 中没有值，则使用传入的默认值
     *
     * @param context      上下文
     * @param defaultAppId 默认 AppId
     * @param defaultAlias 默认 Alias
     * @param defaultFrom  默认 From
     * @param defaultDomain 默认 Domain
     */
    public static void initWithDefaults(Context context, String defaultAppId, String defaultAlias, String defaultFrom, String defaultDomain) {
        if (!isInitialized()) {
            // Set first so that isInitialized turns true, and stored as the application context so
            // no Activity is held by the static field.
            StatReporter.context = context.getApplicationContext();

            appId = PrefsHelper.getString(context, "lbstat", "appid");
            if (CommonUtils.isEmpty(appId)) {
                appId = defaultAppId;
            }

            alias = PrefsHelper.getString(context, "lbstat", "alias");
            if (CommonUtils.isEmpty(alias)) {
                alias = defaultAlias;
            }

            from = PrefsHelper.getString(context, "lbstat", "from");
            if (CommonUtils.isEmpty(from)) {
                from = defaultFrom;
            }

            domain = PrefsHelper.getString(context, "lbstat", "domain");
            if (CommonUtils.isEmpty(domain)) {
                domain = defaultDomain;
            }

            // Read once here, so every later event carries the version name that was current at
            // init.
            version = CommonUtils.getVersionName(context);

            serialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // If ANDROID_ID is empty or equals this fixed value, the hardware serial from
            // Build.SERIAL is used instead.
            if (CommonUtils.isEmpty(serialNumber) || serialNumber.equals("9774d56d682e549c")) {
                serialNumber = Build.SERIAL;
            }
        }
    }

    /**
     * 上报启动事件
     */
    public static void reportStartup() {
        // Both callbacks are empty, so a failed startup report is neither retried nor surfaced;
        // domain goes into the URL as stored.
        HttpUtil.getAsync("http://" + domain + "/count.do?sc=" + encodeParams(buildParams("startup")), new HttpUtil.Callback<String>() {

            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * 上报活跃事件
     */
    public static void reportActive() {
        // Same request shape as reportStartup, differing only in type=active.
        HttpUtil.getAsync("http://" + domain + "/count.do?sc=" + encodeParams(buildParams("active")), new HttpUtil.Callback<String>() {

            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * 上报支付事件
     *
     * @param channel 支付渠道
     * @param order   订单编号
     * @param status  支付状态 true 成功，否则 false
     * @param type    支付类型
     * @param sum     支付金额
     * @param tags    自定义标签
     */
    public static void reportPayment(String channel, String order, boolean status, String type, float sum, String tags) {
        // Payment pairs follow the common parameters; status prints as true or false and sum uses
        // Java float formatting, e.g. 12.5f becomes 12.5.
        StringBuilder params = new StringBuilder(buildParams("pay"))
                .append("&payment_channel=").append(channel)
                .append("&payment_order=").append(order)
                .append("&payment_status=").append(status)
                .append("&payment_type=").append(type)
                .append("&payment_sum=").append(sum)
                .append("&payment_tags=").append(tags);
        HttpUtil.getAsync("http://" + domain + "/count.do?sc=" + encodeParams(params.toString()), new HttpUtil.Callback<String>() {

            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * 上报控件点击事件
     *
     * @param id 控件标签（按钮等） id
     */
    public static void reportCtrlHit(int id) {
        // The int id becomes its decimal string, e.g. 42 becomes "42", and is sent as a hits
        // event.
        reportHit(id + "");
    }

    /**
     * 上报控件点击事件
     *
     * @param id 控件标签（按钮等） id
     */
    public static void reportHit(String id) {
        // ctrl_id is appended as given and is encoded only as part of the whole query.
        HttpUtil.getAsync("http://" + domain + "/count.do?sc=" + encodeParams(buildParams("hits") + "&ctrl_id=" + id), new HttpUtil.Callback<String>() {

            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * 上报采集事件
     * <p>
     * 直接上报采集数据
     *
     * @param collectType    采集的类型
     * @param collectContent 采集的内容
     */
    public static void reportCollect(String collectType, String collectContent) {
        // Type and content are URL-encoded on their own before the whole query is encoded again,
        // unlike the hit id or payment fields.
        HttpUtil.getAsync("http://" + domain + "/count.do?sc=" + encodeParams(buildParams("collect") + "&collect_type=" + CommonUtils.urlEncode(collectType) + "&collect_content=" + CommonUtils.urlEncode(collectContent)), new HttpUtil.Callback<String>() {

            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * 构造统计请求的基本参数
     *
     * @param typeName 统计类型
     */
    private static String buildParams(String typeName) {
        StringBuilder params = new StringBuilder();
        // Seconds since the epoch, e.g. 12345678 ms becomes 12345; the same value goes into both
        // the time pair and the token.
        long time = System.currentTimeMillis() / 1000;
        // Fresh per request, so two events in the same second still get different tokens.
        String rnd = UUID.randomUUID().toString();
        params.append("app=").append(appId)
                .append("&alias=").append(alias)
                .append("&version=").append(version)
                .append("&from=").append(from)
                .append("&sn=").append(serialNumber)
                .append("&time=").append(time)
                .append("&rnd=").append(rnd)
                .append("&token=").append(sign(time, rnd))
                .append("&type=").append(typeName);
        return params.toString();
    }

    /**
     * 签名
     *
     * @param time 时间戳，UNIX 时间戳（秒）
     * @param rnd  随机数，UUID
     */
    private static String sign(long time, String rnd) {
        // Fields are joined with no separators in this fixed order, e.g. time 12345 and rnd R
        // contribute ...12345R just before signKey; any field that changes after init changes the
        // token.
        return CommonUtils.hash(appId + alias + version + from + serialNumber + time + rnd + signKey);
    }

    /**
     * 编码
     *
     * @param params 要编码的参数
     */
    private static String encodeParams(String params) {
        // Base64 of the query bytes, then each character shifted: Z to a, z to 0, 9 to A, '='
        // padding kept, any other character raised by one code point; e.g. YWJj becomes ZXKk.
        char[] chars = CommonUtils.base64Encode(CommonUtils.toBytes(params)).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 'Z') {
                chars[i] = 'a';
            } else if (chars[i] == 'z') {
                chars[i] = '0';
            } else if (chars[i] == '9') {
                chars[i] = 'A';
            } else if (chars[i] != '=') {
                ++chars[i];
            }
        }
        // URL-encoded last so the shifted text can stand as the value of sc.
        return CommonUtils.urlEncode(new String(chars));
    }
}
