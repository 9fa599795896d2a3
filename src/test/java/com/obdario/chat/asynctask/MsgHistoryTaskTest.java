package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.entity.MsgDataBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.chat.entity.MsgListBean;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.standin.BackendServer;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The message tab's conversation list (MsgHistoryTask, h_config_list.php): the chat boxes users
 * sent through the chat screen's task (ChatBoxPostTask) come back to the receiver as its
 * conversations, newest first; a refused or unanswered request reaches the error callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MsgHistoryTaskTest {

    private static final long WAIT_MS = 20000;

    private static BackendServer backend;

    /** What the callbacks got, in order: the result bean, or the NetResult of the error path. */
    private final List<Object> delivered = new ArrayList<>();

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
    public void pointTheAppAtTheBackend() throws Exception {
        Class.forName("com.obdario.view.BaseActivity");
        Application app = RuntimeEnvironment.getApplication();
        pointAt(backend.getBaseDomain());
        SharePreferenceHelp.getInstance(app).setStringValue("token", "");
        SharePreferenceHelp.getInstance(app).setStringValue("userid", "");
        AppSession.getInstance().logout();
    }

    @After
    public void letTheNextStartSetGlidesTagId() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    @Test
    public void conversationListShowsTheSentMessagesAndFailuresReachTheErrorCallback() throws Exception {
        String receiver = logIn("13700138001", "小美", "2");
        String first = logIn("13700138002", "阿杰", "1");
        String second = logIn("13700138003", "小刚", "1");
        signIn(first);
        new ChatBoxPostTask(callback(), receiver).executeTask();
        Object sent = waitForDelivery(1);
        assertTrue(describe(sent), sent instanceof ChatBoxSendBean);
        signIn(second);
        new ChatBoxPostTask(callback(), receiver).executeTask();
        sent = waitForDelivery(2);
        assertTrue(describe(sent), sent instanceof ChatBoxSendBean);

        signIn(receiver);
        new MsgHistoryTask(callback(), receiver, 0, 20, "").execute();
        Object answer = waitForDelivery(3);
        assertTrue(describe(answer), answer instanceof MsgHistoryBean);
        MsgHistoryBean history = (MsgHistoryBean) answer;
        assertEquals(receiver, history.getUserId());
        MsgDataBean page = history.getRealData();
        assertNotNull(page);
        assertEquals("0", page.getNext_page());
        assertEquals(2, page.getList().size());
        MsgListBean newest = page.getList().get(0);
        assertEquals(second, newest.getMsg().getFromid());
        assertEquals(receiver, newest.getMsg().getToid());
        assertEquals("ChatBox", newest.getMsg().getMsgcontent().MsgType);
        assertEquals("1", newest.getNew_num());
        assertEquals("小刚", newest.getUserinfo().getNickname());
        assertEquals(first, page.getList().get(1).getMsg().getFromid());

        // signed out, the server refuses the list: the error callback gets its errno
        AppSession.getInstance().logout();
        new MsgHistoryTask(callback(), receiver, 0, 20, "").execute();
        Object refused = waitForDelivery(4);
        assertTrue(describe(refused), refused instanceof NetResult);
        assertEquals(401, ((NetResult) refused).getCode());

        // nothing listens at the stored domain: the error callback runs all the same
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAt(BackendServer.DOMAIN + ":" + closedPort);
        signIn(receiver);
        new MsgHistoryTask(callback(), receiver, 0, 20, "").execute();
        assertTrue(waitForDelivery(5) instanceof NetResult);
    }

    // ---- helpers ----

    private <T> AsyncTaskCallback<T> callback() {
        return new AsyncTaskCallback<T>() {
            @Override
            public void doAfterAscTaskSuccess(T result) {
                delivered.add(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                delivered.add(error);
            }
        };
    }

    private static String describe(Object delivered) {
        return delivered instanceof NetResult
                ? "error " + ((NetResult) delivered).getCode() + " " + ((NetResult) delivered).getMessage()
                : String.valueOf(delivered);
    }

    /** A new account, signed in through the app's code and login tasks; its id. */
    private String logIn(String mobile, String nickname, String gender) throws Exception {
        String userId = backend.addAccount(mobile, "secret123", nickname, gender);
        List<BaseBean> answers = new ArrayList<>();
        new VerifyCodeTask(answers::add).execute("", mobile, "4", "1");
        waitFor(() -> answers.size() == 1, "the code of " + mobile);
        new UserLoginSecureTask(answers::add, backend.codeFor(mobile)).execute("", mobile, "secret123");
        waitFor(() -> answers.size() == 2, "the login of " + mobile);
        assertEquals(userId, AppSession.getInstance().getUserId());
        return userId;
    }

    /** Back to the session the login gave this account. */
    private static void signIn(String userId) {
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(backend.tokenFor(userId));
    }

    private static void pointAt(String domain) {
        PreferenceUtils.putString("baseUrl", domain);
        PreferenceUtils.putBoolean(domain + "_canUse", true);
    }

    private Object waitForDelivery(int count) throws InterruptedException {
        waitFor(() -> delivered.size() >= count, "callback number " + count);
        assertEquals("one callback per task", count, delivered.size());
        return delivered.get(count - 1);
    }

    private void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("waited in vain for " + what);
    }
}
