package cn.obnotra.iov.app.util;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

/**
 * Link span that opens its URL through PeldenoDataUtils in "jump_mode_normal" mode instead of the
 * default handler. It has no underline unless one is requested.
 */
public class NormalURLSpan extends URLSpan {
    private boolean mDrawUnderLine = false;

    public NormalURLSpan(String url, boolean drawUnderLine) {
        super(url);
        mDrawUnderLine = drawUnderLine;
    }

    public NormalURLSpan(String url) {
        this(url, false);
    }

    @Override
    public void onClick(View widget) {
        PeldenoDataUtils.openUrl(widget.getContext(), getURL(),
                "jump_mode_normal");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Must come after super, which applies the link style, so this setting wins.
        ds.setUnderlineText(mDrawUnderLine);
    }

}
