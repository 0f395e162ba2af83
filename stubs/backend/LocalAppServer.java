package backend;

import android.content.Context;

import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's web back end for tests: an HTTP server on this machine that answers each request
 * whose path contains a given part with the JSON a test gives, and keeps the requests it got.
 * pointApp sets the app's hosts to it through the app's own dynamic domain settings. It reads the
 * request line as the app sends it, so query values the app leaves unencoded ({, }, ") still
 * arrive.
 */
public class LocalAppServer {
    private final ServerSocket mServer;
    private final Map<String, String> mAnswers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());

    public LocalAppServer() throws IOException {
        mServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!mServer.isClosed()) {
                try (Socket socket = mServer.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    // closed, or a client that went away
                }
            }
        }, "LocalAppServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers requests whose path contains pathPart with json. */
    public LocalAppServer on(String pathPart, String json) {
        mAnswers.put(pathPart, json);
        return this;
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
        DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigEnvChange(context, data);
    }

    public void stop() {
        try {
            mServer.close();
        } catch (IOException e) {
            // already closed
        }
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
