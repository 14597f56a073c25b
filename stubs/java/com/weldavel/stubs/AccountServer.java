/*
 * Runs a small HTTP server on the loopback address: a POST body is read as a URL-encoded form and
 * dispatched on the path (minus its leading slash) to the guest, sign-up, login, Facebook-token
 * and binding actions, while GET serves files under the www folder. The account, guest and
 * Facebook maps and the id counters are shared by the pool's four threads, so each action runs
 * inside the synchronized dispatch. A password is kept as the SHA-256 digest of a random 16-byte
 * salt followed by the UTF-8 password, and each token is a random UUID plus 64 random bits in hex.
 * A guest holds at most one binding key: "acc:" plus the id for a password account, or "fb:" plus
 * the id for a Facebook one. A login that names a guest already bound to a different key gets code
 * 1004, while a sign-up leaves that guest as it is and answers bind "0". getPort gives the bound
 * port only between start and stop; otherwise it gives the port that was asked for.
 */
package com.weldavel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game321 account server (the SDK's back end, reached through NetWork) and for
 * the tool extension's version/update server (static files such as android/ver.json and the APK).
 * POST /&lt;action&gt; with a UTF-8 form answers {"code":0,"msg":"success","data":...} or
 * {"code":n,"msg":"..."}; GET serves files of the www folder. Accounts, guests and bindings live in
 * memory. Listens on the loopback address only. Plain JDK: runs without any Android class.
 */
public class AccountServer {
    private static final int MAX_BODY = 64 * 1024;

    private final int requestedPort;
    private final File www;
    private final SecureRandom random = new SecureRandom();
    /** lower-case user name -> account */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Guest> guests = new HashMap<>();
    /** Facebook access token -> Facebook account */
    private final Map<String, Account> facebook = new HashMap<>();
    private int nextAccountId = 200001;
    private int nextGuestId = 500001;
    private volatile boolean showRecharge = true;
    private HttpServer server;
    private ExecutorService executor;

    private static final class Account {
        String id, name, email;
        byte[] salt, passwordHash;
        String bindKey() { return salt == null ? "fb:" + id : "acc:" + id; }
    }

    private static final class Guest {
        String id, token, boundTo;
    }

    private static final class Reply {
        final int code; final String msg; final String data;
        Reply(int code, String msg, String data) { this.code = code; this.msg = msg; this.data = data; }
        String json() {
            return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
        }
    }

    public AccountServer(int port, File www) {
        this.requestedPort = port;
        this.www = www;
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    public synchronized void addFacebookAccount(String token, String id, String name, String email) {
        Account a = new Account();
        a.id = id; a.name = name; a.email = email;
        facebook.put(token, a);
    }

    public void setShowRecharge(boolean show) {
        showRecharge = show;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if ("POST".equals(method)) {
                String action = ex.getRequestURI().getPath().substring(1);
                Reply r = dispatch(action, readForm(ex));
                send(ex, 200, "application/json; charset=utf-8", r.json().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                serveFile(ex);
            } else {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "internal error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized Reply dispatch(String action, Map<String, String> p) {
        switch (action) {
            case "guestLogin": return guestLogin(p.getOrDefault("guestId", ""), p.getOrDefault("token", ""));
            case "game321Login": return login(p.getOrDefault("username", ""), p.getOrDefault("password", ""), p.getOrDefault("guestId", ""));
            case "game321Sign": return sign(p.getOrDefault("username", ""), p.getOrDefault("password", ""), p.getOrDefault("email", ""), p.getOrDefault("guestId", ""));
            case "checkGuestIdBinding": {
                Guest g = guests.get(p.getOrDefault("guestId", ""));
                return g == null ? new Reply(1003, "guest not found", null) : ok(String.valueOf(g.boundTo != null));
            }
            case "facebookLogin": return facebookLogin(p.getOrDefault("token", ""), p.getOrDefault("guestId", ""));
            case "gameIcon": return ok(quote(showRecharge ? "1" : "0"));
            default: return new Reply(1000, "unknown action", null);
        }
    }

    private Reply guestLogin(String guestId, String token) {
        Guest g;
        if (guestId.isEmpty()) {
            g = new Guest();
            g.id = String.valueOf(nextGuestId++);
            g.token = newToken();
            guests.put(g.id, g);
        } else {
            g = guests.get(guestId);
            if (g == null || !same(g.token, token)) return new Reply(1003, "guest not found", null);
        }
        return ok(obj("id", g.id, "token", g.token, "name", "guest", "email", "", "bind", g.boundTo == null ? "0" : "1"));
    }

    private Reply login(String username, String password, String guestId) {
        Account a = accounts.get(username.toLowerCase(Locale.ROOT));
        if (a == null) return new Reply(1001, "account does not exist", null);
        if (!MessageDigest.isEqual(a.passwordHash, hash(a.salt, password))) return new Reply(1002, "wrong password", null);
        Reply bindError = bind(guestId, a);
        if (bindError != null) return bindError;
        return ok(obj("id", a.id, "name", a.name, "email", a.email, "token", newToken()));
    }

    private Reply sign(String username, String password, String email, String guestId) {
        if (username.isEmpty() || password.isEmpty()) return new Reply(1007, "username and password required", null);
        String key = username.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) return new Reply(1005, "account name taken", null);
        Account a = new Account();
        a.id = String.valueOf(nextAccountId++);
        a.name = username; a.email = email;
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.passwordHash = hash(a.salt, password);
        accounts.put(key, a);
        Guest g = guests.get(guestId);
        boolean bound = g != null && g.boundTo == null;
        if (bound) g.boundTo = a.bindKey();
        return ok(obj("id", a.id, "name", a.name, "email", a.email, "token", newToken(), "bind", bound ? "1" : "0"));
    }

    private Reply facebookLogin(String token, String guestId) {
        Account a = token.isEmpty() ? null : facebook.get(token);
        if (a == null) return new Reply(1006, "invalid facebook token", null);
        Reply bindError = bind(guestId, a);
        if (bindError != null) return bindError;
        return ok(obj("id", a.id, "name", a.name, "email", a.email, "token", newToken()));
    }

    /** Binds the guest (when one is named) to the account; null when fine, else the error. */
    private Reply bind(String guestId, Account a) {
        if (guestId.isEmpty()) return null;
        Guest g = guests.get(guestId);
        if (g == null) return new Reply(1003, "guest not found", null);
        if (g.boundTo != null && !g.boundTo.equals(a.bindKey())) return new Reply(1004, "guest already bound", null);
        g.boundTo = a.bindKey();
        return null;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File root = www.getCanonicalFile();
        File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
            if (buf.size() > MAX_BODY) throw new IOException("request body too large");
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                // a malformed %-escape: the pair is dropped, so the action sees the value as missing
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Reply ok(String data) {
        return new Reply(0, "success", data);
    }

    /** A JSON object of string values from key, value, key, value ... */
    private static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote(kv[i])).append(':').append(quote(kv[i + 1] == null ? "" : kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + String.format("%016x", random.nextLong());
    }

    private static boolean same(String a, String b) {
        return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        File www = new File(args.length > 1 ? args[1] : "stubs/www");
        final AccountServer s = new AccountServer(port, www);
        s.addFacebookAccount("fb-demo-token", "100001", "Demo Player", "demo@localhost");
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("AccountServer listening on http://localhost:" + s.getPort() + "/ (www: "
                + www.getAbsolutePath() + ")");
    }
}
