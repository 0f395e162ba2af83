/*
 * Robolectric test of the environment picker screen: it confirms the starting environment, taps
 * the release choice, then checks that the chosen environment, the gateway host and the screen's
 * closing all follow from that one tap.
 */
package cn.obnotra.iov.app;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnvConfigActivityTest {

    @Test
    public void choosingAnEnvironmentKeepsItAndItsServers() {
        // Checking the starting value first shows that the later release value comes from the tap
        // and was not already set.
        assertEquals(EnvType.TEST_D_IP, EnvType.getEnvType());
        EnvConfigActivity activity = Robolectric.buildActivity(EnvConfigActivity.class).setup().get();
        activity.findViewById(R.id.config_release).performClick();
        assertEquals(EnvType.RELEASE, EnvType.getEnvType());
        // The assertion message is the host itself, so a failure shows which host the choice left
        // behind.
        assertTrue(BaseAppServerUrl.hostDynamicDomainGate.toString(),
                BaseAppServerUrl.hostDynamicDomainGate.contains("http://servercenter.vehicleapp.example"));
        assertTrue(activity.isFinishing());
    }
}
