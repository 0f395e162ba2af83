/*
 * Gathers the addresses of the app's H5 pages. The fixed pages sit in static fields that initUrl
 * fills from the host prefixes of BaseAppServerUrl. The other pages come from getters that join a
 * host or service URL, a path and an encoded query. Most getters start the query with tokenParams,
 * which reads the logged-in account's uid and sid on every call. The rest add only the values
 * passed to them.
 */
package cn.obnotra.iov.app.webapi.url;

import android.content.Context;
import android.net.Uri;

import cn.obnotra.iov.app.sys.AppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 page URLs opened in the web views, plus the rescue request URL. The fields stay null until
 * initUrl runs; the getters build their URL from the hosts read at the moment they are called.
 * Query values are encoded with Uri.encode.
 */
public class WebViewUrl extends BaseAppServerUrl {

    /**
     * Each is null before initUrl runs; a host that is still null at that point becomes the text
     * "null" at the front of the URL.
     */
    public static String ASK_RESCUE;
    public static String BUY_CAR_DEVICE;
    public static String COPY_RIGHT_KPLAY;
    public static String INSURE_DECLARATION;
    public static String SHAILIN_BUSINESS_COOPERATION;
    public static String VIOLATION_FAQ;

    /**
     * Copies the host prefixes at call time, so run it again after any of them changes.
     */
    public static void initUrl() {
        // Each field is its host prefix plus a fixed path; with hostSpsHelper equal to H,
        // ASK_RESCUE becomes H + "/rescue/ask".
        ASK_RESCUE = hostSpsHelper + "/rescue/ask";
        BUY_CAR_DEVICE = hostCarBoxBuy + "/index.html";
        COPY_RIGHT_KPLAY = hostKplayH5 + "/kplay/copyright.html";
        INSURE_DECLARATION = hostInsuranceH5 + "/insurance/declaration.html";
        SHAILIN_BUSINESS_COOPERATION = hostCustomizeH5 + "/business/cooperation.html";
        VIOLATION_FAQ = hostCarCheckH5 + "/violation/faq.html";
    }

    private static String enc(Object value) {
        // null gives an empty value rather than the text "null", and other values go through
        // String.valueOf before escaping; "a b&c" becomes "a%20b%26c".
        return value == null ? "" : Uri.encode(String.valueOf(value));
    }

    /**
     * uid and sid of the logged in account, for pages that show the user's own data.
     */
    private static String tokenParams() {
        // Read at every call, so a URL built before a login or logout keeps the ids of that
        // moment; getAccountData() is dereferenced without a null check.
        return "uid=" + enc(AppHelper.getInstance().getAccountData().getUserId())
                + "&sid=" + enc(AppHelper.getInstance().getAccountData().getSessionId());
    }

    public static String getAboutClauseUrl(Context context) {
        return hostUserH5 + "/about/clause.html?pkg=" + enc(context.getPackageName());
    }

    public static String getBindDeviceIntroducePageUrl() {
        return hostAppView + "/device/bind_introduce.html";
    }

    public static String getDeviceNotOnlinePageUrl() {
        return hostAppView + "/device/not_online.html";
    }

    /**
     * data is the fault data of the detection, passed on encoded.
     */
    public static String getCarDetectFaultUrl(Context context, String cid, String data) {
        // tokenParams opens the query, so every extra parameter is joined with "&" and encoded
        // separately.
        return hostCarCheckH5 + "/detection/fault.html?" + tokenParams() + "&cid=" + enc(cid)
                + "&pkg=" + enc(context.getPackageName()) + "&data=" + enc(data);
    }

    public static String getCarMessageSettingH5(String uid, String cid, String gid) {
        // uid comes from the argument, but sid always comes from the logged-in account.
        return hostMessageH5 + "/car/message/setting.html?uid=" + enc(uid)
                + "&sid=" + enc(AppHelper.getInstance().getAccountData().getSessionId())
                + "&cid=" + enc(cid) + "&gid=" + enc(gid);
    }

    public static String getImportCarMessageH5(String cid, String uid) {
        return hostMessageH5 + "/car/message/important.html?uid=" + enc(uid)
                + "&sid=" + enc(AppHelper.getInstance().getAccountData().getSessionId())
                + "&cid=" + enc(cid);
    }

