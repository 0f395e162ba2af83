/*
 * Test application that stops the shared address loader, if it was already started, before the
 * app's normal start-up.
 */
package cn.obnotra.iov.app;

import com.cylemex.android.geocoding.addressloader.AddressLoader;

/**
 * The application every test runs (robolectric.properties). The address loader is one for the
 * whole test JVM while each test gets a fresh main looper: loads that an earlier test left waiting
 * on its looper are stopped, so they no longer hold the loader's threads, before the app starts.
 */
public class TestPeldenoApplication extends PeldenoApplication {

    @Override
    public void onCreate() {
        // The check avoids stopping a loader that no earlier test started.
        if (AddressLoader.getInstance().isInited()) {
            AddressLoader.getInstance().stop();
        }
        super.onCreate();
    }
}
