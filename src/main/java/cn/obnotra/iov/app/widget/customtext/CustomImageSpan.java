/*
 * Image span that centres its drawable on the middle of the font's ascent-to-descent band. getSize
 * widens the line's metrics when the drawable is taller than the text, so the image fits within
 * the line.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred vertically on the text line instead of sitting on the baseline.
 */
public class CustomImageSpan extends ImageSpan {

    public CustomImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawable's bounds must already be set. The advance returned is rect.right, which
        // equals the image width only when the bounds start at x 0.
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give a height of 40 and a centre of -10. A
            // 60-pixel image makes the ascent -40 and the descent 20, so the line grows; a
            // 20-pixel image leaves the font's metrics unchanged.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centres the image in the line's top-to-bottom band. The save and restore undo the
        // translate, so later drawing on the canvas is not shifted.
        int transY = (top + bottom - d.getBounds().height()) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
