/*
 * Orders strings for a pinyin-sorted list. It classifies each string's first character as Han,
 * lowercase, uppercase or other. Strings led by a letter or Han character sort before the rest,
 * and ties are broken through the pinyin that PingYinUtil produces. It also builds the bold,
 * centred TextView used as an index label. The type codes are public static but not final, so
 * other code can reassign them.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public final class PinyinCompareUtils {

    public static int TYPE_HAN = 1;
    public static int TYPE_LOWER = 2;
    public static int TYPE_UPPER = 3;
    public static int TYPE_OTHER = 0;

    /**
     * 获取字符类型
     *
     * @param text 一个字符
     * @return 类型
     */
    public static int getCharType(String text) {
        // Only the first character is examined, and an empty string throws
        // StringIndexOutOfBoundsException from charAt(0). The Han test runs first, so full-width
        // Latin letters, which are in HALFWIDTH_AND_FULLWIDTH_FORMS, count as TYPE_HAN.
        int charType = TYPE_OTHER;
        //中文
        if (isChinese(text.charAt(0))) {
            charType = TYPE_HAN;

        } else if (Character.isLowerCase(text.charAt(0))) {
            //小写
            charType = TYPE_LOWER;

        } else if (Character.isUpperCase(text.charAt(0))) {
            //大写
            charType = TYPE_UPPER;

        }
        return charType;
    }

    /**
     * 判断一个字符是否是中文
     *
     * @param c 字符
     * @return 是否是中文
     */
    private static boolean isChinese(char c) {
        // Besides ideographs, this accepts CJK punctuation, general punctuation and
        // half/full-width forms, so those characters also classify as Han.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 对比
     */
    public static int compare(String str1, String str2) {
        if (str1 == null) {
            str1 = "";
        }
        if (str2 == null) {
            str2 = "";
        }

        // The space default keeps getCharType off empty strings. A space is TYPE_OTHER, so null or
        // empty strings sort after any letter- or Han-led string.
        String letterStr1 = " ", letterStr2 = " ";
        if (str1 != null && str1.length() > 0) {
            letterStr1 = str1.substring(0, 1);
        }
        if (str2 != null && str2.length() > 0) {
            letterStr2 = str2.substring(0, 1);
        }

        int char1Type = getCharType(letterStr1);
        int char2Type = getCharType(letterStr2);

        // Branches are tested in order: both other, then exactly one other, then the same initial
        // pinyin letter with different types, where the type difference orders Han (1) before
        // lower (2) before upper (3).
        if (char1Type == TYPE_OTHER && char2Type == TYPE_OTHER) {
            //都是其他字符

            return str1.compareTo(str2);

        } else if (char1Type == TYPE_OTHER || char2Type == TYPE_OTHER) {
            //有一个特殊字符

            if (char1Type != TYPE_OTHER) {
                // For example, "abc" against "123" returns -1, putting the letter-led string
                // first.
                return -1;
            } else {
                return 1;
            }

        } else if (PingYinUtil.getPingYin(letterStr1).substring(0, 1).toLowerCase(Locale.ENGLISH).equals(PingYinUtil.getPingYin(letterStr2).substring(0, 1).toLowerCase(Locale.ENGLISH))
                && char1Type - char2Type != 0) {
            //首字母拼音相同但字符类型不同

            return char1Type - char2Type;
        } else {
            // Reached when the initial letters differ, or the types match; the full uppercased
            // pinyin strings then decide the order.
            String pingyinStr1 = PingYinUtil.getPingYin(str1).toUpperCase(Locale.ENGLISH);
            String pingyinStr2 = PingYinUtil.getPingYin(str2).toUpperCase(Locale.ENGLISH);

            return pingyinStr1.compareTo(pingyinStr2);
        }
    }

    /**
     * 创建标题
     *
     * @param string 字母
     * @return 创建的View
     */
    public static TextView createIndexView(String string, Context context) {
        TextView latter_txt = new TextView(context);
        latter_txt.setText(string);
        latter_txt.setSingleLine(true);
        latter_txt.setHorizontallyScrolling(false);
        latter_txt.setTypeface(null, Typeface.BOLD);
        // The text size is 13 dip, but the padding below is 10 raw pixels, because setPadding
        // takes pixels.
        latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        latter_txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams artPara = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        artPara.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        latter_txt.setLayoutParams(artPara);
        latter_txt.setPadding(10, 0, 10, 0);
        return latter_txt;
    }
}
