package cn.obnotra.iov.app;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app's web back end for tests: an HTTP server on this machine that answers each request
 * whose path contains a given part with the JSON a test gives, and keeps the requests it got.
 * pointApp sets the app's hosts to it through the app's own dynamic domain settings.
 */
public class LocalAppServer {
    private final HttpServer mServer;
    private final Map<String, String> mAnswers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());

    public LocalAppServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::answer);
        mServer.start();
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
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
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

    /**
     * Runs the main looper, its clock going on 50 ms a turn as it would, until condition holds,
     * for at most ten seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        mRequests.add(exchange.getRequestMethod() + " " + path + "\n" + body.toString(StandardCharsets.UTF_8.name()));
        String json = null;
        synchronized (mAnswers) {
            for (Map.Entry<String, String> answer : mAnswers.entrySet()) {
                if (path.contains(answer.getKey())) {
                    json = answer.getValue();
                }
            }
        }
        byte[] out = (json != null ? json : "{\"error\":404,\"msg\":\"no answer\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(json != null ? 200 : 404, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
