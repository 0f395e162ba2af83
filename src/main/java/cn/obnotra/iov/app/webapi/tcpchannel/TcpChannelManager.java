/*
 * Keeps one TCP channel to a fixed host and port connected and logged in. start() cancels any
 * pending connect and drops the current socket; if the network is up and an account is logged in,
 * it opens a new connection whose callback logs in with the user and session ids. A sequence
 * number, bumped by start() and close(), lets late connect callbacks see that they are stale, so
 * their socket is closed instead of adopted. Incoming messages refresh the receive time, turn
 * login replies into a status and pass custom messages to the subclass. Every status change goes
 * through setStatus to onStatusChange, and mLock guards the socket swaps and sequence checks.
 */
package cn.obnotra.iov.app.webapi.tcpchannel;

import android.content.Context;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.peldeno.android.tcpchannel.TcpChannelClient;
import cn.peldeno.android.tcpchannel.TcpChannelSocket;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Cancellable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a TCP channel connected and logged in; subclasses handle custom messages
 * and status changes.
 */
public abstract class TcpChannelManager {
    /**
     * Reasons passed to sendHeartBeat and on to getExtraHeartBeatContent; this class does not
     * branch on them itself.
     */
    public static final int HEART_WHY_TIMER = 1;
    public static final int HEART_WHY_ENTER_FG = 2;
    public static final int HEART_WHY_ENTER_BG = 3;

    /**
     * Status codes; showStatusLog maps each one to a label and prints any other value as the raw
     * number.
     */
    public static final int STATUS_DISCONNECTED = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 10;
    public static final int STATUS_LOGINING = 20;
    public static final int STATUS_LOGIN_SUCCESS = 21;
    public static final int STATUS_LOGIN_FAILED = 22;

    protected final Context mAppContext;
    private final String mTag;
    private final String mHost;
    private final int mPort;
    private final Object mLock = new Object();

    /**
     * Handle of the in-flight connect, used only to cancel it when start() runs again while still
     * STATUS_CONNECTING.
     */
    private volatile Cancellable mConnect;
    /**
     * Incremented by each start() and close(); a connect callback compares the value it captured
     * with this one to tell whether it is still current.
     */
    private volatile int mConnectSn = 0;
    private volatile int mStatus = STATUS_DISCONNECTED;
    /**
     * nullable
     */
    protected volatile TcpChannelSocket mSocket;
    /**
     * Stamps use elapsedRealtime, so the timeout checks are not moved by wall-clock changes.
     */
    private volatile long mLastReceiveTime;
    private volatile long mLastLoginTime;

    public TcpChannelManager(Context appContext, String tag, String host, int port) {
        mAppContext = appContext;
        mTag = tag;
        mHost = host;
        mPort = port;
    }

    //***********************************
    //controller: restart()/start()/close()
    //***********************************

    public void restart() {
        Log.i(mTag, "on *restart*");
        // close() first, so the server gets the close message on the old socket and any pending
        // connect is made stale before start() begins a new one.
        close();
        start();
    }

