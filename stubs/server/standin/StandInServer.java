// Stand-in for the app's own REST server (which can't be had): the HTTPS side. It listens on the
// JDK's own HttpsServer on 127.0.0.1 only, routes "METHOD path" to the route code of the areas
// (see Routes), and answers with the app's envelope. Each instance has its own store, seeded from
// the data file; reset() seeds it afresh.
// stubs/server/standin.p12 is the stand-in's test certificate, not a real server's: a PKCS12 key
// store (password "standin") with one self-signed key pair for 127.0.0.1 and localhost, made once
// with keytool (-validity 36500 -ext SAN=ip:127.0.0.1,dns:localhost); the tests trust it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** The code of one route: answers a request, usually with Reply.ok(data) or Reply.fail(code, message). */
    @FunctionalInterface
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    private record Entry(String method, String[] segments, Route route) {}

    private final List<Entry> routes = new ArrayList<>();
    private final Path seed;
    private final boolean verbose = Boolean.getBoolean("standin.verbose");
    private volatile Store store;
    private HttpsServer http;

    private StandInServer(Path seed) {
        this.seed = seed;
        this.store = Store.load(seed);
        Routes.registerAll(this);
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) with a fresh store from the seed file (Store.seedPath()). */
    public static StandInServer start(int port) throws IOException {
        return start(port, Store.seedPath());
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer s = new StandInServer(seed);
        System.setProperty("sun.net.httpserver.nodelay", "true"); // a reply's TLS records go out at once, not after an ACK
        s.http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.http.createContext("/", s::serve);
        s.http.start(); // the default executor: one request at a time, so routes need no locking
        return s;
    }

    /** The key store's password (a test certificate's, so plain). */
    public static final String KEY_STORE_PASSWORD = "standin";

    /** The test certificate's key store, stubs/server/standin.p12 under the working directory. */
    public static Path keyStorePath() {
        return Paths.get("stubs/server/standin.p12");
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(keyStorePath())) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEY_STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS reads the providers' EC parameters once, when its first engine is made:
            // made here, before a test host (Robolectric) puts Conscrypt first, whose EC parameters
            // it can't read.
            tls.createSSLEngine();
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in key store not usable: " + keyStorePath().toAbsolutePath(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "https://127.0.0.1:PORT/", the base the app's server setting points at. */
    public String baseUrl() {
        return "https://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Drops every change and seeds the store afresh from the data file. */
    public void reset() {
        store = Store.load(seed);
    }

    /**
     * Registers a route: method is the HTTP verb the app's call sends ("GET", "POST", "PUT", "DELETE");
     * path is like "rest/city/openList" and its segments may be parameters, e.g. "rest/user/{id}",
     * read with req.param("id"). A literal segment wins over a parameter.
     */
    public StandInServer route(String method, String path, Route route) {
        routes.add(new Entry(method.toUpperCase(), normalise(path).split("/"), route));
        return this;
    }

    /** Drops the leading slash and repeated slashes: "/rest//userCoupon/x/" is "rest/userCoupon/x". */
    static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase();
        URI uri = ex.getRequestURI();
        // A request target "//rest/..." parses as authority "rest" and path "/...".
        String lead = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "";
        String path = normalise(lead + Objects.toString(uri.getRawPath(), ""));
        try {
            String[] segs = path.split("/");
            Entry best = null;
            Map<String, String> bestParams = null;
            boolean pathKnown = false;
            for (Entry e : routes) {
                Map<String, String> params = match(e.segments, segs);
                if (params == null) continue;
                pathKnown = true;
                if (e.method.equals(method) && (bestParams == null || params.size() < bestParams.size())) {
                    best = e;
                    bestParams = params;
                }
            }
            if (best == null) {
                reply = pathKnown ? Reply.envelope(405, false, 405, "请求方式不支持: " + method, null)
                        : Reply.envelope(404, false, 404, "接口不存在: " + path, null);
            } else {
                Store s = store;
                Req req = new Req(ex, path, bestParams, s);
                synchronized (s) {
                    reply = best.route.handle(req);
                }
                if (reply == null) reply = Reply.ok();
            }
        } catch (Reply.Halt h) {
            reply = h.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.envelope(500, false, 500, "服务器内部错误: " + e, null);
        }
        if (verbose) System.out.println("stand-in " + method + " " + path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> match(String[] pattern, String[] segs) {
        if (pattern.length != segs.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            String s = URLDecoder.decode(segs[i], StandardCharsets.UTF_8);
            if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), s);
            else if (!p.equals(s)) return null;
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8291;
        StandInServer s = start(port);
        System.out.println("stand-in server on " + s.baseUrl());
    }
}
