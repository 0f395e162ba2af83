/*
 * Opens TCP connections on a shared AsyncServer and returns each connected socket wrapped in a
 * TcpChannelSocket, which frames and parses the messages on it. Callers get the client from
 * getDefaultInstance, call connect, and receive one of onCompleted or onError through
 * CmdChannelConnectCallback.
 */
package cn.peldeno.android.tcpchannel;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.future.Cancellable;

public class TcpChannelClient {

    private static TcpChannelClient mDefaultInstance;

    /**
     * Creates the single client, bound to the default AsyncServer, on the first call; later calls
     * return that same object.
     */
    public static TcpChannelClient getDefaultInstance() {
        if (mDefaultInstance == null) {
            mDefaultInstance = new TcpChannelClient(AsyncServer.getDefault());
        }
        return mDefaultInstance;
    }

    AsyncServer mServer;

    private TcpChannelClient(AsyncServer server) {
        mServer = server;
    }


    /**
     * The returned Cancellable can abort the pending connect. With a null callback nothing is
     * reported, and the connected socket is never wrapped.
     */
    public Cancellable connect(String host, int port, final CmdChannelConnectCallback callback) {
        return mServer.connectSocket(host, port, new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                if (callback != null) {
                    // A result with no exception but a null socket still counts as a failure, so
                    // onCompleted never receives a wrapper around a missing socket.
                    if (ex != null)
                        callback.onError(ex);
                    else if (socket != null)
                        callback.onCompleted(new TcpChannelSocket(socket));
                    else
                        callback.onError(new RuntimeException("socket is null"));
                }
            }
        });
    }


    public interface CmdChannelConnectCallback {
        /**
         * Called when a socket has been completely connected.
         *
         * @param socket The connected socket.
         */
        void onCompleted(TcpChannelSocket socket);

        void onError(Exception ex);
    }

}
