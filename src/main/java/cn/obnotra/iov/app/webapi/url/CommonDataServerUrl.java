/*
 * Holds endpoint addresses for shared app data: version checks, start-up and custom config, ads,
 * car brand and model catalogs, QR code decoding, file upload, voice settings, usage statistics
 * and two JSON resources. initUrl fills the string fields by joining an inherited host with a
 * fixed path, so it must run after the hosts are set, and it must run again if they change,
 * because each value keeps the host read at call time.
 */
package cn.obnotra.iov.app.webapi.url;

import java.util.List;

public class CommonDataServerUrl extends BaseAppServerUrl {
    public static String CHECK_VERSION_UPDATE;
    public static String GET_APP_INIT_DATA;
    public static String UPDATE_CUSTOMIZED_DATA;
    public static String CONFIG_AD;
    public static String HOT_CITY;
    public static String GET_CAR_BRAND_LIST;
    public static String GET_CAR_SERIES_LIST;
    public static String GET_CAR_MODEL_LIST;
    public static String GET_CAR_SHAPE_LIST;
    public static List<String> DYNAMICDOMAIN_URL;
    public static String DECODE_QRCODE;
    public static String UPLOAD_FILE;
    public static String SPEECH_RECOGNITION_SCENE_CONFIG;
    public static String PELDENO_STATS_UPLOAD_LOG;
    /**
     * 消息中心广告
     */
    public static String MSG_AD;
    /**
     * 兔印象表情数据接口
     */
    public static String GET_PELDENO_EMOTION_DATA;
    public static String GET_PELDENO_CAR_ACTION_DATA;

    public static void initUrl() {
        PELDENO_STATS_UPLOAD_LOG = hostBehaviorStat + "/statistics/upload";
        // Version checks and voice settings go to hostAppServer, while the other config routes use
        // hostConfig, so the two can sit on different servers.
        CHECK_VERSION_UPDATE = hostAppServer + "/config/version/update/get";
        GET_APP_INIT_DATA = hostConfig + "/config/initialize/get";
        UPDATE_CUSTOMIZED_DATA = hostConfig + "/config/customize/get";
        CONFIG_AD = hostConfig + "/config/ad/get";
        HOT_CITY = hostConfig + "/config/hotcity/list";
        GET_CAR_BRAND_LIST = hostConfig + "/config/car/brand/list";
        GET_CAR_SERIES_LIST = hostConfig + "/config/car/series/list";
        GET_CAR_MODEL_LIST = hostConfig + "/config/car/models/list";
        GET_CAR_SHAPE_LIST = hostConfig + "/config/car/outline/list";
        DECODE_QRCODE = hostConfig + "/config/qrcode/checkqrcode";
        SPEECH_RECOGNITION_SCENE_CONFIG = hostAppServer + "/config/voice/recognition/get";

        UPLOAD_FILE = hostFileUpLoad + "/file/authupload";
        MSG_AD = hostAd + "/msg/ad/get";
        // These two point at JSON files served from hostAppView, not at API routes.
        GET_PELDENO_EMOTION_DATA = hostAppView + "/images/phiz/dynamic-phiz.json";
        GET_PELDENO_CAR_ACTION_DATA = hostAppView + "/images/car_habit/car_habit.json";
    }
}
