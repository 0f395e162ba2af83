/*
 * Renders a post-style block of text: optional badge icons drawn over placeholder runs at the
 * start, tag ranges colored and optionally clickable, smiley conversion, and truncation to a line
 * limit ending in endFlag plus a colored endStr. The text setters rebuild or replace the shared
 * mSpannBuilder and call setText. When there is text they then call doWithTheLast, which posts its
 * work so it runs after the new text has been laid out. mImageLength counts the placeholder
 * characters ahead of the caller's text, so tag offsets found in mCustomerStr are shifted onto the
 * builder. Link taps reach SpanurlClickListener through CustomURLSpan, and LocalLinkMovementMethod
 * keeps long presses from firing them.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.util.TextTagUtil;
import cn.mitenix.peldeno3.R;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTextView extends TextView {
    /**
     * Placeholder run, three characters long, appended once per front type. setImageSpannable
     * covers its first two characters with an icon, so badge i starts at offset 3 * i.
     */
    private final static String CUSTOM_REPLACE_STR = "^  ";
    /**
     * Every occurrence is stripped from a span's URL before the URL is handed to the click
     * listener.
     */
    private final static String SPLIT_START = "#";
    private final static String SPLIT_END = " ";
    /**
     * Together with endFlag, this is appended after truncated text. Both lengths (4 + 4) are
     * subtracted from the last visible offset to estimate the cut point.
     */
    private final static String endStr = "[全文]";
    private final static String endFlag = "... ";
    /**
     * Attributes read in the constructor; index 0 of the resulting TypedArray is maxLines.
     */
    private int[] mAttr = {android.R.attr.maxLines};
    /**
     * Number of placeholder characters before the caller's text. It is reset on each rebuild and
     * added to the tag positions in setTextColorSpannable.
     */
    private int mImageLength = 0;
    private String mCustomerStr;
    /**
     * Line limit used by doWithTheLast; any value <= 0 turns truncation off.
     */
    private int mMaxShowLines = -1;
    private Context mContext;
    /**
     * Badges to draw, kept sorted in enum order. They persist across setCustomText calls until
     * replaced.
     */
    private FrontType[] mFrontTypes = {};
    /**
     * Working text shared by every setter, by the tag and icon span helpers and by the posted
     * truncation runnable.
     */
    private SpannableStringBuilder mSpannBuilder;
    private SmileyParser mSmileyParser;

    /**
     * Badge kinds. Declaration order decides the badge order after Arrays.sort, and NONE still
     * reserves a placeholder run but draws no icon.
     */
    public enum FrontType {
        NONE(0),
        TOP(1),
        ESSENCE(2),
        VOTE(3),
        HOT(4),
        CITY(5),
        EVENT(6);

        private int value = 0;

        FrontType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    public CustomTextView(Context context) {
        this(context,null);
    }

    public CustomTextView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
        mSmileyParser = SmileyParser.getInstance();
        mSpannBuilder = new SpannableStringBuilder();
        // Reads maxLines from XML so truncation works without a setMaxLines call; a missing
        // attribute leaves -1.
        TypedArray array = context.obtainStyledAttributes(attrs, mAttr);
        if(array != null) {
            mMaxShowLines = array.getInteger(0,-1);
        }
    }

    /**
     * If text was already set, the tag spans are applied again, because CustomURLSpan is only
     * added while a listener exists. LocalLinkMovementMethod is installed so those spans receive
     * taps.
     */
    public void setSpanurlClickListener(SpanurlClickListener spanurlClickListener) {
        this.mSpanurlClickListener = spanurlClickListener;
        if(!TextUtils.isEmpty(mCustomerStr)) {
            setTextColorSpannable();
            setText(mSpannBuilder);
            setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
    }

    @Deprecated
    public void setFront(FrontType ... frontTypes) {
        if(frontTypes == null) {
            return;
        }
        Arrays.sort(frontTypes);
        mFrontTypes = frontTypes;
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Records the limit for doWithTheLast as well as passing it to TextView.
        mMaxShowLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public void setCustomText(int customStr) {
        String text = mContext.getResources().getString(customStr);
        setCustomText(text);
    }

    /**
     * Colors every case-insensitive occurrence of keyStr, then converts smileys and truncates.
     * Pattern.quote makes keyStr literal, so "a.b" matches only that exact text. No badges are
     * added and mImageLength is left unchanged.
     */
    public void setCustomWithSearch(String keyStr, String customStr) {
        if (TextUtils.isEmpty(customStr)) {
            return;
        }
        mSpannBuilder.clear();
        mSpannBuilder.append(customStr);
        if (!TextUtils.isEmpty(keyStr)) {
            Matcher matcher = Pattern.compile(Pattern.quote(keyStr.toLowerCase())).matcher(
                    customStr.toLowerCase());
            while (matcher.find()) {
                mSpannBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.left_orange)),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // strToSmiley's result becomes mSpannBuilder, so setText and the posted truncation both
        // read the converted text.
        mSpannBuilder = mSmileyParser.strToSmiley(mSpannBuilder);
        setText(mSpannBuilder);
        doWithTheLast();
    }

    /**
     * Adopts the caller's builder as mSpannBuilder without adding badges. The old builder is
     * cleared only when it is a different object, since clearing sb itself would erase the text
     * being set.
     */
    public void setCustomEnd(SpannableStringBuilder sb) {
        if (sb == null || TextUtils.isEmpty(sb.toString())) {
            return;
        }
        if (mSpannBuilder != sb) {
            mSpannBuilder.clear();
        }
        mSpannBuilder = sb;
        mImageLength = 0;
        mCustomerStr = sb.toString();
        setText(mSpannBuilder);
        doWithTheLast();
    }

    /**
     * Sorts and stores the badges before resolving the resource; a null array keeps the previous
     * badges.
     */
    public void setCustomText(int customStr,FrontType ... frontTypes) {
        if(frontTypes != null) {
            Arrays.sort(frontTypes);
            mFrontTypes = frontTypes;
        }
        setCustomText(customStr);
    }

    /**
     * Same as the resource overload but for a plain string; a null array keeps the previous
     * badges.
     */
    public void setCustomText(String customStr,FrontType ... frontTypes) {
        if(frontTypes != null) {
            Arrays.sort(frontTypes);
            mFrontTypes = frontTypes;
        }
        setCustomText(customStr);
    }


    public void setCustomText(String customStr) {
        // Returns early only when there is neither text nor a badge, so badges alone still render.
        if(TextUtils.isEmpty(customStr) && (mFrontTypes == null || mFrontTypes.length < 1)) {
            return;
        }
        mSpannBuilder.clear();
        mImageLength = 0;
        mCustomerStr = customStr;

        // For example, two front types give "^  ^  ": mImageLength is 6 and the caller's text
        // starts at offset 6.
        for(int i = 0; i < mFrontTypes.length; i++) {
            mSpannBuilder.append(CUSTOM_REPLACE_STR);
            mImageLength += CUSTOM_REPLACE_STR.length();
        }

        if(!TextUtils.isEmpty(customStr)) {
            mSpannBuilder.append(customStr);
        }

        // Index i matches placeholder run i appended above, so each icon lands on its own run.
        for(int i = 0; i < mFrontTypes.length; i++) {
            switch (mFrontTypes[i]) {
                case NONE:
                    break;
                case ESSENCE:
                    setImageSpannable(i, R.drawable.icon_essence);
                    break;
                case TOP:
                    setImageSpannable(i, R.drawable.icon_top);
                    break;
                case VOTE:
                    setImageSpannable(i, R.drawable.icon_toupiao);
                    break;
                case HOT:
                    setImageSpannable(i, R.drawable.icon_hot);
                    break;
                case CITY:
                    setImageSpannable(i, R.drawable.icon_samecity);
                    break;
                case EVENT:
                    setImageSpannable(i, R.drawable.icon_event);
                    break;
            }
        }

        // Badge-only content skips tag coloring, smiley conversion and truncation.
        if(TextUtils.isEmpty(customStr)) {
            setText(mSpannBuilder);
        } else {
            setTextColorSpannable();
            mSpannBuilder = mSmileyParser.strToSmiley(mSpannBuilder);
            // A transparent highlight color hides the press highlight on link spans.
            setHighlightColor(getResources().getColor(android.R.color.transparent));
            setText(mSpannBuilder);
            doWithTheLast();
        }
    }

    /**
     * Runs after layout so getLineCount and getLayout describe the new text. The cut point is
     * estimated from the layout, then nudged one character at a time until text plus suffix fills
     * exactly mMaxShowLines. For example, if the last allowed line ends at offset 120, the first
     * try keeps 112 characters.
     */
    private void doWithTheLast(){
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lParams = getLayoutParams();
                // MATCH_PARENT stays only for truncated text; both untruncated branches switch to
                // WRAP_CONTENT.
                lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                if(mMaxShowLines <= 0) {
                    lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setText(mSpannBuilder);
                    return;
                }

                int maxLines = mMaxShowLines;
                int lineCounts = getLineCount();
                if(lineCounts <= maxLines) {
                    lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setText(mSpannBuilder);
                } else {
                    Layout layout = getLayout();
                    int countLength = 0;

                    // Line indexes start at 0, so maxLines - 1 is the last line allowed.
                    int lastEnd = layout.getLineVisibleEnd(maxLines - 1);
                    countLength = lastEnd - endStr.length() - endFlag.length();

                    // Text shorter than the estimate is cut before its last character instead.
                    if(mSpannBuilder.length() <= countLength) {
                        countLength = mSpannBuilder.length() - 1;
                    }


                    // If subSequence rejects the range with StringIndexOutOfBoundsException, the
                    // full text is shown untruncated.
                    try {
                        setText(mSpannBuilder.subSequence(0, countLength));
                    } catch (StringIndexOutOfBoundsException e) {
                        setText(mSpannBuilder);
                        return;
                    }

                    // append reflows the view, so the getLineCount calls below measure text plus
                    // suffix.
                    append(endFlag);
                    append(endStr);

                    if(getLineCount() > mMaxShowLines){
                        // 逐字缩短，直到行数正好等于最大行数
                        do {
                            if (countLength <= 0) {
                                break;
                            }
                            countLength--;
                            setText(mSpannBuilder.subSequence(0, countLength));
                            append(endFlag);
                            append(endStr);
                        } while (getLineCount() != mMaxShowLines);
                    } else {
                        // 逐字加长，直到超出最大行数再退回一个字
                        while (countLength < mSpannBuilder.length() - 1) {
                            countLength++;
                            setText(mSpannBuilder.subSequence(0, countLength));
                            append(endFlag);
                            append(endStr);
                            if(getLineCount() > mMaxShowLines) {
                                countLength--;
                                break;
                            }
                        }
                    }

                    // Builds a fresh builder because append changed the displayed text. The
                    // blue_text color span covers only endStr.
                    SpannableStringBuilder finalLastSb = new SpannableStringBuilder();
                    finalLastSb.append(mSpannBuilder.subSequence(0, countLength));
                    finalLastSb.append(endFlag);
                    finalLastSb.append(endStr);
                    finalLastSb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)),
                            finalLastSb.length() - endStr.length(), finalLastSb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(finalLastSb);
                }
            }
        });

    }

    /**
     * Tags are located in mCustomerStr, which has no placeholders, so offsets are shifted by
     * mImageLength. With one badge (3) and a tag at 5..10, the spans cover 8..13. The color span
     * is always added; the URL span only when a listener is set.
     */
    private void setTextColorSpannable() {
        TextTagUtil.findTextTag(mCustomerStr, new TextTagUtil.TagActionCallBack() {
            @Override
            public void doWithTag(String url, String targetStr, int tagPos, int endTagPos) {
                if(mSpanurlClickListener != null) {
                    mSpannBuilder.setSpan(new CustomURLSpan(url), mImageLength + tagPos, mImageLength + endTagPos,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mSpannBuilder.setSpan(new ForegroundColorSpan(-14113033), mImageLength + tagPos, mImageLength + endTagPos,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        });
    }

    /**
     * Position 1 covers offsets 3..5, the first two characters of the second run. The bounds use
     * the drawable's intrinsic size.
     */
    private void setImageSpannable(int position, int iconTopId) {
        Drawable top = getResources().getDrawable(iconTopId);
        top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        CustomImageSpan imageSpan = new CustomImageSpan(top);
        mSpannBuilder.setSpan(imageSpan, CUSTOM_REPLACE_STR.length() * position, CUSTOM_REPLACE_STR.length() * position + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Read when tag spans are built and again when one is clicked.
     */
    private SpanurlClickListener mSpanurlClickListener;
    public interface SpanurlClickListener {
        void onClick(String clickead);
    }

    /**
     * An inner class, so the outer listener is looked up at click time. A URL "#topic#" reaches
     * the listener as "topic".
     */
    public class CustomURLSpan extends URLSpan {
        @Override
        public void onClick(View widget) {
            if(mSpanurlClickListener != null) {
                String _url = getURL();
                String url = _url.replaceAll(SPLIT_START, "");
                mSpanurlClickListener.onClick(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paint color 0 and no underline replace URLSpan's default link styling.
            ds.setColor(0);
            ds.setUnderlineText(false);
        }

        public CustomURLSpan(String url) {
            super(url);
        }
    }



    /**
     * A single shared instance, so the press start time is shared by every widget that uses it.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        static LocalLinkMovementMethod sInstance;
        private long start = 0;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    start = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long during = System.currentTimeMillis() - start;
                    if (during > 500)// 这里我定义长按消息时间为长于500毫秒
                    {
                        // After a press longer than 500 ms, Touch handles the lift for scrolling
                        // only, so LinkMovementMethod does not fire the link's onClick.
                        return Touch.onTouchEvent(widget, buffer, event);
                    }
                    break;
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
