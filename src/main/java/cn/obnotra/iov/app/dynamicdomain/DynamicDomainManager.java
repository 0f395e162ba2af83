/*
 * Resolves the backend address for each named service area and writes it into static fields of
 * other configuration classes. A built-in default table is filled once in the static block.
 * refreshDynamicdomain lays server-delivered hosts over those defaults, writes every host through
 * setKeyHost into BaseAppServerUrl, and only then calls initUrl on the URL classes. It then resets
 * the TCP command channel to defaults before applying any tcp_hosts overrides, and finally sets
 * the SSO cookie domains. configDynamicDefaultConfig is separate: it picks the config gateways for
 * the current EnvType and builds the fetch URLs that CommonDataServerUrl.DYNAMICDOMAIN_URL
 * exposes.
 */
package cn.obnotra.iov.app.dynamicdomain;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static state and static methods, so every call changes process-wide settings held in
 * BaseAppServerUrl, CmdChannelConfigs, Configs and CommonDataServerUrl rather than anything owned
 * by an instance.
 */
public class DynamicDomainManager {

    public static final String TAG = "DynamicDomainManager";

    /**
     * These keys are compared against the key strings in the server's http_hosts and tcp_hosts
     * entries. An http key takes effect only if it has a default in allDomainAddress and a case in
     * setKeyHost, so a new service needs both.
     */
    public static final String KEY_LOGIN = "login";
    public static final String KEY_USER = "user";
    public static final String KEY_USER_H5 = "user_h5";
    public static final String KEY_CAR_INFO = "car_info";
    public static final String KEY_CAR_CHECK = "car_check";
    public static final String KEY_CAR_CHECK_H5 = "car_check_h5";
    public static final String KEY_CAR_ANALYZE = "car_analyze";
    public static final String KEY_VIOLATION = "violation";
    public static final String KEY_FRIEND = "friend";
    public static final String KEY_GROUP_INFO = "group_info";
    public static final String KEY_GROUP_MANAGE = "group_manage";
    public static final String KEY_CHAT = "chat";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_H5 = "message_h5";
    public static final String KEY_POP_MESSAGE = "pop_message";
    public static final String KEY_TICKET = "ticket";
    public static final String KEY_CAR_TRACK = "car_track";
    public static final String KEY_CAR_REPORT = "car_report";
    public static final String KEY_CAR_REPORT_H5 = "car_report_h5";
    public static final String KEY_BIG_EVENT = "bigevent";
    public static final String KEY_SPS = "sps";
    public static final String KEY_SPS_H5 = "sps_h5";
    public static final String KEY_INSURANCE = "insurance";
    public static final String KEY_INSURANCE_H5 = "insurance_h5";
    public static final String KEY_SPS_HELPER = "sps_helper";
    public static final String KEY_PARK = "park";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_ACTIVITY = "activity";
    public static final String KEY_SELECTION = "selection";
    public static final String KEY_SHARE = "share";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_CONFIG_H5 = "config_h5";
    public static final String KEY_APPVIEW = "appview";
    public static final String KEY_FILE_UP_LOAD = "fileupload";
    public static final String KEY_DISCOVER = "discover";
    public static final String KEY_APPSERVER = "appserver";
    public static final String KEY_KPLAY = "kplay";
    public static final String KEY_KPLAY_H5 = "kplay_h5";
    public static final String KEY_CUSTOMIZE = "customize";
    public static final String KEY_CUSTOMIZE_H5 = "customize_h5";
    public static final String KEY_CAR_BOX_BUY = "car_box_buy";
    public static final String KEY_SHOP = "shop";
    public static final String KEY_SSO_H5 = "sso_h5";
    public static final String KEY_CAR_FRIEND = "carfriend";
    public static final String KEY_AD = "ad";
    public static final String KEY_TEAM = "team";
    public static final String KEY_KEAP_CARDHIS = "keap_cardhis";
    public static final String KEY_APPSTORE = "appstore";
    /**
     * Used only when matching tcp_hosts entries. It has no entry in allDomainAddress, so an
     * http_hosts entry carrying this key, or KEY_CMD, is never applied.
     */
    public static final String KEY_TCP_MESSENGER = "messenger";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_RESOUCE = "resource";
    public static final String KEY_APPPOINTTASK = "apppointtask";
    public static final String KEY_GAS_STATION = "gas_station";
    public static final String KEY_BEHAVIOR_STAT = "behavior_stat";
    //鉴权地址
    public static final String KEY_RES_AUTH = "res_auth";

