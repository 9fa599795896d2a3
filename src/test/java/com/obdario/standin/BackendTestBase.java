package com.obdario.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * The common ground of the tests whose jobs talk to the server: the backend stand-in
 * (BackendServer) started for the test class (each test class runs in a JVM of its own), the app
 * pointed at it, accounts made and signed in there, the app's session set to one of them, and the
 * main looper run until what the app's requests lead to has come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class BackendTestBase {

    protected static final long WAIT_MS = 20000;
    protected static BackendServer backend;
    /** Mobile numbers go on across the test class (one JVM): each account gets a number of its own. */
    private static int nextMobile = 1;

    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        // the state folder that surefire's argLine names (target/standin: hosts file, trust store)
        backend = new BackendServer(0, new File("target/standin"));
        backend.start();
        // the old client's plain-HTTP requests (HttpInterfaceUri) go to the stand-in as to this JVM's HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getProxyPort()));
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Before
    public void pointTheAppAtTheBackend() {
        app = RuntimeEnvironment.getApplication();
        pointAt(backend.getBaseDomain());
    }

    /**
     * ApplicationBase.onCreate sets Glide's view tag id, which Glide refuses once a request has used
     * it; Robolectric keeps Glide's statics between tests, so the flag is cleared for the next start.
     */
    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /**
     * The next test's app start must find no session: with this test's token stored, the start's
     * IICallReceiver.requestPendingNotice loads this user's info on a thread of its own and, answered
     * after the next test's useSession, puts this user's id back beside the next session's token.
     */
    @After
    public void leaveTheNextStartSignedOut() {
        startSignedOut();
    }

    /** ApiRequests.getBaseDomain(): the stored domain counts once "<domain>_canUse" is true. */
    protected static void pointAt(String domain) {
        PreferenceUtils.putString("baseUrl", domain);
        PreferenceUtils.putBoolean(domain + "_canUse", true);
    }

    /**
     * ARouter initialises once per JVM (ApplicationBase.onCreate's ARouter.init does nothing the
     * second time) and keeps the first test's Application for its navigation: it is given this
     * test's, so that the screens it opens are started where this test sees them.
     */
    protected void letARouterStartFromThisApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's singletons, and
     * SharePreferenceHelp and AppSession keep the previous test's session: the app starts signed out.
     */
    protected void startSignedOut() {
        SharePreferenceHelp.getInstance(app).setStringValue("token", "");
        SharePreferenceHelp.getInstance(app).setStringValue("userid", "");
        AppSession.getInstance().logout();
    }

    // ---- accounts and sessions ----

    /** A mobile number of its own for a new account: the prefix and the next number of this JVM. */
    protected static String nextMobile(String prefix) {
        return String.format(prefix + "%08d", nextMobile++);
    }

    /** An account (a man's, number 137...) signed in on the server with an SMS code: {userId, token}. */
    protected static String[] signedInAccount(String nickname) throws Exception {
        return signedInAccount(nextMobile("137"), nickname, "1");
    }

    /** An account made elsewhere with the password "secret123", signed in on the server with an SMS code: {userId, token}. */
    protected static String[] signedInAccount(String mobile, String nickname, String gender) throws Exception {
        String userId = backend.addAccount(mobile, "secret123", nickname, gender);
        return new String[]{userId, signInOnTheServer(mobile)};
    }

    /** A session for the number's account: an SMS code is asked for and login.php is given it; the token. */
    protected static String signInOnTheServer(String mobile) throws Exception {
        request(null, "u/verifycode", "mobile", mobile);
        JSONObject login = request(null, "u/login", "mobile", mobile, "verifycode", backend.codeFor(mobile));
        assertEquals(login.toString(), 0, login.getInt("errno"));
        return login.getString("token");
    }

    /** The app's own sign-in requests: an SMS code, then login.php with it and the password; the token. */
    protected static String signInWithTheAppsRequests(String mobile, String password) throws Exception {
        assertTrue(ApiRequests.getVerifyCode("86", mobile, "1", "1").success);
        JSONObject login = new JSONObject(ApiRequests.login("86", mobile, password, backend.codeFor(mobile), false).data);
        assertEquals(login.toString(), 0, login.getInt("errno"));
        return login.getString("token");
    }

    /** The app is signed in as the account {userId, token}, as the login screens leave it. */
    protected static void useSession(String[] account) {
        useSession(account[0], account[1]);
    }

    /** The session as the login screens keep it (SharePreferenceHelp and AppSession). */
    protected static void useSession(String userId, String token) {
        Application application = RuntimeEnvironment.getApplication();
        SharePreferenceHelp.getInstance(application).setStringValue("userid", userId);
        SharePreferenceHelp.getInstance(application).setStringValue("token", token);
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(token);
    }

    /**
     * A request as another client of the server sends it: "service/name" and pairs of parameters,
     * in the session of the account {userId, token} (none when null).
     */
    protected static JSONObject request(String[] account, String endpoint, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append(query.length() == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        String[] parts = endpoint.split("/");
        URL url = new URL("https://" + parts[0] + "." + backend.getBaseDomain() + "/" + parts[1] + ".php" + query);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        if (account != null) {
            connection.setRequestProperty("X-API-USERID", account[0]);
            connection.setRequestProperty("X-API-TOKEN", account[1]);
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---- waiting for what the app's requests lead to ----

    protected void idle() {
        if (framesByTheClock) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Set while a screen whose animations restart themselves stays open (a profile's accost pulse): with the
     * Choreographer paused, the looper runs what is due within the next frame, so frames come as the clock moves.
     */
    protected boolean framesByTheClock;

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected void waitUntil(BooleanSupplier done, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what + " did not come within " + WAIT_MS + " ms (toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** The next started activity of that class, passing over other starts; null when none was started. */
    protected Intent nextStartOf(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper until an activity of that class is started; other starts are passed over. */
    protected Intent waitForStart(Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStartOf(screen)) != null, screen.getSimpleName() + " started");
        return started[0];
    }

    /**
     * A user's profile (UserInfoDetailActivity, as a list, a search or a link opens it), its view of that id
     * tapped once shown (as a user taps, ShownTexts): the intent of the screen the tap started. The profile is
     * closed then, which ends its accost pulse (that restarts itself: frames go by the clock while it is open).
     */
    protected Intent tappedOnTheProfile(String userId, int view, Class<?> screen) throws Exception {
        return tappedOnTheProfile(new Intent().putExtra("userid", userId), view, screen);
    }

    /** The same, on the profile that a tap started (its intent). */
    protected Intent tappedOnTheProfile(Intent profileStart, int view, Class<?> screen) throws Exception {
        String userId = profileStart.getStringExtra("userid");
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> profile = org.robolectric.Robolectric
                .buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class, profileStart).setup();
        try {
            waitUntil(() -> profile.get().userInfo != null && userId.equals(profile.get().userInfo.getUserid()), "the profile");
            android.view.View button = profile.get().findViewById(view);
            waitUntil(() -> button.isShown() && button.getHeight() > 0, "the profile's button");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(button));
            Intent[] started = new Intent[1];
            waitUntil(() -> (started[0] = shadowOf(profile.get()).getNextStartedActivity()) != null
                    && screen.getName().equals(started[0].getComponent().getClassName()), screen.getSimpleName() + " started");
            return started[0];
        } finally {
            profile.pause().stop().destroy();
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            // the frame that the paused clock still owes (its traversal holds back the looper's other messages), and the pulse's last beat
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
    }

    /** The code the server sent to the number (what the SMS carries), once the app asked for it. */
    /**
     * A user's profile as another user finds it from the main screen: the fate cards' search icon, the user's number
     * typed, 搜索 (SocialGraphJobTest's search). Frames come as the clock moves when the caller has them so (the
     * profile's accost pulse runs without end).
     */
    protected org.robolectric.android.controller.ActivityController<com.obdario.nearby.view.UserInfoDetailActivity> searchedProfile(String[] viewer, String userId) throws Exception {
        com.obdario.nearby.view.YinYuan2Activity cards = com.obdario.nearby.view.FateCardsJobTest.cardsFromTheMainScreen(viewer);
        android.view.View icon = cards.findViewById(com.obdario.R.id.iv_search);
        waitUntil(() -> icon.isShown() && icon.getHeight() > 0, "the cards' search icon");
        Thread.sleep(600);
        ShownTexts.tap(icon);
        android.app.Activity search = org.robolectric.Robolectric.buildActivity(com.obdario.nearby.view.NearBySearchNewActivity.class,
                waitForStart(com.obdario.nearby.view.NearBySearchNewActivity.class)).setup().get();
        idle();
        ((android.widget.EditText) search.findViewById(com.obdario.R.id.et_search)).setText(userId);
        Thread.sleep(600);
        ShownTexts.tapText(search.getWindow().getDecorView(), "搜索");
        Intent toProfile = waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class);
        org.junit.Assert.assertEquals(userId, toProfile.getStringExtra("userid"));
        return org.robolectric.Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class, toProfile).setup();
    }

    protected String waitForCode(String mobile) throws InterruptedException {
        waitUntil(() -> backend.codeFor(mobile) != null, "a verification code for " + mobile);
        idle();
        return backend.codeFor(mobile);
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), "the toast \"" + text + "\"");
    }
}
