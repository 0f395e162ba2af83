/*
 * Test helpers that search a view tree depth-first for text: shows reports whether any visible
 * TextView contains a substring, and tap clicks the first visible TextView whose text matches
 * exactly. Both skip a whole subtree as soon as its root is not VISIBLE, so text under a hidden or
 * gone parent is never found, even if the child itself is visible. The Dialog overload searches
 * the dialog window's decor view and returns false for a null or dismissed dialog.
 */
package cn.obnotra.iov.app.car;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** For tests: whether a visible text view under a view, or in a showing dialog, shows the given text; tapping a shown text. */
public final class ShownText {
    private ShownText() {
    }

    public static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is on a substring, so looking for "12.5" also matches a view showing "112.5".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the first visible text view showing exactly the given text (or the row it lies in). */
    public static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // As a finger: the text, or the nearest row around it that listens.
            View target = view;
            // Climbs from the text to the first view with a click listener, stopping at the root
            // once the parent is no longer a View, so a label inside a clickable row clicks the
            // row.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // performClick returns false when nothing in the chain listens; the loop below then
            // keeps looking in later siblings for another exact match.
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