    /**
     * Default host per key. Its key set also decides which keys refreshDynamicdomain writes,
     * because that loop walks this map and not the server's list. An http_hosts key missing here
     * is silently dropped.
     */
    private static Map<String, String> allDomainAddress = new HashMap<String, String>();

    static {
        // Several keys share one default string, for example KEY_CAR_INFO, KEY_VIOLATION and
        // KEY_SPS. Each still goes to its own BaseAppServerUrl field, so the server can move any
        // one of them on its own.
        allDomainAddress.put(KEY_LOGIN, "http://applogin.vehicleapp.example/applogin");
        allDomainAddress.put(KEY_USER, "http://appuser.vehicleapp.example/appuser");
        allDomainAddress.put(KEY_USER_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_CAR_INFO, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_CAR_CHECK, "http://cardetect.vehicleapp.example/cardetect");
        allDomainAddress.put(KEY_CAR_CHECK_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_CAR_ANALYZE, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_VIOLATION, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_FRIEND, "http://appfriend.vehicleapp.example/appfriend");
        allDomainAddress.put(KEY_GROUP_INFO, "http://appgroup.vehicleapp.example/appgroup");
        allDomainAddress.put(KEY_GROUP_MANAGE, "http://appgroup.vehicleapp.example/appgroup");
        allDomainAddress.put(KEY_CHAT, "http://appserverchat.vehicleapp.example/appserver-chat");
        allDomainAddress.put(KEY_MESSAGE, "http://appmessage.vehicleapp.example/appmessage");
        allDomainAddress.put(KEY_MESSAGE_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_POP_MESSAGE, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_CAR_TRACK, "http://cartrackserver.vehicleapp.example/cartrackserver");
        allDomainAddress.put(KEY_BIG_EVENT, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_SPS, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_SPS_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_SPS_HELPER, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_INSURANCE, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_INSURANCE_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_PARK, "http://appcarport.vehicleapp.example:6002/appcarport");
        allDomainAddress.put(KEY_TEAM, "http://teamserver.vehicleapp.example/teamserver");
        allDomainAddress.put(KEY_BEHAVIOR_STAT, "http://stat.vehicleapp.example:6004/appstatistics");
        allDomainAddress.put(KEY_CAR_REPORT, "http://carreport.vehicleapp.example/carreport-web");
        allDomainAddress.put(KEY_CAR_REPORT_H5, "http://carreport.vehicleapp.example/carreport-web");
        allDomainAddress.put(KEY_TOPIC, "http://discover.vehicleapp.example/appdiscover");
        allDomainAddress.put(KEY_ACTIVITY, "http://discover.vehicleapp.example/appdiscover");
        allDomainAddress.put(KEY_SELECTION, "http://discover.vehicleapp.example/appdiscover");
        allDomainAddress.put(KEY_SHARE, "http://discover.vehicleapp.example/appdiscover");
        allDomainAddress.put(KEY_GAS_STATION, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_KPLAY, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_KPLAY_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_CONFIG, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_CONFIG_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_CUSTOMIZE, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_CUSTOMIZE_H5, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_SSO_H5, "http://sign.vehicleapp.example:6002/signature");
        allDomainAddress.put(KEY_APPSERVER, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_AD, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_DISCOVER, "http://discover.vehicleapp.example/appdiscover");
        allDomainAddress.put(KEY_CAR_FRIEND, "http://api.vehicleapp.example:6002/appserver");
        allDomainAddress.put(KEY_FILE_UP_LOAD, "http://file.vehicleapp.example/app-fileserver");
        allDomainAddress.put(KEY_KEAP_CARDHIS, "http://cardhis.keap.vehicleapp.example/keap_cardhis");
        allDomainAddress.put(KEY_APPVIEW, "http://appview.vehicleapp.example:6002/appview");
        allDomainAddress.put(KEY_RES_AUTH, "https://open.vehicleapp.example/res");

        // Unlike the other defaults, this value has a host but no path segment.
        allDomainAddress.put(KEY_SHOP, "http://sjshop.vehicleapp.example");

        allDomainAddress.put(KEY_CAR_BOX_BUY, "http://appview.vehicleapp.example:6002/appview");

        allDomainAddress.put(KEY_APPSTORE, "http://appstore.vehicleapp.example/appstore");
        allDomainAddress.put(KEY_TICKET, "http://weizhang.vehicleapp.example:6002/ticket");

        allDomainAddress.put(KEY_RESOUCE, "http://file.vehicleapp.example/resource");

        allDomainAddress.put(KEY_APPPOINTTASK, "http://pointtask.vehicleapp.example/apppointtask");

    }

