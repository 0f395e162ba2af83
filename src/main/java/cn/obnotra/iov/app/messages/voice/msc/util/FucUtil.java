/*
 * Static helpers that load asset files: readFile decodes a whole asset as text, readAudioFile
 * returns its raw bytes, and buildGrammar fills the Target placeholder of the grammar_sample.abnf
 * asset with the given words.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import android.content.Context;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.IOException;
import java.io.InputStream;

public class FucUtil {
    public static final String TARGET = "Target";

    public static String buildGrammar(Context context, String grammer) {
        String addressGrammar = null;
        // Hyphens become ABNF alternatives, so a-b-c is inserted as a|b|c; text without a hyphen
        // is inserted unchanged.
        if (grammer.contains("-")) {
            addressGrammar = grammer.replace("-", "|");
        }
        return replace(FucUtil.readFile(context, "grammar_sample.abnf", "utf-8"), TARGET,
                addressGrammar == null ? grammer
                        : addressGrammar);
    }

    public static String readFile(Context mContext, String file, String code) {
        int len = 0;
        byte[] buf = null;
        String result = "";
        try {
            InputStream in = mContext.getAssets().open(file);
            len = in.available();
            buf = new byte[len];
            in.read(buf, 0, len);
            result = new String(buf, code);
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unknown charset, leaves the result empty,
            // which replace then passes through unchanged.
            e.printStackTrace();
        }
        return result;
    }

    // 语法文件中作为占位符
    private static String replace(String src, String target, String replace) {
        // A blank source or one without the placeholder is returned as is.
        if (MyTextUtils.isBlank(src) || !src.contains(target))
            return src;
        return src.replace(target, replace);
    }

    public static byte[] readAudioFile(Context context, String filename) {
        try {
            InputStream ins = context.getAssets().open(filename);
            byte[] data = new byte[ins.available()];

            ins.read(data);
            ins.close();

            return data;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns null when the asset cannot be opened or read.
        return null;
    }
}
