/*
 * Wraps one connected socket as a message channel. Outgoing JSON is framed by a TcpMessageParser
 * and written through a buffered sink, while the same parser reads incoming frames and forwards
 * them to the current MessageCallback. Set the message callback early, because frames parsed while
 * it is null are dropped.
 */
package cn.peldeno.android.tcpchannel;

import cn.obnotra.iov.app.util.Log;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.BufferedDataSink;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.CompletedCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TcpChannelSocket {
    private static final String TAG = TcpChannelSocket.class.getSimpleName();

    private final AsyncSocket mSocket;
    private final BufferedDataSink mSink;
    private final TcpMessageParser mParser;
    private MessageCallback mMessageCallback;

    // Use TcpChannelClient.connect(...)
    public TcpChannelSocket(AsyncSocket socket) {
        mSocket = socket;
        mSink = new BufferedDataSink(mSocket);
        // Building the parser registers its data handler on the socket, and this happens before
        // the socket is resumed below, so no incoming bytes arrive without a reader.
        mParser = new TcpMessageParser(mSocket) {
            @Override
            protected void onMessage(int msgId, String contentBody) {
                if (mMessageCallback != null) {
                    mMessageCallback.onMessageAvailable(msgId, contentBody);
                }
            }

            @Override
            protected void report(Exception error) {
                if (mMessageCallback != null) {
                    mMessageCallback.onError(error);
                }
            }
        };

        if (mSocket.isPaused())
            mSocket.resume();
    }

    public void setMessageCallback(MessageCallback callback) {
        mMessageCallback = callback;
    }

    public void setClosedCallback(CompletedCallback callback) {
        mSocket.setClosedCallback(callback);
    }

    public void sendJson(int msgId, String json) {
        Log.i(TAG, "sendJson msgId:" + msgId + ", content:" + json);
        // The frame is a 12-byte big-endian header followed by the UTF-8 body. It is written
        // through the buffering sink rather than directly to the socket.
        byte[] buf = mParser.frame(msgId, json);
        final ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.order(ByteOrder.BIG_ENDIAN);
        ByteBufferList bbl = new ByteBufferList(bb);
        mSink.write(bbl);
    }

    public void close() {
        mSocket.close();
    }

    public boolean isOpen() {
        return mSocket.isOpen();
    }

    public interface MessageCallback {
        void onError(Exception error);

        void onMessageAvailable(int msgId, String contentBody);
    }
}