    /**
     * Applies a config response to all host fields. A null data is accepted: nothing is persisted,
     * and every field falls back to the defaults in allDomainAddress, the default command channel
     * and the default SSO domains. A non-null data with a null config behaves the same, except
     * that the hash and id are still stored.
     */
    public static void refreshDynamicdomain(Context context, DynamicDomainGetTask.DynamicDomainConfigData data) {

        DynamicDomainGetTask.DynamicDomainConfigData.Config config = null;
        if (data != null) {
            // The hash and id are persisted before config is examined, so they are updated even
            // when the response carries no config block.
            SharedPreferencesUtils.setConfigHash(context, data.confighash);
            SharedPreferencesUtils.setConfigId(context,data.configid);
            config = data.config;
        }
        Map<String, String> configData = new HashMap<>();

        String key = null;
        String value = null;

        if (config != null) {
            // Collects the server hosts into a lookup map. If two entries share a key, the later
            // one wins, because put replaces the value.
            for (int i = 0; i < config.http_hosts.size(); i++) {
                DynamicDomainGetTask.DynamicDomainConfigData.Config.HttpKeyHost item = config.http_hosts.get(i);
                // An entry with a missing or empty key or host is skipped, so that key keeps its
                // default instead of being set to an empty string.
                if (item.key == null || item.key.length() <= 0 || item.host == null
                        || item.host.length() <= 0) {
                    continue;
                }
                configData.put(item.key, item.host);
            }
        }

        // hosts delivered by the server override the built-in defaults
        for (Iterator<String> iter = allDomainAddress.keySet().iterator(); iter.hasNext();) {
            // Every default key is written on every refresh. A key that an earlier response
            // overrode but the current one omits therefore reverts to its default. Each key writes
            // a different field, so the unspecified HashMap iteration order does not affect the
            // result.
            key = iter.next();
            if (configData.containsKey(key)) {
                value = configData.get(key);
            } else {
                value = allDomainAddress.get(key);
            }
            // Example: if the server sends key "chat" with host H, configData holds chat to H, and
            // this call sets BaseAppServerUrl.hostChat to H. Every other field receives its
            // default.
            setKeyHost(key, value);
        }

        // Called only after the loop has assigned every host field, so the initUrl methods of the
        // URL classes run against the complete, merged set of hosts.
        initUrl();

        // Resets both command endpoints first. A tcp key that the current response leaves out then
        // falls back to its default instead of keeping a value from an earlier refresh.
        useDefaultCmdSettings();

        if (config != null && config.tcp_hosts != null && config.tcp_hosts.size() > 0) {
            for (int i = 0; i < config.tcp_hosts.size(); i++) {
                DynamicDomainGetTask.DynamicDomainConfigData.Config.TcpKeyHostPort configItem = config.tcp_hosts.get(i);
                String itemKey = configItem.key;
                String itemHost = configItem.host;

                // Entries with a missing or empty key or host are skipped, and that endpoint keeps
                // the default just set. The port is taken as delivered.
                if (itemKey == null || itemKey.length() == 0 || itemHost == null || itemHost.length() == 0) {
                    continue;
                }

                int itemPort = configItem.port;
                // The String switch compares keys case-sensitively. The messenger branch reads
                // host and port straight from configItem, which gives the same values as itemHost
                // and itemPort.
                switch (itemKey) {
                    case KEY_TCP_MESSENGER:
                        CmdChannelConfigs.messengerHost = configItem.host;
                        CmdChannelConfigs.messengerPort = configItem.port;
                        break;
                    case KEY_CMD:
                        CmdChannelConfigs.cmdHost = itemHost;
                        CmdChannelConfigs.cmdPort = itemPort;
                        break;
                    // Unknown tcp keys are ignored without logging.
                    default:
                        break;

                }
            }
        }

        // A non-empty server list replaces the default domains entirely rather than adding to
        // them. An absent or empty list restores the two defaults.
        if (config != null && config.sso_cookie_domains != null && config.sso_cookie_domains.size() > 0) {
            Configs.SSO_COOKIE_ALLOWED_DOMAINS  = new String[config.sso_cookie_domains.size()];
            for (int i = 0; i < config.sso_cookie_domains.size(); i++) {
                String  allowDomain = config.sso_cookie_domains.get(i);
                if (allowDomain == null) {
                    continue;
                }
                Configs.SSO_COOKIE_ALLOWED_DOMAINS[i] = allowDomain;
            }
        }else{
            useDefaultSSO_ALLOW_DOMAINS();
        }

    }

