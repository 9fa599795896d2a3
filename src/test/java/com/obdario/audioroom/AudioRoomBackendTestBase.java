package com.obdario.audioroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The room tests' common ground: the backend stand-in (BackendServer with RoomsArea) started for
 * the class, the app pointed at it, and accounts signed in there (BackendTestBase). Rooms are opened
 * and looked at the way another client of the server does it (its owner's create_audio_room,
 * anyone's get_audio_room_list), so a test sees what the app's requests did to the server's rooms;
 * a user enters a room as the app lets one: the home screen's discover tab, its 语音房 row, the room
 * on the voice room list (enterFromDiscover).
 */
public abstract class AudioRoomBackendTestBase extends BackendTestBase {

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

    /** The server's count of the room's people. */
    protected static String countOf(String roomId) {
        try {
            return listedRoom(roomId).getString("room_people_num");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The account's home screen (as its launch opens it, the start configuration read); a tap on its
     * 发现 tab, on the discover page's 语音房 row (the live tab's 语音房 page), and on the room of that name:
     * the room screen that tap starts, joined.
     */
    protected ActivityController<LivePlayActivity> enterFromDiscover(String[] account, String roomName) throws Exception {
        ActivityController<LivePlayActivity> room = Robolectric.buildActivity(LivePlayActivity.class, tapRoomFromDiscover(account, roomName)).setup();
        // (the room page's own users: the controller keeps a minimised room's, whose seats this page has not bound yet)
        waitUntil(() -> LiveAudioRoomController.getInstance().getJoinData() != null && room.get().getContentFragment() != null
                && room.get().getContentFragment().getAudioRoomInfo() != null, "the room joined and its users");
        home.pause().stop().destroy();
        idle();
        return room;
    }

    /** The home screen of the last taps from the discover tab. */
    private ActivityController<MainTabActivity> home;

    /** The same taps, up to the room on the list: the room screen's start. */
    protected Intent tapRoomFromDiscover(String[] account, String roomName) throws Exception {
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setGender("1");
        ApplicationBase.userInfo = profile;
        UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        home = Robolectric.buildActivity(MainTabActivity.class).setup();
        idle();
        tapText(home.get().getWindow().getDecorView(), "发现");
        View discover = home.get().getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(discover).contains("语音房"), "the discover menu");
        Thread.sleep(600);   // ClickUtils drops a tap within 500 ms of the last one
        idle();
        // a later answer of the discover menu binds its rows anew: the row is tapped as it then shows
        for (int look = 0; ; look++) {
            View row = voiceRoomRow(discover);
            View entry = row == null ? null : ShownTexts.scrolledTo(row.findViewById(com.luck.picture.lib.R.id.ll_item));
            android.graphics.Rect seen = new android.graphics.Rect();
            if (entry != null && entry.isShown() && entry.getGlobalVisibleRect(seen) || look == 20) {
                ShownTexts.tap(entry);
                break;
            }
            Thread.sleep(100);
            idle();
        }
        View page = voiceRoomPage(home.get());
        waitUntil(() -> ShownTexts.listed(page).contains(roomName), "the room on the list");
        scrollToText(page, roomName);   // the user scrolls the list to the room
        tapText(page, roomName);
        return waitForStart(LivePlayActivity.class);
    }

    /**
     * The discover entry's link (obdario://audio_room_list), with the voice rooms merged into the main screen's live
     * tab (the start configuration's live_merge), switches to that tab's 语音房 page (ConfigResponseParser.handleLiveListLink):
     * the page, as the main screen shows it.
     */
    protected View voiceRoomPage(MainTabActivity home) throws InterruptedException {
        waitUntil(() -> home.getLocalActivityManager().getCurrentActivity() instanceof com.obdario.mainlive.activity.MainLiveActivity, "the live tab");
        com.obdario.mainlive.activity.MainLiveActivity hall = (com.obdario.mainlive.activity.MainLiveActivity) home.getLocalActivityManager().getCurrentActivity();
        waitUntil(() -> hall.viewPager.getAdapter() != null && "语音房".contentEquals(hall.viewPager.getAdapter().getPageTitle(hall.viewPager.getCurrentItem())), "the 语音房 page");
        return com.obdario.mainlive.LiveHallJobTest.showTab(hall, "语音房");
    }

    /** The room menu opened by its button (live_content_menu), and its entry of that name tapped. */
    protected void tapMenuEntry(ActivityController<LivePlayActivity> room, String name) throws Exception {
        android.widget.GridView grid = openMenu(room);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View entry = ShownTexts.row(grid, i);
            if (ShownTexts.withText(entry, name) != null) {
                tap(entry);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the room menu");
    }

    /** The room menu's grid, opened by a tap on the room's menu button. */
    protected android.widget.GridView openMenu(ActivityController<LivePlayActivity> room) throws Exception {
        tap(room.get().getContentFragment().getView().findViewById(com.obdario.R.id.live_content_menu));
        for (androidx.fragment.app.FragmentManager manager : new androidx.fragment.app.FragmentManager[]{
                room.get().getSupportFragmentManager(), room.get().getContentFragment().getChildFragmentManager()}) {
            for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
                if (fragment.getView() != null && fragment.getView().findViewById(com.obdario.R.id.grid_live_interaction) != null) {
                    return fragment.getView().findViewById(com.obdario.R.id.grid_live_interaction);
                }
            }
        }
        throw new AssertionError("the room menu");
    }

    /** The shown lists under the view scrolled, row by row, until the text shows. */
    private void scrollToText(View view, String text) {
        if (ShownTexts.withText(view, text) != null || !view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            for (int i = 0; ShownTexts.withText(view, text) == null && i < ((RecyclerView) view).getAdapter().getItemCount(); i++) {
                ((RecyclerView) view).scrollToPosition(i);
                idle();
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                scrollToText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The discover menu's 语音房 row, its list scrolled to it. */
    private View voiceRoomRow(View discover) {
        View row = ShownTexts.withText(discover, "语音房");
        RecyclerView menu = discover.findViewById(com.obdario.R.id.recyclerView);
        for (int i = 0; row == null && i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            idle();
            row = ShownTexts.withText(discover, "语音房");
        }
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The dialog shown last, once it shows the text (and is not the one given). */
    protected View dialogShowing(String text, View... not) throws InterruptedException {
        View[] shown = new View[1];
        waitUntil(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            shown[0] = dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
            return shown[0] != null && (not.length == 0 || shown[0] != not[0]) && ShownTexts.withText(shown[0], text) != null;
        }, "a dialog showing " + text);
        return shown[0];
    }

    /** The view of that id in the list row that shows the text (the row's click area). */
    protected static View rowPart(View root, String text, int id) {
        View row = ShownTexts.withText(root, text);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no row shows " + text + " among " + ShownTexts.texts(root));
        }
        return row.findViewById(id);
    }

    /** A tap on the shown text, a moment after the last tap (ClickUtils drops taps within 500 ms). */
    protected void tapText(View root, String text) throws InterruptedException {
        Thread.sleep(600);
        idle();
        ShownTexts.tapText(root, text);
        idle();
    }

    /** A tap on the view, scrolled into sight, a moment after the last tap. */
    protected void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        idle();
        ShownTexts.tap(ShownTexts.scrolledTo(view));
        idle();
    }

    /** The view shown, with a size, inside a phone's window (640dp tall). */
    protected static void assertInsideTheWindow(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        org.junit.Assert.assertTrue(view + " shown", view != null && view.isShown() && view.getGlobalVisibleRect(seen));
        org.junit.Assert.assertTrue(view + " at " + seen, seen.width() > 0 && seen.height() > 0 && seen.bottom <= 640 * view.getResources().getDisplayMetrics().density + 1);
    }

    /** The room screen's picture, saved as target/screens/NAME.png (Robolectric's native graphics). */
    protected static void picture(android.app.Activity screen, String name) throws Exception {
        picture(screen.getWindow().getDecorView(), name);
    }

    /** The window of the view (a dialog's, a popup's), pictured as target/screens/NAME.png. */
    protected static void picture(View shown, String name) throws Exception {
        View root = shown.getRootView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
