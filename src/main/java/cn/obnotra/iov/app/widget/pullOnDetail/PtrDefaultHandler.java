/*
 * Static checks that decide, from the content view's own scroll state, whether a vertical move
 * should go to the content instead of the pull header.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.view.View;

/**
 * Default checks for GroupPullHeadLayout's PtrHandler, based on where the content is scrolled.
 */
public final class PtrDefaultHandler {

    private PtrDefaultHandler() {
    }

    /**
     * True while the content can still scroll toward its top, so a downward move belongs to the
     * content and not to the header.
     */
    public static boolean checkCanDoRefreshDown(GroupPullHeadLayout frame, View content) {
        return GroupPullHeadLayout.canChildScrollUp(content);
    }

    /**
     * True while the content can still scroll toward its bottom.
     */
    public static boolean checkContentCanBePulledUp(GroupPullHeadLayout frame, View content) {
        // A positive direction means toward the bottom of the content.
        return content.canScrollVertically(1);
    }
}
