/*
 * Stand-in for the app's own backend, which can't be had. A small HTTP server (JDK HttpServer and
 * Gson) that answers the endpoints the app calls with {"ret":"SUCCESS"|"FAIL"|"INTERVAL"|"LOGIN",
 * "data":...}, computed from what it keeps in memory (see Store).
 *
 * Start: new BackendServer(port).start() (port 0 takes a free port, getPort() tells it), or
 * `java -cp ... server.BackendServer [port]`. Endpoints are kept in one registry: to add one,
 * call handle("/path", endpoint) from a class like SignEndpoints and add that class to the
 * constructor.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class BackendServer {

    /** One endpoint: reads the request, answers with a Reply. */
    public interface Endpoint {
        Reply handle(Req req);
    }

    /** A parsed request: form body and query fields, headers, and the session's user if any. */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public final Store.User user;

        Req(String path, Map<String, String> params, Map<String, List<String>> headers, Store.User user) {
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.user = user;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** The answer {"ret":..., "data":...}; data may be a String, a number, a map or a Gson tree. */
    public static class Reply {
        public final String ret;
        public final Object data;

        public Reply(String ret, Object data) {
            this.ret = ret;
            this.data = data;
        }

        public static Reply success(Object data) {
            return new Reply("SUCCESS", data);
        }

        public static Reply fail(String msg) {
            return new Reply("FAIL", msg);
        }

        public static Reply interval(String msg, long cd) {
            JsonObject data = new JsonObject();
            data.addProperty("msg", msg);
            data.addProperty("cd", cd);
            return new Reply("INTERVAL", data);
        }

        /** A page or a picture: the body as it is, with its content type (not the JSON answer). */
        public static Reply raw(String contentType, byte[] body) {
            return new Reply(contentType, body);
        }

        /** The session is unknown or gone: the app drops its own on seeing "LOGIN". */
        public static Reply login() {
            return new Reply("LOGIN", "请重新登录");
        }
    }

    static final Logger LOG = Logger.getLogger("server");

    public final Store store = new Store();
    public final Cards cards = new Cards();
    public final PageEndpoints pages = new PageEndpoints(this);
    public final NtfEndpoints ntfs = new NtfEndpoints(this);
    final Gson gson = new Gson();
    /** How many requests reached the server. */
    public final AtomicInteger requests = new AtomicInteger();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        new SignEndpoints(this).register();
        new MapEndpoints(this).register();
        pages.register();
        new CardListEndpoints(this).register();
        ntfs.register();
        new ProfileEndpoints(this).register();
        new CardPostEndpoints(this).register();
    }

    public void handle(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A plain HTML page at this path, for the screens that open the backend in a browser. */
    void page(String path, String html) {
        final byte[] bytes;
        try {
            bytes = html.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    public BackendServer start() {
        http.start();
        LOG.info("backend stand-in on " + getBaseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort();
    }

    /** The last SMS code "sent" to this number, or null. */
    public String lastSmsCode(String mobile) {
        Store.Sms sms = store.sms.get(mobile);
        return sms == null ? null : sms.code;
    }

    void serve(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(readAll(exchange.getRequestBody()), params);
        Req req = new Req(path, params, exchange.getRequestHeaders(), store.sessionUser(sessionOf(exchange, params)));
        Endpoint endpoint = endpoints.get(path.startsWith(CardPostEndpoints.PICTURE_PATH) ? CardPostEndpoints.PICTURE_PATH : path);
        Reply reply;
        if (endpoint == null) {
            reply = Reply.fail("no such endpoint: " + path);
        } else {
            synchronized (store) {
                reply = endpoint.handle(req);
            }
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ret", reply.ret);
        body.put("data", reply.data);
        boolean raw = reply.data instanceof byte[];
        byte[] bytes = raw ? (byte[]) reply.data : gson.toJson(body).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", raw ? reply.ret : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(endpoint == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The session id: the PHPSESSID cookie, an "sid"/"apitoken" header, or an "sid" field. */
    private static String sessionOf(HttpExchange exchange, Map<String, String> params) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String cookie : cookies) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && ("PHPSESSID".equals(kv[0]) || "sid".equals(kv[0]))) {
                        return kv[1];
                    }
                }
            }
        }
        for (String name : new String[]{"sid", "apitoken"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                return value;
            }
        }
        return params.get("sid");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.cards.seed();
        server.start();
    }
}
