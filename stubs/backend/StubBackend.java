/*
 * StubBackend: a small local stand-in for the wallpaper app's backend server, which is not
 * available. It serves only what the app needs:
 *   GET  /config               config.json from the data folder, with {base}, {host}, {port}
 *                              replaced from the request's Host header
 *   GET  /wallpapers/<id>.png  wallpaper image by numeric id (HEAD and "Range: bytes=N-" too)
 *   POST /favorites            form body id=<id>&favorite=<true|false>; kept in memory, 204
 *   GET  /favorites            current favourite ids as a sorted JSON array, e.g. [2,5]
 * Anything else is 404. Each request is logged on one line to stderr.
 *
 * Start it alone from the project root (JDK 17, no build needed):
 *   java stubs/backend/StubBackend.java [--port 18731]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {
    private static final Pattern WALLPAPER = Pattern.compile("/wallpapers/(\\d{1,18})\\.png");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final Path dataDir;
    private final Set<Long> favorites = new ConcurrentSkipListSet<>();

    private StubBackend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = 18731;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else throw new IllegalArgumentException("unknown option " + args[i]);
        }
        StubBackend b = new StubBackend(port, Paths.get("stubs", "backend", "data"));
        b.server.start();
        System.out.println("stub backend on http://127.0.0.1:" + b.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 500;
        try {
            Matcher m = WALLPAPER.matcher(path);
            boolean get = method.equals("GET") || method.equals("HEAD");
            if (get && path.equals("/config")) status = config(ex);
            else if (get && m.matches()) status = wallpaper(ex, m.group(1));
            else if (method.equals("POST") && path.equals("/favorites")) status = postFavorite(ex);
            else if (get && path.equals("/favorites")) status = send(ex, 200, "application/json; charset=utf-8", favoritesJson());
            else status = send(ex, 404, "text/plain; charset=utf-8", "not found\n");
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain; charset=utf-8", "error\n"); } catch (IOException | RuntimeException ignored) { }
        } finally {
            System.err.println(method + " " + ex.getRequestURI() + " " + status);
            ex.close();
        }
    }

    private int config(HttpExchange ex) throws IOException {
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        if (hostHeader == null || hostHeader.isBlank()) hostHeader = "127.0.0.1:" + port();
        String host = hostHeader, port = String.valueOf(port());
        int colon = hostHeader.lastIndexOf(':');
        if (colon > hostHeader.lastIndexOf(']')) {
            host = hostHeader.substring(0, colon);
            port = hostHeader.substring(colon + 1);
        } else {
            port = "80"; // no port in the Host header: {base} then means port 80
        }
        String json = Files.readString(dataDir.resolve("config.json"), StandardCharsets.UTF_8)
                .replace("{base}", "http://" + hostHeader).replace("{host}", host).replace("{port}", port);
        return send(ex, 200, "application/json; charset=utf-8", json);
    }

    private int wallpaper(HttpExchange ex, String id) throws IOException {
        Path file = dataDir.resolve("wallpapers").resolve(id + ".png");
        if (!Files.isRegularFile(file)) return send(ex, 404, "text/plain; charset=utf-8", "not found\n");
        byte[] bytes = Files.readAllBytes(file);
        int len = bytes.length, from = 0, to = len - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : RANGE.matcher(range.trim());
        if (r != null && r.matches()) {
            long f = Long.parseLong(r.group(1));
            if (f >= len) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                return send(ex, 416, "text/plain; charset=utf-8", "");
            }
            from = (int) f;
            if (!r.group(2).isEmpty()) to = (int) Math.min(len - 1, Long.parseLong(r.group(2)));
            if (to < from) to = len - 1;
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] body = new byte[to - from + 1];
        System.arraycopy(bytes, from, body, 0, body.length);
        return send(ex, status, "image/png", body);
    }

    private int postFavorite(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
        }
        String id = form.get("id"), fav = form.get("favorite");
        if (id == null || !id.matches("\\d{1,18}") || !("true".equals(fav) || "false".equals(fav))) {
            return send(ex, 400, "text/plain; charset=utf-8", "expected id=<number>&favorite=<true|false>\n");
        }
        if (fav.equals("true")) favorites.add(Long.parseLong(id));
        else favorites.remove(Long.parseLong(id));
        ex.sendResponseHeaders(204, -1);
        return 204;
    }

    private String favoritesJson() {
        List<String> ids = new ArrayList<>();
        for (Long id : favorites) ids.add(id.toString()); // the set is already sorted
        return "[" + String.join(",", ids) + "]";
    }

    private static int send(HttpExchange ex, int status, String type, String body) throws IOException {
        return send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        return status;
    }
}
