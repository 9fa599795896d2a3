package com.obdario.chat.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdario.chat.entity.MsgDataBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.chat.entity.MsgListBean;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.standin.BackendServer;
import com.obdario.standin.BackendTestBase;
import com.obdario.view.asynctask.UserLoginSecureTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The message tab's conversation list (MsgHistoryTask, h_config_list.php): the chat boxes users
 * sent through the chat screen's task (ChatBoxPostTask) come back to the receiver as its
 * conversations, newest first; a refused or unanswered request reaches the error callback.
 */
public class MsgHistoryTaskTest extends BackendTestBase {

    /** What the callbacks got, in order: the result bean, or the NetResult of the error path. */
    private final List<Object> delivered = new ArrayList<>();

    @Before
    public void startEachTestSignedOut() throws Exception {
        Class.forName("com.obdario.view.BaseActivity");
        startSignedOut();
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
        waitUntil(() -> answers.size() == 1, "the code of " + mobile);
        new UserLoginSecureTask(answers::add, backend.codeFor(mobile)).execute("", mobile, "secret123");
        waitUntil(() -> answers.size() == 2, "the login of " + mobile);
        assertEquals(userId, AppSession.getInstance().getUserId());
        return userId;
    }

    /** Back to the session the login gave this account. */
    private static void signIn(String userId) {
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(backend.tokenFor(userId));
    }

    private Object waitForDelivery(int count) throws InterruptedException {
        waitUntil(() -> delivered.size() >= count, "callback number " + count);
        assertEquals("one callback per task", count, delivered.size());
        return delivered.get(count - 1);
    }
}
