/*
 * Checks the navigation, route-plan and activity-list distance formatters of DistanceUtils at
 * their boundary values.
 */
package cn.obnotra.iov.app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Distances as navigation, route plans and activity lists show them. */
@RunWith(RobolectricTestRunner.class)
public class DistanceUtilsTest {

    @Test
    public void metresBelowAKilometreKilometresAboveActivitiesCappedAtAHundred() {
        // 999.9 metres gives "999米", so the fraction is dropped rather than rounded up to a
        // kilometre.
        assertEquals("999米", DistanceUtils.getNaviDistance(999.9));
        assertEquals("1.5公里", DistanceUtils.getRoutePlanDistance(1500));
        // A negative distance is expected to come out as "0米".
        assertEquals("0米", DistanceUtils.getNaviDistance(-3));
        assertEquals("850m", DistanceUtils.getActivityDistance(850));
        assertEquals("12.5km", DistanceUtils.getActivityDistance(12500));
        // Exactly 100000 metres still prints as "100.0km"; one more metre switches to ">100km".
        assertEquals("100.0km", DistanceUtils.getActivityDistance(100000));
        assertEquals(">100km", DistanceUtils.getActivityDistance(100001));
    }
}
