/*
 * Turns a speech recognition result into a SpeechMsg that holds the user's text, a reply text, a
 * destination or a matched scene. filterResult is the entry point. With filtering on, it first
 * forces the scene-grammar path, which looks up the recognized text in the shared scenes list
 * through parserScene. Only when no scene matches (type -1) does it parse again under the caller's
 * original type. parserResult maps the type string to a local code and parses the result JSON into
 * answer, map, weather or air-quality beans, falling back to a fixed default reply when data is
 * missing.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.result.Scene;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.result.answer.UnderAnswer;
import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;
import cn.obnotra.iov.app.messages.voice.msc.result.map.UnderstandMap;
import cn.obnotra.iov.app.messages.voice.msc.result.quality.UnderStandQuality;
import cn.obnotra.iov.app.messages.voice.msc.result.weather.UnderstandWeather;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultUtil {
    /**
     * Type strings that parserResult compares with SpeechResult.type; any other string,
     * RESULT_TYPE_OTHER included, falls into the generic text-only branch.
     */
    public static final String RESULT_TYPE_ANSWER = "result_type_answer";
    public static final String RESULT_TYPE_MAP = "result_type_map";
    public static final String RESULT_TYPE_WEATHER = "result_type_weather";
    public static final String RESULT_TYPE_QUALITY = "result_type_air_quality";
    public static final String RESULT_TYPE_GRAMMAR = "result_type_grammar";
    public static final String RESULT_TYPE_OTHER = "result_type_other";

    public static final String RESULT_TYPE_PELDENO_GRAMMAR = "result_type_peldeno_grammar";
    /**
     * Scene keyword list shared by all callers; it is read from shared preferences when the class
     * is first initialized, and parserScene reloads it if it is null.
     */
    public static ArrayList<Scenes> scenes = SharedPreferencesUtils.getCarChatVoiceScene(AppHelper.getInstance().getContext());

    /**
     * 解析语音识别结果
     * @param isFilter 为 true 时先按场景语法解析，未匹配到场景再按原类型解析
     */
    public static SpeechMsg filterResult(SpeechResult result, boolean isFilter){
        SpeechMsg resultMsg = new SpeechMsg();
        resultMsg.sendTxt = result.text;
        if (isFilter){
            // The caller's type is saved and result.type is overwritten, so the passed-in
            // SpeechResult keeps the forced scene-grammar type whenever the first pass is kept.
            String tempType = result.type;
            result.type = RESULT_TYPE_PELDENO_GRAMMAR;
            resultMsg = parserResult(result);
            // A miss is a Scene of type -1 from parserTxt; when result.result is blank,
            // parserResult returns a message with a null scene, so no second pass runs.
            if (resultMsg.scene != null && resultMsg.scene.type == -1){
                result.type = tempType;
                resultMsg = parserResult(result);
            }
        }else {
            resultMsg = parserResult(result);
        }
        return resultMsg;
    }

    /**
     * Returns an empty SpeechMsg when result is null or its JSON is blank. Otherwise the type
     * string is first turned into a local int code, and the second switch parses by that code;
     * parsing exceptions are printed and swallowed, keeping whatever fields were set before the
     * failure.
     */
    private static SpeechMsg parserResult(SpeechResult result) {
        SpeechMsg resultMsg = new SpeechMsg();
        final int RESULT_ANSWER = 2;
        final int RESULT_MAP = 3;
        final int RESULT_WEATHER = 4;
        final int RESULT_QUALITY= 5;
        final int RESULT_GRAMMAR = 0;
        final int RESULT_PELDENO_GRAMMAR = 1;
        final int RESULT_OTHER = -1;
        if (result != null && !MyTextUtils.isBlank(result.result)) {
            String resultJson = result.result;
            resultMsg.type = result.type;
            int type = RESULT_OTHER;
            switch (result.type) {
                case RESULT_TYPE_ANSWER:
                    type = RESULT_ANSWER;
                    break;
                case RESULT_TYPE_GRAMMAR:
                    type = RESULT_GRAMMAR;
                    break;
                case RESULT_TYPE_PELDENO_GRAMMAR:
                    type = RESULT_PELDENO_GRAMMAR;
                    break;
                case RESULT_TYPE_MAP:
                    type = RESULT_MAP;
                    break;
                case RESULT_TYPE_WEATHER:
                    type = RESULT_WEATHER;
                    break;
                case RESULT_TYPE_QUALITY:
                    type = RESULT_QUALITY;
                    break;
            }
            JSONObject obj;
            switch (type) {
                case RESULT_GRAMMAR:
                    try {
                        // Reads the first candidate word, ws[0].cw[0]; its sc field is parsed as
                        // an int, so an sc of "40" yields the nomatch text and "60" yields the
                        // word in w. Missing arrays or a non-numeric sc leave scene null.
                        obj = new JSONObject(resultJson);
                        JSONArray Warray = obj.getJSONArray("ws");
                        obj = Warray.getJSONObject(0);
                        Warray = obj.getJSONArray("cw");
                        obj = Warray.getJSONObject(0);
                        // The grammar path reports itself as the scene-grammar type, the same as
                        // the branch below.
                        resultMsg.type = RESULT_TYPE_PELDENO_GRAMMAR;
                        if (Integer.parseInt(obj.getString("sc")) < 55) {//无取值范围
                            resultMsg.sendTxt = "nomatch:out-of-voca";
                        } else {
                            resultMsg.sendTxt = obj.getString("w");
                        }
                        resultMsg.scene = parserScene(resultMsg.sendTxt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RESULT_PELDENO_GRAMMAR:
                    resultMsg.type = RESULT_TYPE_PELDENO_GRAMMAR;
                    // Blank recognized text becomes the fixed nomatch marker before the scene
                    // lookup, so parserTxt still gets non-empty text to match.
                    if (MyTextUtils.isBlank(result.text)) {//无取值范围
                        resultMsg.sendTxt = "nomatch:out-of-voca";
                    } else {
                        resultMsg.sendTxt = result.text;
                    }
                    resultMsg.scene = parserScene(resultMsg.sendTxt);
                    break;
                case RESULT_ANSWER:
                    try {
                        // A JSON without an answer object throws on answer.answer.text, and the
                        // exception is caught; the empty-receiveTxt check below then supplies the
                        // default reply.
                        UnderAnswer answer = (UnderAnswer) MyJsonUtils.jsonToBean(resultJson, UnderAnswer.class);
                        resultMsg.type = RESULT_TYPE_ANSWER;
                        resultMsg.sendTxt = answer.text;
                        resultMsg.receiveTxt = answer.answer.text;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(resultMsg.receiveTxt)) {
                        setDefaultReceiveTxt(resultMsg);
                    }
                    break;
                case RESULT_MAP:
                    try {
                        UnderstandMap map = (UnderstandMap) MyJsonUtils.jsonToBean(resultJson, UnderstandMap.class);
                        if (map != null) {
                            resultMsg.type = RESULT_TYPE_MAP;
                            // Only POSITION and ROUTE set a destination: POSITION reads the
                            // location slot, ROUTE the endLoc slot; a LOC_POI type takes poi and a
                            // LOC_BASIC type takes areaAddr.
                            if ("POSITION".equals(map.operation)) {
                                resultMsg.sendTxt = map.text;
                                Location location = map.semantic.slots.location;
                                if ("LOC_POI".equals(location.type)) {
                                    resultMsg.endLoc = location.poi;
                                } else if ("LOC_BASIC".equals(location.type)) {
                                    resultMsg.endLoc = location.areaAddr;
                                }
                                resultMsg.receiveTxt = "\u5df2\u4e3a\u4f60\u627e\u5230\u8981\u53bb\u7684\u5730\u65b9~";
                            } else if ("ROUTE".equals(map.operation)) {
                                resultMsg.sendTxt = map.text;
                                Location endLoc = map.semantic.slots.endLoc;
                                if ("LOC_POI".equals(endLoc.type)) {
                                    resultMsg.endLoc = endLoc.poi;
                                } else if ("LOC_BASIC".equals(endLoc.type)) {
                                    resultMsg.endLoc = endLoc.areaAddr;
                                }
                                resultMsg.receiveTxt = "\u5df2\u4e3a\u4f60\u627e\u5230\u8981\u53bb\u7684\u5730\u65b9~";
                            }
                        } else {
                            setDefaultReceiveTxt(resultMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Whenever no destination was found, whether after an exception, an unknown
                    // operation or an unknown location type, this replaces any success reply set
                    // above with the default one.
                    if (TextUtils.isEmpty(resultMsg.endLoc)) {
                        setDefaultReceiveTxt(resultMsg);
                    }
                    break;
                case RESULT_WEATHER:
                    UnderstandWeather weather = null;
                    try {
                        weather = (UnderstandWeather) MyJsonUtils.jsonToBean(resultJson, UnderstandWeather.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the bean could not be built, the raw recognized text is kept as the
                    // user's text.
                    if (weather == null) {
                        resultMsg.sendTxt = result.text;
                        setDefaultReceiveTxt(resultMsg);
                    } else {
                        resultMsg.sendTxt = weather.text;
                        resultMsg.receiveTxt = setWeatherReceive(weather);
                        if (MyTextUtils.isEmpty(resultMsg.receiveTxt)) {
                            setDefaultReceiveTxt(resultMsg);
                        }
                    }
                    break;
                case RESULT_QUALITY:
                    UnderStandQuality quality = null;
                    try {
                        quality = (UnderStandQuality) MyJsonUtils.jsonToBean(resultJson, UnderStandQuality.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (quality == null) {
                        resultMsg.sendTxt = result.text;
                        setDefaultReceiveTxt(resultMsg);
                    } else {
                        resultMsg.sendTxt = quality.text;
                        resultMsg.receiveTxt = setQualityReceive(quality);
                        if (MyTextUtils.isEmpty(resultMsg.receiveTxt)) {
                            setDefaultReceiveTxt(resultMsg);
                        }
                    }
                    break;
                case RESULT_OTHER:
                    resultMsg.type = RESULT_TYPE_OTHER;
                    try {
                        // Only the text field of the JSON is used; this branch always answers with
                        // the default reply.
                        resultMsg.sendTxt = new JSONObject(resultJson).getString(("text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setDefaultReceiveTxt(resultMsg);
                    break;
                default:
                    break;
            }
        }
        return resultMsg;
    }

    /**
     * Builds a one-sentence forecast for the date that was asked about. It returns an empty
     * string, which makes the caller use the default reply, when datetime, location or data is
     * missing or when no entry matches the date.
     */
    private static String setWeatherReceive(UnderstandWeather weather) {
        String receiveTxt = "";
        String dateOrig;
        String date;
        if (weather.semantic == null || weather.semantic.slots == null || weather.semantic.slots.datetime == null) {
            return receiveTxt;
        }
        dateOrig = weather.semantic.slots.datetime.dateOrig;
        date = weather.semantic.slots.datetime.date;
        Location location = weather.semantic.slots.location;
        if (location != null && (!MyTextUtils.isBlank(location.area) || !MyTextUtils.isBlank(location.city))) {
            // A missing spoken date or CURRENT_DAY means today: date becomes the current formatted
            // date so it can match result.date, and the spoken date becomes fixed text.
            if (dateOrig == null || "CURRENT_DAY".equals(weather.semantic.slots.datetime.date)) {
                date = MyDateUtils.getCurrentDateFormatString();
                dateOrig = "\u4eca\u5929";
            }
            List<UnderstandWeather.Weather> resultList = weather.data == null ? null : weather.data.result;
            if (resultList == null || resultList.isEmpty()) {
                return receiveTxt;
            }
            // Each entry with a matching date overwrites receiveTxt, so when dates repeat the last
            // entry wins.
            for (UnderstandWeather.Weather result : resultList) {
                if (date != null && date.equals(result.date)) {
                    String temp = parseContent(result.tempRange, "\u6e29\u5ea6\u4e3a\uff1a", "\uff0c");
                    String humidity = parseContent(result.humidity, "\u6e7f\u5ea6\uff1a", "\uff0c");
                    String weathers = parseContent(result.weather, "", "\uff0c");
                    String wind = parseContent(result.wind, "\u98ce\u5411\uff1a", "");
                    // The parts are joined in this order: spoken date, city, temperature, weather,
                    // humidity, wind, then a full stop; parseContent drops blank parts.
                    receiveTxt = dateOrig + result.city + temp + weathers + humidity + wind + "\u3002";
                }
            }
        }
        return receiveTxt;
    }

    /**
     * Wraps a non-blank value in its label and separator, so value "20" with start "A:" and end
     * "," gives "A:20,"; a blank value gives "" and the part drops out.
     */
    private static String parseContent(String value, String descStart, String descEnd) {
        String content;
        if (MyTextUtils.isBlank(value)) {
            content = "";
        } else {
            content = descStart + value + descEnd;
        }
        return content;
    }

    /**
     * Uses only the first data entry and yields nothing when the city is the literal CURRENT_CITY,
     * so that request falls back to the default reply.
     */
    private static String setQualityReceive(UnderStandQuality quality) {
        String receiveTxt = "";
        if (quality.semantic == null || quality.semantic.slots == null || quality.semantic.slots.location == null) {
            return receiveTxt;
        }
        Location location = quality.semantic.slots.location;
        if (location == null || (MyTextUtils.isBlank(location.area) && MyTextUtils.isBlank(location.city))) {
            return receiveTxt;
        }
        if (!"CURRENT_CITY".equals(location.city)) {
            if (quality.data != null && quality.data.result != null && !quality.data.result.isEmpty()) {
                UnderStandQuality.Quality result = quality.data.result.get(0);
                String qualitys = parseContent(result.quality, "\u7a7a\u6c14\u8d28\u91cf\uff1a", "\uff0c");
                // Concatenation with "" never gives a blank string, so the index and PM2.5 parts
                // always appear, unlike the quality part.
                String aqi = parseContent(result.aqi + "", "\u6307\u6570\uff1a", "\uff0c");
                String pm25 = parseContent(result.pm25 + "", "PM25\uff1a", "");
                receiveTxt = "\u4eca\u5929" + result.area + qualitys + aqi + pm25 + "\u3002";
            }
        }
        return receiveTxt;
    }

    private static void setDefaultReceiveTxt(SpeechMsg msg) {
        msg.receiveTxt = "\u88ab\u4f60\u96be\u5012\u4e86\uff01\u6211\u6ca1\u660e\u767d\u4f60\u7684\u610f\u601d\uff0c\u6362\u4e2a\u8bf4\u6cd5\u8bd5\u8bd5\u5427~";
    }

    /**
     * Reloads the scene list from shared preferences when the cached one is null, then matches
     * content against it.
     */
    public static Scene parserScene(String content) {
        if (scenes == null){
            scenes = SharedPreferencesUtils.getCarChatVoiceScene(AppHelper.getInstance().getContext());
        }
        return parserTxt(scenes, content);
    }

    /**
     * Returns type -1 with an empty key when the list or txt is empty or nothing matches. A key
     * matches when either string contains the other. The first match is kept; after that, a key
     * replaces it only if txt contains that key at an earlier index. For txt "open window" with
     * keys "window" then "open", window matches at index 5, and open at index 0 replaces it. A
     * first key that contains the whole txt has index -1 and is never replaced.
     */
    private static Scene parserTxt(ArrayList<Scenes> scenes, String txt) {
        Scene scene = new Scene();
        scene.type = -1;
        scene.key = "";
        if (scenes != null && !scenes.isEmpty() && !TextUtils.isEmpty(txt)) {
            for (Scenes scenes1 : scenes) {
                String[] keys = scenes1.keys;
                for (String key : keys) {
                    if (key.contains(txt) || txt.contains(key)){
                        if (scene.type == -1){
                            scene.type = scenes1.type;
                            scene.key = key;
                        }
                        if (txt.contains(key) && txt.indexOf(scene.key) > txt.indexOf(key)){
                            scene.type = scenes1.type;
                            scene.key = key;
                        }
                    }
                }
            }
        }
        return scene;
    }

}
