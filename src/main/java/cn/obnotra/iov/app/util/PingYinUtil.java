/*
 * Converts Chinese text to pinyin through the shared HanziToPinyin converter and keeps each token
 * list in a static map keyed by the input string. One method gives the uppercased initial letter
 * of the first character; the other concatenates the pinyin of the whole string. Both methods
 * share the same cache, which only grows and is not synchronized. A null token list is stored as a
 * null value, so for that input the converter is called again on the next request.
 */
package cn.obnotra.iov.app.util;

import cn.obnotra.iov.app.util.pinyin.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拼音帮助类
 *
 */
public final class PingYinUtil {

    private final static HanziToPinyin HANZI_TO_PINYIN = HanziToPinyin.getInstance();
    private final static HashMap<String, ArrayList<HanziToPinyin.Token>> PINYIN_CACHE = new HashMap<>();

    /**
     * 汉字转换拼音的首字母,如果是其他类型字符直接返回该字符
     *
     * @param chines
     * @return
     */
    public static String converterToFirstSpell(String chines) {
        // Returns an empty string for null or empty input. Otherwise the first character is kept
        // unchanged unless its first token is a PINYIN token.
        String pinyinName = "";

        if (null != chines && 1 <= chines.length()) {
            String firstChar = chines.substring(0, 1);
            pinyinName = firstChar;
            ArrayList<HanziToPinyin.Token> tokens = PINYIN_CACHE.get(firstChar);
            if (null == tokens) {
                tokens = HANZI_TO_PINYIN.get(firstChar);
                PINYIN_CACHE.put(firstChar, tokens);
            }
            if (null != tokens && tokens.size() > 0) {

                HanziToPinyin.Token token = tokens.get(0);
                if (token != null) {
                    switch (token.type) {
                        case HanziToPinyin.Token.PINYIN: {
                            String target = token.target;
                            if (target != null && target.length() > 0) {
                                // Only the first letter of the pinyin is kept, uppercased; for
                                // example, a target of "zhang" gives "Z".
                                pinyinName = target.substring(0, 1).toUpperCase();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

        }

        return pinyinName;
    }

    /**
     * 汉字转换为汉语拼音
     *
     * @param inputString 输入的字符
     * @return 拼音
     */
    public static String getPingYin(String inputString) {

        String pinyinName = "";

        if (null != inputString && 1 <= inputString.length()) {
            // The cache key is the whole input, so every distinct string adds its own entry.
            ArrayList<HanziToPinyin.Token> tokens = PINYIN_CACHE.get(inputString);
            if (null == tokens) {
                tokens = HANZI_TO_PINYIN.get(inputString);
                PINYIN_CACHE.put(inputString, tokens);
            }
            if (null != tokens && tokens.size() > 0) {
                // PINYIN tokens add their target uppercased with no separator, and other tokens
                // add their source text as it is. For example, a pinyin token "zhang" followed by
                // a non-pinyin "3" gives "ZHANG3".
                for (HanziToPinyin.Token token : tokens) {
                    if (null != token) {
                        switch (token.type) {
                            case HanziToPinyin.Token.PINYIN: {
                                String target = token.target;
                                if (target != null) {
                                    pinyinName += target.toUpperCase();
                                }
                                break;
                            }
                            default:
                                if (token.source != null) {
                                    pinyinName += token.source;
                                }
                                break;
                        }
                    }
                }
            }
        }

        return pinyinName;
    }
}
