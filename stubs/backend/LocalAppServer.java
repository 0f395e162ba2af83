package backend;

import android.content.Context;

import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's back end, which can't be had here: an HTTP server on this machine that
 * answers each request whose path contains a given part with the JSON that a run gives (in code
 * with on, or from a file with answersFrom), and keeps the requests it got; and the two TCP
 * message channels (cmd and messenger), which answer the app's sign-in and heartbeat frames, keep
 * the frames they get and carry the frames a run sends. pointApp sets the app's hosts to it
 * through the app's own dynamic domain settings. It reads the request line as the app sends it,
 * so query values the app leaves unencoded ({, }, ") still arrive.
 */
public class LocalAppServer {
    /** The channel frames' head, as the app's TcpMessageParser reads it: message head and JSON content type. */
    private static final short FRAME_HEADER = 0x1A20;
    private static final short FRAME_JSON = 0x03E9;
    private static final int MSG_HEARTBEAT = 910001;
    private static final int MSG_HEARTBEAT_ANSWER = 920001;
    private static final int MSG_LOGIN = 910101;
    private static final int MSG_LOGIN_ANSWER = 920101;

    private final ServerSocket mServer;
    private final Map<String, String> mAnswers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    /** The channel listeners by their DynamicDomainManager key, and each one's open connections. */
    private final Map<String, ServerSocket> mChannels = new LinkedHashMap<>();
    private final Map<String, List<Socket>> mChannelClients = new LinkedHashMap<>();
    private final List<String> mFrames = Collections.synchronizedList(new ArrayList<>());

    public LocalAppServer() throws IOException {
        mServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // each request on a thread of its own, as the app sends several at once
        serve(mServer, "LocalAppServer", socket -> daemon("LocalAppServer request", () -> {
            try (Socket s = socket) {
                answer(s);
            } catch (IOException e) {
                // a client that went away
            }
        }));
        for (String key : new String[]{DynamicDomainManager.KEY_CMD, DynamicDomainManager.KEY_TCP_MESSENGER}) {
            ServerSocket channel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            mChannels.put(key, channel);
            mChannelClients.put(key, Collections.synchronizedList(new ArrayList<>()));
            serve(channel, "LocalAppServer " + key, socket -> daemon("LocalAppServer " + key, () -> channel(key, socket)));
        }
    }

    private interface Connection {
        void accepted(Socket socket) throws IOException;
    }

    private static void serve(ServerSocket server, String name, Connection connection) {
        daemon(name, () -> {
            while (!server.isClosed()) {
                try {
                    connection.accepted(server.accept());
                } catch (IOException e) {
                    // closed, or a client that went away
                }
            }
        });
    }

    private static void daemon(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers requests whose path contains pathPart with json. */
    public LocalAppServer on(String pathPart, String json) {
        mAnswers.put(pathPart, json);
        return this;
    }

    /** Adds the answers of a JSON file whose object maps each path part to its answer. */
    public LocalAppServer answersFrom(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> answer : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            on(answer.getKey(), answer.getValue().toString());
        }
        return this;
    }

    /** The channel frames so far, each as "channel msgId body" (channel: cmd or messenger). */
    public List<String> frames() {
        synchronized (mFrames) {
            return new ArrayList<>(mFrames);
        }
    }

    /** Sends a frame to the app over each open connection of a channel (cmd or messenger). */
    public void send(String channel, int msgId, String body) throws IOException {
        synchronized (mChannelClients.get(channel)) {
            for (Socket socket : mChannelClients.get(channel)) {
                writeFrame(socket, msgId, body);
            }
        }
    }

    /** The requests so far, each as "METHOD path?query" and then the body on a second line. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getLocalPort();
    }

    /** Points every host the app knows (the DynamicDomainManager keys) at this server. */
    public void pointApp(Context context) throws IllegalAccessException {
        DynamicDomainGetTask.DynamicDomainConfigData data = new DynamicDomainGetTask.DynamicDomainConfigData();
        data.config = new DynamicDomainGetTask.DynamicDomainConfigData.Config();
        data.config.http_hosts = new ArrayList<>();
        data.config.tcp_hosts = new ArrayList<>();
        for (Field field : DynamicDomainManager.class.getFields()) {
            if (field.getName().startsWith("KEY_") && Modifier.isStatic(field.getModifiers())) {
                DynamicDomainGetTask.DynamicDomainConfigData.Config.HttpKeyHost host =
                        new DynamicDomainGetTask.DynamicDomainConfigData.Config.HttpKeyHost();
                host.key = (String) field.get(null);
                host.host = url() + "/" + host.key;
                data.config.http_hosts.add(host);
            }
        }
        for (Map.Entry<String, ServerSocket> channel : mChannels.entrySet()) {
            DynamicDomainGetTask.DynamicDomainConfigData.Config.TcpKeyHostPort host =
                    new DynamicDomainGetTask.DynamicDomainConfigData.Config.TcpKeyHostPort();
            host.key = channel.getKey();
            host.host = "127.0.0.1";
            host.port = channel.getValue().getLocalPort();
            data.config.tcp_hosts.add(host);
        }
        DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigEnvChange(context, data);
    }

    public void stop() {
        try {
            mServer.close();
            for (ServerSocket channel : mChannels.values()) {
                channel.close();
            }
            for (List<Socket> clients : mChannelClients.values()) {
                synchronized (clients) {
                    for (Socket socket : clients) {
                        socket.close();
                    }
                }
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Reads one app connection of a channel frame by frame (head, type, message id, length, JSON
     * body), keeps each, and answers sign-in with error 0 when it carries the user and session
     * ids, and heartbeats.
     */
    private void channel(String key, Socket socket) {
        List<Socket> clients = mChannelClients.get(key);
        clients.add(socket);
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                short header = in.readShort();
                short type = in.readShort();
                int msgId = in.readInt();
                byte[] body = new byte[Math.max(in.readInt(), 0)];
                in.readFully(body);
                if (header != FRAME_HEADER || type != FRAME_JSON) {
                    break;
                }
                String json = new String(body, StandardCharsets.UTF_8);
                mFrames.add(key + " " + msgId + " " + json);
                synchronized (clients) {
                    if (msgId == MSG_LOGIN) {
                        JsonObject frame = JsonParser.parseString(json).getAsJsonObject();
                        JsonObject content = frame.getAsJsonObject("content");
                        boolean signedIn = content != null && content.has("uid") && content.has("sid");
                        writeFrame(socket, MSG_LOGIN_ANSWER, "{\"msg_sn\":" + frame.get("msg_sn")
                                + ",\"t\":" + System.currentTimeMillis() + ",\"content\":{\"error\":" + (signedIn ? 0 : 1) + "}}");
                    } else if (msgId == MSG_HEARTBEAT) {
                        writeFrame(socket, MSG_HEARTBEAT_ANSWER, "{\"t\":" + System.currentTimeMillis() + "}");
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the app closed the channel, or sent what is no frame
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static void writeFrame(Socket socket, int msgId, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeShort(FRAME_HEADER);
        out.writeShort(FRAME_JSON);
        out.writeInt(msgId);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    private void answer(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        int length = 0;
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "";
        mRequests.add(parts[0] + " " + path + "\n" + new String(body, StandardCharsets.UTF_8));
        String json = null;
        synchronized (mAnswers) {
            for (Map.Entry<String, String> answer : mAnswers.entrySet()) {
                if (path.contains(answer.getKey())) {
                    json = answer.getValue();
                }
            }
        }
        byte[] out = (json != null ? json : "{\"error\":404,\"msg\":\"no answer\"}").getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + (json != null ? "200 OK" : "404 Not Found") + "\r\n"
                + "Content-Type: application/json;charset=utf-8\r\n"
                + "Content-Length: " + out.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream os = socket.getOutputStream();
        os.write(head.getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    /** One CRLF-ended line of the request head, null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8.name());
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }
}
