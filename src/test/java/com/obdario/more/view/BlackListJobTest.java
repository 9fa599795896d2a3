package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.nearby.asynctask.BlockUserTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.parser.ResponseParser;
import com.obdario.standin.BackendTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The settings job "black list": BlackListActivity loads the signed-in user's black list from the
 * server (friend/blacklist) and shows each blocked user; a long press offers "取消拉黑", which asks
 * the server to unblock (friend/revertblack) and takes the user off the list. Users are blocked
 * beforehand the way the profile page does it (ApiRequests.addBlack).
 */
// on a phone-size screen (Robolectric's 320x470 default is smaller than any phone)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class BlackListJobTest extends BackendTestBase {

    private String me;
    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("137"), "我", "1");
        me = account[0];
        useSession(account);
    }

    /** The list shows the blocked users, newest first; unblocking the last one empties the page. */
    @Test
    public void blockedUsersAreListedAndCanBeUnblocked() throws Exception {
        String first = account("小黑");
        String second = account("小灰");
        block(first);
        block(second);

        BlackListActivity page = openFromTheSettings();
        ListView list = page.findViewById(R.id.listView);
        // the rows with their names, as the list shows them
        waitUntil(() -> list.getCount() == 2 && rowTexts(list, 0).contains("小灰") && rowTexts(list, 1).contains("小黑"), "the two blocked users are listed");

        unblockFromTheList(list, 0);
        waitUntil(() -> list.getCount() == 1 && rowTexts(list, 0).contains("小黑"), "the unblocked user leaves the list");
        assertEquals(first, serverBlacklist().get(0).getUserid());
        assertEquals(1, serverBlacklist().size());

        unblockFromTheList(list, 0);
        waitUntil(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, "the empty page shows");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, serverBlacklist().size());
    }

    /**
     * Blocking from a chat's settings as a user does (ChatSettingActivity as the chat's settings
     * icon opens it, NewChatActivity.openChatSetting): its 拉黑 row, then 确认 in the question (取消
     * blocks nobody). Two users blocked so: the server's black list holds both, newest first, and
     * the black list page shows both.
     */
    @Test
    public void twoUsersBlockedFromTheirChatSettingsAreListed() throws Exception {
        List<String> names = new java.util.ArrayList<>();
        for (String nickname : new String[]{"小紫", "小蓝"}) {
            String userId = account(nickname);
            // the chat with the user (as a conversation's row opens it), its title bar's settings icon
            com.obdario.chat.activity.NewChatActivity chat = Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                    new android.content.Intent(app, com.obdario.chat.activity.NewChatActivity.class).putExtra("userid", userId)).setup().get();
            idle();
            org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
            Thread.sleep(600);
            assertTrue(com.obdario.standin.ShownTexts.tap(chat.titleBarAnimation.getImageRightMore()));
            com.obdario.chat.activity.ChatSettingActivity settings = Robolectric.buildActivity(com.obdario.chat.activity.ChatSettingActivity.class,
                    waitForStart(com.obdario.chat.activity.ChatSettingActivity.class)).setup().get();
            idle();
            for (String answer : new String[]{"取消", "确认"}) {
                tapRow(settings.findViewById(R.id.recyclerView), "拉黑");
                Dialog question = ShadowDialog.getLatestDialog();
                assertTrue(com.obdario.standin.ShownTexts.texts(question.getWindow().getDecorView()).contains("确定要拉黑TA吗?"));
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.tapText(question.getWindow().getDecorView(), answer);
                idle();
            }
            names.add(0, nickname);
            waitUntil(() -> serverBlacklist().size() == names.size(), "the server's black list holds " + nickname);
            List<UserBaseInfo> listed = serverBlacklist();
            for (int i = 0; i < names.size(); i++) {
                assertEquals(names.get(i), listed.get(i).getNickname());
            }
            settings.finish();
            chat.finish();
        }
        BlackListActivity page = openFromTheSettings();
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(page.getWindow().getDecorView()).containsAll(names), "the black list's rows");
    }

    /**
     * The server refuses the block from a chat's settings (the user's account is gone): no
     * "拉黑成功" is shown and the black list stays empty.
     */
    @Test
    public void aRefusedBlockFromTheChatSettingsIsNotToldAsDone() throws Exception {
        String gone = "98765432";
        com.obdario.chat.activity.NewChatActivity chat = Robolectric.buildActivity(com.obdario.chat.activity.NewChatActivity.class,
                new android.content.Intent(app, com.obdario.chat.activity.NewChatActivity.class).putExtra("userid", gone)).setup().get();
        idle();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(chat.titleBarAnimation.getImageRightMore()));
        com.obdario.chat.activity.ChatSettingActivity settings = Robolectric.buildActivity(com.obdario.chat.activity.ChatSettingActivity.class,
                waitForStart(com.obdario.chat.activity.ChatSettingActivity.class)).setup().get();
        idle();
        ShadowToast.reset();
        tapRow(settings.findViewById(R.id.recyclerView), "拉黑");
        Dialog question = ShadowDialog.getLatestDialog();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(question.getWindow().getDecorView(), "确认");
        waitUntil(() -> backend.asked("friend/addblack", "userid").contains(gone), "the server asked");
        Thread.sleep(1000);
        idle();
        org.junit.Assert.assertFalse(ShadowToast.showedToast("拉黑成功"));
        assertEquals(0, serverBlacklist().size());
        settings.finish();
        chat.finish();
    }

    /** The black list as the settings' 黑名单 row opens it (the settings from the me tab's 设置 row). */
    private BlackListActivity openFromTheSettings() throws InterruptedException {
        MoreSettingActivity settings = com.obdario.me.view.MeTabJobTest.openFromTheMeTab(account, "我", "设置", R.id.rel_me_menu, MoreSettingActivity.class);
        idle();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        assertTrue(com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(settings.findViewById(R.id.black_list_layout))));
        return Robolectric.buildActivity(BlackListActivity.class, waitForStart(BlackListActivity.class)).setup().get();
    }

    /** A tap on the row of the settings list that shows the text, scrolled in. */
    private void tapRow(androidx.recyclerview.widget.RecyclerView rows, String text) throws InterruptedException {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            View row = rows.getLayoutManager().findViewByPosition(i);
            if (row != null && com.obdario.standin.ShownTexts.withText(row, text) != null) {
                Thread.sleep(600);
                // the row's tapped area (rl_item, which the row's binder listens on)
                com.obdario.standin.ShownTexts.tap(row.findViewById(R.id.rl_item));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The server refuses to unblock (the user was unblocked elsewhere meanwhile): the row stays. */
    @Test
    public void aRefusedUnblockKeepsTheRow() throws Exception {
        String blocked = account("小白");
        block(blocked);
        BlackListActivity page = openFromTheSettings();
        ListView list = page.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1, "the blocked user is listed");

        assertTrue(new ResponseParser().isSuccess(ApiRequests.revertBlack(blocked).data));
        unblockFromTheList(list, 0);
        // the answer has come when the screen's "正在取消..." progress is gone
        waitUntil(() -> loadingOf(page) == null, "the server's answer");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
        assertTrue(rowTexts(list, 0).contains("小白"));
    }

    // ---- the way through the screen ----

    /** A long press on the row as the list shows it, and "取消拉黑" in the menu that opens. */
    private void unblockFromTheList(ListView list, int position) throws InterruptedException {
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        com.obdario.standin.ShownTexts.press(row, android.view.ViewConfiguration.getLongPressTimeout() + 200);
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(menu.getWindow().getDecorView(), "取消拉黑");
        idle();
    }

    /** The texts that the row at that position shows (the list scrolled to it); none while it is not shown. */
    private static List<String> rowTexts(ListView list, int position) {
        View row = com.obdario.standin.ShownTexts.row(list, position);
        return row == null ? new java.util.ArrayList<>() : com.obdario.standin.ShownTexts.texts(row);
    }

    private static Object loadingOf(BlackListActivity page) {
        try {
            Field loading = BlackListActivity.class.getDeclaredField("loadingDialog");
            loading.setAccessible(true);
            return loading.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the server ----

    private String account(String nickname) throws Exception {
        return backend.addAccount(nextMobile("137"), "secret123", nickname, "2");
    }

    /**
     * Blocks the user as the chat settings' "拉黑" does (BlockUserTask): the server's black list and
     * the local one, whose rows BlackListActivity shows first from the user table.
     */
    private void block(String userId) throws InterruptedException {
        int before = serverBlacklist().size();
        new BlockUserTask(null, "0").execute(userId, "");
        waitUntil(() -> serverBlacklist().size() == before + 1, "the server's black list holds the user");
        waitUntil(() -> ShadowToast.showedToast("拉黑成功"), "拉黑成功");
    }

    private List<UserBaseInfo> serverBlacklist() {
        return new ResponseParser().parseUserBaseInfoList(ApiRequests.getBlacklist("0", "20").data);
    }
}
