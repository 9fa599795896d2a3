package com.obdario.ranking.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.standin.BackendTestBase;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "ranking list": a rank page (BaseRankSubFragment, the view of RankingPresenterImpl)
 * asks the presenter for a page of a user rank; RankUserTask reads ranklist.php, the page reaches
 * the view, and the first page is kept for the next opening (loadCachedRankList). The ranking is
 * the server's: the gifts each user received through gift_send.php ("charm").
 */
public class RankingPresenterJobTest extends BackendTestBase {

    private static final String[] NAMES = {"甲", "乙", "丙", "丁"};

    private static int run;

    private String prefix;

    /** A new sender, signed in with the app's own requests, gives roses to four new users. */
    @Before
    public void signInAndGiveRoses() throws Exception {
        run++;
        prefix = "R" + run;
        String mobile = "1360000000" + run;
        String userId = backend.addAccount(mobile, "secret123", prefix + "送礼人", "1");
        String token = signInWithTheAppsRequests(mobile, "secret123");
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(token);

        int[] roses = {2, 7, 1, 4};
        for (int i = 0; i < roses.length; i++) {
            String receiver = backend.addAccount("135000" + run + "000" + i, "secret", prefix + NAMES[i], "2");
            HttpClient.ApiResponse sent = ApiRequests.giftSend(receiver, "1", String.valueOf(roses[i]), "", "", "0", "", "");
            assertEquals(sent.data, 0, new JSONObject(sent.data).getInt("errno"));
        }
    }

    /** The first page reaches the view best first, and is what the page shows when it opens again. */
    @Test
    public void firstRankPageReachesTheViewAndIsKept() throws Exception {
        RankPage page = new RankPage();
        RankingPresenterImpl presenter = new RankingPresenterImpl(page);
        presenter.start();

        presenter.requestRankList("", "charm", 0, 20);
        List<?> users = page.waitForUsers();

        List<String> mine = namesOf(users);
        assertEquals(namesOf(prefix, "乙", "丁", "甲", "丙"), mine);
        assertEquals(mine, namesOf(presenter.loadCachedRankList("", "charm")));
    }

    /** A later page reaches the view but leaves the kept first page as it was. */
    @Test
    public void laterPagesDoNotReplaceTheKeptFirstPage() throws Exception {
        RankPage page = new RankPage();
        RankingPresenterImpl presenter = new RankingPresenterImpl(page);
        presenter.start();
        presenter.requestRankList("", "charm", 0, 2);
        List<String> first = namesOf(page.waitForUsers());

        presenter.requestRankList("", "charm", 2, 2);
        List<?> second = page.waitForUsers();
        assertEquals(2, second.size());
        assertEquals(first, namesOf(presenter.loadCachedRankList("", "charm")));
    }

    /** A rank the server doesn't have: no users reach the view and nothing is kept. */
    @Test
    public void unknownRankShowsNoUsers() throws Exception {
        RankPage page = new RankPage();
        RankingPresenterImpl presenter = new RankingPresenterImpl(page);
        presenter.start();
        presenter.requestRankList("", "no_such_rank", 0, 20);
        assertNull(page.waitForUsers());
        assertNull(presenter.loadCachedRankList("", "no_such_rank"));
    }

    // ---- helpers ----

    /** This run's users (other tests' users rank too), by nickname, in the order given. */
    private List<String> namesOf(List<?> users) {
        List<String> names = new ArrayList<>();
        for (Object user : users) {
            String name = ((RankingUser) user).getNickname();
            if (name.startsWith(prefix) && !name.endsWith("送礼人")) {
                names.add(name);
            }
        }
        return names;
    }

    private static List<String> namesOf(String prefix, String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(prefix + name);
        }
        return list;
    }

    /** What a rank page receives from its presenter (the view side of BaseRankSubFragment). */
    private static class RankPage implements RankFamilyView {
        private boolean answered;
        private List<?> users;
        private NetResult error;

        @Override
        public void setPresenter(RankingPresenter presenter) {
        }

        @Override
        public void showRankFamilyUsers(String rankType, List users) {
            this.users = users;
            answered = true;
        }

        @Override
        public void showError(NetResult error) {
            this.error = error;
            answered = true;
        }

        List<?> waitForUsers() throws InterruptedException {
            long deadline = System.currentTimeMillis() + WAIT_MS;
            while (!answered && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            if (!answered) {
                fail("the rank page got no answer within " + WAIT_MS + " ms");
            }
            answered = false;
            return error != null ? null : users;
        }
    }
}
