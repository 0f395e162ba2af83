/*
 * Turns message text into spannable text with clickable links. detachLink replaces HTML anchor
 * tags with their linked inner text, and hyperlink turns bare web addresses into links. Both use
 * NormalURLSpan with the caller's underline flag. Running hyperlink after detachLink is meant to
 * leave anchor links alone, because hyperlink skips matches that already overlap a URLSpan.
 */
package cn.obnotra.iov.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Util Class for links in message text
 */
public final class AutoLinkUtils {

    /**
     * &lt;a href="url"&gt;text&lt;/a&gt;
     */
    private static final Pattern ANCHOR = Pattern.compile(
            "<a\\s+[^>]*?href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private AutoLinkUtils() {
    }

    /**
     * Replaces each &lt;a href&gt; tag by its text, made a link to its url.
     */
    public static CharSequence detachLink(String text, boolean drawUnderLine) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = ANCHOR.matcher(text);
        // last marks the end of the previous anchor, and text between anchors is copied unchanged.
        // For example, "see <a href='u'>here</a>!" becomes "see here!" with a span over "here".
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(2));
            builder.setSpan(new NormalURLSpan(matcher.group(1), drawUnderLine), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        // Copies the tail after the last anchor. Text with no anchors is copied whole.
        builder.append(text, last, text.length());
        return builder;
    }

    /**
     * Makes each web address in the text that is not yet a link into one.
     */
    public static CharSequence hyperlink(CharSequence text, boolean drawUnderLine) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // getSpans finds any URLSpan that overlaps the match, so addresses inside an existing
            // link are left as they are.
            if (builder.getSpans(matcher.start(), matcher.end(), URLSpan.class).length > 0) {
                continue;
            }
            String url = matcher.group();
            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                url = "http://" + url;
            }
            builder.setSpan(new NormalURLSpan(url, drawUnderLine), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