    /**
     * Routes one key to its BaseAppServerUrl field. Some field names differ from their keys:
     * KEY_APPSTORE writes hostApplicationOpenServer, KEY_RES_AUTH writes hostAuthList, and
     * KEY_RESOUCE writes hostResource. Within this class it is called only with keys taken from
     * allDomainAddress.
     */
    private static final void setKeyHost(String key, String host) {
        switch (key) {
            case KEY_LOGIN:
                BaseAppServerUrl.hostLogin = host;
                break;
            case KEY_USER:
                BaseAppServerUrl.hostUser = host;
                break;
            case KEY_USER_H5:
                BaseAppServerUrl.hostUserH5 = host;
                break;
            case KEY_CAR_INFO:
                BaseAppServerUrl.hostCarInfo = host;
                break;
            case KEY_CAR_CHECK:
                BaseAppServerUrl.hostCarCheck = host;
                break;
            case KEY_CAR_CHECK_H5:
                BaseAppServerUrl.hostCarCheckH5 = host;
                break;
            case KEY_CAR_ANALYZE:
                BaseAppServerUrl.hostCarAnalyze = host;
                break;
            case KEY_VIOLATION:
                BaseAppServerUrl.hostViolation = host;
                break;
            case KEY_FRIEND:
                BaseAppServerUrl.hostFriend = host;
                break;
            case KEY_GROUP_INFO:
                BaseAppServerUrl.hostGroupInfo = host;
                break;
            case KEY_GROUP_MANAGE:
                BaseAppServerUrl.hostGroupManage = host;
                break;
            case KEY_CHAT:
                BaseAppServerUrl.hostChat = host;
                break;
            case KEY_MESSAGE:
                BaseAppServerUrl.hostMessage = host;
                break;
            case KEY_MESSAGE_H5:
                BaseAppServerUrl.hostMessageH5 = host;
                break;
            case KEY_POP_MESSAGE:
                BaseAppServerUrl.hostPopMessage = host;
                break;
            case KEY_CAR_TRACK:
                BaseAppServerUrl.hostCarTrack = host;
                break;
            case KEY_BIG_EVENT:
                BaseAppServerUrl.hostBigevent = host;
                break;
            case KEY_SPS:
                BaseAppServerUrl.hostSps = host;
                break;
            case KEY_SPS_H5:
                BaseAppServerUrl.hostSpsH5 = host;
                break;
            case KEY_SPS_HELPER:
                BaseAppServerUrl.hostSpsHelper = host;
                break;
            case KEY_INSURANCE:
                BaseAppServerUrl.hostInsurance = host;
                break;
            case KEY_INSURANCE_H5:
                BaseAppServerUrl.hostInsuranceH5 = host;
                break;
            case KEY_PARK:
                BaseAppServerUrl.hostPark = host;
                break;
            case KEY_TEAM:
                BaseAppServerUrl.hostTeam = host;
                break;
            case KEY_BEHAVIOR_STAT:
                BaseAppServerUrl.hostBehaviorStat = host;
                break;
            case KEY_CAR_REPORT:
                BaseAppServerUrl.hostCarReport = host;
                break;
            case KEY_CAR_REPORT_H5:
                BaseAppServerUrl.hostCarReportH5 = host;
                break;
            case KEY_TOPIC:
                BaseAppServerUrl.hostTopic = host;
                break;
            case KEY_ACTIVITY:
                BaseAppServerUrl.hostActivity = host;
                break;
            case KEY_SELECTION:
                BaseAppServerUrl.hostSelection = host;
                break;
            case KEY_SHARE:
                BaseAppServerUrl.hostShare = host;
                break;
            case KEY_GAS_STATION:
                BaseAppServerUrl.hostGasStation = host;
                break;
            case KEY_KPLAY:
                BaseAppServerUrl.hostKplay = host;
                break;
            case KEY_KPLAY_H5:
                BaseAppServerUrl.hostKplayH5 = host;
                break;
            case KEY_CONFIG:
                BaseAppServerUrl.hostConfig = host;
                break;
            case KEY_CONFIG_H5:
                BaseAppServerUrl.hostConfigH5 = host;
                break;
            case KEY_CUSTOMIZE:
                BaseAppServerUrl.hostCustomize = host;
                break;
            case KEY_CUSTOMIZE_H5:
                BaseAppServerUrl.hostCustomizeH5 = host;
                break;
            case KEY_SSO_H5:
                BaseAppServerUrl.hostSsoH5 = host;
                break;
            case KEY_APPSERVER:
                BaseAppServerUrl.hostAppServer = host;
                break;
            case KEY_AD:
                BaseAppServerUrl.hostAd = host;
                break;
            case KEY_DISCOVER:
                BaseAppServerUrl.hostDiscover = host;
                break;
            case KEY_CAR_FRIEND:
                BaseAppServerUrl.hostCarFriend = host;
                break;
            case KEY_FILE_UP_LOAD:
                BaseAppServerUrl.hostFileUpLoad = host;
                break;
            case KEY_KEAP_CARDHIS:
                BaseAppServerUrl.hostKeapCardhis = host;
                break;
            case KEY_APPVIEW:
                BaseAppServerUrl.hostAppView = host;
                break;
            case KEY_RES_AUTH:
                BaseAppServerUrl.hostAuthList = host;
                break;
            case KEY_SHOP:
                BaseAppServerUrl.hostShop = host;
                break;
            case KEY_CAR_BOX_BUY:
                BaseAppServerUrl.hostCarBoxBuy = host;
                break;
            case KEY_APPSTORE:
                BaseAppServerUrl.hostApplicationOpenServer = host;
                break;
            case KEY_TICKET:
                BaseAppServerUrl.hostTicket = host;
                break;
            case KEY_RESOUCE:
                BaseAppServerUrl.hostResource = host;
                break;
            case KEY_APPPOINTTASK:
                BaseAppServerUrl.hostAppPointTask = host;
                break;
            // Reached only when allDomainAddress holds a key with no case here, because the only
            // caller passes keys of that map. Keys the server sends that are not in the map never
            // get this far.
            default:
                Log.e(TAG, "#####key:" + key + " is not exist in app doc");
                break;
        }
    }

