/*
 * Drives a TcpChannelManager against a loopback ServerSocket that plays the server. setUp logs an
 * account in, starts the channel and accepts its connection; each test then reads the frames the
 * channel writes with readFrame and answers with send. The anonymous subclass turns the status and
 * custom-message hooks into strings on mEvents, and awaitEvent takes them off on the test thread.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A TCP channel logging in with the account's uid/sid, the server's answer deciding its status, pushed messages delivered. */
@RunWith(RobolectricTestRunner.class)
public class TcpChannelManagerTest {
    private ServerSocket mServer;
    private Socket mPeer;
    private TcpChannelManager mChannel;
    private final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Account account = new Account();
        account.setUserId("1001");
        account.setSessionId("s1");
        // The login frame carries this account's uid and sid, so the account is logged in before
        // the channel starts.
        assertTrue(AppHelper.getInstance().login(account));
        // Port 0 lets the system pick a free port, which getLocalPort reads back; a backlog of 1
        // suffices for the single channel connection.
        mServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Caps accept at 5 s, so a channel that never connects fails setUp instead of hanging it.
        mServer.setSoTimeout(5000);
        mChannel = new TcpChannelManager(RuntimeEnvironment.getApplication(), "test", "127.0.0.1", mServer.getLocalPort()) {
            @Override
            protected void onCustomMessageReceived(String contentBody) {
                mEvents.add("custom " + contentBody);
            }

            @Override
            protected void onStatusChange(int status) {
                mEvents.add("status " + status);
            }
        };
        mChannel.start();
        mPeer = mServer.accept();
        mPeer.setSoTimeout(5000);
    }

    @After
    public void tearDown() throws Exception {
        mPeer.close();
        mServer.close();
    }

    /**
     * Reads one frame: two shorts it skips, an int message id checked against expectedMsgId, an
     * int body length, then that many bytes decoded as UTF-8 JSON.
     */
    private String readFrame(int expectedMsgId) throws Exception {
        DataInputStream in = new DataInputStream(mPeer.getInputStream());
        in.readShort();
        in.readShort();
        assertEquals(expectedMsgId, in.readInt());
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    private void send(int msgId, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Same layout as readFrame: 2 + 2 + 4 + 4 = 12 header bytes before the body, so a 22-byte
        // JSON body makes a 34-byte frame.
        mPeer.getOutputStream().write(ByteBuffer.allocate(12 + body.length).putShort((short) 0x1A20)
                .putShort((short) 1001).putInt(msgId).putInt(body.length).put(body).array());
        mPeer.getOutputStream().flush();
    }

    /**
     * Takes events in order until one equals the wanted string. Others are skipped but kept for
     * the failure message, and a 5 s wait with no new event fails the test.
     */
    private void awaitEvent(String event) throws InterruptedException {
        String got;
        StringBuilder seen = new StringBuilder();
        while ((got = mEvents.poll(5, TimeUnit.SECONDS)) != null) {
            if (got.equals(event)) {
                return;
            }
            seen.append(got).append("; ");
        }
        throw new AssertionError("no " + event + ", saw: " + seen);
    }

    @Test
    public void logsInWithTheAccountAndDeliversPushedMessages() throws Exception {
        JSONObject login = new JSONObject(readFrame(TcpChannelMsgHelper.MSG_ID_LOGIN_SEND));
        assertEquals("1001", login.getJSONObject("content").getString("uid"));
        assertEquals("s1", login.getJSONObject("content").getString("sid"));
        assertTrue(login.has("msg_sn") && login.has("t"));
        // The login frame has gone out and no answer has been sent yet, so the channel waits in
        // STATUS_LOGINING.
        assertEquals(TcpChannelManager.STATUS_LOGINING, mChannel.getStatus());

        send(TcpChannelMsgHelper.MSG_ID_LOGIN_RECEIVE, "{\"content\":{\"error\":0}}");
        awaitEvent("status " + TcpChannelManager.STATUS_LOGIN_SUCCESS);
        send(TcpChannelMsgHelper.MSG_ID_CUSTOM_MSG_RECEIVE, "{\"msg_sn\":42,\"content\":{\"type\":\"1001\"}}");
        awaitEvent("custom {\"msg_sn\":42,\"content\":{\"type\":\"1001\"}}");
    }

    @Test
    public void refusedOrUnreadableLoginAnswerFails() throws Exception {
        readFrame(TcpChannelMsgHelper.MSG_ID_LOGIN_SEND);
        // An answer whose content lacks the error field counts as a failed login.
        send(TcpChannelMsgHelper.MSG_ID_LOGIN_RECEIVE, "{\"content\":{\"msg\":\"no error field\"}}");
        awaitEvent("status " + TcpChannelManager.STATUS_LOGIN_FAILED);
    }
}
