package com.obdario.family.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.family.activity.FamilyCreateActivity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyLiverListActivity;
import com.obdario.family.activity.FamilySettingActivity;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.GetFamilyStringAsyncTask;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * The jobs "family create / info / join request", driven through the family pages:
 * FamilyCreateActivity as FamilyActivity starts it (avatar tap opens the picture picker, its cut
 * picture is uploaded to family/upload.php, submit sends create_family.php and opens the new
 * family's FamilyInfoDetailActivity), and FamilyInfoDetailActivity as the family list starts it
 * (extra "familyId"; family_info.php fills it; its "申请加入" runs check_join_family.php and
 * join_family.php through its FamilyPresenter). The create page's refusals are checked on the
 * create request itself (GetFamilyStringAsyncTask, as its submit sends it).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class FamilyJobTest extends FamilyWalkTestBase {

    private static int run;

    @Before
    public void countTheRun() {
        run++;
    }

    /**
     * The create page: a picked picture is cut and uploaded, the name submitted, and the new
     * family's page opens showing it to its head, who may manage it.
     */
    @Test
    public void createPageFoundsTheFamilyAndOpensItsPage() throws Exception {
        signIn("1370000100" + run, "族长");
        // the family home's create button (the home from the own profile's family row)
        FamilyActivity home = familyHome("族长");
        waitUntil(() -> ShownTexts.withText(home.getWindow().getDecorView(), "创建家族") != null, "the create button (the home's list answer)");
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.withText(home.getWindow().getDecorView(), "创建家族")));
        Activity create = Robolectric.buildActivity(FamilyCreateActivity.class, waitForStart(FamilyCreateActivity.class)).setup().get();

        ShownTexts.tap(create.findViewById(R.id.iv_family_avatar));
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(aPicture())));
        waitForToast("上传成功！");

        ((EditText) create.findViewById(R.id.et_family_name)).setText("星光家族" + run);
        ShownTexts.tap(create.findViewById(R.id.btn_submit));
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                waitForStart(FamilyInfoDetailActivity.class)).setup().get();

        TextView name = page.findViewById(R.id.tvFamilyName);
        waitUntil(() -> ("星光家族" + run).equals(name.getText().toString()), "the family's name on its page");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the name on the page's first screen", name.isShown() && name.getGlobalVisibleRect(seen) && seen.height() > 0
                && seen.bottom <= 640 * app.getResources().getDisplayMetrics().density);
        String familyId = page.getIntent().getStringExtra("familyId");
        assertEquals("家族ID：" + familyId, ((TextView) page.findViewById(R.id.tvFamilyId)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.manageFrame).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.joinLayout).getVisibility());
        assertTrue("the uploaded picture is the family's logo",
                familyPage(familyId).getJSONObject("data").getString("logo").startsWith("https://"));
    }

    /**
     * Another user finds the family by its id (the family home's search) and opens its page, is offered to join and applies: the page tells them
     * the application went out, and applying again is refused with the server's message.
     */
    @Test
    public void anotherUserAppliesToJoinFromTheFamilyPage() throws Exception {
        signIn("1370000300" + run, "族长");
        String familyId = createFamily("月影家族" + run);
        signIn("1370000400" + run, "新人");
        FamilyInfoDetailActivity page = searchedPage("新人", familyId, "月影家族" + run);
        assertEquals(View.VISIBLE, page.findViewById(R.id.joinLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.manageFrame).getVisibility());

        // the join check row (right_item_txt) answers the non-member with its text
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.right_item_txt)));
        waitForToast("你可以申请加入「月影家族" + run + "」");
        assertTrue(ShownTexts.withText(page.findViewById(R.id.left_item_txt), "申请加入") != null);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.left_item_txt)));
        waitForToast("申请已发送，请等待族长审核");
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.left_item_txt)));
        waitForToast("你已申请过该家族，请等待审核");
        org.robolectric.shadows.ShadowToast.reset();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.right_item_txt)));
        waitForToast("你已申请过该家族，请等待审核");
    }

    /**
     * A user not in the family follows it from its page (the family home's search): 操作 opens 更多操作, whose 取消 changes
     * nothing and whose 关注 follows; on the next opening the menu reads 取消关注, which unfollows; then 关注 again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void aNonMemberFollowsTheFamilyFromItsMenu() throws Exception {
        signIn("1370003300" + run, "星河族长");
        String familyId = createFamily("星河家族" + run);
        String[] walker = signedInAccount("1370003400" + run, "路过的人", "2");
        useSession(walker);
        android.app.Dialog menu = moreActions(searchedPage("路过的人", familyId, "星河家族" + run), "关注");
        ShownTexts.tapText(menu.getWindow().getDecorView(), "取消");
        idle();
        assertEquals("0", request(walker, "family/family_info", "id", familyId).getString("is_follow"));
        ShownTexts.tapText(moreActions(searchedPage("路过的人", familyId, "星河家族" + run), "关注").getWindow().getDecorView(), "关注");
        waitForToast("关注成功");
        assertEquals("1", request(walker, "family/family_info", "id", familyId).getString("is_follow"));

        android.app.Dialog followed = moreActions(searchedPage("路过的人", familyId, "星河家族" + run), "取消关注");
        com.obdario.me.view.MeTabJobTest.drawn(followed.getWindow().getDecorView(), "family-followed-menu");
        ShownTexts.tapText(followed.getWindow().getDecorView(), "取消关注");
        waitForToast("已取消关注");
        ShownTexts.tapText(moreActions(searchedPage("路过的人", familyId, "星河家族" + run), "关注").getWindow().getDecorView(), "取消");
        assertEquals("0", request(walker, "family/family_info", "id", familyId).getString("is_follow"));
    }

    /** The family page as the family home's search opens it for the family's id, its name shown. */
    private FamilyInfoDetailActivity searchedPage(String nickname, String familyId, String familyName) throws Exception {
        Activity search = openSearch(nickname);
        ((EditText) search.findViewById(2131297556)).setText(familyId);
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(search.findViewById(R.id.search_button)));
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                waitForStart(FamilyInfoDetailActivity.class)).setup().get();
        TextView name = page.findViewById(R.id.tvFamilyName);
        waitUntil(() -> familyName.equals(name.getText().toString()), "the family's name on its page");
        return page;
    }

    /** The family page's 操作 (actionButton) tapped by one not in it: the 更多操作 menu, its follow item reading that word inside the window. */
    private android.app.Dialog moreActions(FamilyInfoDetailActivity page, String followWord) throws Exception {
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.actionButton)));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && ShownTexts.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), followWord) != null, "the 更多操作 menu");
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ShownTexts.texts(menu.getWindow().getDecorView()).toString(), ShownTexts.withText(menu.getWindow().getDecorView(), "更多操作") != null);
        View item = ShownTexts.withText(menu.getWindow().getDecorView(), followWord);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(followWord, item != null && item.getGlobalVisibleRect(seen) && seen.height() == item.getHeight());
        return menu;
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

    /**
     * The family home (FamilyActivity, as a profile's family row opens it) has the server's tabs and
     * lists every family, most members first, and a family's row opens its page; the "我的" tab holds
     * only the user's own family. (FamilyListActivity, a list of its own, is started by nothing.)
     */
    @Test
    public void familyListShowsTheFamiliesAndTheUsersOwn() throws Exception {
        signIn("1370000600" + run, "松涛族长");
        String first = createFamily("松涛家族" + run);
        signIn("1370000700" + run, "竹林族长");
        String mine = createFamily("竹林家族" + run);

        FamilyActivity list = familyHome("竹林族长");
        // (the screen holds few rows: the rows are scrolled to, since families of earlier tests come first)
        waitUntil(() -> rowShown(list, "松涛家族" + run), "the first family's row");
        assertTrue(texts(list.getWindow().getDecorView()).toString(), texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("我的", "1人")));
        View row = ShownTexts.withText(list.getWindow().getDecorView(), "松涛家族" + run);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(row.findViewById(2131302286))));   // the row's item layout
        assertEquals(first, waitForStart(FamilyInfoDetailActivity.class).getStringExtra("familyId"));
        String all = familyListPage("sum");
        assertTrue(all.contains("松涛家族" + run) && all.contains("竹林家族" + run));

        JSONObject own = new JSONObject(familyListPage("follow"));
        assertEquals(1, own.getJSONArray("family_list").length());
        assertEquals(mine, own.getJSONArray("family_list").getJSONObject(0).getString("id"));
        assertEquals(mine, own.getJSONObject("myfamily").getString("id"));
    }

    /**
     * The family search (FamilySearchActivity, as the family list's search icon starts it) looks a
     * family up by its id (family_info with type "search"): a family's id opens its page, an
     * unknown id shows the server's answer; the button waits for five characters, and an empty
     * search sends nothing.
     */
    @Test
    public void familySearchOpensTheFamilyOfAnId() throws Exception {
        signIn("1370002400" + run, "云海族长");
        String familyId = createFamily("云海家族" + run);
        Activity search = openSearch("云海族长");
        EditText field = search.findViewById(2131297556);
        View button = search.findViewById(R.id.search_button);

        // empty: nothing is sent (no answer, no page)
        shadowOf(app).clearNextStartedActivities();
        field.setText("");
        assertFalse(button.isEnabled());
        ShownTexts.tap(button);
        idle();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        field.setText("2000");
        assertFalse("four characters are too few", button.isEnabled());

        field.setText("999999");
        assertTrue(button.isEnabled());
        Thread.sleep(600);
        ShownTexts.tap(button);
        waitForToast("家族不存在");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        field.setText(familyId);
        Thread.sleep(600);
        ShownTexts.tap(button);
        Intent found = waitForStart(FamilyInfoDetailActivity.class);
        assertEquals(familyId, found.getStringExtra("familyId"));
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class, found).setup().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("云海家族" + run), "the found family's page");
    }

    /** The family search, as the family home's search icon (first of the title's actions, before any create button) starts it. */
    private Activity openSearch(String nickname) throws Exception {
        FamilyActivity home = familyHome(nickname);
        android.view.ViewGroup title = ((com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView) home.findViewById(R.id.layout_commontitle)).getRel_commontitleView();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(((android.view.ViewGroup) title.getChildAt(title.getChildCount() - 1)).getChildAt(0)));
        return Robolectric.buildActivity(com.obdario.family.activity.FamilySearchActivity.class,
                waitForStart(com.obdario.family.activity.FamilySearchActivity.class)).setup().get();
    }

    /**
     * The family page's chat entry opens the family's room (the room id that family_info gives),
     * and its settings button opens the settings page (which closes itself without a room id) with
     * the managers' rows.
     */
    @Test
    public void familyPageOpensItsChatRoomAndItsSettings() throws Exception {
        signIn("1370000800" + run, "海风族长");
        String familyId = createFamily("海风家族" + run);
        FamilyInfoDetailActivity page = familyPage("海风族长", familyId);

        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.llRightItem)));
        Intent chat = waitForStart(ChatRoomChatActivity.class);
        assertEquals("9" + familyId, chat.getStringExtra("room_id"));
        assertEquals("海风家族" + run, chat.getStringExtra("chatroom_name"));

        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.actionButton)));
        Intent settings = waitForStart(FamilySettingActivity.class);
        FamilySettingActivity settingsPage = Robolectric.buildActivity(FamilySettingActivity.class, settings).setup().get();
        assertFalse("the settings page stays open", settingsPage.isFinishing());
        idle();
        waitUntil(() -> texts(settingsPage.getWindow().getDecorView()).contains("申请审核"), "the managers' rows");
    }

    /**
     * The head reviews the applications (ApplyListActivity, as the settings page's "申请审核" row
     * opens it, once the family home has loaded the head's family): the applicant's row shows
     * their reason, its button ("同意") takes them in, and their next application is refused.
     */
    @Test
    public void theHeadTakesAnApplicantIn() throws Exception {
        signIn("1370000900" + run, "青山族长");
        String familyId = createFamily("青山家族" + run);
        String[] applicant = signedInAccount("1370001000" + run, "想入族的人", "2");
        assertEquals(0, request(applicant, "family/join_family", "id", familyId, "reason", "我想加入").getInt("errno"));

        // (the family home on the way loads the head's family)
        Activity settings = openSettings("青山族长", familyId);
        tapSettingRow(settings, "申请审核");
        Activity review = Robolectric.buildActivity(ApplyListActivity.class, waitForStart(ApplyListActivity.class)).setup().get();
        android.widget.ListView[] list = new android.widget.ListView[1];
        waitUntil(() -> (list[0] = joinList(review)) != null && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount(), "the application listed");
        View row = ShownTexts.row(list[0], list[0].getHeaderViewsCount());
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("想入族的人", "我想加入")));
        View agree = row.findViewById(R.id.verify);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertTrue(ShownTexts.tap(agree));
        waitUntil(() -> "2".equals(memberCount(familyId)), "the applicant taken in");
        assertEquals("你已经加入了家族", request(applicant, "family/join_family", "id", familyId, "reason", "再来").getString("content"));
    }

    /**
     * The family page's members entry (rlFamilyMembers) opens the member page
     * (MemberUserListActivity), which lists the head and the members taken in; one who only
     * applied is not among them.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void theMembersEntryListsTheHeadAndTheMembers() throws Exception {
        String[] head = signedInAccount("1370001100" + run, "白云族长", "1");
        useSession(head);
        String familyId = createFamily("白云家族" + run);
        String[] member = signedInAccount("1370001200" + run, "白云成员", "2");
        String[] applicant = signedInAccount("1370001300" + run, "还在申请", "2");
        request(member, "family/join_family", "id", familyId, "reason", "加入");
        request(applicant, "family/join_family", "id", familyId, "reason", "也想加入");
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));

        FamilyInfoDetailActivity page = familyPage("白云族长", familyId);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.rlFamilyMembers)));
        Intent members = waitForStart(com.obdario.chatroom.activity.MemberUserListActivity.class);
        assertEquals(familyId, members.getStringExtra("familyId"));
        Activity list = Robolectric.buildActivity(com.obdario.chatroom.activity.MemberUserListActivity.class, members).setup().get();
        // the member tab's rows as the screen shows them, its titles and members in order (a row marks
        // the signed-in user's own one, by the login's user id)
        java.util.List<String> shown = new java.util.ArrayList<>();
        waitUntil(() -> shownMembers(list, shown).contains("白云成员"), "the members listed");
        shown.retainAll(java.util.Arrays.asList("族长", "白云族长", "成员", "白云成员", "还在申请"));
        assertEquals(java.util.Arrays.asList("族长", "白云族长", "成员", "白云成员"), shown);

        // the head manages the members from their rows: a member muted (禁言, after a 取消 that changes
        // nothing), the applicant, taken in meanwhile, removed (踢出该成员)
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", applicant[0]).getInt("errno"));
        {   // (the head signed in, as the walk left it)
            Activity again = Robolectric.buildActivity(com.obdario.chatroom.activity.MemberUserListActivity.class, members).setup().get();
            waitUntil(() -> shownMembers(again, shown).contains("还在申请"), "the members listed");
            android.app.Dialog menu = manage(again, "白云成员");
            ShownTexts.tapText(menu.getWindow().getDecorView(), "取消");
            idle();
            assertEquals("0", memberState(head, familyId, member[0]));
            manage(again, "白云成员");
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
            idle();
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
            waitForToast("已禁言该成员");
            assertEquals("1", memberState(head, familyId, member[0]));
            manage(again, "还在申请");
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "踢出该成员");
            waitUntil(() -> !shownMembers(again, shown).contains("还在申请") && shown.contains("白云成员"), "the removed member gone from the list");
            com.obdario.me.view.MeTabJobTest.drawn(again.getWindow().getDecorView(), "family-members");
            assertEquals(null, memberState(head, familyId, applicant[0]));
        }
    }

    /** The manage menu of the member shown with that name, opened by a tap on the member's row. */
    private android.app.Dialog manage(Activity list, String name) throws InterruptedException {
        View row = null;
        for (View v : memberPages(list)) {
            if (row == null && v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) {
                row = withText(v, name);
            }
        }
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        Thread.sleep(600);
        ShownTexts.tap(row);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShownTexts.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("管理" + name), "the manage menu of " + name);
        return ShadowDialog.getLatestDialog();
    }

    /** The member's is_forbidden_words as the family's member list gives it; null when not a member. */
    private static String memberState(String[] account, String familyId, String userId) throws Exception {
        org.json.JSONArray rows = request(account, "family/family_member_list", "id", familyId).getJSONObject("data").getJSONArray("member");
        for (int i = 0; i < rows.length(); i++) {
            if (userId.equals(rows.getJSONObject(i).getString("userid"))) {
                return rows.getJSONObject(i).getString("is_forbidden_words");
            }
        }
        return null;
    }

    /**
     * The family page's medal row counts the medals the family has reached (family_info's
     * medal_list, as family_medal_list gives them), and its entry (medal_layout) opens the family's
     * medal wall (GetMedalListNewActivity, the default medal page, with the family's id and index
     * 1), whose medals open their card (MedalDialogActivity). Gifts of one outside the family
     * don't count; a member's gift worth 500 coins lights the gifts' medal.
     */
    @Test
    public void theMedalEntryShowsTheFamilysMedals() throws Exception {
        String[] head = signedInAccount("1370001400" + run, "红叶族长", "1");
        useSession(head);
        String familyId = createFamily("红叶家族" + run);
        String[] member = signedInAccount("1370001500" + run, "红叶成员", "2");
        String[] outsider = signedInAccount("1370001600" + run, "路人", "2");
        request(member, "family/join_family", "id", familyId, "reason", "加入");
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));
        assertEquals(0, request(outsider, "gift/gift_send", "id", "3", "userid", head[0], "num", "1").getInt("errno"));

        // founded: reached; three members: not yet (two); the members' gifts: not yet (only the outsider gave)
        FamilyInfoDetailActivity page = familyPage("红叶族长", familyId);
        TextView count = page.findViewById(R.id.tv_medal_count);
        waitUntil(() -> "(1/3)".equals(count.getText().toString()), "the medals counted");
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.medal_layout)));
        Intent wall = waitForStart(com.obdario.view.activity.GetMedalListNewActivity.class);
        assertEquals(familyId, wall.getStringExtra("familyId"));
        assertEquals(1, wall.getIntExtra("index", 0));
        Activity medals = Robolectric.buildActivity(com.obdario.view.activity.GetMedalListNewActivity.class, wall).setup().get();
        assertEquals("红叶家族" + run + "家族的勋章", ((TextView) medals.findViewById(R.id.title_invite)).getText().toString());
        androidx.recyclerview.widget.RecyclerView grid = medals.findViewById(R.id.recycler_medal);
        waitUntil(() -> texts(grid).containsAll(java.util.Arrays.asList("家族初建", "人丁兴旺", "家族慷慨")), "the family's medals");

        Thread.sleep(600);
        View medal = withText(grid, "人丁兴旺");
        while (medal.getParent() != grid) {
            medal = (View) medal.getParent();
        }
        ShownTexts.tap(medal);
        Intent card = waitForStart(com.obdario.more.view.MedalDialogActivity.class);
        assertEquals(1, card.getIntExtra("index", 0));
        Activity cardPage = Robolectric.buildActivity(com.obdario.more.view.MedalDialogActivity.class, card).setup().get();
        java.util.List<String> cardTexts = texts(cardPage.getWindow().getDecorView());
        assertTrue(cardTexts.toString(), cardTexts.containsAll(java.util.Arrays.asList("人丁兴旺", "家族成员达到3人", "点亮可获得20威望值加成")));

        // a member's gift worth 520 coins: the page opened again counts two
        assertEquals(0, request(member, "gift/gift_send", "id", "3", "userid", outsider[0], "num", "1").getInt("errno"));
        FamilyInfoDetailActivity again = familyPage("红叶族长", familyId);
        TextView count2 = again.findViewById(R.id.tv_medal_count);
        waitUntil(() -> "(2/3)".equals(count2.getText().toString()), "the gifts' medal counted");
    }

    /**
     * The head manages the family from its settings page (as the family page's settings button
     * opens it): the name row and the declaration row open SetFamilyInfoActivity, whose save sends
     * set_family_info; an empty text is refused on the page, another family's name by the server,
     * and the new name and declaration are the family's; the dissolving row's page sends the
     * reason (clear_family) and the family is gone.
     */
    @Test
    public void theHeadRenamesTheFamilyAndSetsItsDeclaration() throws Exception {
        String[] other = signedInAccount("1370001700" + run, "石桥族长", "1");
        useSession(other);
        createFamily("石桥家族" + run);
        String[] head = signedInAccount("1370001800" + run, "松林族长", "1");
        useSession(head);
        String familyId = createFamily("松林家族" + run);

        FamilyInfoDetailActivity page = familyPage("松林族长", familyId);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.actionButton)));
        Activity settings = Robolectric.buildActivity(FamilySettingActivity.class, waitForStart(FamilySettingActivity.class)).setup().get();
        waitUntil(() -> withText(settings.getWindow().getDecorView(), "家族名称") != null, "the settings' rows");

        Activity edit = openSettingRow(settings, "家族名称", 1, "松林家族" + run);
        android.widget.EditText text = edit.findViewById(R.id.edt_username);
        text.setText("");
        ShownTexts.tap(edit.findViewById(R.id.tv_right));
        waitForToast("内容不能为空");
        text.setText("石桥家族" + run);
        Thread.sleep(600);
        ShownTexts.tap(edit.findViewById(R.id.tv_right));
        waitForToast("家族名称已存在");
        assertFalse(edit.isFinishing());
        text.setText("松林新家" + run);
        Thread.sleep(600);
        ShownTexts.tap(edit.findViewById(R.id.tv_right));
        waitForToast("家族名称已修改");
        assertTrue(edit.isFinishing());
        assertEquals("松林新家" + run, shadowOf(edit).getResultIntent().getStringExtra("KEY_NAME"));
        assertEquals("松林新家" + run, familyPage(familyId).getJSONObject("data").getString("name"));

        Activity declaration = openSettingRow(settings, "家族宣言", 0, "");
        ((android.widget.EditText) declaration.findViewById(R.id.edt_username)).setText("一起快乐");
        ShownTexts.tap(declaration.findViewById(R.id.tv_right));
        waitForToast("家族宣言已修改");
        assertEquals("一起快乐", familyPage(familyId).getJSONObject("data").getString("introduce"));

        // the dissolving row: the reason is sent and the family is gone
        com.obdario.user.model.UserInfo before = com.obdario.control.init.ApplicationBase.userInfo;
        com.obdario.user.model.UserInfo me = new com.obdario.user.model.UserInfo();
        me.setUserid(head[0]);
        com.obdario.control.init.ApplicationBase.userInfo = me;
        try {
            Activity dissolve = openSettingRow(settings, "解散家族", 2, null);
            ((android.widget.EditText) dissolve.findViewById(R.id.edt_username)).setText("大家各奔前程");
            ShownTexts.tap(dissolve.findViewById(R.id.tv_right));
            waitForToast("家族已解散");
            assertTrue(dissolve.isFinishing());
        } finally {
            com.obdario.control.init.ApplicationBase.userInfo = before;
        }
        assertEquals("家族不存在", request(head, "family/family_info", "id", familyId).getString("content"));
    }

    /**
     * The family page's anchors entry (rlFamilyLivers) opens the anchors page
     * (FamilyLiverListActivity; family_liver_list), which lists the members who are live now: not
     * one outside the family, and not a member once their live has ended; each with the coins their
     * gifts gave today.
     */
    @Test
    public void theAnchorsEntryListsTheMembersWhoAreLive() throws Exception {
        String[] head = signedInAccount("1370001900" + run, "星河族长", "1");
        useSession(head);
        String familyId = createFamily("星河家族" + run);
        String[] member = signedInAccount("1370002000" + run, "星河主播", "2");
        String[] outsider = signedInAccount("1370002100" + run, "别家主播", "2");
        request(member, "family/join_family", "id", familyId, "reason", "加入");
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));
        String roomId = request(member, "live/createroom", "roomname", "星河夜话").getJSONObject("data").getString("roomid");
        String otherRoom = request(outsider, "live/createroom", "roomname", "别处").getJSONObject("data").getString("roomid");
        String[] headRoom = {""};
        try {
            FamilyInfoDetailActivity page = familyPage("星河族长", familyId);
            ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.rlFamilyLivers)));
            Intent anchors = waitForStart(FamilyLiverListActivity.class);
            assertEquals(familyId, anchors.getStringExtra("familyId"));
            Activity list = Robolectric.buildActivity(FamilyLiverListActivity.class, anchors).setup().get();
            waitUntil(() -> texts(list.getWindow().getDecorView()).contains("星河主播"), "the live member listed");
            assertFalse(texts(list.getWindow().getDecorView()).contains("别家主播"));
            assertTrue(texts(list.getWindow().getDecorView()).contains("今日贡献：0"));

            // the member's live ended and the head's begun: the page opened again lists the head only
            assertEquals(0, request(member, "live/playend", "roomid", roomId, "scene", "playend").getInt("errno"));
            assertEquals(0, request(head, "gift/gift_send", "id", "2", "userid", outsider[0], "num", "1").getInt("errno"));
            headRoom[0] = request(head, "live/createroom", "roomname", "族长开播").getJSONObject("data").getString("roomid");
            Activity again = Robolectric.buildActivity(FamilyLiverListActivity.class, anchors).setup().get();
            waitUntil(() -> texts(again.getWindow().getDecorView()).contains("星河族长"), "the live head listed");
            assertFalse(texts(again.getWindow().getDecorView()).contains("星河主播"));
            // the head's gift today is their contribution
            assertTrue(texts(again.getWindow().getDecorView()).contains("今日贡献：99"));
        } finally {
            request(member, "live/playend", "roomid", roomId, "scene", "playend");
            request(outsider, "live/playend", "roomid", otherRoom, "scene", "playend");
            request(head, "live/playend", "roomid", headRoom[0], "scene", "playend");
        }
    }

    /**
     * A plain member quits from the family's settings (as the family page's settings button opens
     * it): the quit row shows the server's confirmation (quit_family_dialog); its 取消 sends
     * nothing, its 确定 sends quit_family (FamilyActionTask 4): the member is gone from the
     * family, the server's answer is shown and the main screen opens. The head can't quit. With a
     * second member's quit, the head's 申请审核 → 退出 tab lists both (已同意, the reason given).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void aMemberQuitsTheFamilyFromItsSettings() throws Exception {
        String[] head = signedInAccount("1370002200" + run, "竹林族长", "1");
        useSession(head);
        String familyId = createFamily("竹林家族" + run);
        String[] member = signedInAccount("1370002300" + run, "竹林成员", "2");
        request(member, "family/join_family", "id", familyId, "reason", "加入");
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));
        assertEquals("族长不能退出家族", request(head, "family/quit_family", "id", familyId, "reason", "").getString("content"));
        useSession(member);

        FamilyInfoDetailActivity page = familyPage("竹林成员", familyId);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.actionButton)));
        Activity settings = Robolectric.buildActivity(FamilySettingActivity.class, waitForStart(FamilySettingActivity.class)).setup().get();
        waitUntil(() -> withText(settings.getWindow().getDecorView(), "家族公告") != null, "the member's rows");
        assertFalse(texts(settings.getWindow().getDecorView()).contains("解散家族"));

        tapSettingRow(settings, "退出家族");
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the server's confirmation shows", ask != null && ask.isShowing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("退出家族后，你在本家族的贡献记录将被清零，确定退出吗？"));
        ShownTexts.tap(ask.findViewById(R.id.control_customize_dialog_button_cancel));
        idle();
        assertEquals("2", memberCount(familyId));

        tapSettingRow(settings, "退出家族");
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShownTexts.tap(again.findViewById(R.id.control_customize_dialog_button_ok));
        waitForToast("你已退出家族");
        waitForStart(com.obdario.view.activity.MainTabActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals("1", memberCount(familyId));
        assertEquals("0", request(member, "family/family_info", "id", familyId).getJSONObject("data").getString("in_family"));

        // another member quits with a reason; the head's 申请审核 → 退出 tab lists both quits (the stand-in lets a member go at once)
        String[] second = signedInAccount("1370003500" + run, "竹林二号", "1");
        request(second, "family/join_family", "id", familyId, "reason", "加入");
        request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", second[0]);
        assertEquals(0, request(second, "family/quit_family", "id", familyId, "reason", "搬家了").getInt("errno"));
        useSession(head);
        tapSettingRow(openSettings("竹林族长", familyId), "申请审核");
        Activity review = Robolectric.buildActivity(ApplyListActivity.class, waitForStart(ApplyListActivity.class)).setup().get();
        Thread.sleep(600);
        ShownTexts.tap(review.findViewById(R.id.apply_tab_quit));
        ShownTexts.slide(review.getWindow().getDecorView());
        android.widget.ListView[] quits = new android.widget.ListView[1];
        waitUntil(() -> (quits[0] = quitList(review)) != null && quits[0].getAdapter() != null
                && quits[0].getAdapter().getCount() == quits[0].getHeaderViewsCount() + quits[0].getFooterViewsCount() + 2, "the two quits listed");
        View first = ShownTexts.row(quits[0], quits[0].getHeaderViewsCount());
        assertTrue(ShownTexts.withText(first, "竹林成员") != null && ShownTexts.withText(first, "已同意") != null);
        View next = ShownTexts.row(quits[0], quits[0].getHeaderViewsCount() + 1);
        assertTrue(ShownTexts.withText(next, "竹林二号") != null && ShownTexts.withText(next, "搬家了") != null);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(ShownTexts.withText(next, "已同意").getGlobalVisibleRect(seen));
        com.obdario.me.view.MeTabJobTest.drawn(review.getWindow().getDecorView(), "family-quit-tab");
        assertEquals(2, request(head, "family/quit_family_list", "offset", "0", "limit", "20").getJSONArray("data").length());
    }

    /** The review page's 退出 tab's list (its ApplyFragment of type "quit"). */
    private static android.widget.ListView quitList(Activity review) {
        for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) review).getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && "quit".equals(tab.getArguments().getString("type")) && tab.getView() != null) {
                for (View v : all(tab.getView())) {
                    if (v instanceof android.widget.ListView) {
                        return (android.widget.ListView) v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The family's announcement from the settings page's 家族公告 row: the head's row opens the
     * announcement page (SetFamilyInfoActivity index 3), whose 发布 refuses an empty text and sends
     * family_announce; a member's settings page fetches it (get_family_announce, request 84) and
     * its row shows it; before there is one the row says so.
     */
    @Test
    public void theHeadPublishesTheAnnouncementAndAMemberReadsIt() throws Exception {
        String[] head = signedInAccount("1370002500" + run, "清泉族长", "1");
        String[] member = signedInAccount("1370002600" + run, "清泉成员", "2");
        useSession(head);
        String familyId = createFamily("清泉家族" + run);
        request(member, "family/join_family", "id", familyId, "reason", "加入");
        assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));
        com.obdario.user.model.UserInfo before = com.obdario.control.init.ApplicationBase.userInfo;
        try {
            // a member's row before there is an announcement (the family home on the way gives the profile its family and role)
            useSession(member);
            Activity memberSettings = openSettings("清泉成员", familyId);
            tapSettingRow(memberSettings, "家族公告");
            waitForToast("家族公告未设置");

            // the head (whose profile keeps the family as its head) publishes it
            useSession(head);
            Activity settings = openSettings("清泉族长", familyId);
            tapSettingRow(settings, "家族公告");
            Intent edit = waitForStart(SetFamilyInfoActivity.class);
            assertEquals(3, edit.getIntExtra("index", -1));
            Activity page = Robolectric.buildActivity(SetFamilyInfoActivity.class, edit).setup().get();
            assertEquals("发布", ((TextView) page.findViewById(R.id.tv_right)).getText().toString());
            EditText text = page.findViewById(R.id.edt_username);
            text.setText("");
            ShownTexts.tap(page.findViewById(R.id.tv_right));
            waitForToast("内容不能为空");
            text.setText("周六晚八点家族聚会");
            Thread.sleep(600);
            ShownTexts.tap(page.findViewById(R.id.tv_right));
            waitForToast("公告已发布");
            assertTrue(page.isFinishing());
            assertEquals("周六晚八点家族聚会", shadowOf(page).getResultIntent().getStringExtra("KEY_ANNOUNCE"));

            // the member's settings page fetches it; the row shows it
            useSession(member);
            Activity again = openSettings("清泉成员", familyId);
            java.lang.reflect.Field bean = FamilySettingActivity.class.getDeclaredField("familySettingBean");
            bean.setAccessible(true);
            waitUntil(() -> {
                try {
                    return "周六晚八点家族聚会".equals(((FamilySettingActivity.FamilySettingBean) bean.get(again)).getFamily_announce());
                } catch (IllegalAccessException e) {
                    return false;
                }
            }, "the announcement fetched");
            tapSettingRow(again, "家族公告");
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(shown != null && shown.isShowing());
            assertTrue(texts(shown.getWindow().getDecorView()).contains("周六晚八点家族聚会"));
        } finally {
            com.obdario.control.init.ApplicationBase.userInfo = before;
        }
    }

    /**
     * The head hands the family on from its settings: the 转让族长 row (offered by the server's
     * configuration, transfer_family) opens the member page in its transfer mode (KEY_INDEXFROM 2);
     * a tap on the head's own row does nothing, a member's row asks to confirm, and its 确定 sends
     * set_family_member (type transfer, role 15; FamilyActionTask 9): the chosen member is the
     * head, the old head a member, the other member stays one, and the family's page opens.
     */
    @Test
    public void theHeadHandsTheFamilyOnToAMember() throws Exception {
        String[] head = signedInAccount("1370002700" + run, "枫林族长", "1");
        String[] first = signedInAccount("1370002800" + run, "枫林甲", "2");
        String[] second = signedInAccount("1370002900" + run, "枫林乙", "2");
        useSession(head);
        String familyId = createFamily("枫林家族" + run);
        for (String[] member : new String[][]{first, second}) {
            request(member, "family/join_family", "id", familyId, "reason", "加入");
            assertEquals(0, request(head, "family/agree_join_family", "id", familyId, "type", "1", "userid", member[0]).getInt("errno"));
        }
        com.obdario.user.model.UserInfo before = com.obdario.control.init.ApplicationBase.userInfo;
        com.obdario.common.entity.AfterBean afterBefore = com.obdario.control.init.ApplicationBase.getAfterBean();
        try {
            // the configuration the main screen fetches (AfterTask)
            new com.obdario.common.asynctask.AfterTask(null).executeParallel(new String[0]);
            waitUntil(() -> com.obdario.control.init.ApplicationBase.getAfterBean() != null
                    && "1".equals(com.obdario.control.init.ApplicationBase.getAfterBean().getTransfer_family()), "the configuration");

            Activity settings = openSettings("枫林族长", familyId);
            tapSettingRow(settings, "转让族长");
            Intent pick = waitForStart(com.obdario.chatroom.activity.MemberUserListActivity.class);
            assertEquals(2, pick.getIntExtra("KEY_INDEXFROM", 0));
            assertEquals("15", pick.getStringExtra("role"));
            Activity list = Robolectric.buildActivity(com.obdario.chatroom.activity.MemberUserListActivity.class, pick).setup().get();
            waitUntil(() -> shownMembers(list, new java.util.ArrayList<>()).contains("枫林乙"), "the members listed");

            // the head's own row
            android.app.Dialog shownBefore = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ShownTexts.tap(memberRow(list, "枫林族长"));
            idle();
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == shownBefore);

            Thread.sleep(600);
            ShownTexts.tap(memberRow(list, "枫林乙"));
            idle();
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(texts(ask.getWindow().getDecorView()).contains("枫林乙将成为新族长，确认后你将失去族长身份"));
            ShownTexts.tap(ask.findViewById(R.id.control_customize_dialog_button_ok));
            waitForToast("族长已转让");
            Intent page = waitForStart(FamilyInfoDetailActivity.class);
            assertEquals(familyId, page.getStringExtra("familyId"));
            assertTrue(list.isFinishing());
        } finally {
            com.obdario.control.init.ApplicationBase.userInfo = before;
            com.obdario.control.init.ApplicationBase.setAfterBean(afterBefore);
        }
        assertEquals("15", request(second, "family/family_info", "id", familyId).getJSONObject("data").getString("role"));
        assertEquals("0", request(head, "family/family_info", "id", familyId).getJSONObject("data").getString("role"));
        assertEquals("1", request(head, "family/family_info", "id", familyId).getJSONObject("data").getString("in_family"));
        assertEquals("0", request(first, "family/family_info", "id", familyId).getJSONObject("data").getString("role"));
    }

    /**
     * The head sets who may join from the settings' 家族加入条件 row (family_info's family_join):
     * its page (ApplyLimit4FamilyActivity) shows the stored choice (get_family_join_conf), the 自定义
     * row opens the level inputs, and 保存 sends set_family_join_conf; a level that is no number is
     * no limit. A charm level keeps out an applicant below it; without levels and with 无需审核 an
     * applicant is taken straight in.
     */
    @Test
    public void theHeadSetsTheFamilysJoinConditions() throws Exception {
        String[] head = signedInAccount("1370003000" + run, "柳岸族长", "1");
        String[] first = signedInAccount("1370003100" + run, "柳岸甲", "2");
        String[] second = signedInAccount("1370003200" + run, "柳岸乙", "2");
        useSession(head);
        String familyId = createFamily("柳岸家族" + run);

        Activity limits = openJoinConditions("柳岸族长", familyId);
        assertEquals(View.GONE, limits.findViewById(R.id.ll_custom_limit).getVisibility());
        tapChoice(limits, com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean.CUSTOM);
        assertEquals(View.VISIBLE, limits.findViewById(R.id.ll_custom_limit).getVisibility());
        ((EditText) limits.findViewById(R.id.et_wealth_level)).setText("高");
        ((EditText) limits.findViewById(R.id.et_charm_level)).setText("3");
        Thread.sleep(600);
        ShownTexts.tap(limits.findViewById(R.id.tv_save));
        waitForToast("加入条件已设置");
        assertTrue(limits.isFinishing());
        JSONObject conf = request(head, "family/get_family_join_conf", "familyid", familyId).getJSONObject("data");
        assertEquals("1", conf.getString("status"));
        assertEquals("3", conf.getString("charm_level"));
        assertFalse(conf.has("tuhao_level"));
        assertEquals("你未达到该家族的加入条件", request(first, "family/join_family", "id", familyId, "reason", "加入").getString("content"));

        // the page opened again shows the conditions; the charm level cleared, no review
        Activity again = openJoinConditions("柳岸族长", familyId);
        EditText charm = again.findViewById(R.id.et_charm_level);
        waitUntil(() -> "3".equals(charm.getText().toString()), "the stored conditions shown");
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_custom_limit).getVisibility());
        assertEquals("", ((EditText) again.findViewById(R.id.et_wealth_level)).getText().toString());
        charm.setText("");
        ShownTexts.tap(again.findViewById(R.id.cb_no_check));
        Thread.sleep(600);
        ShownTexts.tap(again.findViewById(R.id.tv_save));
        waitUntil(again::isFinishing, "the conditions saved");
        assertEquals("1", request(head, "family/get_family_join_conf", "familyid", familyId).getJSONObject("data").getString("no_check"));
        assertEquals("你已加入家族", request(second, "family/join_family", "id", familyId, "reason", "加入").getString("content"));
        assertEquals("1", request(second, "family/family_info", "id", familyId).getJSONObject("data").getString("in_family"));
        assertEquals("2", memberCount(familyId));
    }

    /** The head's settings' 家族加入条件 row: the page it opens, filled from the server. */
    private Activity openJoinConditions(String nickname, String familyId) throws Exception {
        Activity settings = openSettings(nickname, familyId);
        tapSettingRow(settings, "家族加入条件");
        Intent open = waitForStart(com.obdario.family.activity.ApplyLimit4FamilyActivity.class);
        assertEquals(familyId, open.getStringExtra("familyId"));
        Activity page = Robolectric.buildActivity(com.obdario.family.activity.ApplyLimit4FamilyActivity.class, open).setup().get();
        idle();
        return page;
    }

    /** Taps the join-conditions page's choice of that title. */
    private void tapChoice(Activity page, String title) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recyclerView);
        View row = null;
        // the list is short on the test's screen: each row is scrolled into it in turn
        for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
            list.scrollToPosition(i);
            idle();
            for (View v : all(list)) {
                if (v.getId() == R.id.cl_root && v.getTag() instanceof com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean
                        && title.equals(((com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean) v.getTag()).getTitle())) {
                    row = v;
                }
            }
        }
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(row));
        idle();
    }

    /** The member page's shown row of that nickname (its list scrolled to it). */
    private View memberRow(Activity page, String nickname) {
        for (View v : memberPages(page)) {
            if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    View row = withText(list, nickname);
                    if (row != null) {
                        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                            row = (View) row.getParent();
                        }
                        return ShownTexts.scrolledTo(row);
                    }
                }
            }
        }
        throw new AssertionError("no member row " + nickname);
    }

    /**
     * The texts that the member page's shown list shows, its rows scrolled in turn, each text once in the
     * order first shown (into shown, which is returned).
     */
    private static java.util.List<String> shownMembers(Activity page, java.util.List<String> shown) {
        // the next frames (the pager lays out the tabs' pages the answer made)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        shown.clear();
        for (View v : memberPages(page)) {
            if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) {
                shown.addAll(new java.util.LinkedHashSet<>(ShownTexts.listed(v)));
            }
        }
        return shown;
    }

    /** The family's settings page as the family page's settings button opens it, its rows shown. */
    private Activity openSettings(String nickname, String familyId) throws Exception {
        FamilyInfoDetailActivity page = familyPage(nickname, familyId);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.actionButton)));
        Activity settings = Robolectric.buildActivity(FamilySettingActivity.class, waitForStart(FamilySettingActivity.class)).setup().get();
        waitUntil(() -> rowShown(settings, "家族公告"), "the settings' rows");
        return settings;
    }

    /** Taps the settings page's row of that name. */
    private void tapSettingRow(Activity settings, String name) throws Exception {
        View row = withText(settings.getWindow().getDecorView(), name);
        for (View v : all(settings.getWindow().getDecorView())) {
            if (row == null && v instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                for (int i = 0; row == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    row = withText(list, name);
                }
            }
        }
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(row.findViewById(R.id.rel_root)));
        idle();
    }

    /** Taps the settings page's row of that name: the edit page it opens, with the field it edits and the text shown. */
    private Activity openSettingRow(Activity settings, String name, int field, String shown) throws Exception {
        // the row (of the settings list) that shows the name, and its clickable part
        View row = withText(settings.getWindow().getDecorView(), name);
        for (View v : all(settings.getWindow().getDecorView())) {
            if (row == null && v instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                for (int i = 0; row == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    row = withText(list, name);
                }
            }
        }
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row = row.findViewById(R.id.rel_root);
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(row));
        Intent edit = waitForStart(SetFamilyInfoActivity.class);
        assertEquals(field, edit.getIntExtra("index", -1));
        assertEquals(shown, edit.getStringExtra("str_input"));
        return Robolectric.buildActivity(SetFamilyInfoActivity.class, edit).setup().get();
    }

    /** Whether a row of the screen's lists shows the text, each row scrolled to. */
    private boolean rowShown(Activity screen, String text) {
        for (View v : all(screen.getWindow().getDecorView())) {
            if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    if (withText(list, text) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static View withText(View view, String text) {
        for (View v : all(view)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    // ---- the way through ----

    private String memberCount(String familyId) {
        try {
            return request(null, "family/family_info", "id", familyId).getJSONObject("data").getString("member_num");
        } catch (Exception e) {
            return null;
        }
    }

    /** The list of the review page's first tab (join applications). */
    private static android.widget.ListView joinList(Activity review) {
        for (View v : all(review.getWindow().getDecorView())) {
            if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
                return (android.widget.ListView) v;
            }
        }
        return null;
    }

    private static java.util.List<View> all(View view) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** The texts of every TextView under the view. */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> all = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** A page of the family list as its tab asks for it (FamilyLoadAsyncTask's request). */
    private String familyListPage(String type) {
        return com.obdario.network.api.ApiRequests.getFamilyList("0", "20", type, "familylist").data;
    }

    private void signIn(String mobile, String nickname) throws Exception {
        String userId = backend.addAccount(mobile, "secret123", nickname, "1");
        useSession(userId, signInWithTheAppsRequests(mobile, "secret123"));
    }

    /** A photo as the system picker hands it over: a file of the device. */
    private File aPicture() throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(app.getFilesDir(), "photo" + run + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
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

    /**
     * The views of the member page's tab pages (the fragments its pager shows; the empty view of
     * their lists, layout member_user_list_activity_2, carries another view of the pager's id).
     */
    private static java.util.List<View> memberPages(Activity page) {
        java.util.List<View> views = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (tab.getView() != null) {
                views.addAll(all(tab.getView()));
            }
        }
        return views;
    }

}