    /**
     * Re-runs initialization for each URL class after host fields change. refreshDynamicdomain
     * depends on this call coming after setKeyHost and before it returns, so any class added to
     * the URL set must be added here too.
     */
    private static void initUrl() {
        AppCrawlerUrl.initUrl();
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        CommonDataServerUrl.initUrl();
        DiscoveryServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        PeldenoServiceServerUrl.initUrl();
        PopupAppServerUrl.initUrl();
        PublicAppServerUrl.initUrl();
        UserAppServerUrl.initUrl();
        WebViewUrl.initUrl();
        ApplicationOpenServerUrl.initUrl();
    }

    /**
     * The defaults that refreshDynamicdomain restores before applying tcp_hosts. Both endpoints
     * are always reset together.
     */
    private static void useDefaultCmdSettings() {
        CmdChannelConfigs.cmdHost="cmdserver.vehicleapp.example";
        CmdChannelConfigs.cmdPort = 6003;
        CmdChannelConfigs.messengerHost = "messenger.vehicleapp.example";
        CmdChannelConfigs.messengerPort = 7003;
    }

    /**
     * Replaces the array rather than editing it in place, so the default list is two domains
     * regardless of how many the previous response supplied.
     */
    private static void useDefaultSSO_ALLOW_DOMAINS(){
        Configs.SSO_COOKIE_ALLOWED_DOMAINS = new String[] {".vehicleapp.example",".vehicleapp-alt.example"};
    }

