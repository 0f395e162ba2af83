/*
 * Finds #tag# spans in text and hands each one, with its trimmed inner text and character offsets,
 * to a caller's callback; spans containing a line break or only spaces are skipped.
 */
package cn.obnotra.iov.app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTagUtil {

    /**
     * （标记文本：# #， 正则：#[^#]+?# ）
     **/
    private static final String REXG = "#[^#]+?#";

    public static void findTextTag(String str, TagActionCallBack callBack) {
        if (!TextUtils.isEmpty(str)) {
            Pattern patternOut = Pattern.compile(REXG);
            Matcher matcher = patternOut.matcher(str);
            // Scanning resumes after each match, so in "#a#b#" only "#a#" (start 0, end 3,
            // exclusive) is found and b is never tagged.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                String url = matcher.group();
                if (!url.contains("\n") && !url.contains("\r")) {// 换行过滤
                    String tagStr = url.replaceAll("#", "").trim();
                    if (tagStr.length() > 0) {
                        // With a null callback the text is still scanned, but nothing is reported.
                        if (callBack != null) {
                            callBack.doWithTag(url, tagStr, start, end);
                        }
                    }
                }
            }
        }
    }

    public static interface TagActionCallBack {
        /**
         * 获取标签话题及处理
         *
         * @param url
         *            #标签#
         * @param tagStr
         *            标签文本
         * @param start
         *            标签开始点
         * @param end
         *            标签结束点
         */
        public void doWithTag(String url, String tagStr, int start, int end);
    }

}
