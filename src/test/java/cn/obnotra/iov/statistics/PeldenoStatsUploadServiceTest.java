/*
 * Runs PeldenoStatsUploadService against a LocalAppServer. setUp logs an account in and writes one
 * event for it through PeldenoStatsManager, and runService handles one intent. The tests then
 * check the upload request the server recorded and how many log files remain: a success answer
 * removes the file, while an error answer keeps it so a later run can upload it.
 */
package cn.obnotra.iov.statistics;

import android.app.Application;
import android.content.Intent;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Statistics: events written to a log file for the user, uploaded by the service and then removed. */
@RunWith(RobolectricTestRunner.class)
public class PeldenoStatsUploadServiceTest {
    private LocalAppServer mServer;
    private Application mApp;
    private PeldenoStatsManager mStats;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        Account account = new Account();
        account.setUserId("1001");
        account.setSessionId("s1");
        assertTrue(AppHelper.getInstance().login(account));
        mStats = PeldenoStatsManager.getInstance(mApp);
        // One event for user 1001; the 24140303 value is what the first test looks for among the
        // recorded requests.
        assertTrue(mStats.saveNewCommonStatistics("1001", "24140303", "bind"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void runService() {
        // onHandleIntent is called directly on the created service, so the upload runs on the test
        // thread and has finished when runService returns.
        Robolectric.buildService(PeldenoStatsUploadService.class).create().get().onHandleIntent(new Intent());
    }

    @Test
    public void loggedEventsAreUploadedAndTheFileRemoved() {
        mServer.on("/statistics/upload", "{\"error\":0,\"msg\":\"\"}");
        runService();
        // other tests of the run may have left events of their own: this one's upload holds the event
        String request = mServer.requests().stream().filter(r -> r.contains("/statistics/upload")
                && r.contains("24140303")).findFirst().orElse("");
        assertTrue(request, request.startsWith("POST /behavior_stat/statistics/upload"));
        // The body is multipart form data with uid and cs fields.
        assertTrue(request, request.contains("name=\"uid\"") && request.contains("1001")
                && request.contains("name=\"cs\""));
        assertEquals(0, mStats.getUserEventHistoryLogFilePaths().size());
    }

    @Test
    public void failedUploadKeepsTheFileForLater() {
        // A non-zero error of 1001 makes the service treat the upload as failed.
        mServer.on("/statistics/upload", "{\"error\":1001,\"msg\":\"\"}");
        runService();
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/statistics/upload")));
        assertEquals(1, mStats.getUserEventHistoryLogFilePaths().size());
        // A later run with a success answer sends the kept file and removes it.
        mServer.on("/statistics/upload", "{\"error\":0,\"msg\":\"\"}");
        runService();
        assertEquals(0, mStats.getUserEventHistoryLogFilePaths().size());
    }
}