    /**
     * Chooses config-gateway addresses for the current EnvType and derives the fetch URLs from
     * them. The list is cleared first, so repeated calls do not pile up entries. An EnvType not
     * handled below leaves the gateway list empty, and DYNAMICDOMAIN_URL then becomes an empty
     * list.
     */
    public static void configDynamicDefaultConfig() {
        BaseAppServerUrl.hostDynamicDomainGate.clear();
        switch (EnvType.getEnvType()) {
            case DEV:
                BaseAppServerUrl.hostDynamicDomainGate.add("http://172.16.134.231:8089");
                break;
            // The two test environments share one gateway, as do the two pre-release environments
            // below.
            case TEST_D_IP:
                BaseAppServerUrl.hostDynamicDomainGate.add("https://servercenterms-webtest.vehicleapp.example:20443");
                break;
            case TEST_D_DOMAIN:
                BaseAppServerUrl.hostDynamicDomainGate.add("https://servercenterms-webtest.vehicleapp.example:20443");
                break;
            case PRE_RELEASE:
                BaseAppServerUrl.hostDynamicDomainGate.add("http://sc-web.vendor-staging.example:9000");
                break;
            case PRE_RELEASE_DOMAIN:
                BaseAppServerUrl.hostDynamicDomainGate.add("http://sc-web.vendor-staging.example:9000");
                break;
            // Only RELEASE registers more than one gateway. The insertion order carries through to
            // DYNAMICDOMAIN_URL.
            case RELEASE:
                BaseAppServerUrl.hostDynamicDomainGate.add("http://servercenter.vehicleapp.example");
                BaseAppServerUrl.hostDynamicDomainGate.add("http://servercenter.vehicleapp-alt.example");
                break;
            default:
                break;
        }

        // A new list is assigned instead of the old one being cleared. Code that kept a reference
        // to the previous list still sees its earlier contents.
        CommonDataServerUrl.DYNAMICDOMAIN_URL =  new ArrayList<>();
        // Each gateway G becomes G followed by the config-item path, one URL per gateway, in the
        // same order. For example, RELEASE's two gateways yield exactly two fetch URLs, the first
        // gateway's URL first.
        for(int i = 0; i < BaseAppServerUrl.hostDynamicDomainGate.size(); i++){
            CommonDataServerUrl.DYNAMICDOMAIN_URL.add(BaseAppServerUrl.hostDynamicDomainGate.get(i) + "/servercenterms-web/service/configitem/get");
        }

    }

}
