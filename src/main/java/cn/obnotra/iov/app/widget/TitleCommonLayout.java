/*
 * RelativeLayout with no behaviour of its own. Each constructor only passes its arguments to the
 * superclass, so the children and their rules come from the XML that declares it.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Title bar container of the drive mode screen; its children come from the layout.
 */
public class TitleCommonLayout extends RelativeLayout {

    public TitleCommonLayout(Context context) {
        super(context);
    }

    public TitleCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
