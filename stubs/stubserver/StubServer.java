package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's server, which can't be had here: a small working replacement on the JDK's HTTP server.
 * It binds to the address "api.example" resolves to (stubs/hosts), port 80, answers every host name the app uses,
 * routes on the last path segment (the servlet name, case and a "Servlet" suffix aside; /AppServer/ and
 * /MoJieServer/ alike), takes GET query, urlencoded POST and multipart parameters, and serves the files it holds
 * (reference images and uploads) under the URLs it hands out. Every reply is one JSON object computed from the
 * request and the state in {@link Store}; the handlers are grouped in Account, Social, Markets and Wallet.
 * Tests start it in-process with {@link #start()}; {@link #main} runs it alone.
 */
public class StubServer {
    /** One servlet request as received, for tests to inspect. */
    public static final class Request {
        public final String servlet;
        public final Map<String, String> params;

        Request(String servlet, Map<String, String> params) {
            this.servlet = servlet;
            this.params = params;
        }
    }

    interface Handler {
        JSONObject handle(Store s, Req q);
    }

    private static StubServer running;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Request> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = new HashMap<>();
    private Store store = new Store();

    private StubServer() throws IOException {
        Account.routes(this);
        Social.routes(this);
        Markets.routes(this);
        Wallet.routes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server (once; later calls return the running one). */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    /** The servlet requests received so far, in arrival order. */
    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Clears all state back to the data file's reference data. */
    public synchronized void reset() {
        store = new Store();
        log.clear();
    }

    /** The only way money enters a wallet from outside (an Alipay top-up); for tests' own calls. */
    public synchronized void creditFromOutside(int userId, double yuan) {
        Store.User u = store.need(userId);
        u.balance = Store.money(u.balance + yuan);
        store.bill(u, 1, 7, "充值", yuan, 1, 0);
    }

    /** A new version of the app is published (an operator's act, no endpoint does it); for tests' own calls. */
    public synchronized void release(String versionName, String description, int required) {
        JSONObject v = store.ref.getJSONObject("version");
        v.put("versionName", versionName);
        v.put("description", description);
        v.put("required", required);
    }

    void route(String servlet, Handler h) { routes.put(key(servlet), h); }

    private static String key(String servlet) { return servlet.toLowerCase().replaceAll("servlet$", ""); }

    private void serve(HttpExchange x) throws IOException {
        try (x) {
            // The raw target: "//images/..." (as the app writes its default head URL) would parse as an authority.
            String path = x.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("\\?.*", "").replaceAll("/+", "/");
            String servlet = path.substring(path.lastIndexOf('/') + 1);
            Handler h = routes.get(key(servlet));
            if (h == null) {
                byte[] f;
                synchronized (this) {
                    f = store.files.get(path);
                }
                if (f == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
                return;
            }
            Req q = parse(x);
            log.add(new Request(servlet, Collections.unmodifiableMap(q.params)));
            JSONObject reply;
            synchronized (this) {
                try {
                    if (q.has("sign")) Store.checkSign(q, q.i(q.has("user_id") ? "user_id" : "invite_id"));
                    reply = h.handle(store, q);
                } catch (Store.Refuse r) {
                    reply = Store.o("status", 0, "msg", r.getMessage());
                }
            }
            send(x, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange x) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Req q = new Req(p);
        Matcher b = BOUNDARY.matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), q);
        else form(new String(body, UTF_8), p);
        return q;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"), NAME = Pattern.compile("[; ]name=\"([^\"]*)\""),
            FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts become params; every part with a filename is a file, whatever its field name. */
    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] dash = ("--" + boundary).getBytes(UTF_8), next = ("\r\n--" + boundary).getBytes(UTF_8);
        int pos = indexOf(body, dash, 0);
        while (pos >= 0 && pos + dash.length + 2 <= body.length && body[pos + dash.length] != '-') {
            int head = pos + dash.length + 2, data = indexOf(body, "\r\n\r\n".getBytes(UTF_8), head);
            if (data < 0) break;
            int end = indexOf(body, next, data + 4);
            if (end < 0) break;
            String h = new String(body, head, data - head, UTF_8);
            byte[] content = Arrays.copyOfRange(body, data + 4, end);
            Matcher f = FILE.matcher(h), n = NAME.matcher(h);
            if (f.find()) q.files.add(new Req.Upload(f.group(1).replaceAll(".*[/\\\\]", ""), content));
            else if (n.find()) q.params.put(n.group(1), new String(content, UTF_8));
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Runs the server alone until killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in server listening on " + start().http.getAddress());
        Thread.currentThread().join();
    }
}
