package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendServer;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The profile job "edit the signature": the signature page (setInternalActivity, opened from the
 * profile with KEY_FROM 1 and the current text) sends the new text to setinfo.php when "保存" is
 * tapped; on the server's OK the profile is cached and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignatureEditJobTest {

    private static final long WAIT_MS = 20000;
    private static BackendServer backend;
    private static int nextMobile = 1;

    private Application app;
    private String me;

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
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString("baseUrl", backend.getBaseDomain());
        PreferenceUtils.putBoolean(backend.getBaseDomain() + "_canUse", true);
        String mobile = String.format("136%08d", nextMobile++);
        me = backend.addAccount(mobile, "secret123", "小签", "1");
        String token = signInOnTheServer(mobile);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        SharePreferenceHelp.getInstance(app).setStringValue("token", token);
        AppSession.getInstance().setUserId(me);
        AppSession.getInstance().setUserToken(token);
        // the signed-in user's profile as the app holds it (age and gender filled in)
        UserInfo profile = new UserInfo();
        profile.setUserid(me);
        profile.setNickname("小签");
        profile.setGender("1");
        profile.setAge("25");
        profile.setSigntext("旧的签名");
        ApplicationBase.userInfo = profile;
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    @Test
    public void savedSignatureReachesTheServerAndTheCache() throws Exception {
        setInternalActivity page = openSignaturePage();
        ((EditText) page.findViewById(R.id.interest_input)).setText("今天也要开心");
        ((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right().performClick();

        waitUntil(page::isFinishing, "the page closes after the server's answer");
        assertEquals("今天也要开心", serverProfile().getString("signtext"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        UserInfo cached = UserDao.getInstance(me).getUserById(me);
        assertEquals("今天也要开心", cached.getSigntext());
    }

    /** The server refuses (the session ran out): nothing is stored there nor cached. */
    @Test
    public void aRefusedSignatureIsNotCached() throws Exception {
        AppSession.getInstance().setUserToken("expired");
        setInternalActivity page = openSignaturePage();
        ((EditText) page.findViewById(R.id.interest_input)).setText("不会保存");
        ((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right().performClick();

        waitUntil(page::isFinishing, "the page closes after the server's answer");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        UserInfo cached = UserDao.getInstance(me).getUserById(me);
        assertTrue(cached == null || !"不会保存".equals(cached.getSigntext()));
        assertNotEquals("不会保存", serverProfile().optString("signtext"));
    }

    /** A blank signature is not sent: the page just closes. */
    @Test
    public void aBlankSignatureIsNotSent() throws Exception {
        setInternalActivity page = openSignaturePage();
        ((EditText) page.findViewById(R.id.interest_input)).setText("   ");
        ((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertFalse(serverProfile().has("signtext"));
        assertEquals("旧的签名", ApplicationBase.getCurrentUserInfo().getSigntext());
    }

    // ---- helpers ----

    private setInternalActivity openSignaturePage() {
        Intent intent = new Intent(app, setInternalActivity.class)
                .putExtra("KEY_FROM", 1)
                .putExtra("interest", "旧的签名");
        return Robolectric.buildActivity(setInternalActivity.class, intent).setup().get();
    }

    /** The profile the server keeps, as userinfo.php hands it out. */
    private JSONObject serverProfile() throws Exception {
        AppSession.getInstance().setUserToken(backend.tokenFor(me));
        return new JSONObject(ApiRequests.getUserInfo(me).data);
    }

    private static String signInOnTheServer(String mobile) throws Exception {
        String base = "https://u." + backend.getBaseDomain();
        read(base + "/verifycode.php?mobile=" + mobile);
        JSONObject login = new JSONObject(read(base + "/login.php?mobile=" + mobile + "&verifycode=" + backend.codeFor(mobile)));
        assertEquals(login.toString(), 0, login.getInt("errno"));
        return login.getString("token");
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void waitUntil(BooleanSupplier done, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail(what + " did not happen within " + WAIT_MS + " ms");
    }
}
