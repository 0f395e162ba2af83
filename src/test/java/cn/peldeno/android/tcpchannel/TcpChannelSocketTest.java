/*
 * Checks the channel's wire format over a real loopback connection. setUp opens a ServerSocket on
 * a free port, lets TcpChannelClient connect to it, and accepts the other end as mPeer, the raw
 * side that the tests read and write by hand. Frames sent by TcpChannelSocket are parsed from
 * mPeer with a DataInputStream. Frames written to mPeer come back through the MessageCallback as
 * lines in mReceived. Every wait is limited to 5 s, so a broken channel fails a test instead of
 * hanging it.
 */
package cn.peldeno.android.tcpchannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The TCP channel's framing, against a socket on 127.0.0.1: header 0x1A20, type 1001, msg id, length, UTF-8 JSON. */
@RunWith(RobolectricTestRunner.class)
public class TcpChannelSocketTest {
    private ServerSocket mServer;
    private Socket mPeer;
    private TcpChannelSocket mSocket;
    /**
     * The callback thread writes here and the test reads with poll, in arrival order: a message
     * becomes "<msgId> <body>" and an error becomes "error <message>".
     */
    private final BlockingQueue<String> mReceived = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        mServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // connect answers through a callback, so the socket or the exception reaches setUp through
        // this queue.
        BlockingQueue<Object> connected = new LinkedBlockingQueue<>();
        TcpChannelClient.getDefaultInstance().connect("127.0.0.1", mServer.getLocalPort(),
                new TcpChannelClient.CmdChannelConnectCallback() {
                    @Override
                    public void onCompleted(TcpChannelSocket socket) {
                        socket.setMessageCallback(new TcpChannelSocket.MessageCallback() {
                            @Override
                            public void onError(Exception error) {
                                mReceived.add("error " + error.getMessage());
                            }

                            @Override
                            public void onMessageAvailable(int msgId, String contentBody) {
                                mReceived.add(msgId + " " + contentBody);
                            }
                        });
                        connected.add(socket);
                    }

                    @Override
                    public void onError(Exception ex) {
                        connected.add(ex);
                    }
                });
        mServer.setSoTimeout(5000);
        mPeer = mServer.accept();
        mPeer.setSoTimeout(5000);
        Object result = connected.poll(5, TimeUnit.SECONDS);
        // String.valueOf puts a connect exception into the failure message, or "null" when the
        // poll timed out.
        assertTrue(String.valueOf(result), result instanceof TcpChannelSocket);
        mSocket = (TcpChannelSocket) result;
    }

    @After
    public void tearDown() throws Exception {
        if (mSocket != null) {
            mSocket.close();
        }
        mPeer.close();
        mServer.close();
    }

    private static byte[] frame(int header, int type, int msgId, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Twelve bytes come before the body (2 + 2 + 4 + 4), big-endian because that is
        // ByteBuffer's default, so {"a":1} makes a 19-byte frame. Values up to 0x7FFF, such as
        // 0x1A20 and 1001, read back equal through readShort, which sign-extends.
        return ByteBuffer.allocate(12 + body.length).putShort((short) header).putShort((short) type)
                .putInt(msgId).putInt(body.length).put(body).array();
    }

    @Test
    public void sentJsonIsFramedAndFramesComeBackAsMessages() throws Exception {
        // The body is not ASCII: 12 chars but 16 UTF-8 bytes, so the length field must count
        // bytes, not chars.
        String json = "{\"cnt\":\"路上\"}";
        mSocket.sendJson(7, json);
        DataInputStream in = new DataInputStream(mPeer.getInputStream());
        assertEquals(0x1A20, in.readShort());
        assertEquals(1001, in.readShort());
        assertEquals(7, in.readInt());
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        assertEquals(json, new String(body, StandardCharsets.UTF_8));

        // two frames, the first split across writes, the second in the same write as its tail
        byte[] first = frame(0x1A20, 1001, 9, "{\"a\":1}");
        byte[] second = frame(0x1A20, 1001, 10, "{}");
        OutputStream out = mPeer.getOutputStream();
        // Five bytes stop inside the type field, and the sleep lets the reader see this partial
        // header before the rest arrives.
        out.write(first, 0, 5);
        out.flush();
        Thread.sleep(100);
        // The 14 remaining bytes of the first frame and the whole 14-byte second frame go out in
        // one 28-byte write, which the reader must split into two messages.
        byte[] rest = ByteBuffer.allocate(first.length - 5 + second.length).put(first, 5, first.length - 5).put(second).array();
        out.write(rest);
        out.flush();
        assertEquals("9 {\"a\":1}", mReceived.poll(5, TimeUnit.SECONDS));
        assertEquals("10 {}", mReceived.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void unknownHeaderIsReportedAsProtocolError() throws Exception {
        OutputStream out = mPeer.getOutputStream();
        // The header value is wrong, and the test expects an onError report starting with "Bad
        // HeaderId" instead of a message.
        out.write(frame(0x1234, 1001, 3, "{}"));
        out.flush();
        String report = mReceived.poll(5, TimeUnit.SECONDS);
        assertNotNull(report);
        assertTrue(report, report.startsWith("error Bad HeaderId"));
    }
}
