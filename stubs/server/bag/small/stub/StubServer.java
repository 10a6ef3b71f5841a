package bag.small.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's REST backend on 127.0.0.1: answers the paths under /v1/ with the envelope
 * {"code":int,"msg":String,"data":...} from the in-memory {@link Store}, and serves files at /files/.
 */
public class StubServer {

    private static final String PREFIX = "/v1/";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        AuthApi.register(this);
        InterestApi.register(this);
        ImApi.register(this);
        SettingApi.register(this);
        MemoApi.register(this);
        ScanApi.register(this);
        DiaryApi.register(this);
        LeaveApi.register(this);
        SeatApi.register(this);
        ProfileApi.register(this);
        RegisterApi.register(this);
    }

    /** Binds 127.0.0.1 on the port (0 = a free one) and starts answering. */
    public StubServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        store.bind(port());
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public String lastCode(String phone) {
        return store.code(phone);
    }

    /** Answers the path (relative to /v1/, e.g. "commons/login") with the handler. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Upload f = store.file(path.substring("/files/".length()));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.contentType, f.bytes);
                return;
            }
            JsonObject reply = path.startsWith(PREFIX) ? answer(path.substring(PREFIX.length()), ex)
                    : envelope(404, "接口不存在: " + path, null);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, HttpExchange ex) {
        Req r;
        try {
            r = new Req(path, ex);
        } catch (Exception e) {
            return envelope(400, "请求无法解析: " + e, null);
        }
        // Every request carries the AddInterceptor's fields: singure = md5(secret + timespan).
        if (r.timespan.isEmpty() || !r.singure.equals(Store.md5(SECRET_KEY + r.timespan))) {
            return envelope(401, "签名错误", null);
        }
        Handler h = routes.get(path);
        if (h == null) return envelope(404, "接口不存在: " + path, null);
        try {
            Object data;
            synchronized (store) {
                data = h.handle(r);
            }
            return envelope(200, r.msg == null ? "成功" : r.msg, data);
        } catch (ApiException e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, e.getMessage() == null ? e.toString() : e.getMessage(), null);
        }
    }

    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        JsonElement d = data == null ? null : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
        if (d != null && !d.isJsonNull()) o.add("data", d);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on the port of args[0] (default a free one) until the process is ended. */
    public static void main(String[] args) {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server: " + s.baseUrl());
    }
}
