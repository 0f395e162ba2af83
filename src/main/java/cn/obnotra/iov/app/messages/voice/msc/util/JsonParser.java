/*
 * Extracts plain text from recognizer JSON. parseIatResult joins the first candidate word of each
 * ws entry. parseGrammarResult maps the JSON to a SpeechResult bean, picks the single candidate
 * with the highest sc across all entries through parseKeyWord and selectHighSc, then strips the
 * filler characters in extraWords with selectKeyWord. When parsing fails, both return an empty
 * string or the text gathered before the failure.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.bean.SpeechResult;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject wsItem = words.getJSONObject(i);
                JSONArray items = wsItem.getJSONArray("cw");
                // Only the first candidate of each cw array is used, so ws entries whose cw[0].w
                // are 打 and 开 yield 打开.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * These are removed as substrings wherever they occur, not only as whole words.
     */
    static String[] extraWords = { "我", "的", "车的", "是", "有", "在", "什", "么", "多", "少", "吗" };

    /**
     * 解析语法识别结果
     */
    public static String parseGrammarResult(String json, String engType) {
        StringBuffer ret = new StringBuffer();
        try {
            SpeechResult result = (SpeechResult) MyJsonUtils.jsonToBean(json, SpeechResult.class);
            if (result == null) {
                return "";
            }
            String parserContent = parseKeyWord(result);
            ret.append(selectKeyWord(parserContent, extraWords));
        } catch (Exception e) {
            e.printStackTrace();
            ret.append("");
        }
        return ret.toString();
    }

    private static String selectKeyWord(String content, String[] filter) {
        if (MyTextUtils.isBlank(content)) {
            return "";
        }
        String parserContent = content;
        // 车的 is removed before the loop because 的 comes earlier in the filter and would otherwise
        // leave a stray 车; for example 我的车的油量 becomes 我的油量, then 的油量, then 油量.
        if (parserContent.contains("车的")) {
            parserContent = parserContent.replace("车的", "");
        }
        for (String s : filter) {
            if (parserContent.contains(s))
                parserContent = parserContent.replace(s, "");
        }
        return parserContent;
    }

    public static String parseKeyWord(SpeechResult speechResult) {
        SpeechResult.ChWord tempWord = null;
        String result = "";
        if (speechResult != null) {
            List<SpeechResult.Word> words = speechResult.ws;
            if (words != null) {
                for (SpeechResult.Word w : words) {
                    List<SpeechResult.ChWord> chWords = w.cw;
                    if (chWords != null) {
                        for (SpeechResult.ChWord cw : chWords) {
                            if (cw == null) {
                                continue;
                            }
                            // Keeps one best candidate across all entries, so the result is a
                            // single word rather than a sentence.
                            tempWord = selectHighSc(cw, tempWord);
                        }
                    }
                }
                if (tempWord != null) {
                    result = tempWord.w;
                }
            }
        }
        return result;
    }

    private static SpeechResult.ChWord selectHighSc(SpeechResult.ChWord cw1, SpeechResult.ChWord cw2) {
        if (cw1 == null && cw2 != null) {
            return cw2;
        }
        // The strict comparison keeps the earlier candidate on ties, so with sc values 30, 70, 70
        // the first 70 wins.
        if ((cw1 != null && cw2 == null) || cw1.sc > cw2.sc) {
            return cw1;
        } else {
            return cw2;
        }
    }
}
