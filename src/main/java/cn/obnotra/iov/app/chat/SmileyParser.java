/*
 * Turns bracketed smiley tokens in chat text into inline images, optionally shortening the text to
 * a pixel width first. One lazily created instance holds a regular expression built once from the
 * keys of sSmileyToRes, and every method finds tokens with it. The strToSmiley overloads lay an
 * image span over each matched token, so the token characters stay in the text. The width-limited
 * overload first runs parserChar, which measures plain runs with a TextPaint and tokens by
 * drawable width, and keeps whole runs while they fit.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.widget.customtext.CustomImageSpan;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {

    /**
     * Synchronized on the class so racing first calls create just one instance, built on the
     * application context rather than an activity.
     */
    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser(PeldenoApplication.getInstance());
        }
        return sInstance;
    }

    private SmileyParser(Context context) {
        mContext = context;
        // The pattern snapshots the map keys now, so keys added to sSmileyToRes later are never
        // matched.
        mPattern = buildPattern();
    }

    private Pattern buildPattern() {
        Set<String> keys = sSmileyToRes.keySet();
        StringBuilder pattern = new StringBuilder(keys.size() * 3);
        pattern.append('(');
        // No key has a ']' before its end, so none is a prefix of another and the map order does
        // not change which token matches.
        for (String s : keys) {
            // Quoting keeps each key's square brackets literal instead of making them a character
            // class.
            pattern.append(Pattern.quote(s)).append('|');
        }
        // Swaps the trailing '|' for ')': keys [a] and [b] give (\Q[a]\E|\Q[b]\E). This relies on
        // the map holding at least one key.
        pattern.replace(pattern.length() - 1, pattern.length(), ")");
        return Pattern.compile(pattern.toString());
    }

    public CharSequence strToSmiley(CharSequence text) {
        // An empty String input is replaced by one blank character, so the builder is never empty.
        if (text.equals("")) {
            text = "　";
        }
        // The builder copies text's characters, so offsets matched in text index the same
        // characters in the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        Resources resources = mContext.getResources();
        while (matcher.find()) {
            int resId = sSmileyToRes.get(matcher.group());
            Drawable drawable = resources.getDrawable(resId);
            // Without bounds a drawable has zero size; the intrinsic size shows the image at its
            // own pixel size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a token out of its span.
            builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * The result carries none of the input's spans, because parserChar returns a plain String
     * before the image spans are added.
     */
    public CharSequence strToSmiley(int maxWidth, TextPaint p, CharSequence text) {
        if (text.equals("")) {
            text = "　";
        }
        text = parserChar(maxWidth, p, text);
        return strToSmiley(text);

    }

    /**
     * Splits text into runs, each either one token or the text between tokens, with their widths,
     * then joins runs from the start while they fit. With maxWidth 200 and "..." measuring 15, the
     * budget is 180. Runs "hi " (40), a token (48) and "there" (100) reach 40, 88, then 188, which
     * overflows. Because "there" is plain it is appended whole, whereas an overflowing token
     * becomes "...".
     */
    private CharSequence parserChar(int maxWidth, TextPaint p, CharSequence text) {
        if (text.equals("")) {
            text = "　";
        }

        List<CharSequence> mChars = new ArrayList<CharSequence>();
        List<Integer> mWidths = new ArrayList<Integer>();
        int oldIndex = 0;
        String tempCharSq = "";
        // Room for "..." plus five pixels is reserved up front, even when the whole text turns out
        // to fit.
        int ellipsis = getCharsWidth("...", p) + 5;
        maxWidth = maxWidth - ellipsis;
        Matcher matcher = mPattern.matcher(text);
        Resources resources = mContext.getResources();
        while (matcher.find()) {
            int resId = sSmileyToRes.get(matcher.group());
            Drawable drawable = resources.getDrawable(resId);
            if (oldIndex != matcher.start()) {
                CharSequence tempC = text.subSequence(oldIndex, matcher.start());
                mChars.add(tempC);
                mWidths.add(getCharsWidth(tempC.toString(), p));
            }
            mChars.add(matcher.group());
            // A token counts at its drawable's intrinsic width, the same width strToSmiley gives
            // its span.
            mWidths.add(drawable.getIntrinsicWidth());
            oldIndex = matcher.end();
        }
        // Text after the last token, or all of it when no token matched, forms the final run.
        if (oldIndex != text.length()) {
            CharSequence tempC = text.subSequence(oldIndex, text.length());
            mChars.add(tempC);
            mWidths.add(getCharsWidth(tempC.toString(), p));
        }
        int tempWidth = 0;
        for (int i = 0; i < mWidths.size(); i++) {
            int charWidth = mWidths.get(i);
            if (tempWidth + charWidth <= maxWidth) {
                tempWidth = tempWidth + charWidth;
                tempCharSq = tempCharSq + String.valueOf(mChars.get(i));
            } else {
                // Only the first run that overflows is handled before the loop stops; text that
                // fits completely gets no ellipsis.
                if (isOnlyChar(mChars.get(i))) {
                    tempCharSq = tempCharSq + String.valueOf(mChars.get(i));
                } else {
                    tempCharSq = tempCharSq + "...";
                }
                break;
            }
        }
        return tempCharSq;
    }

    /**
     * True when c holds no token; since each run is one token or plain text, this separates the
     * two kinds.
     */
    private boolean isOnlyChar(CharSequence c) {
        Matcher matcher = mPattern.matcher(c);
        return !matcher.find();
    }

    public int getCharsWidth(String mString, TextPaint mTextPaint) {
        // The cast drops the fraction, so a measured width of 12.7 counts as 12.
        return (int) mTextPaint.measureText(mString);
    }

    /**
     * Spans are added to the given builder in place and that same object is returned, with its
     * earlier spans kept; this overload uses CustomImageSpan and has no empty-input substitute.
     */
    public SpannableStringBuilder strToSmiley(SpannableStringBuilder builder) {

        Matcher matcher = mPattern.matcher(builder);

        Resources resources = mContext.getResources();

        while (matcher.find()) {
            int resId = sSmileyToRes.get(matcher.group());
            Drawable drawable = resources.getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CustomImageSpan imageSpan = new CustomImageSpan(drawable);
            builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    private final Pattern mPattern;

    private final Context mContext;

    private static SmileyParser sInstance;

    /**
     * Keys are the exact token text including brackets, mapped to drawable ids; being static, the
     * map is filled before any instance builds its pattern.
     */
    public static final LinkedHashMap<String, Integer> sSmileyToRes =
            buildSmileyToRes();

    private static LinkedHashMap<String, Integer> buildSmileyToRes() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("[笑脸]", R.drawable.exp_base_1);
        map.put("[微笑]", R.drawable.exp_base_2);
        map.put("[高兴]", R.drawable.exp_base_3);
        map.put("[色]", R.drawable.exp_base_4);
        map.put("[哭]", R.drawable.exp_base_5);
        map.put("[害羞]", R.drawable.exp_base_6);
        map.put("[汗]", R.drawable.exp_base_7);
        map.put("[亲]", R.drawable.exp_base_8);
        map.put("[调皮]", R.drawable.exp_base_9);
        map.put("[吐舌头]", R.drawable.exp_base_10);
        map.put("[飞吻]", R.drawable.exp_base_11);
        map.put("[媚眼]", R.drawable.exp_base_12);
        map.put("[破涕为笑]", R.drawable.exp_base_13);
        map.put("[瞌睡]", R.drawable.exp_base_14);
        map.put("[苦逼]", R.drawable.exp_base_15);
        map.put("[累]", R.drawable.exp_base_16);
        map.put("[哼哼]", R.drawable.exp_base_17);
        map.put("[龇牙]", R.drawable.exp_base_18);
        map.put("[烦恼]", R.drawable.exp_base_19);
        map.put("[生气]", R.drawable.exp_base_20);

        map.put("[不屑]", R.drawable.exp_base_21);
        map.put("[刺瞎]", R.drawable.exp_base_22);
        map.put("[呆]", R.drawable.exp_base_23);
        map.put("[吃惊]", R.drawable.exp_base_24);
        map.put("[难过]", R.drawable.exp_base_25);
        map.put("[忧郁]", R.drawable.exp_base_26);
        map.put("[尴尬]", R.drawable.exp_base_27);
        map.put("[害怕]", R.drawable.exp_base_28);
        map.put("[愤怒]", R.drawable.exp_base_29);
        map.put("[紧张]", R.drawable.exp_base_30);
        map.put("[口罩]", R.drawable.exp_base_31);
        map.put("[悠闲]", R.drawable.exp_base_32);
        map.put("[恶魔]", R.drawable.exp_base_33);
        map.put("[诱惑]", R.drawable.exp_base_34);
        map.put("[猪头]", R.drawable.exp_base_35);
        map.put("[奖杯]", R.drawable.exp_base_36);
        map.put("[女孩]", R.drawable.exp_base_37);
        map.put("[男孩]", R.drawable.exp_base_38);
        map.put("[爱心]", R.drawable.exp_base_39);
        map.put("[心碎]", R.drawable.exp_base_40);
        map.put("[玫瑰]", R.drawable.exp_base_41);
        map.put("[厉害]", R.drawable.exp_base_42);
        map.put("[差劲]", R.drawable.exp_base_43);
        map.put("[好的]", R.drawable.exp_base_44);
        map.put("[肌肉]", R.drawable.exp_base_45);
        map.put("[拳头]", R.drawable.exp_base_46);
        map.put("[石头]", R.drawable.exp_base_47);
        map.put("[禁止]", R.drawable.exp_base_48);
        map.put("[喊话]", R.drawable.exp_base_49);
        map.put("[布]", R.drawable.exp_base_50);
        map.put("[胜利]", R.drawable.exp_base_51);
        map.put("[鼓掌]", R.drawable.exp_base_52);
        map.put("[推掌]", R.drawable.exp_base_53);
        map.put("[阿弥陀佛]", R.drawable.exp_base_54);
        map.put("[钻戒]", R.drawable.exp_base_55);
        map.put("[钻石]", R.drawable.exp_base_56);
        map.put("[爱情]", R.drawable.exp_base_57);
        map.put("[小鬼]", R.drawable.exp_base_58);
        map.put("[小狗]", R.drawable.exp_base_59);
        map.put("[熊]", R.drawable.exp_base_60);
        map.put("[高跟鞋]", R.drawable.exp_base_61);
        map.put("[丘比特之箭]", R.drawable.exp_base_62);
        map.put("[向上]", R.drawable.exp_base_63);
        map.put("[向下]", R.drawable.exp_base_64);
        map.put("[向右]", R.drawable.exp_base_65);
        map.put("[向左]", R.drawable.exp_base_66);
        map.put("[蛋糕]", R.drawable.exp_base_67);
        map.put("[啤酒]", R.drawable.exp_base_68);
        map.put("[冰淇淋]", R.drawable.exp_base_69);
        map.put("[咖啡]", R.drawable.exp_base_70);
        map.put("[茶]", R.drawable.exp_base_71);
        map.put("[酒杯]", R.drawable.exp_base_72);
        map.put("[生日蛋糕]", R.drawable.exp_base_73);
        map.put("[米饭]", R.drawable.exp_base_74);
        map.put("[面条]", R.drawable.exp_base_75);
        map.put("[皇冠]", R.drawable.exp_base_76);
        map.put("[礼物]", R.drawable.exp_base_77);
        map.put("[薯条]", R.drawable.exp_base_78);
        map.put("[沙冰]", R.drawable.exp_base_79);
        map.put("[云]", R.drawable.exp_base_80);
        map.put("[闪电]", R.drawable.exp_base_81);
        map.put("[太阳]", R.drawable.exp_base_82);
        map.put("[月亮]", R.drawable.exp_base_83);
        map.put("[五角星]", R.drawable.exp_base_84);
        map.put("[叹号]", R.drawable.exp_base_85);
        map.put("[问号]", R.drawable.exp_base_86);
        map.put("[天使]", R.drawable.exp_base_87);
        map.put("[吹气]", R.drawable.exp_base_88);
        map.put("[对抗]", R.drawable.exp_base_89);
        map.put("[有钱]", R.drawable.exp_base_90);
        map.put("[毒蛇]", R.drawable.exp_base_91);
        map.put("[毛毛虫]", R.drawable.exp_base_92);
        map.put("[青蛙]", R.drawable.exp_base_93);
        map.put("[圣诞老人]", R.drawable.exp_base_94);
        map.put("[飞镖]", R.drawable.exp_base_95);
        map.put("[广播]", R.drawable.exp_base_96);
        map.put("[睡觉]", R.drawable.exp_base_97);
        map.put("[红叶]", R.drawable.exp_base_98);
        map.put("[十八禁]", R.drawable.exp_base_99);
        map.put("[K歌]", R.drawable.exp_base_100);

        return map;
    }
}