    public void start() {
        Log.i(mTag, "on *start*");
        synchronized (mLock) {
            if (mStatus == STATUS_CONNECTING) {
                Log.w(mTag, "STATUS_CONNECTING, cancel current connect");
                if (mConnect != null) {
                    mConnect.cancel();
                }
            }
            // unsetSocket also calls onSocketClosed, so every start() reports STATUS_DISCONNECTED
            // first, even when it then returns early for lack of network or account.
            unsetSocket();

            AppHelper appHelper = AppHelper.getInstance();

            if (!appHelper.getNetworkManager().isNetworkConnected()) {
                Log.i(mTag, "no Network Available, *start* finish");
                return;
            }

            if (!appHelper.existLoggedInAccount()) {
                Log.i(mTag, "no Account Logged In, *start* finish");
                return;
            }

            setStatus(STATUS_CONNECTING);
            // Example: mConnectSn was 3, so this attempt captures 4; if close() or another start()
            // raises it to 5 before the callback runs, the callback sees 4 != 5 and treats its
            // result as stale.
            final int connentSn = ++mConnectSn;
            Log.i(mTag, "connect start, sn:" + connentSn);
            mConnect = TcpChannelClient.getDefaultInstance().connect(
                    mHost, mPort, new TcpChannelClient.CmdChannelConnectCallback() {
                        @Override
                        public void onCompleted(TcpChannelSocket socket) {
                            Log.i(mTag, "connect Completed, socket:" + socket);
                            synchronized (mLock) {
                                // A stale socket is closed with its callbacks cleared and never
                                // becomes mSocket.
                                if (connentSn != mConnectSn) {
                                    clearSocket(socket);
                                } else {
                                    onConnectSuccess(socket);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            Log.e(mTag, "connect Error:", ex);
                            synchronized (mLock) {
                                // A stale error is ignored so it cannot overwrite the status of a
                                // newer attempt.
                                if (connentSn != mConnectSn) {
                                    // nothing to do
                                } else {
                                    onConnectError();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Sends only while mSocket is non-null and open; otherwise the heartbeat is skipped without
     * notice.
     */
    public void sendHeartBeat(int why) {
        synchronized (mLock) {
            if (isSocketAvailable()) {
                TcpChannelMsgHelper.sendHeartBeat(mSocket, getExtraHeartBeatContent(why));
            }
        }
    }

    /**
     * Subclass hook; returning null leaves the "content" key out of the heartbeat body.
     */
    protected Map<String, Object> getExtraHeartBeatContent(int why) {
        return null;
    }

    public void close() {
        Log.i(mTag, "on *close*");
        synchronized (mLock) {
            if (isSocketAvailable()) {
                // Sent before unsetSocket closes the socket, so the close message still goes out
                // on the open connection.
                TcpChannelMsgHelper.sendClose(mSocket, getExtraCloseContent());
            }
            // A pending connect from an earlier start() is superseded by this close.
            mConnectSn++;
            unsetSocket();
        }
    }

    protected Map<String, Object> getExtraCloseContent() {
        return null;
    }

    /**
     * mLock is reentrant, so callers that already hold it can call this.
     */
    private boolean isSocketAvailable() {
        synchronized (mLock) {
            return mSocket != null && mSocket.isOpen();
        }
    }

    //*******************************************
    //controller: onConnectSuccess/onConnectError
    //*******************************************

    private void onConnectSuccess(TcpChannelSocket socket) {
        // Runs under mLock from the connect callback; resetting the receive time here makes
        // isReceiveTimeout count from the moment of connection.
        setStatus(STATUS_CONNECTED);
        updateLastReceiveTime();

        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        String sessionId = appHelper.getAccountData().getSessionId();
        // Login needs both ids; without them the new socket is closed and the status returns to
        // disconnected, with no retry from here.
        if (MyTextUtils.isAllNotBlank(userId, sessionId)) {
            // The socket must be installed first because login() sends through mSocket.
            setupSocket(socket);
            login(userId, sessionId);
        } else {
            clearSocket(socket);
            setStatus(STATUS_DISCONNECTED);
        }
    }

    private void login(String userId, String sessionId) {
        // Stamps the attempt for isLoginTimeout and moves to STATUS_LOGINING before sending, so a
        // fast reply cannot be overwritten by this status.
        updateLastLoginTime();
        setStatus(STATUS_LOGINING);

        Map<String, Object> content = new HashMap<>();
        if (userId != null) {
            content.put("uid", userId);
        }
        if (sessionId != null) {
            content.put("sid", sessionId);
        }
        // Extra content is merged last, so subclass keys named "uid" or "sid" replace the ids.
        Map<String, Object> extraContent = getExtraLoginContent();
        if (extraContent != null) {
            content.putAll(extraContent);
        }

        TcpChannelMsgHelper.sendLogin(mSocket, content);
    }

    protected Map<String, Object> getExtraLoginContent() {
        return null;
    }

    private void onConnectError() {
        Log.w(mTag, "connect failed");
        setStatus(STATUS_DISCONNECTED);
    }

    //*******************************************
    //controller: messageReceived
    //*******************************************

    private void messageReceived(final int msgId, String contentBodyString) {
        // Runs on the socket's callback without taking mLock; every message, including unknown
        // ids, counts as activity for isReceiveTimeout.
        updateLastReceiveTime();

        switch (msgId) {
            case TcpChannelMsgHelper.MSG_ID_HEARTBEAT_RECEIVE:
                Log.i(mTag, "message received：heartbeat");
                break;
            case TcpChannelMsgHelper.MSG_ID_LOGIN_RECEIVE:
                Log.i(mTag, "message received：login");
                // Success means the body's content.error equals 0; a missing or malformed body
                // counts as a failed login.
                if (TcpChannelMsgHelper.isSuccessContent(contentBodyString)) {
                    Log.i(mTag, "login success");
                    setStatus(STATUS_LOGIN_SUCCESS);
                } else {
                    Log.i(mTag, "login failed");
                    setStatus(STATUS_LOGIN_FAILED);
                }
                break;
            case TcpChannelMsgHelper.MSG_ID_CUSTOM_MSG_RECEIVE:
                // The raw body is passed on; the subclass can parse it with TcpChannelMsgHelper
                // and answer through replyCustomMsg, which echoes its msg_sn.
                onCustomMessageReceived(contentBodyString);
                break;
            default:
                break;
        }
    }

    protected abstract void onCustomMessageReceived(String contentBody);

    //*******************************************
    //tools
    //*******************************************

    protected abstract void onStatusChange(int status);

    /**
     * onStatusChange runs synchronously on the calling thread, often with mLock held when called
     * from start, close or the connect callbacks.
     */
    protected void setStatus(int status) {
        Log.i(mTag, "on status change:" + status);
        mStatus = status;
        onStatusChange(status);
    }

    /**
     * Reached both from the socket's closed callback and from unsetSocket.
     */
    private void onSocketClosed() {
        Log.e(mTag, "socket closed");
        setStatus(STATUS_DISCONNECTED);
    }

    public int getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    private void updateLastReceiveTime() {
        mLastReceiveTime = SystemClock.elapsedRealtime();
    }

    public boolean isReceiveTimeout() {
        // True once more than 60 s have passed since the last message or connection; before any
        // connection the stamp is 0, so this is true as soon as uptime exceeds 60 s.
        return SystemClock.elapsedRealtime() - mLastReceiveTime > 60 * 1000;
    }

    private void updateLastLoginTime() {
        mLastLoginTime = SystemClock.elapsedRealtime();
    }

    public boolean isLoginTimeout() {
        // Same check with a 10 s window measured from the last login attempt, and also starting
        // from 0.
        return SystemClock.elapsedRealtime() - mLastLoginTime > 10 * 1000;
    }

    /**
     * A single callback instance is shared by every socket, so clearSocket can detach it just by
     * setting null.
     */
    private final TcpChannelSocket.MessageCallback mMessageCallback =
            new TcpChannelSocket.MessageCallback() {
                @Override
                public void onMessageAvailable(int msgId, String contentBody) {
                    Log.i(mTag, "socket MessageCallback onMessageAvailable, " + msgId
                            + ", " + contentBody);
                    messageReceived(msgId, contentBody);
                }

                @Override
                public void onError(Exception ex) {
                    Log.w(mTag, "socket MessageCallback onError, " + ex);
                }
            };

    private final CompletedCallback mClosedCallback = new CompletedCallback() {
        @Override
        public void onCompleted(Exception ex) {
            Log.e(mTag, "socket close callback, ", ex);
            onSocketClosed();
        }
    };

    /**
     * Callbacks are attached only after the connect is accepted, so stale sockets never deliver
     * messages here.
     */
    private void setupSocket(TcpChannelSocket socket) {
        Log.i(mTag, "setupSocket");
        mSocket = socket;
        mSocket.setMessageCallback(mMessageCallback);
        mSocket.setClosedCallback(mClosedCallback);
    }

    private void unsetSocket() {
        Log.i(mTag, "unsetSocket");
        // clearSocket removes the callbacks before closing, so this close does not also fire
        // mClosedCallback; onSocketClosed is then called directly.
        clearSocket(mSocket);
        mSocket = null;
        onSocketClosed();
    }

    private static void clearSocket(TcpChannelSocket socket) {
        if (socket == null) {
            return;
        }
        // Detaching first keeps the closed socket from reporting messages or closure back into the
        // manager.
        socket.setMessageCallback(null);
        socket.setClosedCallback(null);
        socket.close();
    }

    /**
     * Logs the status as a Chinese label under the given name, or as the plain number for unknown
     * codes.
     */
    protected static void showStatusLog(String tag, String name, int status) {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append("状态:");
        switch (status) {
            case STATUS_DISCONNECTED:
                sb.append("未连接");
                break;
            case STATUS_CONNECTING:
                sb.append("连接中");
                break;
            case STATUS_CONNECTED:
                sb.append("已连接");
                break;
            case STATUS_LOGINING:
                sb.append("正在登录");
                break;
            case STATUS_LOGIN_SUCCESS:
                sb.append("登录成功");
                break;
            case STATUS_LOGIN_FAILED:
                sb.append("登录失败");
                break;
            default:
                sb.append(status);
                break;
        }
        Log.d(tag, sb.toString());
    }
}
