/*
 * Wraps Gson and org.json to turn objects into JSON and back, to test whether text is a JSON
 * object or array, and to pretty-print JSON. The two shared Gson instances use the same date
 * pattern, and only the second also writes fields whose value is null.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyJsonUtils {
    private static final String DATA_FORMAT_STRING_DEFAULT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final Gson gson = new GsonBuilder().setDateFormat(DATA_FORMAT_STRING_DEFAULT)
            .create();

    private static final Gson gsonSerialzeNulls = new GsonBuilder().serializeNulls()
            .setDateFormat(DATA_FORMAT_STRING_DEFAULT).create();

    public static String beanToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String beanToJsonSerialzeNulls(Object obj) {
        return gsonSerialzeNulls.toJson(obj);
    }

    /**
     * Gson's parse exceptions reach the caller unchanged.
     */
    public static <T> T jsonToBean(String jsonString, Type type) throws Exception {
        try {
            return gson.fromJson(jsonString, type);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Tries an object first and then an array, so text such as a bare number or a quoted string,
     * which is neither, yields false.
     */
    public static boolean isJsonString(String jsonString) {
        boolean isJsonString = false;
        try {
            new JSONObject(jsonString);
            isJsonString = true;
        } catch (JSONException e) {
            try {
                new JSONArray(jsonString);
                isJsonString = true;
            } catch (JSONException e1) {
            }
        }
        return isJsonString;
    }

    public static String formatJsonString(String jsonString) {
        JsonParser parser = new JsonParser();
        // A fresh Gson is built on each call with pretty printing and null output, so null members
        // of the parsed tree stay in the formatted text.
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
        return gson.toJson(parser.parse(jsonString));
    }
}
