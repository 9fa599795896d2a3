package com.obdario.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obdario.common.asynctask.UserInfoAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.BackendServer;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The network layer and the task framework: tasks of the app send their requests through
 * ApiRequests and HttpClient to the backend stand-in (with the signed-in user's headers), and hand
 * the parsed answer, the server's refusal or the failure to their callback on the main thread;
 * RetryInterceptor repeats a failed request of the paths it covers.
 */
public class HttpClientTest extends BackendTestBase {

    /** What the tasks handed to their callback, in order; a null bean is kept as null. */
    private final List<BaseBean> delivered = new ArrayList<>();
    private final AtomicInteger deliveries = new AtomicInteger();
    private boolean deliveredOnMainThread = true;
    private final AscTaskCallback callback = bean -> {
        deliveredOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
        delivered.add(bean);
        deliveries.incrementAndGet();
    };

    /**
     * In the app a screen (a BaseActivity) is up before any task runs, so BaseActivity's class,
     * which keeps a Handler of the main thread, is first loaded there; the login request reads
     * LoginActivity's flag and would otherwise load it on the task's thread.
     */
    @Before
    public void loadTheScreensBaseOnTheMainThread() throws Exception {
        Class.forName("com.obdario.view.BaseActivity");
    }

    @Before
    public void startEachTestSignedOut() {
        startSignedOut();
    }

    /**
     * The code task, then the login task with that code: the session the server gave out is the
     * app's, and the next request (the user info task, which names no user) travels with it, so
     * the server answers with the signed-in user's own profile.
     */
    @Test
    public void tasksSignInAndTheNextRequestCarriesTheSession() throws Exception {
        String mobile = "13700137001";
        String userId = backend.addAccount(mobile, "secret123", "阿杰", "1");

        new VerifyCodeTask(callback).execute("", mobile, "4", "1");
        BaseBean sent = waitForDelivery(1);
        assertNotNull(sent);
        assertEquals(0, sent.getErrno());
        String code = backend.codeFor(mobile);
        assertNotNull("the server issued a code", code);

        new UserLoginSecureTask(callback, code).execute("", mobile, "secret123");
        BaseBean login = waitForDelivery(2);
        assertTrue(login instanceof UserLoginInfo);
        assertEquals(0, login.getErrno());
        assertEquals(userId, AppSession.getInstance().getUserId());
        assertEquals(backend.tokenFor(userId), AppSession.getInstance().getUserToken());
        assertTrue("callbacks run on the main thread", deliveredOnMainThread);

        ApplicationBase.userInfo.setNickname("");
        new UserInfoAsyncTask().execute("");
        waitUntil(() -> "阿杰".equals(ApplicationBase.userInfo.getNickname()), "the signed-in user's profile");
        assertEquals(userId, ApplicationBase.userInfo.getUserid());
    }

    /** An answer with errno != 0 reaches the callback as a bean carrying the server's errno and text. */
    @Test
    public void serverRefusalReachesTheCallbackWithItsErrno() throws Exception {
        String mobile = "13700137002";
        backend.addAccount(mobile, "secret123", "小刚", "1");
        new VerifyCodeTask(callback).execute("", mobile, "2", "1");
        waitForDelivery(1);
        String wrong = String.format("%04d", (Integer.parseInt(backend.codeFor(mobile)) + 1) % 10000);

        new VerifyCodeComparisonAsyncTask(callback).execute("", mobile, "2", wrong);
        BaseBean refused = waitForDelivery(2);
        assertTrue(refused instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean);
        assertEquals(1, refused.getErrno());
        assertEquals("验证码错误", refused.getContent());
    }

    /**
     * No answer (nothing listens at the stored domain's port): the task ends without a result and
     * its callback is told so with null. An endpoint the server does not know answers 404, which
     * the client hands on with its status (the tasks take only a 200 answer).
     */
    @Test
    public void unreachableServerGivesTheCallbackNothingAndUnknownEndpointIs404() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAt(BackendServer.DOMAIN + ":" + closedPort);
        new VerifyCodeTask(callback).execute("", "13700137003", "1", "1");
        assertNull(waitForDelivery(1));

        pointAt(backend.getBaseDomain());
        HttpClient.ApiResponse unknown = new HttpClient().post("https://u." + backend.getBaseDomain() + "/no_such_endpoint.php",
                new HttpClient.RequestParams2());
        assertTrue(unknown.success);
        assertEquals(404, unknown.code);
        assertEquals(404, HttpClient.ParsedResult.parse(unknown.body, 0).errno);
    }

    /**
     * RetryInterceptor covers the start configuration (abc.php) and the nearby lists
     * (nearlist.php): a failed answer there is asked for again, up to three more times, and the
     * client returns the answer that came through; other paths are asked once.
     */
    @Test
    public void failedAnswerOfACoveredPathIsRetried() throws Exception {
        AtomicInteger covered = new AtomicInteger();
        AtomicInteger other = new AtomicInteger();
        HttpServer flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        flaky.createContext("/distributer/abc.php", exchange -> {
            int n = covered.incrementAndGet();
            answer(exchange, n < 3 ? 503 : 200, n < 3 ? "busy" : "{\"errno\":0,\"content\":\"attempt " + n + "\"}");
        });
        flaky.createContext("/blognew/blog_list.php", exchange -> {
            other.incrementAndGet();
            answer(exchange, 503, "busy");
        });
        flaky.start();
        try {
            String base = "http://127.0.0.1:" + flaky.getAddress().getPort();
            HttpClient.ApiResponse retried = new HttpClient().get(base + "/distributer/abc.php");
            assertTrue(retried.body, retried.success);
            assertEquals(200, retried.code);
            assertEquals(3, covered.get());
            assertEquals("{\"errno\":0,\"content\":\"attempt 3\"}", retried.body);

            HttpClient.ApiResponse once = new HttpClient().get(base + "/blognew/blog_list.php");
            assertEquals(503, once.code);
            assertEquals(1, other.get());
        } finally {
            flaky.stop(0);
        }
    }

    // ---- helpers ----

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private BaseBean waitForDelivery(int count) throws InterruptedException {
        waitUntil(() -> deliveries.get() >= count, "callback number " + count);
        assertEquals("one callback per task", count, delivered.size());
        return delivered.get(count - 1);
    }
}
