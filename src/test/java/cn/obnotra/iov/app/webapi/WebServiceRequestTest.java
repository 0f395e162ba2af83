/*
 * Tests of the app's web service calls against a LocalAppServer: the form of a signed POST and
 * GET, and which callback each kind of reply reaches. setUp logs in uid 1001 with session s1. The
 * editTrackName helper starts a CarWebService call and blocks on MainLooper.await until a callback
 * has written to mOutcome. Recorder and the inline callbacks append one line to mOutcome per
 * callback, so each test compares a single string. The checksum test also checks that a rejected
 * session is logged out.
 */
package cn.obnotra.iov.app.webapi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed POST through a web service, and each way its callback can end. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceRequestTest {
    /**
     * Path the server routes on; in the request line it appears under the "/car_track" prefix.
     */
    private static final String PATH = "/track/editname";
    private LocalAppServer mServer;
    private Application mApp;
    /**
     * Written only by the callbacks; non-empty means a callback ran. JUnit makes a new test
     * instance per test, so it starts empty each time.
     */
    private final StringBuilder mOutcome = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        Account account = new Account();
        account.setUserId("1001");
        account.setSessionId("s1");
        account.setPeldenoNum("p1001");
        account.setMobileNum("13800000000");
        // The uid and session id set here are what the request signature and the query are checked
        // against.
        assertTrue(AppHelper.getInstance().login(account));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void editTrackName(MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> callback)
            throws InterruptedException {
        // The body is expected to carry these values: traceid t9, name "Home run" and type 2.
        CarWebService.getInstance().editTrackName(true, "t9", "Home run", 2, callback);
        // On timeout the assertion message lists every request the server received.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mOutcome.length() > 0));
    }

    private class Recorder extends MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> {
        @Override
        public void onSuccess(EditTrackNameTask.QueryParams q, EditTrackNameTask.BodyJO b, AppServerResJO res) {
            // Records the traceid from the body that was sent, so "success t9" shows the callback
            // got the request body.
            mOutcome.append("success ").append(b.traceid);
        }

        @Override
        public void onFailure(EditTrackNameTask.QueryParams q, EditTrackNameTask.BodyJO b, AppServerResJO res) {
            // Records the envelope's error code and message, for example "failure 9999 name
            // taken".
            mOutcome.append("failure ").append(res.getError()).append(' ').append(res.getMsg());
        }

        @Override
        public void onError(Throwable t) {
            mOutcome.append("error");
        }
    }

    @Test
    public void signedPostReachesServerAndSucceeds() throws Exception {
        mServer.on(PATH, "{\"error\":0,\"msg\":\"\"}");
        editTrackName(new Recorder());
        assertEquals("success t9", mOutcome.toString());

        String request = mServer.requests().stream().filter(r -> r.contains(PATH)).findFirst().get();
        // A recorded request is the request line, a newline, then the body; the limit of 2 keeps
        // the body whole.
        String[] lines = request.split("\n", 2);
        assertTrue(request, lines[0].startsWith("POST /" + "car_track" + PATH + "?"));
        String body = lines[1];
        assertTrue(body, body.contains("\"traceid\":\"t9\"") && body.contains("\"name\":\"Home run\"") && body.contains("\"type\":2"));
        Map<String, String> query = new TreeMap<>();
        // Splits the query into keys and URL-decoded values; split with limit 2 keeps any '='
        // inside a value.
        for (String pair : lines[0].substring(lines[0].indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("1001", query.get("uid"));
        assertFalse("sid must not travel in clear", query.containsKey("sid"));
        long ts = Long.parseLong(query.get("ts"));
        // ts must be in seconds, within a minute of now.
        assertTrue("ts in seconds", Math.abs(System.currentTimeMillis() / 1000 - ts) < 60);
        // cs = md5 of the sorted "key[value];" pairs, with the session id and the body as "Data"
        Map<String, String> signed = new TreeMap<>(query);
        // cs is dropped because it is not part of its own input. sid is added back because it is
        // signed but never sent, and the body joins as "Data".
        signed.remove("cs");
        signed.put("sid", "s1");
        signed.put("Data", body);
        StringBuilder plain = new StringBuilder();
        // TreeMap orders keys by String.compareTo, so the uppercase "Data" comes before lowercase
        // keys: Data[...];cs-less query pairs then sid[s1];ts[...];uid[1001]; in that order.
        signed.forEach((k, v) -> plain.append(k).append('[').append(v).append("];"));
        assertEquals(DigestUtils.md5Hex(plain.toString()), query.get("cs"));
    }

    @Test
    public void errorEnvelopeGoesToOnFailure() throws Exception {
        // A non-zero error in a well-formed envelope goes to onFailure with its code and message.
        mServer.on(PATH, "{\"error\":9999,\"msg\":\"name taken\"}");
        editTrackName(new Recorder());
        assertEquals("failure 9999 name taken", mOutcome.toString());
    }

    @Test
    public void httpErrorAndBadJsonGoToOnError() throws Exception {
        editTrackName(new Recorder()); // no answer set: HTTP 404
        assertEquals("error", mOutcome.toString());
        // Cleared so the second call's outcome is checked alone.
        mOutcome.setLength(0);
        // A non-JSON body also goes to onError.
        mServer.on(PATH, "<html>busy</html>");
        editTrackName(new Recorder());
        assertEquals("error", mOutcome.toString());
    }

    @Test
    public void rejectedTimestampGoesToItsOwnCallback() throws Exception {
        // The timestamp-invalid code carries the server's time in msg; the override receives it
        // and onFailure is not reached.
        mServer.on(PATH, "{\"error\":" + AppServerResJO.ERROR_TIMESTAMP_INVALID + ",\"msg\":\"1700000000\"}");
        editTrackName(new Recorder() {
            @Override
            public void onTimestampInvalid(String serverTime) {
                mOutcome.append("timestamp ").append(serverTime);
            }
        });
        assertEquals("timestamp 1700000000", mOutcome.toString());

    }

    @Test
    public void rejectedChecksumFetchesOfflineNoticeAndLogsOut() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                mApp.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Context appContext = AppHelper.getInstance().getContext();
        // Reports the app's own process as foreground to the shadowed ActivityManager before the
        // request is sent.
        shadowOf((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        mServer.on(PATH, "{\"error\":" + AppServerResJO.ERROR_CHECKSUM_INVALID + ",\"msg\":\"\"}");
        // Answers the notice path with an empty notice so that path completes.
        mServer.on("/authorize/login/notice/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"notice\":\"\"}}");
        editTrackName(new Recorder());
        // Succeeds once the rejected checksum has logged the account out.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> !AppHelper.getInstance().existLoggedInAccount()));
        // the notice goes out unsigned: the session it would be signed with was just refused
        String notice = mServer.requests().stream().filter(r -> r.contains("/notice/get")).findFirst().get();
        assertTrue(notice, notice.startsWith("GET") && notice.contains("uid=1001") && notice.contains("sid=s1") && !notice.contains("cs="));
    }

    @Test
    public void addingACircleMemberSendsTheUser() throws Exception {
        mServer.on("/group/member/add", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g1\",\"owner\":\"1001\",\"gtype\":0,\"num\":2}}");
        // One member, c9 of type 2, is sent to group g1.
        RequestMembers car = new RequestMembers();
        car.mid = "c9";
        car.mtype = 2;
        GroupWebService.getInstance().addCircleMember(true, "g1", new ArrayList<>(Arrays.asList(car)),
                new MyAppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>() {
            @Override
            public void onSuccess(AddCircleMemberTask.QueryParams q, AddCircleMemberTask.BodyJO b, AddCircleMemberTask.ResJO res) {
                mOutcome.append("success ").append(res.result.gid);
            }

            @Override
            public void onFailure(AddCircleMemberTask.QueryParams q, AddCircleMemberTask.BodyJO b, AddCircleMemberTask.ResJO res) {
                mOutcome.append("failure");
            }

            @Override
            public void onError(Throwable t) {
                mOutcome.append("error");
            }
        });
        assertTrue(MainLooper.await(() -> mOutcome.length() > 0));
        assertEquals("success g1", mOutcome.toString());
        String request = mServer.requests().stream().filter(r -> r.contains("/group/member/add")).findFirst().get();
        // The POST is signed like editTrackName: uid and cs in the query, sid absent.
        assertTrue(request, request.startsWith("POST") && request.contains("uid=1001") && request.contains("cs=") && !request.contains("sid="));
    }

    @Test
    public void signedGetParsesTheResult() throws Exception {
        mServer.on("/group/joined/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"items\":["
                + "{\"gid\":\"g1\",\"gname\":\"Road club\",\"gtype\":2,\"role\":3}]}}");
        // GET callbacks receive Void for the body, since a GET sends none.
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupListTask.QueryParams q, Void body, GetGroupListTask.ResJO res) {
                // One item in the reply, so the outcome reads "1 g1 Road club 3".
                GetGroupListTask.ResJO.Items item = res.result.items.get(0);
                mOutcome.append(res.result.items.size()).append(' ').append(item.gid).append(' ').append(item.gname).append(' ').append(item.role);
            }

            @Override
            public void onFailure(GetGroupListTask.QueryParams q, Void body, GetGroupListTask.ResJO res) {
                mOutcome.append("failure");
            }

            @Override
            public void onError(Throwable t) {
                mOutcome.append("error");
            }
        });
        assertTrue(MainLooper.await(() -> mOutcome.length() > 0));
        assertEquals("1 g1 Road club 3", mOutcome.toString());
        String request = mServer.requests().stream().filter(r -> r.contains("/group/joined/list")).findFirst().get();
        // The GET goes under the "/group_manage" prefix and is signed like the POSTs: cs present,
        // sid absent.
        assertTrue(request, request.startsWith("GET /group_manage/group/joined/list?") && request.contains("uid=1001")
                && request.contains("cs=") && !request.contains("sid="));
    }
}
