/*
 * Exercises the shared AddressLoader singleton. show() binds a fresh TextView and waits until text
 * appears in it. failOf() loads through a listener and reduces the outcome to a FailType, or null
 * on success. Because the loader outlives each test, tearDown turns network downloads back on, so
 * a test that denies them cannot affect the next one.
 */
package com.cylemex.android.geocoding.addressloader;

import android.widget.TextView;

import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.SimpleAddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressLoaderTest {
    private final AddressLoader mLoader = AddressLoader.getInstance();

    @After
    public void tearDown() {
        mLoader.denyNetworkDownloads(false);
    }

    private TextView show(double lat, double lng, CoordinateType type) throws Exception {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        mLoader.displayAddress(lat, lng, type, tv);
        // The await result is not checked; a view left empty makes the caller's assertEquals fail
        // instead.
        MainLooper.await(() -> tv.getText().length() > 0);
        return tv;
    }

    /** Failure reason of a load through the listener, or null when it loaded. */
    private FailReason.FailType failOf(double lat, double lng) throws Exception {
        // One slot holds either the address or the FailType, so a single await covers both
        // callbacks.
        final Object[] out = new Object[1];
        mLoader.loadAddress(lat, lng, CoordinateType.BD09_LL, new SimpleAddressLoadingListener() {
            @Override
            public void onLoadingFailed(double la, double ln, CoordinateType t, TextAware v, FailReason reason) {
                out[0] = reason.getType();
            }

            @Override
            public void onLoadingComplete(double la, double ln, CoordinateType t, TextAware v, CharSequence address) {
                out[0] = address;
            }
        });
        assertTrue(MainLooper.await(() -> out[0] != null));
        return out[0] instanceof FailReason.FailType ? (FailReason.FailType) out[0] : null;
    }

    @Test
    public void showsTheAddressOfAPlaceAndServesItAgainFromTheCache() throws Exception {
        assertEquals("杭州市西湖区龙井路1号", show(30.2486, 120.1533, CoordinateType.BD09_LL).getText().toString());
        assertEquals("西湖区龙井路", show(30.2486, 120.1533, CoordinateType.WGS84_LL_DISTRICT_STREET).getText().toString());
        // With downloads denied, only the cache filled by the first lookup can answer, so getting
        // the same text back shows the cache was used.
        mLoader.denyNetworkDownloads(true);
        assertEquals("杭州市西湖区龙井路1号", show(30.2486, 120.1533, CoordinateType.BD09_LL).getText().toString());
    }

    @Test
    public void aReusedRowShowsOnlyItsLatestPlace() throws Exception {
        show(31.2453, 121.4967, CoordinateType.BD09_LL);
        TextView row = new TextView(RuntimeEnvironment.getApplication());
        // the row first asks for a place not cached yet, then (reused) for the cached one
        mLoader.displayAddress(30.2773, 120.1699, CoordinateType.BD09_LL, row);
        // The same row asks again before the first answer arrives, and the test expects it to end
        // up showing only the later, cached place.
        mLoader.displayAddress(31.2453, 121.4967, CoordinateType.BD09_LL, row);
        assertTrue(MainLooper.await(() -> row.getText().length() > 0));
        // The extra 800 ms gives a late answer for the earlier place time to overwrite the row.
        // await's result is ignored because its condition becomes true only by time.
        long end = System.currentTimeMillis() + 800;
        MainLooper.await(() -> System.currentTimeMillis() > end);
        assertEquals("上海市黄浦区中山东一路", row.getText().toString());
    }

    @Test
    public void noAddressNearOrNoNetworkFails() throws Exception {
        // A point with no address near it is expected to fail as NETWORK_FAILED rather than load.
        assertEquals(FailReason.FailType.NETWORK_FAILED, failOf(1.0, 1.0));
        mLoader.denyNetworkDownloads(true);
        assertEquals(FailReason.FailType.NETWORK_DENIED, failOf(31.2453, 121.4967));
    }
}
