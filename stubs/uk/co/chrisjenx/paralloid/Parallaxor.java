// Stand-in for the Paralloid library's Parallaxor: a scrolling view that moves views attached to it by a factor.
package uk.co.chrisjenx.paralloid;

import android.view.View;

public interface Parallaxor {
    /** Moves view by factor times this view's scroll. */
    void parallaxViewBy(View view, float multiplier);
}
