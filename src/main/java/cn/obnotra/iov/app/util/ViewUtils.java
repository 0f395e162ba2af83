/*
 * Static helpers for UI code: null-tolerant visibility switching (which ViewTipModule relies on),
 * soft keyboard show and hide, dp conversion, keyword highlighting, view snapshots as bitmaps, and
 * formatting of counts and colour strings. Each helper is independent and holds no state.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;

/**
 * Util Class for view visibility, soft input and view snapshots
 */
public final class ViewUtils {

    /**
     * Only static helpers; no instances.
     */
    private ViewUtils() {
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * A null array and null elements are skipped, so callers may pass views that do not exist in a
     * layout.
     */
    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * visible when true, gone otherwise
     */
    public static void setVisible(View view, boolean visible) {
        // Uses GONE, not INVISIBLE, so a hidden view takes no space.
        if (visible) {
            visible(view);
        } else {
            gone(view);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the keyboard can still
        // be dismissed for the window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The view is focused first, since showSoftInput works on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * dp to px, rounded
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up: 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Colours every occurrence of key in content (ignoring case).
     *
     * @return the text, coloured where key occurs (plain when key is empty or does not occur), or
     * null when content is empty
     */
    public static SpannableStringBuilder highlightString(String key, String content, int color) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (TextUtils.isEmpty(key)) {
            return builder;
        }
        // Matching uses lower-cased copies, while spans go on the original text at the same
        // indexes. For key "ab" in "xAbyaB", matches at 1 and 4 colour [1,3) and [4,6).
        String lowerContent = content.toLowerCase();
        String lowerKey = key.toLowerCase();
        int index = lowerContent.indexOf(lowerKey);
        while (index >= 0) {
            // Each match needs its own span object, because setting a span object again only moves
            // it.
            builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: "aa" in "aaa" colours
            // only [0,2).
            index = lowerContent.indexOf(lowerKey, index + key.length());
        }
        return builder;
    }

    /**
     * Draws the view into a bitmap of the given size, height first as the callers pass it.
     */
    public static Bitmap getBitmapFromView(View view, int height, int width) {
        // Height comes before width here, while createBitmap takes width first. A non-positive
        // size returns null instead of reaching createBitmap.
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill, so transparent parts of the view come out white.
        canvas.drawColor(Color.WHITE);
        // Draws with the view's current layout; unlike convertViewToBitmap it does not measure, so
        // the view should already be laid out.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Measures and lays out a view that may not be attached, then draws it into a bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // UNSPECIFIED lets the view take its natural size; laying it out at the origin makes draw
        // cover exactly that area.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A zero measured size returns null, since a bitmap cannot be created with it.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // No background fill, so transparent parts stay transparent, unlike getBitmapFromView.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sets prefix + content + suffix as the text of the view.
     */
    public static void setTextContent(TextView textView, String prefix, CharSequence content, String suffix) {
        if (textView == null) {
            return;
        }
        // Null parts are skipped: prefix "x", content "3" and a null suffix give "x3". Spans in
        // content are kept.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        if (content != null) {
            builder.append(content);
        }
        if (suffix != null) {
            builder.append(suffix);
        }
        textView.setText(builder);
    }

    /**
     * Like {@link #setTextContent}, but the view is gone when content is empty.
     */
    public static void setContentTextNeedGone(TextView textView, String prefix, CharSequence content, String suffix) {
        // Only content decides: a prefix or suffix alone never makes the view visible.
        if (TextUtils.isEmpty(content)) {
            gone(textView);
            return;
        }
        visible(textView);
        setTextContent(textView, prefix, content, suffix);
    }

    /**
     * Play/praise counts: below 10000 as is, above in units of 万 with one decimal.
     */
    public static String getNumStr(Context context, String num) {
        long value;
        try {
            // Null counts as "0" and surrounding spaces are trimmed; text that does not parse,
            // such as "1.2万", is returned unchanged.
            value = Long.parseLong(num == null ? "0" : num.trim());
        } catch (NumberFormatException e) {
            return num == null ? "0" : num;
        }
        return getNumStr(context, value);
    }

    public static String getNumStr(Context context, long num) {
        // 9999 gives "9999"; 12345 gives 12345 / 10000f = 1.2345, formatted as "1.2万". Negative
        // values fall in the first branch.
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format("%.1f万", num / 10000f);
    }

    /**
     * The short divider shows between rows, the long one under the last row.
     */
    public static void showShortOrLongLine(View shortLine, View longLine, int position, int lastPosition) {
        // Only the row whose position equals lastPosition shows the long line.
        if (position == lastPosition) {
            gone(shortLine);
            visible(longLine);
        } else {
            visible(shortLine);
            gone(longLine);
        }
    }

    /**
     * Sets how much of the album background a GroupPullHeadLayout shows above its content.
     */
    public static void setAlbumBgHeight(Activity activity, View layout, int height) {
        // Any other view is left unchanged.
        if (layout instanceof GroupPullHeadLayout) {
            ((GroupPullHeadLayout) layout).changeViewHeight(height);
        }
    }

    public static int getDecorViewHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int height = decorView.getHeight();
        // Before the first layout the decor height is 0, so the screen height from display metrics
        // is used instead.
        if (height <= 0) {
            height = activity.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /**
     * Parses "#RRGGBB" / "RRGGBB" / "#AARRGGBB"; black when the text is no colour.
     */
    public static int getColorFromStr(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        // "#" is added so "FF0000" parses. Text that Color.parseColor rejects, such as "12345"
        // becoming "#12345", gives black.
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
