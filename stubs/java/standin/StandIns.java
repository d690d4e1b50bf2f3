// The stand-in servers, started together on 127.0.0.1 (plain JDK, no Android): the robot backend (Backend, HTTP
// :8888 /toysMachine/), the online music service (Ting, HTTP :8888 /ting/), the push server (PushServer, TCP :8500)
// and the robot on its hotspot (RobotHotspot, TCP :9999). start() runs them once per JVM, also across class loaders
// (System property standin.started); the test hooks go over HTTP (/standin/...) so they reach the running servers
// from any class loader or process. Run alone: java -cp <classes>:<gson jar> standin.StandIns
package standin;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandIns {

    public static final int HTTP_PORT = 8888;
    private static final String GUARD = "standin.started";
    private static final String CONTROL = "http://127.0.0.1:" + HTTP_PORT + "/standin/";
    private static final PushServer PUSH = new PushServer();

    private StandIns() {
    }

    /** Starts the four servers unless this JVM runs them already. A port in use is reported, not fatal. */
    public static synchronized void start() {
        if (System.getProperties().putIfAbsent(GUARD, "true") != null) {
            return;
        }
        Catalogue.get();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
            http.createContext(Backend.PREFIX, new Backend());
            http.createContext(Ting.PREFIX, new Ting());
            http.createContext("/standin/", new Control());
            http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "standin-http");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            http.start();
        } catch (BindException e) {
            System.err.println("StandIns: port " + HTTP_PORT + " in use, taking it for running stand-ins");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        bind(PUSH, PushServer.PORT);
        bind(new RobotHotspot(), RobotHotspot.PORT);
    }

    private static void bind(LineServer server, int port) {
        try {
            server.start(port);
        } catch (BindException e) {
            System.err.println("StandIns: port " + port + " in use, taking it for running stand-ins");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- test hooks

    /** Forgets accounts, tokens, codes, bound robots, opinions, collections and sheets. */
    public static void reset() {
        control("reset");
    }

    /** Closes every push-server client connection (the app then shows its "connection closed" state). */
    public static void closeAll() {
        control("closeAll");
    }

    /** Registers phone with password (plain) as register.spr would, or sets its password; returns the uid. */
    public static long addAccount(String phone, String password) {
        return Long.parseLong(control("addAccount", "phone", phone, "password", password));
    }

    /** Binds a robot code to phone's account as bindingmachine.spr does; returns its code ("200", "210", "404"). */
    public static String bindMachine(String phone, String machineCode) {
        return control("bindMachine", "phone", phone, "machinecode", machineCode);
    }

    /** The robot code bound to phone's account, "" when none. */
    public static String boundMachine(String phone) {
        return control("machine", "phone", phone);
    }

    /** The last SMS code sendcode.spr gave for phone, "" when none. */
    public static String codeFor(String phone) {
        return control("code", "phone", phone);
    }

    /** The opinions subOpinion.spr received, oldest first. */
    public static List<String> opinions() {
        return Http.GSON.fromJson(control("opinions"), new TypeToken<List<String>>() {
        }.getType());
    }

    private static String control(String op, String... keyValues) {
        start();
        StringBuilder url = new StringBuilder(CONTROL).append(op);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&')
                    .append(URLEncoder.encode(keyValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in control " + op + " failed", e);
        }
    }

    private static final class Control implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String op = exchange.getRequestURI().getPath().substring("/standin/".length());
            Map<String, String> p = Http.params(exchange);
            String phone = Http.arg(p, "phone");
            switch (op) {
                case "reset":
                    Backend.reset();
                    Http.text(exchange, 200, "ok");
                    break;
                case "closeAll":
                    PUSH.closeAll();
                    Http.text(exchange, 200, "ok");
                    break;
                case "addAccount":
                    Http.text(exchange, 200, String.valueOf(Backend.addAccount(phone, Http.arg(p, "password"))));
                    break;
                case "bindMachine":
                    Http.text(exchange, 200, Backend.bindMachine(phone, Http.arg(p, "machinecode")));
                    break;
                case "machine":
                    Http.text(exchange, 200, Backend.machineOf(phone));
                    break;
                case "code":
                    Http.text(exchange, 200, Backend.codeFor(phone));
                    break;
                case "opinions":
                    Http.json(exchange, 200, Backend.opinions());
                    break;
                default:
                    Http.text(exchange, 404, "no such hook: " + op);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("robot backend      http://127.0.0.1:" + HTTP_PORT + Backend.PREFIX);
        System.out.println("online music       http://127.0.0.1:" + HTTP_PORT + Ting.PREFIX);
        System.out.println("push server        tcp 127.0.0.1:" + PushServer.PORT);
        System.out.println("robot on hotspot   tcp 127.0.0.1:" + RobotHotspot.PORT);
        new CountDownLatch(1).await();
    }
}
