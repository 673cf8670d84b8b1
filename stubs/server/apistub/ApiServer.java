// API stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering ApiInterface's .ashx endpoints from in-memory state.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs an in-memory JSON HTTP server bound to 127.0.0.1. Each request is routed by a key made of
 * the method, the path without its leading slash and, when a do query value is present, "?do="
 * plus that value. The constructor has every endpoint class register its handlers before the
 * server starts, and port 0 lets the system pick a free port, which url() then reports. Every
 * reply goes out as HTTP 200 with the outcome in the JSON Status field, including an unknown route
 * (404) and a RuntimeException (500). Req merges query, form and multipart text fields into one
 * list-per-key map, keeps file part names, and looks up the Token header as a session in the
 * shared Db.
 */
public final class ApiServer {
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    interface Handler {
        Object handle(Req r);
    }

    final Db db = Db.load();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        AuthEndpoints.register(this);
        SettingsEndpoints.register(this);
        BrowseEndpoints.register(this);
        StoryEndpoints.register(this);
        ChapterEndpoints.register(this);
        CommentEndpoints.register(this);
        LibraryEndpoints.register(this);
        ProfileEndpoints.register(this);
        FeedEndpoints.register(this);
        MessageEndpoints.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in em " + server.url());
    }

    /** Route key: "GET Path.ashx" or "POST Path.ashx?do=acao" (the fixed ?do= of ApiInterface). */
    void on(String route, Handler h) {
        routes.put(route, h);
    }

    /** A route that acts for the session user; without a known Token it answers Status 401. */
    void user(String route, Handler h) {
        on(route, r -> r.user == null ? noAuth() : h.handle(r));
    }

    /** A list route of the session user; without a known Token it answers an empty list. */
    void userList(String route, Handler h) {
        on(route, r -> r.user == null ? List.of() : h.handle(r));
    }

    static Row ok(String mensagem) {
        return Row.of("Status", 200, "Mensagem", mensagem);
    }

    static Row fail(int status, String mensagem) {
        return Row.of("Status", status, "Mensagem", mensagem);
    }

    static Row noAuth() {
        return fail(401, "Token de sessão inválido ou expirado. Entre novamente.");
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(db, ex);
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(1)
                    + (r.query.containsKey("do") ? "?do=" + r.query.get("do") : "");
            Handler h = routes.get(key);
            if (h == null) System.err.println("apistub: sem rota para " + key);
            out = h == null ? fail(404, "Endereço desconhecido: " + key) : h.handle(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = fail(500, "Error: " + e);
        }
        byte[] body = GSON.toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: query, form-urlencoded and multipart text fields together, file part names, session user. */
    static final class Req {
        final Db db;
        final Map<String, String> query = new HashMap<>();
        final Map<String, List<String>> p = new HashMap<>();
        final Set<String> files = new HashSet<>();
        final String token;
        final Row user;

        Req(Db db, HttpExchange ex) throws IOException {
            this.db = db;
            form(ex.getRequestURI().getRawQuery(), true);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("multipart/")) multipart(body, type);
            else if (body.length > 0) form(new String(body, UTF_8), false);
            token = ex.getRequestHeaders().getFirst("Token");
            user = db.session(token);
        }

        private void form(String s, boolean isQuery) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8);
                if (isQuery) query.putIfAbsent(k, v);
                p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void multipart(byte[] body, String type) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), value = part.substring(h + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher m = name.matcher(head);
                if (!m.find()) continue;
                if (head.contains("filename=")) files.add(m.group(1));
                else p.computeIfAbsent(m.group(1), x -> new ArrayList<>()).add(new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }

        String s(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String str(String k) {
            String v = s(k);
            return v == null ? "" : v.trim();
        }

        long l(String k) {
            try {
                return Long.parseLong(str(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<String> all(String k) {
            return p.getOrDefault(k, List.of());
        }

        List<Long> ids(String k) {
            return all(k).stream().map(String::trim).filter(x -> x.matches("\\d+")).map(Long::valueOf)
                    .distinct().collect(Collectors.toList());
        }

        boolean file(String k) {
            return files.contains(k);
        }

        long uid() {
            return user == null ? 0 : user.l("UsuarioId");
        }

        /** Page "pageIndex" (from 0, PAGE items) of an ordered stream; [] past the last page. */
        <T> List<Row> paged(Stream<T> s, Function<T, Row> f) {
            return paged((int) l("pageIndex"), s, f);
        }

        <T> List<Row> paged(int page, Stream<T> s, Function<T, Row> f) {
            return s.skip(Math.max(page, 0) * (long) PAGE).limit(PAGE).map(f).collect(Collectors.toList());
        }
    }
}
