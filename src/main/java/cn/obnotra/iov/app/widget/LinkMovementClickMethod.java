/*
 * Handles touches on text that holds ClickableSpan links. A down on a link selects the link's
 * text, and an up on a link runs its onClick. A touch away from every link returns false, so the
 * TextView's own click handling goes ahead. One shared instance comes from getInstance.
 */
package cn.obnotra.iov.app.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens links on tap like LinkMovementMethod, but a touch outside any link is not consumed, so
 * the text view's own click and long click still work.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance call, then shared by every TextView that uses it.
     */
    private static LinkMovementClickMethod sInstance;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Moves the touch point into layout coordinates by removing the padding and adding the
            // scroll, so a tap maps to the right character even when the text is scrolled.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Without a layout there is no text position to hit-test, so the touch is passed on.
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Querying the empty range off..off returns the links that cover that character
            // offset.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                // Clears any link highlight left by an earlier down before the touch is passed on.
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                // Only the first link is used when spans overlap at the offset.
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            return true;
        }
        // Other actions, such as move, are never consumed here.
        return false;
    }
}
