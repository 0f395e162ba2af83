/*
 * Banner layout whose first child shows a message text; setContent requires that child to exist
 * and be a TextView, or it throws.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageBannerView extends LinearLayout {

    public MessageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageBannerView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    public void setContent(String content) {
        TextView contentTextView = (TextView) getChildAt(0);
        contentTextView.setText(content);
    }

}
