/*
 * Builds a FullHorizontalButton from an empty attribute set and checks the defaults it falls back
 * on: a divider with a background and an arrow of 8 by 13 dp.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.view.ViewGroup;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.util.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The full-width rows of the settings screens: a row declared without divider or arrow settings keeps the defaults. */
@RunWith(RobolectricTestRunner.class)
public class FullHorizontalButtonTest {

    @Test
    public void plainRowKeepsItsDividerAndArrowSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullHorizontalButton row = new FullHorizontalButton(activity, Robolectric.buildAttributeSet().build());
        assertNotNull(row.findViewById(R.id.divide_line).getBackground());
        ViewGroup.LayoutParams arrow = row.findViewById(R.id.arrow).getLayoutParams();
        // Sizes are compared in pixels after ImageUtils.dip2px, so the check does not depend on
        // the test device's density.
        assertEquals(ImageUtils.dip2px(activity, 8), arrow.width);
        assertEquals(ImageUtils.dip2px(activity, 13), arrow.height);
    }
}
