package com.obdario.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (not the real service): a small HTTPS server on this machine that
 * answers the endpoints the app's jobs call, https://<service>.<base domain>/<name>.php as
 * ApiRequests builds them, with JSON computed from the request and kept in memory while it runs.
 * The app reaches it through its own "baseUrl" preference (with "<baseUrl>_canUse" set to true)
 * holding "<base domain>:<port>"; the service host names must resolve to this machine (hosts file).
 * The signed-in user comes in the X-API-USERID and X-API-TOKEN headers, as the app sends them.
 * An SMS gateway is not rebuilt: a requested verification code is kept here and printed.
 *
 * Start: java -cp <classes>:<org.json> com.obdario.standin.BackendServer [port] [state dir]
 * It writes to the state dir its TLS key, a trust store holding its certificate (for *.obdario.test)
 * and a hosts file naming the service hosts: a JVM client trusts and finds it with
 * -Djavax.net.ssl.trustStore=<state dir>/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * -Djdk.net.hosts.file=<state dir>/hosts (or the hosts file's lines go into /etc/hosts).
 */
public class BackendServer {

    public static final String DOMAIN = "obdario.test";
    public static final String STORE_PASSWORD = "changeit";
    /** The service host names the app calls, one per line of the hosts file written at start. */
    public static final String[] SERVICES = {"u", "user", "friend", "message", "gift", "blognew", "setting",
            "live", "groupmessage", "cp", "marriage", "family", "chat", "mall", "webad", "im", "game", "spouse",
            "payment", "expression", "album", "share", "truth", "distributer", "sys", "member", "location",
            "chatcdn", "blogcdn", "albumcdn", "api", "activity"};

    /** Coins a new account starts with. */
    static final int START_COINS = 1000;

    private final HttpsServer server;
    private final Random random = new Random();

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> userByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>();
    private final Map<String, Integer> giftPrices = new LinkedHashMap<>();
    private int nextUserId = 100001;
    private int nextCommentId = 1;

    public BackendServer(int port, File stateDir) throws Exception {
        giftPrices.put("1", 10);
        giftPrices.put("2", 99);
        giftPrices.put("3", 520);
        File keyStore = new File(stateDir, "server.p12");
        if (!keyStore.exists()) {
            makeCertificate(stateDir);
        }
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        for (String service : SERVICES) {
            hosts.append("127.0.0.1 ").append(service).append('.').append(DOMAIN).append('\n');
        }
        java.nio.file.Files.write(new File(stateDir, "hosts").toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A key pair and certificate for *.obdario.test made by the JDK's keytool, and a trust store with the certificate. */
    private static void makeCertificate(File dir) throws Exception {
        dir.mkdirs();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        File cert = new File(dir, "server.cer");
        run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=*." + DOMAIN, "-ext", "SAN=dns:*." + DOMAIN + ",dns:" + DOMAIN,
                "-keystore", new File(dir, "server.p12").getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        run(keytool, "-exportcert", "-alias", "standin", "-keystore", new File(dir, "server.p12").getPath(),
                "-storepass", STORE_PASSWORD, "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(),
                "-keystore", new File(dir, "truststore.p12").getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD);
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value the app's "baseUrl" preference takes to reach this server. */
    public String getBaseDomain() {
        return DOMAIN + ":" + getPort();
    }

    /** The last verification code issued for a mobile number (what the SMS would carry). */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File dir = new File(args.length > 1 ? args[1] : "target/standin");
        BackendServer backend = new BackendServer(port, dir);
        backend.start();
        System.out.println("Backend stand-in on https://*." + backend.getBaseDomain() + "/ (state in " + dir + ")");
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String service = host == null ? "" : host.substring(0, Math.max(0, host.indexOf('.')));
            String name = exchange.getRequestURI().getPath().replaceFirst("^/", "").replaceFirst("\\.php$", "").trim();
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, params);
            }
            JSONObject caller = caller(exchange);
            answer = dispatch(service + "/" + name, params, caller);
            if (answer == null) {
                status = 404;
                answer = error(404, "unknown endpoint " + service + "/" + name);
            }
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject dispatch(String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "u/verifycode":
            case "user/verifycode":
                return sendCode(p);
            case "user/verifycode_comparison":
                return compareCode(p);
            case "u/login":
            case "u/register":
                return login(p);
            case "u/userinfo":
            case "user/userinfo_base":
                return userInfo(p, caller);
            case "u/setinfo":
                return setInfo(p, caller);
            case "blognew/comment_publish":
                return publishComment(p, caller);
            case "blognew/comment_list_new":
                return listComments(p);
            case "gift/gift_send":
                return sendGift(p, caller);
            default:
                return null;
        }
    }

    // ---- login ----

    private JSONObject sendCode(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (isEmpty(mobile)) {
            return error(1, "请输入手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("verification code for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    private JSONObject compareCode(Map<String, String> p) throws JSONException {
        String expected = codes.get(String.valueOf(p.get("mobile")));
        return expected != null && expected.equals(p.get("verifycode")) ? ok("") : error(1, "验证码错误");
    }

    /** A mobile with its code signs in, creating the account on first use; each sign-in gets a new token. */
    private JSONObject login(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (isEmpty(mobile)) {
            return error(1, "请输入手机号");
        }
        String code = p.get("verifycode");
        String userId = userByMobile.get(mobile);
        if (!isEmpty(code)) {
            if (!code.equals(codes.get(mobile))) {
                return error(1, "验证码错误");
            }
            codes.remove(mobile);
        } else {
            JSONObject user = userId == null ? null : users.get(userId);
            String password = p.get("password");
            if (user == null || isEmpty(password) || !password.equals(user.optString("password"))) {
                return error(2, "账号或密码错误");
            }
        }
        if (userId == null) {
            userId = String.valueOf(nextUserId++);
            JSONObject user = new JSONObject();
            user.put("userid", userId);
            user.put("mobile", mobile);
            user.put("nickname", "");
            user.put("gender", "0");
            user.put("avatar", "");
            user.put("gold", START_COINS);
            users.put(userId, user);
            userByMobile.put(mobile, userId);
        }
        JSONObject user = users.get(userId);
        userByToken.values().remove(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, userId);
        user.put("token", token);
        JSONObject answer = ok("");
        answer.put("userid", userId);
        answer.put("token", token);
        answer.put("gender", user.optString("gender"));
        answer.put("avatar", user.optString("avatar"));
        answer.put("isblank", isEmpty(user.optString("nickname")) ? "1" : "0");
        answer.put("default_avatar_verify", "0");
        answer.put("password", "");
        return answer;
    }

    private JSONObject caller(HttpExchange exchange) {
        String userId = exchange.getRequestHeaders().getFirst("X-API-USERID");
        String token = exchange.getRequestHeaders().getFirst("X-API-TOKEN");
        if (isEmpty(userId) || isEmpty(token) || !userId.equals(userByToken.get(token))) {
            return null;
        }
        return users.get(userId);
    }

    // ---- profile ----

    private JSONObject userInfo(Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = p.get("userid");
        if (isEmpty(userId) && caller != null) {
            userId = caller.optString("userid");
        }
        JSONObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            return error(1, "用户不存在");
        }
        JSONObject answer = ok("");
        for (java.util.Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("token") && !key.equals("password") && !key.equals("mobile")) {
                answer.put(key, user.get(key));
            }
        }
        return answer;
    }

    /** Every field sent is stored on the caller's profile, except the account's own keys. */
    private JSONObject setInfo(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return error(401, "请先登录");
        }
        for (Map.Entry<String, String> field : p.entrySet()) {
            String key = field.getKey();
            if (!key.equals("userid") && !key.equals("token") && !key.equals("gold") && !key.equals("mobile")) {
                caller.put(key, field.getValue());
            }
        }
        return ok("修改成功");
    }

    // ---- comments ----

    private JSONObject publishComment(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return error(401, "请先登录");
        }
        String blogId = p.get("blog_id");
        if (isEmpty(blogId) || isEmpty(p.get("content"))) {
            return error(1, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject();
        String commentId = String.valueOf(nextCommentId++);
        String dateline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        comment.put("comment_id", commentId);
        comment.put("blog_id", blogId);
        comment.put("userid", caller.optString("userid"));
        comment.put("nickname", caller.optString("nickname"));
        comment.put("avatar", caller.optString("avatar"));
        comment.put("content", p.get("content"));
        comment.put("replyto_userid", nullToEmpty(p.get("replyto_userid")));
        comment.put("f_comment_id", nullToEmpty(p.get("comment_id")));
        comment.put("dateline", dateline);
        comments.computeIfAbsent(blogId, k -> new ArrayList<>()).add(0, comment);
        JSONObject answer = ok("评论成功");
        answer.put("comment_id", commentId);
        answer.put("dateline", dateline);
        return answer;
    }

    /** Newest first, one page from offset (default 0) of limit (default 20) items. */
    private JSONObject listComments(Map<String, String> p) throws JSONException {
        List<JSONObject> all = comments.getOrDefault(nullToEmpty(p.get("blog_id")), new ArrayList<>());
        int offset = toInt(p.get("offset"), 0);
        int limit = toInt(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < all.size() && page.length() < limit; i++) {
            page.put(all.get(i));
        }
        JSONObject answer = ok("");
        answer.put("count", String.valueOf(all.size()));
        answer.put("next_page", offset + page.length() < all.size() ? "1" : "0");
        answer.put("data", page);
        return answer;
    }

    // ---- gifts ----

    /** The gift's price times num comes off the sender's coins; too few coins refuse the gift. */
    private JSONObject sendGift(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return error(401, "请先登录");
        }
        Integer price = giftPrices.get(nullToEmpty(p.get("id")));
        JSONObject receiver = users.get(nullToEmpty(p.get("userid")));
        if (price == null || receiver == null) {
            return error(1, price == null ? "礼物不存在" : "用户不存在");
        }
        int num = Math.max(1, toInt(p.get("num"), 1));
        int cost = price * num;
        int coins = caller.optInt("gold");
        if (coins < cost) {
            JSONObject answer = error(3, "金币不足");
            answer.put("gold", coins);
            return answer;
        }
        caller.put("gold", coins - cost);
        receiver.put("received_gifts", receiver.optInt("received_gifts") + num);
        JSONObject answer = ok("赠送成功");
        answer.put("gold", coins - cost);
        JSONObject data = new JSONObject();
        data.put("gold", coins - cost);
        data.put("message_tips", "");
        answer.put("data", data);
        return answer;
    }

    // ---- helpers ----

    private static JSONObject ok(String content) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("errno", 0);
        answer.put("content", content);
        return answer;
    }

    private static JSONObject error(int errno, String content) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("errno", errno);
            answer.put("content", content);
        } catch (JSONException ignored) {
        }
        return answer;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Form bodies fill params; multipart bodies give their text fields. */
    private static void readBody(HttpExchange exchange, Map<String, String> into) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        String body = buffer.toString(StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || split < 0 || part.substring(0, split).contains("filename=")) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                into.put(name, part.substring(split + 4).replaceFirst("\r\n$", ""));
            }
        } else {
            parseQuery(body, into);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
