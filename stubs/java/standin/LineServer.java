// Part of the stand-in servers: a TCP server of UTF-8 lines on 127.0.0.1, one thread per client, connections kept
// open until the client (or closeAll) closes them. PushServer and RobotHotspot say what to send.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

abstract class LineServer {

    private final List<Socket> clients = new ArrayList<>();

    void start(int port) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = server.accept();
                        synchronized (clients) {
                            clients.add(client);
                        }
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, getClass().getSimpleName() + "-client");
                    } catch (IOException e) {
                        System.err.println(getClass().getSimpleName() + ": accept failed: " + e);
                        return;
                    }
                }
            }
        }, getClass().getSimpleName() + "-accept");
    }

    /** Closes every client connection (the clients see their session closed). */
    void closeAll() {
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
            clients.clear();
        }
    }

    /** The line sent when a client connects, or null. */
    String greeting() {
        return null;
    }

    /** The answer line to a line, or null for none. */
    abstract String answer(String line);

    private void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
             BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8))) {
            String line = greeting();
            while (true) {
                if (line != null) {
                    out.write(line);
                    out.write('\n');
                    out.flush();
                }
                String request = in.readLine();
                if (request == null) {
                    break;
                }
                line = answer(request.trim());
            }
        } catch (IOException e) {
            // the connection went away
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The line as a JSON object, or null when it is none. */
    static JsonObject object(String line) {
        try {
            JsonElement element = JsonParser.parseString(line);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A string member of a JSON object; "" when absent or not a plain value. */
    static String field(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static void daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }
}
