package cn.obnotra.iov.app.widget.multiplescroll;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The web page inside the stacked scroll view: at the page's end a push up goes back to the parent. */
@RunWith(RobolectricTestRunner.class)
public class CusWebViewTest {

    private boolean mDisallowed;

    @Test
    public void pushUpAtPageEndWithFractionalScaleGoesToParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                mDisallowed = disallow;
            }
        };
        // 1001 CSS px at scale 2.625 is 2627.625 px; a 1000 px view scrolled to its end shows 2627.
        CusWebView web = new CusWebView(activity) {
            @Override
            public int getContentHeight() {
                return 1001;
            }

            @Override
            public float getScale() {
                return 2.625f;
            }
        };
        parent.addView(web, new FrameLayout.LayoutParams(500, 1000));
        web.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        web.setScrollY(1627);
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        assertFalse(mDisallowed);
    }
}
