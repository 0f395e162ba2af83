/*
 * Checks that a dynamic domain config replaces the static host fields that request URLs and the
 * command channel are built from. Each test first applies a null config through
 * setUpConfigEnvChange, so that hosts applied by an earlier test do not carry over in the shared
 * static fields. config() builds one payload holding a working HTTP host, a blank HTTP host and a
 * TCP host with a port. An env change applies the config at once and stores it. A server config is
 * always stored, but it is applied only when forceuse is "1".
 */
package cn.obnotra.iov.app.dynamicdomain;

import android.app.Application;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask.DynamicDomainConfigData;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Hosts from the server replacing the built-in ones, on an env change or when forced. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDomainManagerTest {
    /**
     * This differs from the built-in track host, which the second test checks before it relies on
     * the difference.
     */
    private static final String TRACK_HOST = "http://127.0.0.1:9/track";
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        DynamicDomainConfigData.setUpConfigEnvChange(mApp, null); // back to the defaults
    }

    /**
     * The forceuse string is passed through unchanged. The configid "c7" lets a test see which
     * payload was saved.
     */
    private static DynamicDomainConfigData config(String forceuse) {
        DynamicDomainConfigData data = new DynamicDomainConfigData();
        data.forceuse = forceuse;
        data.configid = "c7";
        data.config = new DynamicDomainConfigData.Config();
        data.config.http_hosts = new ArrayList<>();
        DynamicDomainConfigData.Config.HttpKeyHost track = new DynamicDomainConfigData.Config.HttpKeyHost();
        track.key = DynamicDomainManager.KEY_CAR_TRACK;
        track.host = TRACK_HOST;
        data.config.http_hosts.add(track);
        DynamicDomainConfigData.Config.HttpKeyHost blank = new DynamicDomainConfigData.Config.HttpKeyHost();
        blank.key = DynamicDomainManager.KEY_LOGIN;
        // An empty host must leave the built-in login host in place, as the first test asserts.
        blank.host = "";
        data.config.http_hosts.add(blank);
        data.config.tcp_hosts = new ArrayList<>();
        DynamicDomainConfigData.Config.TcpKeyHostPort messenger = new DynamicDomainConfigData.Config.TcpKeyHostPort();
        messenger.key = DynamicDomainManager.KEY_TCP_MESSENGER;
        messenger.host = "127.0.0.1";
        messenger.port = 5555;
        data.config.tcp_hosts.add(messenger);
        return data;
    }

    @Test
    public void envChangeAppliesServerHostsAndKeepsDefaultsForTheRest() {
        // This is read after setUp has reset the config, so it holds the built-in login host.
        String defaultLogin = BaseAppServerUrl.hostLogin;
        DynamicDomainConfigData.setUpConfigEnvChange(mApp, config("0"));

        assertEquals(TRACK_HOST, BaseAppServerUrl.hostCarTrack);
        assertEquals(TRACK_HOST + "/track/editname", CarAppServerUrl.EDIT_TRACK_NAME);
        assertEquals("a blank host keeps the default", defaultLogin, BaseAppServerUrl.hostLogin);
        assertEquals("127.0.0.1", CmdChannelConfigs.messengerHost);
        assertEquals(5555, CmdChannelConfigs.messengerPort);
        // The applied config is also saved, and reading it back returns the first http_hosts
        // entry.
        assertEquals(TRACK_HOST, DynamicDomainConfigData.getLocalConfigData(mApp).config.http_hosts.get(0).host);
    }

    @Test
    public void serverConfigIsAppliedOnlyWhenForced() {
        String before = BaseAppServerUrl.hostCarTrack;
        // With forceuse "0" the config is only saved, so the live host stays the same.
        DynamicDomainConfigData.setUpConfigFromServer(mApp, config("0"));
        assertEquals(before, BaseAppServerUrl.hostCarTrack);
        assertEquals("saved for the next start", "c7", DynamicDomainConfigData.getLocalConfigData(mApp).configid);
        // Without this check, the assertion that the host is unchanged would pass trivially if the
        // default already equalled TRACK_HOST.
        assertNotEquals(TRACK_HOST, before);

        // The same payload with forceuse "1" takes effect at once.
        DynamicDomainConfigData.setUpConfigFromServer(mApp, config("1"));
        assertEquals(TRACK_HOST, BaseAppServerUrl.hostCarTrack);
    }
}
