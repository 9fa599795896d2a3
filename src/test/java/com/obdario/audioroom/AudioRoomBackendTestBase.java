package com.obdario.audioroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.standin.BackendServer;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONArray;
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

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * The room tests' common ground: the backend stand-in (BackendServer with RoomsArea) started for
 * the class, the app pointed at it, and accounts signed in there. Rooms are opened and looked at
 * the way another client of the server does it (its owner's create_audio_room, anyone's
 * get_audio_room_list), so a test sees what the app's requests did to the server's rooms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AudioRoomBackendTestBase {

    protected static final long WAIT_MS = 20000;
    protected static BackendServer backend;
    private static int nextMobile = 1;

    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0, new File("target/standin"));
        backend.start();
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
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** An account signed in on the server with an SMS code: {userId, token}. */
    protected static String[] signedInAccount(String nickname) throws Exception {
        String mobile = String.format("137%08d", nextMobile++);
        String userId = backend.addAccount(mobile, "secret123", nickname, "1");
        request(null, "u/verifycode", "mobile", mobile);
        request(null, "u/login", "mobile", mobile, "verifycode", backend.codeFor(mobile));
        return new String[]{userId, backend.tokenFor(userId)};
    }

    /** The app is signed in as the account, as the login screens leave it. */
    protected void useSession(String[] account) {
        SharePreferenceHelp.getInstance(app).setStringValue("userid", account[0]);
        SharePreferenceHelp.getInstance(app).setStringValue("token", account[1]);
        AppSession.getInstance().setUserId(account[0]);
        AppSession.getInstance().setUserToken(account[1]);
    }

    /** The owner opens an audio room of the type; its id. */
    protected static String openRoom(String[] owner, String name, String type) throws Exception {
        JSONObject answer = request(owner, "groupmessage/create_audio_room", "room_name", name, "room_type", type, "live_model", "3");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }

    /** The room as the server lists it now (room_people_num, tag ...), or null when it is not listed. */
    protected static JSONObject listedRoom(String roomId) throws Exception {
        JSONArray list = request(null, "groupmessage/get_audio_room_list", "room_type", "").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (roomId.equals(list.getJSONObject(i).getString("roomid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** A request as another client of the server sends it: "service/name" and pairs of parameters. */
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

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        fail(what + " did not come within " + WAIT_MS + " ms");
    }
}
