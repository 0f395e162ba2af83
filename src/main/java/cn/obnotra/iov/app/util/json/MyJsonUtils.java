/*
 * Converts between Java objects and JSON text with Gson, and checks or pretty-prints raw JSON
 * strings. Both shared Gson instances use the same date pattern and differ only in null handling:
 * one drops null fields, the other writes them out. Every deserialization goes through the
 * null-dropping instance. isJsonString validates with org.json, while formatJsonString re-parses
 * with Gson and prints with indentation and nulls kept.
 */
package cn.obnotra.iov.app.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyJsonUtils {

    private static final String DATA_FORMAT_STRING_DEFAULT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final Gson gson = new GsonBuilder().setDateFormat(
            DATA_FORMAT_STRING_DEFAULT).create();// 当变量为null时，忽略此变量

    private static final Gson gsonSerialzeNulls = new GsonBuilder().serializeNulls().setDateFormat(
            DATA_FORMAT_STRING_DEFAULT).create();// 强制序列化null变量

    public static String beanToJson(Object object) {
        return gson.toJson(object);
    }

    public static String beanToJsonSerialzeNulls(Object object) {
        return gsonSerialzeNulls.toJson(object);
    }

    /**
     * The result type is inferred from the caller's assignment without a check. Any Gson parse or
     * mapping exception is rethrown unchanged.
     */
    @SuppressWarnings("unchecked")
    public static <T> T jsonToBean(String json, Type type) throws Exception {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T jsonToBean(JsonElement json, Type type) throws Exception {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Succeeds if the text parses as an object or, failing that, as an array. A JSONException from
     * both attempts yields false.
     */
    public static boolean isJsonString(String jsonString) {
        boolean valid = false;
        try {
            new JSONObject(jsonString);
            valid = true;
        } catch (JSONException e) {
            try {
                new JSONArray(jsonString);
                valid = true;
            } catch (JSONException e1) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Builds a fresh pretty-printing Gson on each call, so the shared instances keep their compact
     * output. Malformed input makes the parser throw instead of returning the text.
     */
    public static String formatJsonString(String jsonString) {
        JsonParser parser = new JsonParser();
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
        JsonElement el = parser.parse(jsonString);
        jsonString = gson.toJson(el);
        return jsonString;
    }

}
