package com.obdario.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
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
 * Sign-in follows the app's screens: check_login tells a known number (password screen) from a new
 * one (code screen, then register.php, which hands back the account's password encrypted, then
 * login.php). A password sign-in from a device the account has not used yet (or from one without
 * an id) is answered 101 and needs the SMS code sent with it (the app's "secure login" screen);
 * the login that follows register.php counts as checked by register's code.
 *
 * Start: java -cp <classes>:<org.json> com.obdario.standin.BackendServer [port] [state dir]
 * It writes to the state dir its TLS key, a trust store holding its certificate (for *.obdario.test)
 * and a hosts file naming the service hosts: a JVM client trusts and finds it with
 * -Djavax.net.ssl.trustStore=<state dir>/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * -Djdk.net.hosts.file=<state dir>/hosts (or the hosts file's lines go into /etc/hosts).
 * The old client (HttpInterfaceUri) calls plain http://<service>.chatapp.example/<name>.php: a
 * second, plain-HTTP listener on its own port answers the same endpoints from the same state,
 * reached as the client JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<its port>);
 * the service is the first label of the Host header either way.
 */
public class BackendServer {

    public static final String DOMAIN = "obdario.test";
    public static final String STORE_PASSWORD = "changeit";
    /** The service host names the app calls, one per line of the hosts file written at start. */
    public static final String[] SERVICES = {"u", "user", "friend", "message", "gift", "blognew", "setting",
            "live", "groupmessage", "cp", "marriage", "family", "chat", "mall", "webad", "im", "game", "spouse",
            "payment", "expression", "album", "share", "truth", "distributer", "sys", "member", "location",
            "chatcdn", "blogcdn", "albumcdn", "api", "activity", "m", ObjectStore.BUCKET};

    /** Coins a new account starts with. */
    static final int START_COINS = 1000;
    /** The key of the password that register.php hands back (the code screen decrypts it with it). */
    static final String REGISTER_KEY = "CRYPTO_KEY_PLACEHOLDER";
    /** The key ApiRequests.login encrypts the password with; the code screen's login uses REGISTER_KEY. */
    static final String LOGIN_KEY = "PLACEHOLDER_KEY_";
    /** The suffix of check_login's signature: pwd = MD5(MD5(number) + SIGN_SALT). */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /**
     * The newest release the upgrade check knows (the manifest's versionName); a client reporting
     * an older one is offered it.
     */
    static final String LATEST_VERSION = "1.0";
    private String latestVersion = LATEST_VERSION;
    private String releaseNotes = "";

    private final HttpsServer server;
    /** The plain-HTTP listener for the old client's requests, which come to it as to a proxy. */
    private final HttpServer plainServer;
    private final Random random = new Random();

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> userByMobile = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The devices (udid) each account has signed in from. */
    private final Map<String, Set<String>> devicesByUser = new ConcurrentHashMap<>();
    /**
     * The device (udid, "" when it has none) that register.php just checked a code from, per mobile:
     * the app's next login.php from it needs no second code.
     */
    private final Map<String, String> codeCheckedDevice = new ConcurrentHashMap<>();
    /** Devices that reported their activation (active.php). */
    private final Set<String> activatedDevices = new HashSet<>();
    private final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>();
    /** Each request that came, in order: its endpoint ("service/name") and its parameters. */
    private final List<Map.Entry<String, Map<String, String>>> asked = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> giftPrices = new LinkedHashMap<>();
    /** The uploaded files (oss.obdario.test). */
    public final ObjectStore objects = new ObjectStore();
    /**
     * Account ids go on across the servers of one JVM: the app's caches (keyed by user id) outlive
     * a test's server, and a new account must not meet an old one's cached profile.
     */
    private static int nextUserId = 100001;
    private int nextCommentId = 1;

    public BackendServer(int port, File stateDir) throws Exception {
        giftPrices.put("1", 10);
        giftPrices.put("2", 99);
        giftPrices.put("3", 520);
        File keyStore = new File(stateDir, "server.p12");
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        stateDir.mkdirs();
        // test JVMs that run side by side share the state folder: one makes the certificate and the
        // hosts file while the others wait for it, so that all of them trust the same certificate
        try (FileChannel channel = FileChannel.open(new File(stateDir, "state.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock lock = channel.lock()) {
            if (!new File(stateDir, "truststore.p12").exists()) {
                keyStore.delete();
                new File(stateDir, "server.cer").delete();
                makeCertificate(stateDir);
            }
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, STORE_PASSWORD.toCharArray());
            }
            StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
            for (String service : SERVICES) {
                hosts.append("127.0.0.1 ").append(service).append('.').append(DOMAIN).append('\n');
            }
            // JVMs that already run read the hosts file at each lookup: it is written once, whole
            File hostsFile = new File(stateDir, "hosts");
            byte[] bytes = hosts.toString().getBytes(StandardCharsets.UTF_8);
            if (!hostsFile.exists() || !java.util.Arrays.equals(java.nio.file.Files.readAllBytes(hostsFile.toPath()), bytes)) {
                File written = new File(stateDir, "hosts.new");
                java.nio.file.Files.write(written.toPath(), bytes);
                java.nio.file.Files.move(written.toPath(), hostsFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                        java.nio.file.StandardCopyOption.ATOMIC_MOVE);
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        plainServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plainServer.createContext("/", this::handle);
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
        plainServer.start();
    }

    public void stop() {
        server.stop(0);
        plainServer.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The port of the plain-HTTP listener: the HTTP proxy port that takes the old client's requests here. */
    public int getProxyPort() {
        return plainServer.getAddress().getPort();
    }

    /** The value the app's "baseUrl" preference takes to reach this server. */
    public String getBaseDomain() {
        return DOMAIN + ":" + getPort();
    }

    /** The invitations sent from voice rooms (RoomsArea): roomid, from, to. */
    public List<JSONObject> roomInvitations() throws JSONException {
        return area(RoomsArea.class).invitations();
    }

    /** The watermarks the user asked for before saving a picture or a video (MeArea): each "touserid type". */
    public List<String> watermarksAskedBy(String userId) throws JSONException {
        return area(MeArea.class).watermarksAskedBy(userId);
    }

    /** The moments whose notice the user tapped to invite to publish (MomentsArea), by id. */
    public List<String> invitesBy(String userId) throws JSONException {
        return area(MomentsArea.class).invitesBy(userId);
    }

    /** The parameter's value in each request that came for the endpoint ("service/name"), in order: e.g. the pages a list asked for. */
    public List<String> asked(String endpoint, String param) {
        List<String> values = new ArrayList<>();
        synchronized (asked) {
            for (Map.Entry<String, Map<String, String>> request : asked) {
                if (request.getKey().equals(endpoint)) {
                    values.add(request.getValue().get(param));
                }
            }
        }
        return values;
    }

    /** The last verification code issued for a mobile number (what the SMS would carry). */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /**
     * An account made elsewhere (another device), with a password its owner knows and a profile
     * (nickname, gender "1" man / "2" woman); its id. The app signs into it with the number and
     * password, and with the SMS code, since this device is new to the account.
     */
    public synchronized String addAccount(String mobile, String password, String nickname, String gender) throws JSONException {
        String userId = createUser(mobile, password);
        JSONObject user = users.get(userId);
        user.put("nickname", nullToEmpty(nickname));
        user.put("gender", isEmpty(gender) ? "0" : gender);
        return userId;
    }

    /** The accounts by id, in the order they were made (the areas list them). */
    Map<String, JSONObject> users() {
        Map<String, JSONObject> byId = new java.util.TreeMap<>(users);
        return new LinkedHashMap<>(byId);
    }

    /** Profile visits in the order they happened: visitor id, visited id, time (seconds). */
    private final List<String[]> visits = new ArrayList<>();

    List<String[]> visits() {
        return new ArrayList<>(visits);
    }

    /** The running area of that class (the areas read each other's state through it), or null. */
    <T extends Area> T area(Class<T> type) throws JSONException {
        areas("", new LinkedHashMap<>(), null);
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /**
     * The gifts sent, in sending order: sender id, receiver id, gift id, how many, coins spent, day sent
     * (yyyy-MM-dd) (LiveArea's gift walls, MeArea's guards and tasks).
     */
    private final List<String[]> giftsSent = new ArrayList<>();

    synchronized List<String[]> giftsSent() {
        return new ArrayList<>(giftsSent);
    }

    /** The prices gift_send charges, by gift id. */
    Map<String, Integer> giftPrices() {
        return new LinkedHashMap<>(giftPrices);
    }

    /** An account's stored profile (the areas read and change it), or null. */
    JSONObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Nobility as a paid purchase would give it (the pay stand-in answers unpaid): for a test's own call only. */
    public void grantNobility(String userId, int level) throws JSONException {
        users.get(userId).put("nobility_level", level);
    }

    /** The account's id for a mobile number, null while it has none. */
    public String userIdFor(String mobile) {
        return userByMobile.get(mobile);
    }

    /** The token of the account's current session, null when signed out. */
    public String tokenFor(String userId) {
        for (Map.Entry<String, String> session : userByToken.entrySet()) {
            if (session.getValue().equals(userId)) {
                return session.getKey();
            }
        }
        return null;
    }

    /**
     * [port] [state dir]: serves until the process ends. "prepare [state dir]" only writes the
     * certificate, trust store and hosts file and ends, so that a JVM started afterwards with
     * surefire's argLine finds its trust store from its first TLS connection on.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "prepare".equals(args[0])) {
            File dir = new File(args.length > 1 ? args[1] : "target/standin");
            BackendServer prepared = new BackendServer(0, dir);
            prepared.server.stop(0);
            prepared.plainServer.stop(0);
            System.out.println("Backend stand-in state written to " + dir);
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File dir = new File(args.length > 1 ? args[1] : "target/standin");
        BackendServer backend = new BackendServer(port, dir);
        backend.start();
        System.out.println("Backend stand-in on https://*." + backend.getBaseDomain() + "/ (state in " + dir + "), old client by"
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.getProxyPort());
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String service = host == null ? "" : host.substring(0, Math.max(0, host.indexOf('.')));
            if (objects.serve(service, exchange)) {
                return;
            }
            String name = exchange.getRequestURI().getPath().replaceFirst("^/", "").replaceFirst("\\.php$", "").trim();
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, params);
            }
            JSONObject caller = caller(exchange);
            asked.add(Map.entry(service + "/" + name, params));
            answer = dispatch(service + "/" + name, params, caller);
            if (answer == null) {
                status = 404;
                answer = error(404, "unknown endpoint " + service + "/" + name);
            }
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e.getMessage()));
        }
        if (answer.has(MOVED)) {   // a file of the store, by its address
            exchange.getResponseHeaders().set("Location", answer.optString(MOVED));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String html = answer.optString(PAGE, null);   // a web page goes as HTML
        byte[] bytes = (html == null ? answer.toString() : html).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html == null ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The key of an area's answer that is a web page (the pages the app shows in its web views): its HTML. */
    static final String PAGE = "page_html";
    /** The key of an area's answer that leads elsewhere (a redirect): the address. */
    static final String MOVED = "moved_to";

    private synchronized JSONObject dispatch(String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "distributer/abc":
                return startConfig(p, caller);
            case "distributer/after":
                return afterConfig(caller);
            case "friend/init":
                return friendInit(caller);
            case "user/active":
                return activate(p);
            case "u/check_login":
                return checkLogin(p);
            case "u/verifycode":
            case "user/verifycode":
                return sendCode(p, caller);
            case "user/verifycode_comparison":
                return compareCode(p, caller);
            case "u/register":
                return register(p);
            case "user/lostpwd":
                return resetPassword(p);
            case "u/login":
                return login(p);
            case "u/userinfo":
            case "user/userinfo_base":
            case "user/getinfo":
                return userInfo(p, caller);
            case "u/setinfo":
                return setInfo(p, caller);
            case "blognew/comment_publish":
                return publishComment(p, caller);
            case "blognew/comment_list_new":
                return listComments(p);
            case "blognew/comment_delete":
                return deleteComment(p, caller);
            case "gift/gift_send":
                return sendGift(p, caller);
            case "live/check_live_status":   // a wedding's live room (CoupleArea) also names its marry_id
                return area(CoupleArea.class).weddingRoomStatus(p, areas(endpoint, p, caller));
            default:
                return areas(endpoint, p, caller);
        }
    }

    /** Another endpoint's answer, for an area that lists what another area keeps. */
    JSONObject call(String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        return dispatch(endpoint, p, caller);
    }

    /** The endpoints of one area of the app, answered from the same state. */
    public interface Area {
        /** The answer to the endpoint ("service/name"), or null when this area doesn't serve it. */
        JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException;
    }

    private static final String[] AREAS = {"AccountArea", "ChatArea", "MomentsArea", "RoomsArea", "MeArea", "SocialArea", "CoupleArea", "OldClientArea", "LiveArea", "MessagesArea", "LinksArea", "FamilyArea"};
    private final List<Area> areas = new ArrayList<>();

    private JSONObject areas(String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        if (areas.isEmpty()) {
            for (String name : AREAS) {
                try {
                    areas.add((Area) Class.forName(BackendServer.class.getPackage().getName() + "." + name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException absent) {
                    // that area answers nothing yet
                }
            }
        }
        for (Area area : areas) {
            JSONObject answer = area.answer(this, endpoint, p, caller);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    // ---- start configuration ----

    /**
     * The start configuration (distributer/abc.php) that UserLoginBiz.applyServerConfig reads: the
     * server time, the switches under "config" (first_payment and my_menu must be there), the
     * register page type, the login checkbox, and the upgrade check under "data" for the version
     * the client sent.
     */
    private JSONObject startConfig(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject answer = ok("");
        answer.put("time", System.currentTimeMillis() / 1000);
        JSONObject config = new JSONObject();
        JSONObject firstPayment = new JSONObject();
        firstPayment.put("img", "");
        firstPayment.put("url", "");
        config.put("first_payment", firstPayment);
        JSONObject myMenu = new JSONObject();
        myMenu.put("share", "0");
        config.put("my_menu", myMenu);
        config.put("slogan", "");
        config.put("permission_first_to_show", "0");
        config.put("match_enable", 0);
        config.put("video_match_enable", 0);
        config.put("rank_list_show_type", "1");
        // the ranking entry of the live hall's 直播 tab and of the discover page ("2": shown)
        config.put("rank_list_site", "2");
        // the voice-room list's ranking icon (LiveAudioRoomListActivity's rank_layout)
        config.put("rank_list_site_audioroom", "1");
        config.put("sts_conf", ObjectStore.stsConf(getBaseDomain()).toString());
        // the me tab's menu (MeFragment) and the font setting page's sizes (AppFontSettingActivity)
        config.put("my_menu_new", AccountArea.meMenu(caller));
        // the me tab's top row (MeTopBinder's nav)
        config.put("nav", MeArea.nav());
        config.put("angel_enable", "1");   // profiles show their guardian angel
        // the recharge popup of a shortfall (CommonUtils.showRechargePopup): 免费赚币 opens the task centre, 去充值 the recharge page
        config.put("popup_conf", new JSONObject().put("status", "10").put("content", "您的金币余额不足，充值有惊喜。").put("text", "").put("tag", "")
                .put("button", new JSONArray().put(new JSONObject().put("status", "0").put("text", "免费赚币").put("tag", "obdario://tasklist"))
                        .put(new JSONObject().put("status", "0").put("text", "去充值").put("tag", "obdario://payment"))).toString());
        // the main screen opens on the nearby tab, in its fate cards mode (MainTabActivity's nearbyMode): the cards' icons lead to the list and the search
        config.put("homepage", "yinyuan");
        config.put("card_setting", new JSONObject().put("boot_in_card", "1").put("back_to_list", ""));
        // the moments page's publish button floats over the list ("1"; else the title's add icon)
        config.put("blog_publish_position", "1");
        config.put("voip_conf", ChatArea.voipConf());   // the call settings (the call screens need them)
        answer.put("config", config);
        answer.put("font_setting", AccountArea.fontSetting());
        answer.put("website_url", getBaseDomain());   // the website's pages (m.<website_url>, MeArea.PAGES)
        answer.put("avatar_frame_image", MeArea.frameImages(this));   // the frames' pictures by id (AvatarFrameManager)
        // the register pages the code screen goes on to for a new account (RankAndUserNavigator): "2", the
        // steps sex, nickname and photo (UserDetailActivity5 of "5" can't take a nickname: its filter's charset is hidden)
        answer.put("register_type", "2");
        JSONObject checkbox = new JSONObject();
        checkbox.put("show", "1");
        checkbox.put("check", "0");
        answer.put("checkbox", checkbox);
        // the main screen's bottom tabs, in order: nearby users, messages, the discover hub, me, the live hall, the ranking, short videos
        JSONArray tabs = new JSONArray();
        for (String tab : new String[]{"yinyuan", "message", "discover", "my"}) {
            tabs.put(new JSONObject().put("name", tab).put("flag", "0"));
        }
        tabs.put(new JSONObject().put("name", "live_merge").put("flag", "0"));   // the live hall (MainLiveActivity)
        tabs.put(new JSONObject().put("name", "ranks").put("flag", "0"));   // the ranking (RankingActivity)
        tabs.put(new JSONObject().put("name", "svideo").put("flag", "0"));   // the moments with short videos (DynamicActivityNew)
        answer.put("button_tabs", tabs);
        // the live hall's channels: video live, voice rooms by kind (their room_type), private live
        answer.put("live_tabs", new JSONArray("[{\"name\":\"hot\",\"title\":\"热门\",\"is_default\":1,\"colnum\":2}]"));
        answer.put("audioroom_tabs", new JSONArray("[{\"name\":\"hot\",\"title\":\"全部\",\"is_default\":1,\"colnum\":2},"
                + "{\"name\":\"0\",\"title\":\"聊天\",\"colnum\":2},{\"name\":\"1\",\"title\":\"拍卖\",\"colnum\":2}]"));
        answer.put("private_live_tabs", new JSONArray("[{\"name\":\"hot\",\"title\":\"约会\",\"is_default\":1,\"colnum\":2}]"));
        // the live tab's pages (MainLiveActivity): its three lists and the followed hosts' rooms (关注)
        answer.put("live_merge", new JSONArray("[{\"name\":\"live\",\"title\":\"直播\"},{\"name\":\"audio_room\",\"title\":\"语音房\"},"
                + "{\"name\":\"private_live\",\"title\":\"约会\"},{\"name\":\"follow\",\"title\":\"关注\"}]"));
        // the moments' notices icon on the moments pages (a red point: "1")
        answer.put("blog_conf", new JSONObject().put("notify", new JSONObject().put("tab_dynamic", "1").put("discover_item", "1").put("my_blog_notify", "1")));
        // the message-unlock, random-chat, local-push, picture and share settings: none set
        for (String section : new String[]{"msg_unlock", "randomchat", "local_push_conf",
                "gift_tag_img", "priv_img", "share_conf", "vip_img"}) {
            answer.put(section, new JSONObject());
        }
        // no medal pictures, no extra nearby lists
        answer.put("medal_img", new JSONArray());
        answer.put("nearlist", new JSONArray());
        // the ranking page's tabs (friend/ranklist's types) and the moments page's tabs (blog_list's types)
        // (RankIndexActivity pages each type by its subrank: charm and rich have one, their whole rank)
        answer.put("ranklist", new JSONArray().put(new JSONObject().put("name", "charm").put("title", "魅力榜").put("subrank", new JSONArray().put(new JSONObject().put("name", "charm").put("title", "总榜"))))
                .put(new JSONObject().put("name", "rich").put("title", "财富榜").put("subrank", new JSONArray().put(new JSONObject().put("name", "rich").put("title", "总榜"))))
                .put(new JSONObject().put("name", "love_new").put("title", "恩爱榜").put("subrank", new JSONArray().put(new JSONObject().put("name", "love_new").put("title", "总榜")))));
        answer.put("blog_tabs", new JSONArray().put(new JSONObject().put("name", "new").put("title", "最新"))
                .put(new JSONObject().put("name", "follow").put("title", "关注")));
        // the short-video player (PLVideoTextureViewActivity): "2" plays through the player view
        answer.put("video_type", "2");
        // the video speed match page's tip while it searches (match_config's video_match, VideoMatchActivity's tipsText)
        answer.put("match_config", new JSONObject().put("video_match", new JSONObject().put("top_tips", "正在为你寻找有缘人")));
        answer.put("data", upgradeFor(p.get("version")));
        return answer;
    }

    /** A newer release is out (what the upgrade check then offers), with its notes. */
    public synchronized void publishRelease(String version, String notes) {
        latestVersion = version;
        releaseNotes = notes;
    }

    /** Offers the newest release (upgrade 1) to a client reporting an older version, nothing (0) otherwise. */
    synchronized JSONObject upgradeFor(String version) throws JSONException {
        JSONObject data = new JSONObject();
        boolean older = compareVersions(nullToEmpty(version), latestVersion) < 0;
        data.put("upgrade", older ? 1 : 0);
        data.put("version", older ? latestVersion : nullToEmpty(version));
        data.put("title", older ? "发现新版本" : "");
        data.put("description", older ? releaseNotes : "");
        data.put("download", "");
        data.put("dialog", "0");
        return data;
    }

    /** Dotted versions compared number by number; text that is no number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? toInt(left[i], 0) : 0;
            int r = i < right.length ? toInt(right[i], 0) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    /** The signed-in user's configuration (distributer/after.php, AfterBean): the session's own values. */
    private JSONObject afterConfig(JSONObject caller) throws JSONException {
        if (caller == null) {
            return error(401, "请先登录");
        }
        JSONObject answer = ok("");
        answer.put("charge_popup_style", "1");
        answer.put("first_charge_popup_style", "1");
        answer.put("msglist_chatroom_show", "1");   // the room list link (obdario://room_list) opens the chat square
        answer.put("s_s", "");
        answer.put("sm_chat_enable", "1");
        answer.put("search_enable", 1);
        answer.put("card_show_search", "1");   // the fate cards' search icon (YinYuan2Activity's iv_search)
        answer.put("gif_keyword", ChatArea.gifKeywords());
        answer.put("chat_emoji", ChatArea.chatEmojiTabs());   // the chat's emoji panel tabs, with the sticker search
        answer.put("msg_back_image_enable", "1");   // the chat settings' background entry (ChatArea's chat_bg_init)
        answer.put("my_menu_new", AccountArea.meMenu(caller));
        answer.put("quit_popup", ChatArea.quitPopups());   // the main screen's back press offers the video speed match
        answer.put("transfer_family", "1");
        answer.put("show_push_blog_location", "1");   // the moment publish page's place row (Dynamic_PublicActivity)
        answer.put("video_auto_play", "1");   // the settings' general row (MoreSettingActivity's common_setting_layout)
        answer.put("show_upavatar_popup_cert", "1");   // the verification photo page shows the photo rules before sending
        answer.put("chat_show_intimate", new JSONObject().put("icon", "").put("text", "点这里看看你们的亲密印记"));   // the chat's intimacy guide (CommonUtils.showIntimacyGuide)
        // the profile's sections in order (UserInfoDetailFragment3's info_sort: its fixed order, the 靓号 rows after the verifications)
        answer.put("info_sort", new JSONArray("[\"medal\",\"live\",\"audio_room\",\"private_live\",\"blog\",\"album\",\"signtext\",\"hehun\",\"introduce\",\"basic_info\",\"auth\","
                + "\"super_number_with\",\"super_number_without\",\"family\",\"noble\",\"ring\",\"car\",\"ext_tags\",\"gift\",\"slogan\"]"));
        return answer;
    }

    /** The one-key greeting parameters (friend/init.php): the caller's coins. */
    private JSONObject friendInit(JSONObject caller) throws JSONException {
        JSONObject answer = ok("");
        answer.put("gold", caller == null ? 0 : caller.optInt("gold"));
        return answer;
    }

    /** A device reports its first start (user/active.php); each udid is counted once. */
    private JSONObject activate(Map<String, String> p) throws JSONException {
        String udid = p.get("udid");
        boolean first = !isEmpty(udid) && activatedDevices.add(udid);
        JSONObject answer = ok("");
        answer.put("first", first ? "1" : "0");
        return answer;
    }

    // ---- login ----

    /**
     * check_login.php: number, its signature pwd, udid. A number with an account goes on to the
     * password screen (0), a new one to the code screen (103).
     */
    private JSONObject checkLogin(Map<String, String> p) throws JSONException {
        String mobile = p.get("number");
        if (isEmpty(mobile)) {
            return error(1, "请输入手机号");
        }
        if (!md5(md5(mobile) + SIGN_SALT).equals(p.get("pwd"))) {
            return error(1, "签名错误");
        }
        boolean known = userByMobile.containsKey(mobile);
        JSONObject answer = known ? ok("") : error(103, "请输入验证码");
        answer.put("show_retrieve_account", known ? "1" : "0");
        return answer;
    }

    private JSONObject sendCode(Map<String, String> p, JSONObject caller) throws JSONException {
        String mobile = ownMobile(p, caller);
        if (isEmpty(mobile)) {
            return error(1, "请输入手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("verification code for " + mobile + " (smstype " + nullToEmpty(p.get("smstype")) + "): " + code);
        return ok("验证码已发送");
    }

    private JSONObject compareCode(Map<String, String> p, JSONObject caller) throws JSONException {
        if (isEmpty(p.get("verifycode"))) {
            return error(1, "请输入验证码");
        }
        String expected = codes.get(String.valueOf(ownMobile(p, caller)));
        return expected != null && expected.equals(p.get("verifycode")) ? ok("") : error(1, "验证码错误");
    }

    /** The number a code goes to: the one sent, or for smstype 7 (changing the number) the caller's own. */
    private static String ownMobile(Map<String, String> p, JSONObject caller) {
        return isEmpty(p.get("mobile")) && "7".equals(p.get("smstype")) && caller != null ? caller.optString("mobile") : p.get("mobile");
    }

    /**
     * register.php: mobile and its SMS code. The code is used up; the account is created on first
     * use (with a password of its own) or found, the device is remembered, and the account's
     * password comes back encrypted with REGISTER_KEY for the app's login.php call.
     */
    private JSONObject register(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (isEmpty(mobile)) {
            return error(1, "请输入手机号");
        }
        String code = p.get("verifycode");
        if (isEmpty(code)) {
            return error(1, "请输入验证码");
        }
        if (!code.equals(codes.get(mobile))) {
            return error(1, "验证码错误");
        }
        codes.remove(mobile);
        String userId = userByMobile.get(mobile);
        if (userId == null) {
            userId = createUser(mobile, randomPassword());
        }
        rememberDevice(userId, p.get("udid"));
        codeCheckedDevice.put(mobile, nullToEmpty(p.get("udid")));
        JSONObject answer = ok("注册成功");
        answer.put("userid", userId);
        answer.put("password", encrypt(users.get(userId).optString("password"), REGISTER_KEY));
        return answer;
    }

    /**
     * login.php: mobile and password (encrypted) in the query, the SMS code (verifycode) in the
     * body when the app has one. A right password signs in from a device the account knows; from
     * a new device it also needs the code (101 asks for it). A code alone signs in as well. Each
     * sign-in gets a new token.
     */
    private JSONObject login(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (isEmpty(mobile)) {
            return error(1, "请输入手机号");
        }
        String userId = userByMobile.get(mobile);
        JSONObject user = userId == null ? null : users.get(userId);
        String password = nullToEmpty(p.get("password"));
        String code = p.get("verifycode");
        String udid = p.get("udid");
        boolean codeGiven = !isEmpty(code);
        if (codeGiven && !code.equals(codes.get(mobile))) {
            return error(1, "验证码错误");
        }
        if (user == null) {
            return error(2, "账号不存在，请先注册");
        }
        if (!isEmpty(password)) {
            if (!passwordMatches(password, user.optString("password"))) {
                return error(2, "账号或密码错误");
            }
            boolean codeJustChecked = nullToEmpty(udid).equals(codeCheckedDevice.get(mobile));
            if (!codeGiven && !codeJustChecked && !knowsDevice(userId, udid)) {
                return error(101, "您正在新设备上登录，请输入短信验证码");
            }
        } else if (!codeGiven) {
            return error(2, "账号或密码错误");
        }
        if (codeGiven) {
            codes.remove(mobile);
        }
        codeCheckedDevice.remove(mobile);
        rememberDevice(userId, udid);
        userByToken.values().remove(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, userId);
        user.put("token", token);
        JSONObject answer = ok("登录成功");
        answer.put("userid", userId);
        answer.put("token", token);
        answer.put("gender", user.optString("gender", "0"));
        answer.put("avatar", user.optString("avatar"));
        answer.put("isblank", isEmpty(user.optString("nickname")) ? "1" : "0");
        answer.put("default_avatar_verify", "0");
        return answer;
    }

    /**
     * lostpwd.php (the "forgot password" screens): mobile, its SMS code and the new password
     * (encrypted with REGISTER_KEY). The code is used up and the account takes the new password.
     */
    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        String userId = isEmpty(mobile) ? null : userByMobile.get(mobile);
        if (userId == null) {
            return error(2, "账号不存在");
        }
        String code = p.get("verifycode");
        if (isEmpty(code)) {
            return error(1, "请输入验证码");
        }
        if (!code.equals(codes.get(mobile))) {
            return error(1, "验证码错误");
        }
        String password = decrypt(nullToEmpty(p.get("password")).replace(' ', '+'), REGISTER_KEY);
        if (password.length() < 6) {
            return error(1, "密码至少6位");
        }
        codes.remove(mobile);
        users.get(userId).put("password", password);
        return ok("密码修改成功");
    }

    private String createUser(String mobile, String password) throws JSONException {
        String userId;
        synchronized (BackendServer.class) {
            userId = String.valueOf(nextUserId++);
        }
        JSONObject user = new JSONObject();
        user.put("userid", userId);
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("nickname", "");
        user.put("gender", "0");
        user.put("avatar", "");
        // the account's number (爱聊号), which a search looks a user up by
        user.put("username", userId);
        user.put("gold", START_COINS);
        user.put("invisible_list", AccountArea.privacyOfANewAccount());
        users.put(userId, user);
        userByMobile.put(mobile, userId);
        return userId;
    }

    /** Uses up the number's SMS code when it is the one sent (the account screens' checks); whether it was. */
    synchronized boolean useCode(String mobile, String code) {
        if (isEmpty(code) || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** The account signs in with the new number from now on. */
    synchronized void changeMobile(String userId, String mobile) throws JSONException {
        userByMobile.remove(users.get(userId).optString("mobile"));
        userByMobile.put(mobile, userId);
        users.get(userId).put("mobile", mobile);
    }

    private void rememberDevice(String userId, String udid) {
        if (!isEmpty(udid)) {
            devicesByUser.computeIfAbsent(userId, k -> new HashSet<>()).add(udid);
        }
    }

    private boolean knowsDevice(String userId, String udid) {
        Set<String> devices = devicesByUser.get(userId);
        return !isEmpty(udid) && devices != null && devices.contains(udid);
    }

    private String randomPassword() {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        return password.toString();
    }

    /**
     * Whether the password sent is the account's, as the app encrypts it: the code screen with
     * REGISTER_KEY, ApiRequests.login with LOGIN_KEY (a text decrypted with the wrong key gives ""
     * or noise, so both are tried). It travels in the query unescaped, so a Base64 '+' arrives as
     * a space.
     */
    private static boolean passwordMatches(String sent, String password) {
        String text = sent.replace(' ', '+');
        return !isEmpty(password) && (password.equals(decrypt(text, REGISTER_KEY)) || password.equals(decrypt(text, LOGIN_KEY)));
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

    /**
     * A profile by userid, or by username (the number a search is given: an account's username is
     * its id), else the caller's own. A signed-in caller reading another's profile is recorded as
     * that user's visitor.
     */
    private JSONObject userInfo(Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = p.get("userid");
        if (isEmpty(userId)) {
            userId = p.get("username");
        }
        if (isEmpty(userId) && caller != null) {
            userId = caller.optString("userid");
        }
        JSONObject user = userId == null ? null : users.get(userId.trim());
        if (user == null) {
            return error(1, "用户不存在");
        }
        if (caller != null && !caller.optString("userid").equals(user.optString("userid"))) {
            visits.add(new String[]{caller.optString("userid"), user.optString("userid"), String.valueOf(System.currentTimeMillis() / 1000)});
        }
        JSONObject answer = ok("");
        boolean own = caller != null && caller.optString("userid").equals(user.optString("userid"));
        for (java.util.Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // the number only to its own account (the settings' call row reads it: bound or not)
            if (!key.equals("token") && !key.equals("password") && (own || !key.equals("mobile"))) {
                answer.put(key, user.get(key));
            }
        }
        area(MeArea.class).putLevel(this, user, answer);
        area(MeArea.class).putSuperNumber(user, answer);   // a held super number (MeArea's super numbers)
        if (caller != null && !caller.optString("userid").equals(user.optString("userid"))) {
            answer.put("flash_chat", area(ChatArea.class).flashChatIcon(this, caller.optString("userid"), user.optString("userid")));
            answer.put("show_call_btn", "1");   // the profile's call button (its options: ChatArea, user/get_callbutton)
            answer.put("isfollowed", SocialArea.relation(this, caller.optString("userid"), user.optString("userid")));   // the caller's follow (the chat settings' 关注)
            answer.put("hehun_info", CoupleArea.fitDegreeRow(user, caller));   // the profile's compatibility row (CoupleArea, user/hehun_*)
            answer.put("bottom_marry", area(CoupleArea.class).bottomMarry(this, user, caller));   // the chat's 求婚 / 预约婚礼 entry (CoupleArea, marriage/marry_*)
        }
        answer.put("avatar_frame_image_top", user.optString("avatar_frame_id"));   // the frame worn (MeArea's avatar frames)
        answer.put("ring_info", area(CoupleArea.class).wornRing(this, user.optString("userid")));   // the ring worn (the header's ring, CoupleArea)
        answer.put("certification_info", area(MeArea.class).certificationInfo(user));   // the profile's verifications
        answer.put("soundsign_praised", caller != null && user.optJSONArray("soundsign_praisers") != null
                && user.getJSONArray("soundsign_praisers").toString().contains("\"" + caller.optString("userid") + "\"") ? "1" : "0");   // MeArea's praisesoundsign
        answer.put("information", area(LiveArea.class).information(user));   // the profile's info list: host verification
        area(LiveArea.class).putLive(this, user, answer);   // a host live now: the profile's live row and its room link
        JSONObject angel = area(MeArea.class).angelOf(this, user.optString("userid"));   // the profile's guardian angel
        if (angel != null) {
            answer.put("watch_angle", angel);
        }
        return answer;
    }

    /** Every field sent is stored on the caller's profile, except the account's own keys. */
    private JSONObject setInfo(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return error(401, "请先登录");
        }
        // an invite code is an inviter's user id: one that no other account holds is refused
        String inviter = nullToEmpty(p.get("inviter"));
        if (!inviter.isEmpty() && (users.get(inviter) == null || inviter.equals(caller.optString("userid")))) {
            return error(1, "邀请码不存在");
        }
        for (Map.Entry<String, String> field : p.entrySet()) {
            String key = field.getKey();
            if (!key.equals("userid") && !key.equals("token") && !key.equals("gold") && !key.equals("mobile")
                    && !key.equals("nobility_level") && !key.equals("held_number") && !key.equals("avatar_frame_id")) {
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
        comment.put("id", commentId);
        comment.put("comment_id", nullToEmpty(p.get("comment_id")));   // the comment replied to ("" or "0": none), as the app reads it
        comment.put("blog_id", blogId);
        comment.put("userid", caller.optString("userid"));
        comment.put("nickname", caller.optString("nickname"));
        comment.put("avatar", caller.optString("avatar"));
        comment.put("content", p.get("content"));
        comment.put("replyto_userid", nullToEmpty(p.get("replyto_userid")));
        comment.put("dateline", dateline);
        comments.computeIfAbsent(blogId, k -> new ArrayList<>()).add(0, comment);
        JSONObject answer = ok("评论成功");
        answer.put("comment_id", commentId);
        answer.put("dateline", dateline);
        return answer;
    }

    /** comment_delete.php (comment_id): its author or the moment's author deletes the comment; the moment's count of comments after it. */
    private JSONObject deleteComment(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return error(401, "请先登录");
        }
        for (Map.Entry<String, List<JSONObject>> blog : comments.entrySet()) {
            for (JSONObject comment : blog.getValue()) {
                if (comment.optString("id").equals(p.get("comment_id"))) {
                    String me = caller.optString("userid");
                    if (!me.equals(comment.optString("userid")) && !me.equals(call("blognew/blog_detail", Map.of("blog_id", blog.getKey()), caller).optString("userid"))) {
                        return error(1, "只能删除自己的评论");
                    }
                    blog.getValue().remove(comment);
                    return ok("删除成功").put("count", String.valueOf(blog.getValue().size()));
                }
            }
        }
        return error(1, "评论不存在");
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

    /** The gift's price times num comes off the sender's coins; too few coins refuse the gift (502, the app's recharge offer). */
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
            JSONObject answer = error(502, "金币不足");
            answer.put("gold", coins);
            return answer;
        }
        caller.put("gold", coins - cost);
        receiver.put("received_gifts", receiver.optInt("received_gifts") + num);
        giftsSent.add(new String[]{caller.optString("userid"), receiver.optString("userid"), nullToEmpty(p.get("id")), String.valueOf(num),
                String.valueOf(cost), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())});
        JSONObject answer = ok("赠送成功");
        answer.put("gold", coins - cost);
        JSONObject data = new JSONObject();
        data.put("gold", coins - cost);
        data.put("message_tips", "");
        answer.put("data", data);
        return answer;
    }

    // ---- helpers ----

    static JSONObject ok(String content) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("errno", 0);
        answer.put("content", content);
        return answer;
    }

    static JSONObject error(int errno, String content) {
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
            String name = URLDecoder.decode(key, StandardCharsets.UTF_8);
            String text = URLDecoder.decode(value, StandardCharsets.UTF_8);
            // a list ("pic[]" sent once per picture): its values, one a line
            into.put(name, name.endsWith("[]") && into.containsKey(name) ? into.get(name) + "\n" + text : text);
        }
    }

    /**
     * Form bodies fill params; multipart bodies give their text fields, and each file part its
     * bytes as ISO-8859-1 text under "<name>.file" and their count under "<name>.size".
     */
    private static void readBody(HttpExchange exchange, Map<String, String> into) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        String body = buffer.toString(StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : buffer.toString(StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || split < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                if (part.substring(0, split).contains("filename=")) {
                    into.put(name + ".file", value);
                    into.put(name + ".size", String.valueOf(value.length()));
                } else {
                    into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            parseQuery(body, into);
        }
    }

    /** MyCrpty's digest: MD5 as lower-case hex. */
    static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(nullToEmpty(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** MyCrpty's cipher: AES with the MD5 of the key text, Base64 text. */
    static String encrypt(String text, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** "" for text not encrypted with this key. */
    static String decrypt(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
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