    /**
     * time is the start of the month in seconds.
     */
    public static String getCarReportMonth(String cid, long time) {
        // time is appended without encoding because a long has no reserved characters; cid "c1"
        // and time 3600 end the URL with "&cid=c1&time=3600".
        return hostCarReportH5 + "/report/month.html?" + tokenParams() + "&cid=" + enc(cid) + "&time=" + time;
    }

    /**
     * time is the start of the year in seconds.
     */
    public static String getCarReportYear(String cid, long time) {
        return hostCarReportH5 + "/report/year.html?" + tokenParams() + "&cid=" + enc(cid) + "&time=" + time;
    }

    public static String getHistoryMsg(String merchantId) {
        // The base here is a PeldenoServiceServerUrl constant rather than a host prefix of this
        // class.
        return PeldenoServiceServerUrl.HISTORY_MSG + "?" + tokenParams() + "&merchantid=" + enc(merchantId);
    }

    public static String getMedalReceive(String cid) {
        return PeldenoServiceServerUrl.MEDAL_RECEIVE + "?" + tokenParams() + "&cid=" + enc(cid);
    }

    public static String getScoreTaskUrl() {
        return PeldenoServiceServerUrl.SCORE_TASK + "?" + tokenParams();
    }

    public static String getRequestServerUrl(String tagId, String merchantId, String ftype) {
        // The base is a PublicAppServerUrl constant, followed by the account ids and three encoded
        // values.
        return PublicAppServerUrl.REQ_SERVER_URL + "?" + tokenParams() + "&tagid=" + enc(tagId)
                + "&merchantid=" + enc(merchantId) + "&ftype=" + enc(ftype);
    }

    /**
     * The location headers sent with web view requests, under the same keys as the app server
     * request headers.
     */
    public static Map<String, String> getLatLngHeader(double lat, double lng) {
        Map<String, String> headers = new HashMap<>();
        // String.valueOf(double) always prints a decimal point, so a latitude of 30 is sent as
        // "30.0".
        headers.put("k_lat", String.valueOf(lat));
        headers.put("k_lng", String.valueOf(lng));
        return headers;
    }

    /**
     * functionUrl is a path starting with "/".
     */
    public static String getMenuCommonUrl(String functionUrl) {
        // Plain concatenation with no encoding; without the leading slash the path would run into
        // the host name.
        return hostCustomizeH5 + functionUrl;
    }

    public static String getMenuSingleUrl(String functionId) {
        return hostCustomizeH5 + "/menu/single.html?" + tokenParams() + "&function=" + enc(functionId);
    }

    public static String getNewCardUrl(String id, String from) {
        // No account ids are added, so the URL is the same for every user.
        return hostSpsH5 + "/news/card.html?id=" + enc(id) + "&from=" + enc(from);
    }

    public static String getNewsActivityListUrl(String merchantId, String groupType, String type) {
        return hostSpsH5 + "/news/list.html?" + tokenParams() + "&merchantid=" + enc(merchantId)
                + "&grouptype=" + enc(groupType) + "&type=" + enc(type);
    }

    public static String getPeldenoDataDefaultUrl(String param) {
        return hostAppView + "/data/default.html?" + tokenParams() + "&param=" + enc(param);
    }

    public static String getSdkAuthList() {
        return hostAuthList + "/sdk/auth/list.html";
    }

    public static String getServicePlazaUrl(String cityName, String pkg, double lat, double lng, Context context) {
        // The package name comes from pkg, and lat and lng are appended as unencoded double text,
        // for example "&lat=30.0".
        return PeldenoServiceServerUrl.SERVICE_INDEX + "?" + tokenParams() + "&city=" + enc(cityName)
                + "&pkg=" + enc(pkg) + "&lat=" + lat + "&lng=" + lng;
    }

    public static String getTopicMoreUrl() {
        return hostSelection + "/topic/more.html?" + tokenParams();
    }

    public static String getTwoCodeUrl() {
        return hostUserH5 + "/user/qrcode.html?" + tokenParams();
    }
}
