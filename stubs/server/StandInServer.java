/*
 * Stand-in for the app's REST service (AppConfig.URL_SERVER), which can't be had: a small working
 * replacement on 127.0.0.1. It routes POST .../api/<Controller>/<Action> (JSON or multipart; any prefix, so one process
 * serves the shore and the vessel base), wraps every answer in the CommonEntity envelope and keeps
 * its state in memory, seeded from stubs/server/seed.json (system property seafarer.seed overrides).
 */
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** A controller answers the actions of one api/<Controller>/ path. */
    interface Controller {
        /** The reply to action with body, or null when the action is not served. */
        JsonObject answer(String action, JsonObject body);
    }

    /** Thrown by a controller to answer at once with reply (a refused login, an expired session). */
    static class Refused extends RuntimeException {
        final JsonObject reply;

        Refused(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private static final Pattern ROUTE = Pattern.compile(".*api/([^/]+)/([^/]+)$");
    private static StandInServer running;

    private final HttpServer http;
    private final State state;
    private final Map<String, Controller> controllers = new HashMap<>();

    private StandInServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        http.createContext("/", this::handle);
    }

    /** Seeds a fresh state and listens on 127.0.0.1:port (0 = a free port). */
    public static synchronized StandInServer start(int port) throws IOException {
        State state = State.load(Paths.get(System.getProperty("seafarer.seed", "stubs/server/seed.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        running = new StandInServer(http, state);
        http.start();
        return running;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL to set as system property seafarer.shoreUrl. */
    public String shoreUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/sfmobileservice/api/";
    }

    /** Base URL to set as system property seafarer.vesselUrl. */
    public String vesselUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/SFMobileService/api/";
    }

    /** The last OTP the running server made for the user with this username (null if none). */
    public static String lastOtp(String username) {
        synchronized (running.state) {
            return running.state.otps.get(username.trim().toLowerCase());
        }
    }

    /** Turns a feature flag (e.g. SF_LOGIN_WITH_OTP_ENABLE) on or off in the running server. */
    public static void setFeature(String code, boolean on) {
        synchronized (running.state) {
            if (on) {
                running.state.features.add(code);
            } else {
                running.state.features.remove(code);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("seafarer.serverPort", "8765"));
        StandInServer server = start(port);
        System.out.println("Server stand-in listening; start the app with");
        System.out.println("  -Dseafarer.shoreUrl=" + server.shoreUrl());
        System.out.println("  -Dseafarer.vesselUrl=" + server.vesselUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String text;
        Matcher route = ROUTE.matcher(exchange.getRequestURI().getPath());
        Controller controller = route.matches() ? controller(route.group(1)) : null;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || controller == null) {
                throw new IllegalArgumentException("not served");
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement body = type != null && type.startsWith("multipart/form-data")
                    ? multipart(readAll(exchange), type.substring(type.indexOf("boundary=") + 9))
                    : new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject reply;
            synchronized (state) {
                state.onVessel = exchange.getRequestURI().getPath().startsWith("/SFMobileService/");
                try {
                    reply = controller.answer(route.group(2), body.getAsJsonObject());
                } catch (Refused refused) {
                    reply = refused.reply;
                }
            }
            if (reply == null) {
                throw new IllegalArgumentException("not served");
            }
            text = new GsonBuilder().serializeNulls().create().toJson(reply);
        } catch (RuntimeException e) {
            code = e instanceof IllegalArgumentException ? 404 : 500;
            text = e + ": " + exchange.getRequestMethod() + " " + exchange.getRequestURI();
            System.err.println(text);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The controller of api/<name>/: the class server.<name>Controller, made once with the state. */
    private synchronized Controller controller(String name) {
        if (!controllers.containsKey(name)) {
            try {
                controllers.put(name, (Controller) Class.forName("server." + name + "Controller")
                        .getDeclaredConstructor(State.class).newInstance(state));
            } catch (ReflectiveOperationException e) {
                controllers.put(name, null);
            }
        }
        return controllers.get(name);
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A multipart body (Retrofit's @Multipart calls) as a JSON object: each text part a property,
     * each file part an element of "files" with its FileName and base64 Content.
     */
    static JsonObject multipart(byte[] data, String boundary) {
        JsonObject body = new JsonObject();
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                JsonObject f = new JsonObject();
                f.addProperty("FileName", file.group(1));
                f.addProperty("Content", java.util.Base64.getEncoder().encodeToString(content));
                files.add(f);
            } else if (name.find()) {
                body.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        body.add("files", files);
        return body;
    }

    /** A reply holding only the CommonEntity envelope. */
    static JsonObject reply(String isAuthourized, String transactionStatus, String message) {
        JsonObject common = new JsonObject();
        common.addProperty("IsAuthourized", isAuthourized);
        common.addProperty("TransactionStatus", transactionStatus);
        common.addProperty("Message", message);
        common.addProperty("TimeStamp", "");
        common.addProperty("CompanyName", "");
        JsonObject reply = new JsonObject();
        reply.add("CommonEntity", common);
        return reply;
    }

    static JsonObject ok(String message) {
        return reply("Y", "Y", message);
    }

    /** A business error: the app shows message. */
    static JsonObject error(String message) {
        return reply("Y", "N", message);
    }

    /** A refused login or an expired session. */
    static JsonObject denied(String message) {
        return reply("N", "N", message);
    }
}
