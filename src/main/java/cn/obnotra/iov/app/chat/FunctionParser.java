/*
 * Replaces smiley tokens in text with inline pictures. The constructor builds one regex that
 * matches any key of SmileyParser.sSmileyToRes, and strToPicture lays an ImageSpan over each
 * match. The singleton must be created by init before getInstance is used; getInstance returns
 * null until then.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the picture tokens in notification texts (the smiley tokens of SmileyParser, e.g. "[微笑]")
 * into images. init must be called with a context before getInstance.
 */
public class FunctionParser {

    private static FunctionParser sInstance;

    private final Context mContext;
    private final Pattern mPattern;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls are ignored,
     * even with another context.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            sInstance = new FunctionParser(context.getApplicationContext());
        }
    }

    public static FunctionParser getInstance() {
        return sInstance;
    }

    private FunctionParser(Context context) {
        mContext = context;
        // For the keys "[a]" and "[b]" this builds "(\Q[a]\E|\Q[b]\E|", and the last '|' is then
        // turned into ')'. Quoting keeps brackets literal.
        StringBuilder pattern = new StringBuilder("(");
        for (String key : SmileyParser.sSmileyToRes.keySet()) {
            pattern.append(Pattern.quote(key)).append('|');
        }
        pattern.setCharAt(pattern.length() - 1, ')');
        mPattern = Pattern.compile(pattern.toString());
    }

    /**
     * Returns the text with each known token covered by its picture; other text is unchanged.
     */
    public CharSequence strToPicture(CharSequence text) {
        // Spans are added to a copy, so the caller's text object is left unchanged.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        // Each match is a key of the map, since the pattern is built only from those keys, so the
        // lookup finds a resource.
        while (matcher.find()) {
            Drawable drawable = mContext.getResources().getDrawable(SmileyParser.sSmileyToRes.get(matcher.group()));
            // The drawable is drawn at its intrinsic size, not scaled to the text size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
