/*
 * Checks ReportBitmapUtil's event lookup. The report config saved in preferences defines event id
 * 5, the util's map is cleared, and two lookups for the same event must both call back with its
 * name and its empty color. The CarData singleton is reset by reflection first, so the order of
 * steps matters: reset, save config, clear cache, then look up.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.json.MyJsonUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportBitmapUtilTest {

    /** An event asked for again is answered from the cache with the same name and color. */
    @Test
    public void cachedEventInfoKeepsNameAndColor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // CarData is one for the whole test JVM; an earlier test's one reads that test's settings
        Field carData = CarData.class.getDeclaredField("sInstance");
        carData.setAccessible(true);
        // Clears the static sInstance field before the config is saved, so that no earlier
        // instance is holding other settings.
        carData.set(null, null);
        // The config must be saved before the first lookup, because the event's name and color
        // come from it; the color is empty, so each recorded entry ends in "|".
        SharedPreferencesUtils.savePeldenoRePortData(context, MyJsonUtils.jsonToBean(
                "{\"event\":{\"data\":[{\"id\":5,\"name\":\"急刹车\",\"color\":\"\"}]}}", ReportConfigData.class));
        // clearMap empties the util's cache, so the first lookup below starts from an empty map
        // and the second can be answered from it.
        ReportBitmapUtil.getInstance(context).clearMap();
        final List<String> got = new ArrayList<>();
        // Only getEventInfo records anything; getModeBitmap is left empty because this test checks
        // text, not images.
        CarData.EventInfoListener listener = new CarData.EventInfoListener() {
            @Override
            public void getEventInfo(String name, String color) {
                got.add(name + "|" + color);
            }

            @Override
            public void getModeBitmap(Bitmap bitmap) {
            }
        };
        ReportBitmapUtil.getInstance(context).obtainEventBitmap(5, 1, listener);
        ReportBitmapUtil.getInstance(context).obtainEventBitmap(5, 1, listener);
        // Both entries read "急刹车|": the name from the config and the empty color, in call order.
        assertEquals("[急刹车|, 急刹车|]", got.toString());
    }
}
