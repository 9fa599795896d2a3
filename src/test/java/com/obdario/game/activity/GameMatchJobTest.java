package com.obdario.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.standin.ShownTexts;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The game jobs: the quick-match game list (GameQuickMatingListActivity) shows the server's games in
 * their order, a tap is checked with the server (check_send) and opens the matching screen
 * (GameMatchLoadingActivity), which puts the user in the server's queue for that game and takes
 * them out again when they leave. The server stand-in keeps the queues (SocialArea); another
 * client's game_start shows who is waiting.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class GameMatchJobTest extends AudioRoomBackendTestBase {

    @Test
    public void tappingAGameOpensMatchingWhichJoinsAndLeavesTheServersQueue() throws Exception {
        useSession(signedInAccount("玩家"));
        GameQuickMatingListActivity list = Robolectric.buildActivity(GameQuickMatingListActivity.class).setup().get();
        RecyclerView games = list.findViewById(R.id.game_item_list);
        waitUntil(() -> games.getAdapter().getItemCount() == 3, "the game list");

        // the games are listed by their sort value, not in the server's order
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) games.getAdapter();
        assertEquals("谁是卧底", nameAt(adapter, 0));
        assertEquals("你画我猜", nameAt(adapter, 1));
        assertEquals("五子棋", nameAt(adapter, 2));

        // a tap on the second game's row
        idle();
        Thread.sleep(600); // the list drops a tap within 500 ms of the one before
        ShownTexts.tap(games.getLayoutManager().findViewByPosition(1));
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
                if (GameMatchLoadingActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        }, "the matching screen");
        MatingGameListEntity game = (MatingGameListEntity) started[0].getSerializableExtra("KEY_GAME_INFO");
        assertNotNull(game);
        assertEquals("11", game.getId());
        assertEquals("匹配成功后将自动进入游戏", started[0].getStringExtra("KEY_GAME_BOTTOM_DESC"));

        // resumed but not shown: its radar animation asks for frames without end, which would keep the looper busy
        GameMatchLoadingActivity matching = Robolectric.buildActivity(GameMatchLoadingActivity.class, started[0]).create().start().resume().get();
        waitUntil(() -> waiting("11") == 2, "the user waiting for the game");
        assertEquals(1, waiting("12"));

        matching.onBackPressed();
        waitUntil(matching::isFinishing, "the matching screen closing");
        assertEquals(1, waiting("11"));
    }

    /**
     * Waiting alone: the matching screen asks the server again after check_game_time (5 s,
     * check_match_game_status); while nobody else waits for 五子棋 it shows the server's popup,
     * whose 取消匹配 takes the player out of the queue and closes the screen. With another player
     * already waiting for 谁是卧底, the check shows nothing and the player stays in the queue.
     */
    @Test
    public void waitingAloneThePopupOfTheCheckEndsTheWait() throws Exception {
        useSession(signedInAccount("独自等待"));
        GameMatchLoadingActivity alone = openMatching(2, "13");
        waitUntil(() -> waiting("13") == 2, "the player waiting for the game");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && textsOf(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂时没有其他玩家，稍后再来吧"), "the popup of the check");
        Thread.sleep(600);
        ShownTexts.tap(viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消匹配"));
        waitUntil(alone::isFinishing, "the matching screen closing");
        assertEquals(1, waiting("13"));

        String[] other = signedInAccount("先来的");
        request(other, "chat/game_start", "id", "12");
        try {
            useSession(signedInAccount("后来的"));
            android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            GameMatchLoadingActivity together = openMatching(0, "12");
            waitUntil(() -> waiting("12") == 3, "both players waiting");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            idle();
            Thread.sleep(1500);
            idle();
            assertEquals(before, org.robolectric.shadows.ShadowDialog.getLatestDialog());
            assertEquals(false, together.isFinishing());
            assertEquals(3, waiting("12"));
            together.onBackPressed();
            waitUntil(together::isFinishing, "the matching screen closing");
        } finally {
            request(other, "chat/game_quit", "id", "12");
        }
    }

    /** The game list opened and the game at the position tapped: the matching screen it starts. */
    private GameMatchLoadingActivity openMatching(int position, String gameId) throws Exception {
        GameQuickMatingListActivity list = Robolectric.buildActivity(GameQuickMatingListActivity.class).setup().get();
        RecyclerView games = list.findViewById(R.id.game_item_list);
        waitUntil(() -> games.getAdapter().getItemCount() == 3, "the game list");
        idle();
        Thread.sleep(600);
        ShownTexts.tap(games.getLayoutManager().findViewByPosition(position));
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
                if (GameMatchLoadingActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        }, "the matching screen");
        assertEquals(gameId, ((MatingGameListEntity) started[0].getSerializableExtra("KEY_GAME_INFO")).getId());
        return Robolectric.buildActivity(GameMatchLoadingActivity.class, started[0]).create().start().resume().get();
    }

    private static String textsOf(android.view.View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            texts.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.append(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static android.view.View viewWithText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = viewWithText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The room as the server gives it to its users now. */
    private static org.json.JSONObject roomState(String roomId) {
        try {
            return request(null, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The job "mini-game in a room": the room menu's 小游戏 (in a room entered from the discover tab)
     * opens the room's game list (GameListActivity with the room, get_game_list.php), which shows the
     * server's three games as cells of its page (their icons: a cell binds no name); a tap beside
     * the sheet closes it, and the menu opens it again; a game tapped starts and shows in the room,
     * and the menu's 小游戏 then asks to end it first; the owner's close button (a member has none) ends it,
     * and the owner's own game then shows.
     */
    @org.junit.Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theRoomMenusGameEntryListsTheGames() throws Exception {
        String[] owner = signedInAccount("游戏房主");
        String roomId = openRoom(owner, "游戏房", "0");
        org.robolectric.android.controller.ActivityController<com.obdario.live.activity.LivePlayActivity> room =
                enterFromDiscover(signedInAccount("爱玩的人"), "游戏房");
        try {
            for (int open = 0; open < 2; open++) {
                tapMenuEntry(room, "小游戏");
                Intent games = waitForStart(com.obdario.chat.activity.GameListActivity.class);
                assertEquals(roomId, games.getStringExtra("KEY_INDEXFROM_ROOMID"));
                com.obdario.chat.activity.GameListActivity list = Robolectric.buildActivity(com.obdario.chat.activity.GameListActivity.class, games).setup().get();
                android.view.View sheet = list.getWindow().getDecorView();
                RecyclerView[] games_ = new RecyclerView[1];
                waitUntil(() -> (games_[0] = firstList(sheet)) != null && games_[0].getAdapter() != null && games_[0].getAdapter().getItemCount() == 3
                        && games_[0].getChildCount() == 3 && games_[0].getChildAt(2).isShown(), "the games");
                for (int i = 0; i < 3; i++) {
                    android.view.View icon = games_[0].getChildAt(i).findViewById(R.id.iv_icon);
                    android.graphics.Rect seen = new android.graphics.Rect();
                    waitUntil(() -> icon.getGlobalVisibleRect(seen) && seen.height() > 0, "a game's icon on the screen");
                }
                picture(sheet, "audio-room-games");
                if (open == 0) {
                    tap(list.findViewById(R.id.rl_bg));   // beside the sheet: the list closes
                    org.junit.Assert.assertTrue(list.isFinishing());
                } else {
                    // a game tapped: it starts in the room (common_tag), the list closes
                    tap(games_[0].getChildAt(0));
                    waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("已开始"), "the game started");
                    org.json.JSONObject game = request(null, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONObject("game_info");
                    assertEquals(game.getString("game_name") + "已开始", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                    waitUntil(list::isFinishing, "the list closing");
                }
            }
            // with the room's next poll (6 s) the game shows in the room: the game engine's view inside the window
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            String code = request(null, "groupmessage/get_audio_room_users", "roomid", roomId).getJSONObject("data").getJSONObject("game_info").getString("game_roomcode");
            android.view.View page = room.get().getWindow().getDecorView();
            android.view.View[] game = new android.view.View[1];
            android.graphics.Rect seen = new android.graphics.Rect();
            waitUntil(() -> (game[0] = viewWithText(page, "game " + code.substring(roomId.length() + 1))) != null
                    && game[0].getGlobalVisibleRect(seen) && seen.height() > 0 && seen.bottom <= page.getHeight(), "the game in the room");
            picture(page, "audio-room-game");
            tapMenuEntry(room, "小游戏");   // another game while it plays: the code's own answer
            assertEquals("请先结束当前游戏", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // the member has no close button; the owner's ends the game, whose view goes with the next poll
            assertEquals(android.view.View.GONE, room.get().findViewById(R.id.iv_close).getVisibility());
            org.robolectric.android.controller.ActivityController<com.obdario.live.activity.LivePlayActivity> hosts = enterFromDiscover(owner, "游戏房");
            android.view.View hostPage = hosts.get().getWindow().getDecorView();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            waitUntil(() -> viewWithText(hostPage, "game " + code.substring(roomId.length() + 1)) != null, "the game in the owner's room");
            tap(hosts.get().findViewById(R.id.iv_close));
            waitUntil(() -> !roomState(roomId).has("game_info"), "the game ended");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            waitUntil(() -> viewWithText(hostPage, "game " + code.substring(roomId.length() + 1)) == null, "the game gone from the owner's room");
            // the owner's own game: the list's second one, shown in the room
            tapMenuEntry(hosts, "小游戏");
            com.obdario.chat.activity.GameListActivity list = Robolectric.buildActivity(com.obdario.chat.activity.GameListActivity.class,
                    waitForStart(com.obdario.chat.activity.GameListActivity.class)).setup().get();
            RecyclerView[] cells = new RecyclerView[1];
            waitUntil(() -> (cells[0] = firstList(list.getWindow().getDecorView())) != null && cells[0].getChildCount() == 3 && cells[0].getChildAt(2).isShown(), "the games again");
            tap(cells[0].getChildAt(1));
            waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("已开始"), "the owner's game started");
            String second = roomState(roomId).getJSONObject("game_info").getString("game_roomcode");
            org.junit.Assert.assertNotEquals(code, second);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            waitUntil(() -> (game[0] = viewWithText(hostPage, "game " + second.substring(roomId.length() + 1))) != null
                    && game[0].getGlobalVisibleRect(seen) && seen.height() > 0 && seen.bottom <= hostPage.getHeight(), "the owner's game in the room");
            picture(hostPage, "audio-room-game-owner");
            hosts.pause().stop().destroy();
        } finally {
            com.obdario.audioroom.manager.LiveAudioRoomController.getInstance().exitRoom();
            room.pause().stop().destroy();
        }
    }

    /** The first list shown under the view (the game list's page). */
    private static RecyclerView firstList(android.view.View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String nameAt(BaseQuickAdapter<?, ?> adapter, int position) {
        return ((MatingGameListEntity) adapter.getData().get(position)).getName();
    }

    /** How many wait for the game, counted by a newcomer who joins (and then leaves) its queue. */
    private static int waiting(String gameId) {
        try {
            String[] observer = signedInAccount("旁观者");
            int count = request(observer, "chat/game_start", "id", gameId).getJSONObject("data").getJSONArray("avatar_list").length();
            request(observer, "chat/game_quit", "id", gameId);
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
