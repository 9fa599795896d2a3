package com.obdario.family.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdario.common.callback.DataCallback;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.GetFamilyStringAsyncTask;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.standin.BackendTestBase;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/**
 * The jobs "family create / info / join request", through the requests the family pages make:
 * the create page's submit (GetFamilyStringAsyncTask, create_family.php), the family page's
 * detail request (FamilyActionTask code 1, family_info.php) and its "申请加入" flow through its
 * presenter (FamilyPresenter built for the page as a FamilyFollowView: checkJoinFamily, then
 * applyJoinFamily with the reason; the outcome comes back to the page). FamilyInfoDetailActivity
 * itself can't be built here: its generated layouts don't give FamilyLevelProgress the
 * RelativeLayout it expects.
 */
public class FamilyJobTest extends BackendTestBase {

    private static int run;

    @Before
    public void countTheRun() {
        run++;
    }

    /** A founded family's page shows it to another user as one they are not in yet. */
    @Test
    public void createdFamilyShowsOnItsPage() throws Exception {
        signIn("1370000100" + run, "族长");
        String familyId = createFamily("星光家族" + run);

        signIn("1370000200" + run, "新人");
        JSONObject detail = familyPage(familyId).getJSONObject("data");
        assertEquals(familyId, detail.getString("id"));
        assertEquals("星光家族" + run, detail.getString("name"));
        assertEquals("0", detail.getString("in_family"));
    }

    /**
     * Another user applies with a reason: the page is told the application went out, and the
     * server keeps it (checking again is refused with its message).
     */
    @Test
    public void anotherUserAppliesToJoinAndThePageIsTold() throws Exception {
        signIn("1370000300" + run, "族长");
        String familyId = createFamily("月影家族" + run);
        signIn("1370000400" + run, "新人");
        FamilyPage page = new FamilyPage();
        FamilyView presenter = new FamilyPresenter(page);

        presenter.checkJoinFamily(familyId);
        page.waitForAnswer();
        assertNotNull("the page may apply", page.checked);

        presenter.applyJoinFamily(familyId, "想和大家一起玩");
        page.waitForAnswer();
        assertNotNull("the outcome comes back to the page", page.joined);
        assertEquals("申请已发送，请等待族长审核", page.joined.getContent());

        presenter.checkJoinFamily(familyId);
        page.waitForAnswer();
        assertEquals("你已申请过该家族，请等待审核", page.failure.getMessage());
    }

    /** A family name is one to ten characters, and a user founds or joins one family only. */
    @Test
    public void familyCreateRefusesABadNameAndASecondFamily() throws Exception {
        signIn("1370000500" + run, "创始人");
        JSONObject tooLong = new JSONObject(submitCreate("一二三四五六七八九十一"));
        assertEquals(1, tooLong.getInt("errno"));

        String familyId = createFamily("晨曦家族" + run);
        JSONObject second = new JSONObject(submitCreate("第二个家族" + run));
        assertEquals(2, second.getInt("errno"));
        assertEquals("你已经加入了家族", second.getString("content"));
        assertEquals("1", familyPage(familyId).getJSONObject("data").getString("in_family"));
    }

    // ---- the way through ----

    private void signIn(String mobile, String nickname) throws Exception {
        String userId = backend.addAccount(mobile, "secret123", nickname, "1");
        String token = signInWithTheAppsRequests(mobile, "secret123");
        AppSession.getInstance().setUserId(userId);
        AppSession.getInstance().setUserToken(token);
    }

    /** What the create page's submit button sends (name and the uploaded logo's address): the answer. */
    private String submitCreate(String name) throws InterruptedException {
        String[] answer = new String[1];
        DataCallback createPage = new DataCallback() {
            @Override
            public void onDataLoaded(int what, Map<String, Object> result) {
                answer[0] = (String) result.get("resultStr");
            }
        };
        new GetFamilyStringAsyncTask(createPage, "", "family_list")
                .startTask(new String[]{name, "https://albumcdn.obdario.test/family/logo.jpg"});
        waitUntil(() -> answer[0] != null, "the create answer");
        return answer[0];
    }

    private String createFamily(String name) throws Exception {
        JSONObject created = new JSONObject(submitCreate(name));
        assertEquals(created.toString(), 0, created.getInt("errno"));
        return created.getString("familyid");
    }

    /** The family page's detail request (FamilyActionTask code 1 with the id and no list type). */
    private JSONObject familyPage(String familyId) throws Exception {
        String[] answer = new String[1];
        DataCallback page = new DataCallback() {
            @Override
            public void onDataLoaded(int what, Map<String, Object> result) {
                answer[0] = String.valueOf(result.get("resultStr"));
            }
        };
        new FamilyActionTask(page, 1).executeTask(new String[]{familyId, ""});
        waitUntil(() -> answer[0] != null, "the family page's answer");
        JSONObject detail = new JSONObject(answer[0]);
        assertEquals(detail.toString(), 0, detail.getInt("errno"));
        return detail;
    }

    /** What the family page (a FamilyFollowView) is told by its presenter. */
    private class FamilyPage implements FamilyFollowView {
        CheckJoinFamilyBean checked;
        NetResult failure;
        JoinFamilyEntity joined;
        private boolean answered;

        @Override
        public void setPresenter(FamilyView presenter) {
        }

        @Override
        public void onJoinCheck(CheckJoinFamilyBean bean) {
            checked = bean;
            answered = true;
        }

        @Override
        public void onCheckJoinFailed(NetResult result) {
            failure = result;
            answered = true;
        }

        @Override
        public void onJoinFamily(JoinFamilyEntity entity) {
            joined = entity;
            answered = true;
        }

        @Override
        public void onFamilyFollow(FamilyFollowBean bean) {
        }

        void waitForAnswer() throws InterruptedException {
            answered = false;
            waitUntil(() -> answered, "the presenter's answer");
        }
    }
}
