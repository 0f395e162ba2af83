/*
 * Opens the picture viewer the way the app does, by letting the navigation helper start it from a
 * plain host activity. It then checks the pager against the comma-separated address list it was
 * given: one page per address starting at the first, and a hidden pager and function button when
 * the list is empty.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureViewActivityTest {

    /**
     * Captures the intent the helper started instead of building one by hand, so the viewer reads
     * exactly the extras the app puts there. getNextStartedActivity also removes that intent from
     * the host's queue.
     */
    private PictureViewActivity show(String urls) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavCommon.getInstance().startShowPicture(host, urls, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughEachPictureStartingAtTheFirst() {
        PictureViewActivity activity = show("http://127.0.0.1:1/a.jpg,http://127.0.0.1:1/b.jpg,http://127.0.0.1:1/c.jpg");
        PhotoViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void noPicturesHidesThePager() {
        PictureViewActivity activity = show("");
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.func_btn).getVisibility());
    }
}
